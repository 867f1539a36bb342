/*
 * Shows one bill's orders for a village in a pull-to-refresh list, lets the courier mark an order
 * as returned with no one home, and sends pre-notifications to later users once an order's parcels
 * are all handled. onCreate reads the intent extras, builds the adapter, fetches the
 * remaining-user list and triggers a refresh that loads rows through getSubDetailInfo. Row changes
 * arrive either from the no-one-home callback or from EventBus events on the main thread. Both
 * paths change the adapter's row objects in place, redraw, then call allHandle, which merges
 * adapter rows with billRemainUserList and posts notices for users one and seven positions later.
 */
package com.fenlatro.ymcourier.activity.makeorder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quarelix.common.adapter.CommonAdapter;
import com.quarelix.common.adapter.ViewHolder;
import com.quarelix.common.thirdlib.eventbus.EventBusUtils;
import com.quarelix.common.thirdlib.eventbus.EventParam;
import com.quarelix.common.thirdlib.network.ErrorResponse;
import com.quarelix.common.thirdlib.network.RequestParams;
import com.quarelix.common.thirdlib.network.TResponseListener;
import com.quarelix.common.util.IntentUtils;
import com.quarelix.common.util.Lg;
import com.quarelix.common.util.StringUtils;
import com.quarelix.common.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.bean.BaseResponseBean;
import com.fenlatro.ymcourier.bean.SendVoucherSubDetail;
import com.fenlatro.ymcourier.customui.LoadingDialog;
import com.fenlatro.ymcourier.customui.itemview.makeorder.SendMakeOrderSubDetailItem;
import com.fenlatro.ymcourier.http.HttpBusiness;
import com.fenlatro.ymcourier.simplemvp.BaseActivity;
import com.fenlatro.ymcourier.utils.AppCacheUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 旧版发件单子页面，无人、派件、快递单号等很多操作
 * @deprecated
 */
@Deprecated
public class SendMakeOrderSubDetailActivity extends BaseActivity {

    private ListView mLvContent;
    private SmartRefreshLayout mSrlLv;
    /**
     * Its mDatas holds the displayed rows and is read directly by receiveEvent, hasRepeatData,
     * allHandle and isBeforeUserFinish, so all of them see the same row objects the list draws.
     */
    private CommonAdapter<SendVoucherSubDetail> mAdapter;
    private TextView mTvBottom1;
    private TextView mTvBottom2;
    private TextView mTvBottom3;

    /**
     * Stays null until getBillRemainUser gets a 200 response; allHandle appends its entries only
     * when it is non-null.
     */
    private List<SendVoucherSubDetail> billRemainUserList;//需要预通知的用户列表都是在这里面取的

    //父页面传过来的参数封装
    private String villageId;
    private String stockStatus;
    private String billNo;
    private String buildingNumber;
    private String billEmployeeNo;
    /**
     * Passed unchanged to every parcel item view built in updateView.
     */
    private String collectionSellerNo;
    /**
     * When non-empty, the no-one-home button only shows a toast naming this point, and the value
     * is also handed to each parcel item view.
     */
    private String isBeforeFinishPlotName;//先完成的代收点名字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_make_order_sub_detail);
        EventBusUtils.register(this);//初始化EventBus

        villageId = getIntent().getStringExtra("villageid");
        stockStatus = getIntent().getStringExtra("stockStatus");
        billNo = getIntent().getStringExtra("billNo");
        buildingNumber = getIntent().getStringExtra("buildingNumber");
        billEmployeeNo = getIntent().getStringExtra("billEmployeeNo");
        collectionSellerNo = getIntent().getStringExtra("collectionSellerNo");
        isBeforeFinishPlotName = getIntent().getStringExtra("isBeforeFinishPlotName");
        // initView must run before autoRefresh, because it creates mSrlLv and attaches the
        // listener that calls getSubDetailInfo; autoRefresh then starts the first load.
        initView();
        // Runs alongside the list load; if allHandle fires before this response arrives, only the
        // adapter's rows are considered for notices.
        getBillRemainUser();
        mSrlLv.autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(EventParam param) {
        // Dispatches on the event code; the branches do not overlap and codes not listed are
        // ignored.
        if (param.getCode() == EventParam.CODE_SENDED_SUCCESS) {
            //收到已送达通知，开始刷新
            EventBusUtils.postEvent(new EventParam(EventParam.CODE_REFRESH_SEND_DETAIL));
            // The waybill number is matched against each parcel's courierNumber below, and picUrls
            // is stored on the matched parcel as its sign file.
            String waybillNum = param.getExtras().getString("wayBillNum");
            String picUrls = param.getExtras().getString("picUrls");
            Lg.d("收到派件送达通知，开始刷新界面");
            if (mAdapter.mDatas == null) {
                return;
            }
            // Scans rows in display order and stops at the first parcel whose courierNumber equals
            // waybillNum, so only that one parcel is updated; if nothing matches, only the refresh
            // event above has been posted.
            for (int i = 0; i < mAdapter.mDatas.size(); i++) {
                SendVoucherSubDetail item = mAdapter.mDatas.get(i);
                // Rows that StringUtils.isEmpty reports as empty, or without a parcel list, are
                // skipped.
                if (StringUtils.isEmpty(item) || StringUtils.isEmpty(item.getPickupMessages())) {
                    continue;
                }
                for (int j = 0; j < item.getPickupMessages().size(); j++) {
                    if (TextUtils.equals(waybillNum, item.getPickupMessages().get(j).getCourierNumber())) {
                        item.getPickupMessages().get(j).setBillType(3);//设置为已送达
                        item.getPickupMessages().get(j).setHandled(true);
                        item.getPickupMessages().get(j).setExpressSignFile(picUrls);
                        mAdapter.notifyDataSetChanged();
                        // allHandle does nothing unless this row now reports all parcels handled.
                        allHandle(item);//检测对应派件是否全部处理完毕
                        return;
                    }
                }
            }
        } else if (param.getCode() == EventParam.CODE_CHANGE_BACK
                || param.getCode() == EventParam.CODE_LOSTED
                || param.getCode() == EventParam.CODE_LOST_BACK
                || param.getCode() == EventParam.CODE_SAVE_COLLECTION) {
            //直接刷新界面即可
            mAdapter.notifyDataSetChanged();
            // No request is made here; the list is redrawn from the current row objects and other
            // listeners are told to refresh.
            EventBusUtils.postEvent(new EventParam(EventParam.CODE_REFRESH_SEND_DETAIL));
        } else if (EventParam.CODE_SENDED_ALL == param.getCode()) {
            // The "ssd" extra is cast directly to SendVoucherSubDetail; allHandle then reads its
            // handled state, userNo and building.
            allHandle((SendVoucherSubDetail) param.getExtras().getSerializable("ssd"));
        } else if (EventParam.CODE_SENDED_BC == param.getCode()) {
            //刷新整个页面，重新获取列表
            mSrlLv.autoRefresh();
        }
    }

    /**
     * Compares orderNo against the adapter's rows only, with a linear scan; allHandle uses it to
     * drop remaining-user entries that are already displayed.
     */
    private boolean hasRepeatData(SendVoucherSubDetail order) {
        for (int i = 0; i < mAdapter.mDatas.size(); i++) {
            if (TextUtils.equals(mAdapter.mDatas.get(i).getOrderNo(), order.getOrderNo())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 订单快件全部处理完毕后，向后面的用户发送预通知
     */
    private void allHandle(SendVoucherSubDetail ssd) {
        // The toast appears as soon as the order is fully handled, before any of the checks below
        // can end the method early.
        if (ssd.isAllExpressHandled()) {
            ToastUtils.showShortSafe("该笔订单快件已全部处理");
        } else {
            return;
        }
        if (mAdapter.getCount() == 0) {
            return;
        }
        //两个list进行合并，变成一个list
        List<SendVoucherSubDetail> list = new ArrayList<>();
        // Adapter rows come first in display order, followed by remaining users not already shown,
        // so positions past the last displayed row continue into the remaining-user list.
        list.addAll(mAdapter.mDatas);
        if (billRemainUserList != null) {
            //跳过重复的信息
            for (int i = 0; i < billRemainUserList.size(); i++) {
                SendVoucherSubDetail ssdOuter = billRemainUserList.get(i);
                if (!hasRepeatData(ssdOuter)) {
                    list.add(ssdOuter);
                }
            }
        }
        // Takes the first entry with the same userNo, which can come before ssd's own row.
        // Example: list [A(u1), B(u2), C(u1)] with ssd = C gives index 0, so next is B.
        int index = -1;
        //在所有数据中先找到与该订单用户相同的订单
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getUserNo(), ssd.getUserNo())) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return;
        }
        JSONObject jobj = new JSONObject();
        try {
            // A JSONException here only leaves that field out; the notices are still built and
            // sent.
            jobj.put("courierName", AppCacheUtils.getUser().getName());
            jobj.put("billNo", billNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray jarr = new JSONArray();
        try {
            //index+1的订单
            SendVoucherSubDetail next = list.get(index + 1);
            //1表示同栋全部处理，2表示全部处理，0表示其他
            int finished = 0;
            // Example: every row in ssd's building is handled but another building is not, so
            // finished becomes 1; if every row is handled, the second pass overrides it to 2;
            // otherwise it stays 0.
            boolean allHandles = true;
            for (int i = 0; i < mAdapter.mDatas.size(); i++) {
                if (TextUtils.equals(ssd.getBuilding(), mAdapter.mDatas.get(i).getBuilding())) {
                    if (!mAdapter.mDatas.get(i).isAllExpressHandled()) {
                        //同栋的订单是否全部处理完毕
                        allHandles = false;
                        break;
                    }
                }
            }
            finished = allHandles ? 1 : 0;
            allHandles = true;
            for (int i = 0; i < mAdapter.mDatas.size(); i++) {
                //所有订单是否全部处理完毕
                if (!mAdapter.mDatas.get(i).isAllExpressHandled()) {
                    allHandles = false;
                    break;
                }
            }
            // The whole-list check wins over the same-building result, so 2 takes priority over 1.
            finished = allHandles ? 2 : finished;
            // A notice is added only when next is a collection point or has distributionType 1,
            // and only when it belongs to a different user than ssd.
            if (next.isCollectionPlot()) {
                if (!TextUtils.equals(next.getUserNo(), ssd.getUserNo())) {
                    //预通知发送
                    JSONObject notice = new JSONObject();
                    notice.put("type", 1);
                    notice.put("finished", finished);
                    notice.put("userNo", next.getUserNo());
                    notice.put("orderNo", next.getOrderNo());
                    jarr.put(notice);
                }
            } else if (next.getDistributionType() == 1) {
                if (!TextUtils.equals(next.getUserNo(), ssd.getUserNo())) {
                    //预通知发送
                    JSONObject notice = new JSONObject();
                    notice.put("type", 1);//预通知
                    notice.put("finished", finished);//完成类型
                    notice.put("userNo", next.getUserNo());
                    notice.put("orderNo", next.getOrderNo());
                    jarr.put(notice);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            //index+7的订单
            SendVoucherSubDetail next = list.get(index + 7);
            if (next.isCollectionPlot()) {
                if (!TextUtils.equals(next.getUserNo(), ssd.getUserNo())) {
                    //预通知发送
                    JSONObject notice = new JSONObject();
                    notice.put("type", 0);//预通知
                    notice.put("userNo", next.getUserNo());
                    notice.put("orderNo", next.getOrderNo());
                    jarr.put(notice);
                }
            } else if (next.getDistributionType() == 1) {
                if (!TextUtils.equals(next.getUserNo(), ssd.getUserNo())) {
                    //预通知发送
                    JSONObject notice = new JSONObject();
                    notice.put("type", 0);//预通知
                    notice.put("userNo", next.getUserNo());
                    notice.put("orderNo", next.getOrderNo());
                    jarr.put(notice);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The request is sent only when at least one of the two notices was built.
        if (jarr.length() == 0) {
            return;
        }

        try {
            jobj.put("users", jarr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //执行预通知请求
        preNotifyArrived(jobj.toString());
    }

    /**
     * Shows a loading dialog that both callbacks dismiss; a non-200 status shows the server's
     * message, and success is only logged.
     */
    private void preNotifyArrived(String json) {
        Lg.d("预通知用户：" + json);
        LoadingDialog.showDialog(mContext);
        HttpBusiness.preNotifyArrived(json, new TResponseListener<BaseResponseBean<String>>() {
            @Override
            public void onSuccess(BaseResponseBean<String> response) {
                LoadingDialog.dismissDialog(mContext);
                if (response.getStatus() == 200) {
                    Lg.d("预通知成功");
                } else {
                    ToastUtils.showShortSafe(response.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                LoadingDialog.dismissDialog(mContext);
                ToastUtils.showShortSafe("连接服务器失败，请检查网络或稍后重试");
            }
        });
    }

    private void initView() {
        setTitleBarVisible(true);
        String community = getIntent().getStringExtra("community");
        // The title is built from the "community" extra.
        mUiActionBar.setTitleText(community + " " + "相关订单");
        mUiActionBar.getTitleTV().setTextSize(15);
        mUiActionBar.setLeftDoFinish(mContext);

        mLvContent = findViewById(R.id.lv_content);
        mSrlLv = findViewById(R.id.srl_lv);
        mTvBottom1 = findViewById(R.id.tv_bottom1);
        mTvBottom2 = findViewById(R.id.tv_bottom2);
        mTvBottom3 = findViewById(R.id.tv_bottom3);

        mAdapter = new CommonAdapter<SendVoucherSubDetail>(mContext, R.layout.cell_send_make_order_sub_detail) {
            @Override
            public void updateView(ViewHolder holder, final SendVoucherSubDetail data, final int position) {
                // Each time a row is drawn, its billEmployeeNo is overwritten with the value from
                // the intent.
                data.setBillEmployeeNo(billEmployeeNo);
                holder.setText(R.id.tv_name_phone, data.getUserName());//设置文本为userName
                holder.setText(R.id.tv_address_info, data.getUserAddress());
                //点击号码进行打电话
                holder.getView(R.id.tv_name_phone).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtils.dial(data.getUserPhone());
                    }
                });
                //判断是否是代收点，如果是，则有订阅信息
                if (data.isCollectionPlot()) {
                    //判断是否分发，是否是本快递员的单子
                    holder.getView(R.id.tv_subscribe).setVisibility(data.getDistributionType() == 1 ? View.VISIBLE : View.GONE);
                } else {
                    holder.getView(R.id.tv_subscribe).setVisibility(View.GONE);
                }
                // Clears the listener first so that a cell reused for another row does not keep a
                // click handler from an earlier binding when the button ends up hidden.
                holder.getView(R.id.tv_btn_right).setOnClickListener(null);
                // The button is hidden when any of the three helper checks matches, tested in this
                // order, and is shown with a click handler only when none of them match.
                if (isHasBackStatus(data.getPickupMessages())) {
                    //包含退件等状态，隐藏按钮
                    holder.hideView(R.id.tv_btn_right);
                } else if (isLostAll(data.getPickupMessages())) {
                    //全部为丢件等状态，隐藏按钮
                    holder.hideView(R.id.tv_btn_right);
                } else if (isHasSended(data.getPickupMessages())) {
                    //包含已送达等状态，隐藏按钮
                    holder.hideView(R.id.tv_btn_right);
                } else {
                    //显示【无人退回】按钮
                    holder.showView(R.id.tv_btn_right);
                    holder.getView(R.id.tv_btn_right).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Two guards come before the confirm dialog: a pending earlier
                            // collection point, then the previous row in the list not being fully
                            // handled.
                            if (!StringUtils.isEmpty(isBeforeFinishPlotName)) {
                                ToastUtils.showShort("请先将 " + isBeforeFinishPlotName + " 的快件派送完毕");
                                return;
                            }
                            // position is the value captured when this row was bound.
                            if (!SendMakeOrderSubDetailActivity.this.isBeforeUserFinish(position)) {
                                ToastUtils.showShort("请先将上一个订单派送完成后再操作");
                                return;
                            }
                            new XPopup.Builder(mContext).asConfirm("提示", "是否确定要无人退回", new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    noPersonToBack(data);
                                }
                            }).show();
                        }
                    });
                }
                //逐个添加快件条目
                LinearLayout ll = holder.getView(R.id.ll_courier_info);
                // All parcel views are rebuilt on every bind, so removing the old ones first keeps
                // them from piling up in a reused cell.
                ll.removeAllViews();
                if (!StringUtils.isEmpty(data.getPickupMessages())) {
                    for (int i = 0; i < data.getPickupMessages().size(); i++) {
                        // isBeforeUserFinish is evaluated once per parcel here, with the same
                        // position for all parcels of the row.
                        SendMakeOrderSubDetailItem item = new SendMakeOrderSubDetailItem(mContext, collectionSellerNo, isBeforeFinishPlotName,
                                SendMakeOrderSubDetailActivity.this.isBeforeUserFinish(position), i, data, data.getPickupMessages().get(i));
                        ll.addView(item);
                    }
                }

            }
        };
        mLvContent.setAdapter(mAdapter);
        mSrlLv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getSubDetailInfo();
            }
        });

        // The building count comes from the intent and is set once here; the order and parcel
        // counts are updated on each load.
        mTvBottom1.setText("栋数：" + buildingNumber);
    }

    private void getSubDetailInfo() {
        HttpBusiness.getSendVoucherListSubDetails(villageId, billNo, stockStatus, new TResponseListener<BaseResponseBean<List<SendVoucherSubDetail>>>() {
            @Override
            public void onSuccess(BaseResponseBean<List<SendVoucherSubDetail>> response) {
                // The refresh is finished in both the success and the error callback, so the
                // spinner stops whatever the outcome.
                mSrlLv.finishRefreshWithNoMoreData();
                if (response.getStatus() == 200) {
                    if (response.getData() != null) {
                        mTvBottom2.setText("单数：" + response.getData().size());
                        // Example: three orders with 2, null and 4 parcels show 单数：3 and 件数：6,
                        // since null parcel lists are skipped.
                        int total = 0;
                        for (int i = 0; i < response.getData().size(); i++) {
                            if (response.getData().get(i).getPickupMessages() == null) {
                                continue;
                            }
                            total += response.getData().get(i).getPickupMessages().size();
                        }
                        mTvBottom3.setText("件数：" + total);
                        // Only the first row decides whether the collection-point icon appears in
                        // the action bar.
                        if (response.getData().size() > 0 && response.getData().get(0).isCollectionPlot()) {
                            mUiActionBar.setRightResource(R.drawable.icon_logo_house);
                            mUiActionBar.getRightTV().setVisibility(View.VISIBLE);
                            mUiActionBar.getRightTV().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ToastUtils.showShort("这是代收点小区");
                                }
                            });
                        } else {
                            mUiActionBar.getRightTV().setVisibility(View.GONE);
                        }
                    }
                    // Runs on any 200 response, including one whose data list is null, after the
                    // counters have been updated.
                    mAdapter.addNewData(response.getData(), true);
                } else {
                    ToastUtils.showShortSafe(response.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                ToastUtils.showShortSafe("获取数据失败，请检查网络或稍后再试");
                mSrlLv.finishRefreshWithNoMoreData();
            }
        });
    }

    //无人退回
    private void noPersonToBack(SendVoucherSubDetail ssd) {
        // The loading dialog is dismissed in both callbacks; the user, order, parcel codes and ids
        // of ssd are sent to handleSendExpress.
        LoadingDialog.showDialog(mContext);
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("orderNo", ssd.getOrderNo());
        params.add("pickupCodes", ssd.getAllPickUpCode());
        params.add("sellerNo", ssd.getSellerNo());
        params.add("status", 5);
        params.add("type", 0);
        params.add("userNo", ssd.getUserNo());
        params.add("businessNo", AppCacheUtils.getUser().getBusinessAreaBigNo());
        params.add("billNo", ssd.getBillNo());
        // Reads a static field shared with SendMakeOrderDetailActivity; the flag is added only
        // when that field equals "0", and a successful response sets the field to null.
        if (TextUtils.equals("0", SendMakeOrderDetailActivity.handleBillFirstExpress)) {
            params.add("handleBillFirstExpress", "1");
        }
        // expressNum is 0 when the parcel list is null or empty, and otherwise the number of
        // parcels.
        if (StringUtils.isEmpty(ssd.getPickupMessages())) {
            params.add("expressNum", 0);
        } else {
            params.add("expressNum", ssd.getPickupMessages().size());
        }
        params.add("villageId", villageId);
        params.add("receiptId", ssd.getReceiptId());
        params.add("ids", ssd.getAllIds());

        HttpBusiness.handleSendExpress(params, new TResponseListener<BaseResponseBean<String>>() {
            @Override
            public void onSuccess(BaseResponseBean<String> response) {
                LoadingDialog.dismissDialog(mContext);
                if (response.getStatus() == 200) {
                    //清空无人退回记录单号
                    SendMakeOrderDetailActivity.handleBillFirstExpress = null;
                    // Rows change only when the response data is the string "true"; any other 200
                    // response shows the server message and leaves the rows as they were.
                    if (TextUtils.equals("true", response.getData())) {
                        //将对应的发件单全部退回
                        for (int i = 0; i < ssd.getPickupMessages().size(); i++) {
                            ssd.getPickupMessages().get(i).setBillType(5);//设置为无人退回
                            ssd.getPickupMessages().get(i).setHandled(true);//用户退回直接算是处理完成
                        }
                        mAdapter.notifyDataSetChanged();
                        // Every parcel is now marked handled, so allHandle can go on to send
                        // notices for this order.
                        allHandle(ssd);//检测对应派件是否全部处理完毕
                    } else {
                        ToastUtils.showShortSafe(response.getMsg());
                    }
                } else {
                    ToastUtils.showShortSafe(response.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                LoadingDialog.dismissDialog(mContext);
                ToastUtils.showShortSafe("获取数据失败，请检查网络或稍后再试");

            }
        });
    }


    /**
     * Returns true as soon as any parcel has bill type 4, 5 or 6; a null or empty list gives
     * false.
     */
    private boolean isHasBackStatus(List<SendVoucherSubDetail.PickupMessagesBean> pickupMessagesList) {
        if (StringUtils.isEmpty(pickupMessagesList)) {
            return false;
        }
        for (int i = 0; i < pickupMessagesList.size(); i++) {
            if (pickupMessagesList.get(i).getBillType() == 4
                    || pickupMessagesList.get(i).getBillType() == 6
                    || pickupMessagesList.get(i).getBillType() == 5) {
                //包含退件等状态
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true as soon as any parcel has bill type 3 or 9; a null or empty list gives false.
     */
    private boolean isHasSended(List<SendVoucherSubDetail.PickupMessagesBean> pickupMessagesList) {
        if (StringUtils.isEmpty(pickupMessagesList)) {
            return false;
        }
        for (int i = 0; i < pickupMessagesList.size(); i++) {
            if (pickupMessagesList.get(i).getBillType() == 3
                    || pickupMessagesList.get(i).getBillType() == 9) {
                //包含已送达等状态
                return true;
            }
        }
        return false;
    }

    /**
     * True only when every parcel has type 7 or 8. Example: types [7, 8, 3] give a count of 2
     * against a size of 3, so false; a null or empty list gives false.
     */
    private boolean isLostAll(List<SendVoucherSubDetail.PickupMessagesBean> pickupMessagesList) {
        if (StringUtils.isEmpty(pickupMessagesList)) {
            return false;
        }
        int lostCount = 0;
        for (int i = 0; i < pickupMessagesList.size(); i++) {
            if (pickupMessagesList.get(i).getBillType() == 7
                    || pickupMessagesList.get(i).getBillType() == 8) {
                //统计丢件等状态
                lostCount++;
            }
        }
        return lostCount == pickupMessagesList.size();
    }

    private void getBillRemainUser() {
        // Skips the request once a non-empty list is held; errors are ignored, and a 200 response
        // with null data leaves the list null.
        if (billRemainUserList != null && billRemainUserList.size() > 0) {
            return;
        }
        HttpBusiness.getPreNotifyRemainUser(billNo, new TResponseListener<BaseResponseBean<List<SendVoucherSubDetail>>>() {
            @Override
            public void onSuccess(BaseResponseBean<List<SendVoucherSubDetail>> response) {
                if (response.getStatus() == 200) {
                    billRemainUserList = response.getData();
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {

            }
        });
    }

    //上一个订单是否已全部处理完毕
    private boolean isBeforeUserFinish(final int position) {
        // For position 0, get(-1) throws and the catch falls through to true, so the first row is
        // never blocked by this check.
        try {
            //看看上一个人是否全部处理完成？
            if (!mAdapter.mDatas.get(position - 1).isAllExpressHandled()) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
