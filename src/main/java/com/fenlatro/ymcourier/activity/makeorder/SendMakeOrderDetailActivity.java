/*
 * Shows one dispatch bill's villages as a pull-to-refresh list and drives the bill's bottom
 * actions. onCreate reads the bill fields from intent extras, then autoRefresh fires the refresh
 * listener, which calls getListInfo. A successful load stores the detail, refills the adapter and
 * calls updateBottomHandleUi, which chooses between no action, a direct cancel and a prompt to
 * phone the station. EventBus events can reload the list or patch the status text for a matching
 * bill number. Tapping a village opens its sub-detail only when the village before it has nothing
 * left to deliver.
 */
package com.fenlatro.ymcourier.activity.makeorder;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarelix.common.adapter.CommonAdapter;
import com.quarelix.common.adapter.ViewHolder;
import com.quarelix.common.thirdlib.eventbus.EventBusUtils;
import com.quarelix.common.thirdlib.eventbus.EventParam;
import com.quarelix.common.thirdlib.network.ErrorResponse;
import com.quarelix.common.thirdlib.network.TResponseListener;
import com.quarelix.common.util.ActivityUtils;
import com.quarelix.common.util.IntentUtils;
import com.quarelix.common.util.StringUtils;
import com.quarelix.common.util.TimeUtils;
import com.quarelix.common.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.bean.BaseResponseBean;
import com.fenlatro.ymcourier.bean.SendVoucherDetail;
import com.fenlatro.ymcourier.customui.LoadingDialog;
import com.fenlatro.ymcourier.customui.dialog.CenterTheCollectingDialogView;
import com.fenlatro.ymcourier.http.HttpBusiness;
import com.fenlatro.ymcourier.simplemvp.BaseActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class SendMakeOrderDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    private ListView mLvContent;
    private SmartRefreshLayout mSrlLv;
    private String billNo;//制单号
    private String statusString;//制单状态-撤单、拒单、未发车、送货中......
    private String distributionTime;//配送时间
    private String sellerPhone;//服务站电话
    private TextView mTvBottom1;
    private TextView mTvBottom2;
    /**
     * Sent with billNo in the cancel request; nothing else here reads it.
     */
    private String businessNo;
    /**
     * Compared as the string "1"; it changes the row layout, hides the first bottom button and is
     * passed to the detail request.
     */
    private String backBillType; // 0：正常；1：退货


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_make_order_detail);
        // Registration lets receiveEvent get refresh and status events while this screen exists.
        EventBusUtils.register(this);
        billNo = getIntent().getStringExtra("billNo");
        statusString = getIntent().getStringExtra("statusString");
        distributionTime = getIntent().getStringExtra("distributionTime");
        sellerPhone = getIntent().getStringExtra("sellerPhone");
        businessNo = getIntent().getStringExtra("businessNo");
        backBillType = getIntent().getStringExtra("backBillType");
        // initView must run first, because it assigns mSrlLv and installs the refresh listener
        // that autoRefresh triggers.
        initView();
        mSrlLv.autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(EventParam param) {
        // A detail refresh reloads this list and also forwards a main refresh, so the list screen
        // behind stays in step.
        if (param.getCode() == EventParam.CODE_REFRESH_SEND_DETAIL) {
            mSrlLv.autoRefresh();

            EventBusUtils.postEvent(new EventParam(EventParam.CODE_REFRESH_MAIN));
        }
        if (param.getCode() == EventParam.CODE_REFRESH_SEND_STATUS) {
            // Guards against an event arriving before the views exist.
            if (mTvBottom2 == null) return;
            Bundle bundle = param.getExtras();
            String billNo = bundle.getString("billNo");
            if (StringUtils.isEmpty(billNo)) return;
            // Status events carry a bill number, and only the one for this bill changes the text,
            // so updates for other bills are ignored.
            if (TextUtils.equals(this.billNo, billNo)) {
                String statusString = bundle.getString("statusString");
                mTvBottom2.setText(statusString);
                // Uses the last loaded detail: with zero unfinished orders, "送货中" is shown as
                // "待审核". Before the first successful load mSendVorcherDetail is null and the raw
                // status stays.
                if (mSendVorcherDetail != null && mSendVorcherDetail.getNoFinishedBillOrders() == 0 && TextUtils.equals("送货中", statusString)) {
                    mTvBottom2.setText("待审核");
                }
            }
        }
    }

    private void initView() {
        setTitleBarVisible(true);
        mUiActionBar.setTitleText("制单详情");
        mUiActionBar.setLeftDoFinish(mContext);
        mLvContent = findViewById(R.id.lv_content);
        mSrlLv = findViewById(R.id.srl_lv);
        mTvBottom1 = findViewById(R.id.tv_bottom1);
        mTvBottom2 = findViewById(R.id.tv_bottom2);
        mTvBottom2.setText(statusString);
        // Each pull, and each autoRefresh call, reloads the whole bill detail from the server.
        mSrlLv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getListInfo();
            }
        });

        // Rows are recycled by the ListView, so every branch below sets both visibility and click
        // listener, so a row never keeps state from the village it showed before.
        mAdapter = new CommonAdapter<SendVoucherDetail.VillagesBean>(mContext, R.layout.cell_send_make_order_detail) {
            @Override
            public void updateView(ViewHolder holder, final SendVoucherDetail.VillagesBean data, int position) {
                // 原值委付单
                if (!TextUtils.isEmpty(data.getCollectionSellerNo()) && !TextUtils.equals("0", data.getCollectionSellerNo())) {
                    holder.getView(R.id.iv_the_collecting).setVisibility(View.VISIBLE);
                    holder.getView(R.id.iv_the_collecting).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new XPopup.Builder(mContext).asCustom(new CenterTheCollectingDialogView(SendMakeOrderDetailActivity.this, data.getCollectionSellerNo())).show();
                        }
                    });
                } else {
                    // 不是原值委付单
                    holder.getView(R.id.iv_the_collecting).setVisibility(View.INVISIBLE);
                    // Clearing the listener stops a recycled row from opening the dialog for an
                    // earlier village.
                    holder.getView(R.id.iv_the_collecting).setOnClickListener(null);
                }

                // Only return bills ("1") show the courier's own signed count.
                if (TextUtils.equals("1", backBillType)) {
                    // 退货单
                    holder.setText(R.id.tv_self_send, "我派 " + data.getVillageOrderSelfSignedExpressNum() + " 件");
                    holder.showView(R.id.tv_self_send);
                } else {
                    holder.hideView(R.id.tv_self_send);
                }

                // The status icon is reset before the delivered-or-sending icon below is picked.
                holder.setImageResource(R.id.iv_status_logo, 0);
                holder.setText(R.id.tv_community, data.getVillageName());
                holder.setText(R.id.tv_send_num, "派送 " + data.getVillageOrderExpressNum() + " 件");
                holder.setText(R.id.tv_address, data.getVillageAddress());
                holder.setText(R.id.tv_distance, data.getDistance() + "m");
                holder.setText(R.id.tv_lost_num, Html.fromHtml("丢单 <font color='#ff3b30'>" + data.getVillageOrderLoseExpressNum() + "</font> 件"));
                holder.setText(R.id.tv_back_num, Html.fromHtml("退回 <font color='#e0b450'>" + data.getVillageOrderBackExpressNum() + "</font> 件"));
                // Income is formatted to two decimals before it goes into the coloured span.
                holder.setText(R.id.tv_earn_money, Html.fromHtml("预收 <font color='#e0b450'>" + StringUtils.keep2Decimal(data.getCourierIncomes()) + "</font> 元"));
                holder.setText(R.id.tv_sended_num, Html.fromHtml("送达 <font color='#2197d7'>" + data.getVillageOrderSignedExpressNum() + "</font> 件"));

                if (data.isSendDone()) {
                    holder.setImageResource(R.id.iv_status_logo, R.drawable.icon_status_done);
                } else {
                    holder.setImageResource(R.id.iv_status_logo, R.drawable.icon_status_sending);
                }
            }
        };
        mLvContent.setAdapter(mAdapter);
        mLvContent.setOnItemClickListener(this);
    }

    /**
     * Null until the first successful load; receiveEvent and updateBottomHandleUi check it before
     * reading the unfinished-order count.
     */
    private SendVoucherDetail mSendVorcherDetail;
    private String stockStatus;
    /**
     * Static, so it holds the value from the last detail loaded by any instance of this screen.
     */
    public static String handleBillFirstExpress;

    private void getListInfo() {
        HttpBusiness.getSendListDetail(billNo, backBillType, new TResponseListener<BaseResponseBean<SendVoucherDetail>>() {
            @Override
            public void onSuccess(BaseResponseBean<SendVoucherDetail> bean) {
                // The spinner is stopped on success, failure and error alike, so a pull never
                // stays stuck.
                mSrlLv.finishRefreshWithNoMoreData();
                if (bean.getStatus() == 200) {
                    // Stored before updateBottomHandleUi runs, because that method reads this
                    // field for the "待审核" check.
                    mSendVorcherDetail = bean.getData();
                    stockStatus = bean.getData().getStockStatus();
                    handleBillFirstExpress = bean.getData().getHandleBillFirstExpress();
                    mAdapter.addNewData(bean.getData().getVillages(), true);
                    updateBottomHandleUi(bean.getData());
                } else {
                    // A non-200 status keeps the previous list and bottom state and only shows the
                    // server message.
                    ToastUtils.showShortSafe(bean.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse response) {
                ToastUtils.showShortSafe("数据获取失败，请检查网络或稍后再试");
                mSrlLv.finishRefreshWithNoMoreData();
            }
        });
    }

    private CommonAdapter<SendVoucherDetail.VillagesBean> mAdapter;

    private void updateBottomHandleUi(SendVoucherDetail bean) {
        // Resets to the status from the intent before applying the same zero-unfinished override
        // used in receiveEvent.
        mTvBottom2.setText(statusString);
        if (mSendVorcherDetail != null && mSendVorcherDetail.getNoFinishedBillOrders() == 0 && TextUtils.equals("送货中", statusString)) {
            mTvBottom2.setText("待审核");
        }

        // The first button is hidden when every order is finished or the bill is a return bill; it
        // shows only for a normal bill with unfinished orders.
        if (!(bean.getNoFinishedBillOrders() != 0 && !TextUtils.equals("1", backBillType))) {
            mTvBottom1.setVisibility(View.GONE);
            mTvBottom1.setOnClickListener(null);
        } else {
            // Time since distribution, in units of 1000 ms (seconds), compared with 5 * 60 = 300.
            // For example, 240 seconds after dispatch with handleBillFirstExpress not "1" gives
            // "退回制单"; 400 seconds gives "申请退单".
            long timeSpan = TimeUtils.getTimeSpanByNow(distributionTime, 1000);
            // 配送时间在 5 分钟内且不是首件退货时可直接退回制单，否则需联系站长申请退单
            if (timeSpan <= 5 * 60 && !TextUtils.equals("1", bean.getHandleBillFirstExpress())) {
                mTvBottom1.setVisibility(View.VISIBLE);
                mTvBottom1.setText("退回制单");
                mTvBottom1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelSendVoucher();
                    }
                });
            } else {
                mTvBottom1.setVisibility(View.VISIBLE);
                mTvBottom1.setText("申请退单");
                mTvBottom1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirm button dials the station phone from the intent; the cancel
                        // button passes a null listener, so it only closes the dialog.
                        new XPopup.Builder(mContext).asConfirm("申请退单", "申请退单成功后将扣除20元罚款",
                                "取消", "联系站长",
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        IntentUtils.dial(sellerPhone);
                                    }
                                },
                                null, false).show();
                    }
                });
            }
        }
    }

    /**
     * 退回制单
     */
    private void cancelSendVoucher() {
        // The loading dialog is dismissed at the start of both callbacks, so it closes whatever
        // the outcome.
        LoadingDialog.showDialog(mContext);
        HttpBusiness.cancelSendVoucher(businessNo, billNo, new TResponseListener<BaseResponseBean<String>>() {
            @Override
            public void onSuccess(BaseResponseBean<String> bean) {
                LoadingDialog.dismissDialog(mContext);
                if (bean.getStatus() == 200) {
                    // Success needs status 200 and a data string equal to "true", ignoring case;
                    // any other data falls through to the server message.
                    if (!StringUtils.isEmpty(bean.getData()) && "true".equalsIgnoreCase(bean.getData())) {
                        ToastUtils.showShortSafe("申请成功");
                        // The main list is told to refresh before this screen closes, since the
                        // bill has been withdrawn.
                        EventBusUtils.postEvent(new EventParam(EventParam.CODE_REFRESH_MAIN));
                        finish();
                    } else {
                        ToastUtils.showShortSafe(bean.getMsg());
                    }
                } else {
                    ToastUtils.showShortSafe(bean.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse response) {
                LoadingDialog.dismissDialog(mContext);
                ToastUtils.showShortSafe("申请失败，请检查网络或稍后重试");
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SendVoucherDetail.VillagesBean data = (SendVoucherDetail.VillagesBean) parent.getItemAtPosition(position);
        // A non-null name means the village before this row still has undelivered items, so
        // opening this row is refused.
        String name = isBeforeFinishPlotName(position);
        if (!StringUtils.isEmpty(name)) {
            ToastUtils.showShort("请先将 " + name + " 的快件派送完毕");
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("community", data.getVillageName());
        bundle.putString("villageid", data.getVillageId());
        bundle.putString("stockStatus", stockStatus);
        bundle.putString("billNo", data.getBillNo());
        bundle.putString("billEmployeeNo", data.getBillEmployeeNo());
        bundle.putString("collectionSellerNo", data.getCollectionSellerNo());
        bundle.putString("buildingNumber", data.getBillOrderVillageBuildingNum());
        // Called again to pass the same blocking name along to the sub-detail screen.
        bundle.putString("isBeforeFinishPlotName", isBeforeFinishPlotName(position));//上一个小区的名字
        ActivityUtils.startActivity(mContext, SendMakeOrderSubDetailActivity.class, bundle);
    }

    /**
     * 上一个小区未派送完毕时返回其名字，否则返回 null
     */
    private String isBeforeFinishPlotName(int position) {
        try {
            // For the first row, position - 1 is -1. That lookup fails and the catch turns it into
            // null, so the first village is never blocked.
            SendVoucherDetail.VillagesBean previousVillage = mAdapter.mDatas.get(position - 1);
            // Lost or returned items that have been tallied are subtracted. For example, 3
            // unfinished with 3 tallied gives 0, so the village does not block the next one, while
            // 3 with 1 tallied gives 2 and returns its name.
            if (previousVillage.getNoFinishedVillageOrders() - previousVillage.getVillageTallyLoseBackNum() > 0) {
                return previousVillage.getVillageName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
