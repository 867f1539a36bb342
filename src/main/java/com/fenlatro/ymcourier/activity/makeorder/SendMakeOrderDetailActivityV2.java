/*
 * Shows one shipping bill as an expandable list, with a group per collection seller and a child
 * row per village under that seller. Each onResume auto-refresh calls addInfo, which fetches the
 * bill by the intent's billNo. On success, updateUi caches the bill-level values in the param
 * fields and rebuilds the adapter, and updateBottomHandleUi picks the footer action. The header's
 * tv_bottom2 and every child tap open SendMakeOrderSubDetailActivityV2 with bundles built from
 * those cached fields. The header's tv_bottom1 calls signInCollection and then refreshes, so that
 * screen depends on the values stored by the latest successful load.
 */
package com.fenlatro.ymcourier.activity.makeorder;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarelix.common.adapter.ExpandableCommonAdapter;
import com.quarelix.common.adapter.ViewHolder;
import com.quarelix.common.thirdlib.eventbus.EventBusUtils;
import com.quarelix.common.thirdlib.eventbus.EventParam;
import com.quarelix.common.thirdlib.network.ErrorResponse;
import com.quarelix.common.thirdlib.network.TResponseListener;
import com.quarelix.common.util.ActivityUtils;
import com.quarelix.common.util.IntentUtils;
import com.quarelix.common.util.SpanUtils;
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
import com.fenlatro.ymcourier.bean.SendVoucherDetailV2;
import com.fenlatro.ymcourier.bean.SendVoucherDetailV2.CollectionSellersBean;
import com.fenlatro.ymcourier.bean.SendVoucherDetailV2.CollectionSellersBean.BillVillagesBean;
import com.fenlatro.ymcourier.bean.SendVoucherSubDetailV2;
import com.fenlatro.ymcourier.customui.EmptyDataView;
import com.fenlatro.ymcourier.customui.LoadingDialog;
import com.fenlatro.ymcourier.customui.dialog.CenterTheCollectingDialogView;
import com.fenlatro.ymcourier.http.HttpBusiness;
import com.fenlatro.ymcourier.simplemvp.BaseActivity;

import java.util.List;

/*
 * Function  : 寄件制单详情
 */
public class SendMakeOrderDetailActivityV2 extends BaseActivity implements ExpandableListView.OnChildClickListener {

    private ExpandableListView mLvContent;
    private SmartRefreshLayout mSrlContent;
    private EmptyDataView mEmptyDataView;

    /**
     * Group type is the seller bean and child type is its village bean; updateUi refills both from
     * each response.
     */
    private ExpandableCommonAdapter<CollectionSellersBean, BillVillagesBean> mAdapter;

    /**
     * Read once from the intent in onCreate. billNo and businessNo identify the bill for the fetch
     * and cancel requests, and sellerPhone is the number dialled from the cancel-application
     * dialog.
     */
    private String businessNo, billNo, sellerPhone;
    private String backBillType;
    /**
     * Time string compared with now in updateBottomHandleUi to decide whether the five-minute
     * return window is still open.
     */
    private String distributionTime;
    private TextView mTvBottom1, mTvBottom2;
    /**
     * Penalty amount that is only placed into the cancel-application dialog text.
     */
    private String paramSCHandleBackOrderPunish;
    /**
     * Set from the server response in updateUi, unlike billNo, which comes from the intent; only
     * the bundles for the sub-detail screen use it.
     */
    private String paramBillNo;
    private String paramBusinessNo;

    /**
     * Filled from the latest response in updateUi and forwarded unchanged in both sub-detail
     * bundles.
     */
    private String paramStockStatus;
    private int paramState;
    private int paramStatus;
    /**
     * Besides being forwarded, it chooses the footer action (1 blocks the return option) and the
     * flag sent by handleExpress.
     */
    private int paramHandleBillFirstExpress;
    /**
     * Number of sellers whose opening status is 0; it is recounted from zero on every load.
     */
    private int sellerOpeningStatusEq0Count;
    /**
     * Bill status from the last load; child rows use it to choose their status icon.
     */
    private int billStatus;

    /**
     * When true, every group header hides its ll_bottom action bar.
     */
    private boolean isCompleteOrder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Intent extras are read before initView. A missing string extra becomes null, and a
        // missing isCompleteOrder becomes false.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_make_order_detail_v2);
        businessNo = getIntent().getStringExtra("businessNo");
        billNo = getIntent().getStringExtra("billNo");
        backBillType = getIntent().getStringExtra("backBillType");
        distributionTime = getIntent().getStringExtra("distributionTime");
        sellerPhone = getIntent().getStringExtra("sellerPhone");
        isCompleteOrder = getIntent().getBooleanExtra("isCompleteOrder", false);
        paramSCHandleBackOrderPunish = getIntent().getStringExtra("paramSCHandleBackOrderPunish");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // autoRefresh fires the refresh listener, which calls addInfo, so the bill reloads each
        // time the screen returns to the foreground, such as after coming back from the sub-detail
        // screen.
        mSrlContent.autoRefresh();
    }

    private void initView() {
        setTitleBarVisible(true);
        mUiActionBar.setTitleText("制单详情");
        mUiActionBar.setLeftDoFinish(mContext);
        mLvContent = findViewById(R.id.lv_content);
        mSrlContent = findViewById(R.id.srl_content);
        mTvBottom1 = findViewById(R.id.tv_bottom1);
        mTvBottom2 = findViewById(R.id.tv_bottom2);
        // The bill arrives in a single response, so only pull-to-refresh is enabled.
        mSrlContent.setEnableLoadMore(false);
        mSrlContent.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                addInfo();
            }
        });
        // The empty-state view is a list header rather than a separate view, so it scrolls with
        // the list; updateUi shows or hides it depending on the group count.
        mEmptyDataView = new EmptyDataView(mContext);
        mEmptyDataView.setErrorText("暂无数据");
        mLvContent.addHeaderView(mEmptyDataView);
        mEmptyDataView.show();
        mLvContent.setBackgroundColor(Color.WHITE);
        // Returning true consumes group-row taps, so a tap on the row does not expand or collapse
        // it; only the indicator listener below toggles a group.
        mLvContent.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        mLvContent.setOnChildClickListener(this);
        mAdapter = new ExpandableCommonAdapter<CollectionSellersBean, BillVillagesBean>(mContext, R.layout.cell_send_out_pack_check_detail_header, R.layout.cell_send_out_pack_check_detail_content) {
            @Override
            public void updateHeader(ViewHolder holder, CollectionSellersBean headData, int groupPosition, boolean isExpanded) {
                // Indicator text and colour follow isExpanded on each bind, so they stay correct
                // after the indicator toggles the group.
                TextView indicatorView = holder.getView(R.id.tv_indicator);
                if (isExpanded) {
                    holder.setText(R.id.tv_indicator, "收起");
                    indicatorView.setTextColor(0xff1478ff);
                } else {
                    holder.setText(R.id.tv_indicator, "展开");
                    indicatorView.setTextColor(0xff333333);
                }

                // The listener is set again on every bind, so it captures the groupPosition of the
                // current row even when a header view is recycled.
                indicatorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLvContent.isGroupExpanded(groupPosition)) {
                            mLvContent.collapseGroup(groupPosition);
                        } else {
                            mLvContent.expandGroup(groupPosition);
                        }
                    }
                });
                holder.setText(R.id.tv_top, headData.getCollectionSellerName());
                holder.setText(R.id.tv_collection_code, "代号 " + headData.getCollectionSellerCode());

                // The stop badge shows only when sellerOpeningStatus is 1, and the same value
                // disables delivery in the check further down.
                holder.setViewVisible(R.id.tv_stop, headData.getSellerOpeningStatus() == 1);

                holder.setText(R.id.tv_top2, "预收  " + StringUtils.keep2Decimal(headData.getCourierIncomes()) + "  元");

                SpanUtils.with(holder.getView(R.id.tv_status1))
                        .append("总计 ").append("" + headData.getCollectionSellerExpressNum()).setForegroundColor(0xfffa9600).append(" 件")
                        .create();

                SpanUtils.with(holder.getView(R.id.tv_status2))
                        .append("丢失 ").append("" + headData.getCollectionSellerLoseExpressNum()).setForegroundColor(0xffff3b30).append(" 件")
                        .create();

                SpanUtils.with(holder.getView(R.id.tv_status3))
                        .append("送达 ").append("" + headData.getCollectionSellerArrivedExpressNum()).setForegroundColor(0xff1478ff).append(" 件")
                        .create();

                SpanUtils.with(holder.getView(R.id.tv_status4))
                        .append("代收 ").append("" + headData.getCollectionSellerSignedExpressNum()).setForegroundColor(0xffd81b60).append(" 件")
                        .create();

                // Completed bills hide the action bar, which holds both header buttons.
                if (isCompleteOrder) {
                    holder.getView(R.id.ll_bottom).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.ll_bottom).setVisibility(View.VISIBLE);
                }

                // Delivery is allowed only while the seller's status is not 1 and not every parcel
                // has been resolved. For example, total 10 with 6 arrived and 2 lost gives 8,
                // which is not 10, so the button is enabled; with 8 arrived and 2 lost it is
                // disabled.
                if (headData.getSellerOpeningStatus() != 1 && (headData.getCollectionSellerArrivedExpressNum() + headData.getCollectionSellerLoseExpressNum() != headData.getCollectionSellerExpressNum())) {
                    holder.getView(R.id.tv_bottom1).setEnabled(true);
                    holder.getView(R.id.tv_bottom1).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            handleExpress(headData.getCollectionSellerNo());
                        }
                    });

                } else {
                    // A disabled view receives no taps, so any listener left on a recycled view
                    // cannot trigger handleExpress here.
                    holder.getView(R.id.tv_bottom1).setEnabled(false);
                }
                holder.getView(R.id.tv_top).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the seller name opens a centred popup built from this activity
                        // and the seller number.
                        new XPopup.Builder(mContext).asCustom(new CenterTheCollectingDialogView(SendMakeOrderDetailActivityV2.this, headData.getCollectionSellerNo())).show();
                    }
                });
                // Seller-level entry to the sub-detail screen. Unlike the child-tap bundle, it
                // adds billType "2" and sends no villageId.
                holder.getView(R.id.tv_bottom2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("billNo", paramBillNo);
                        bundle.putString("collectionSellerNo", headData.getCollectionSellerNo());
                        bundle.putString("stockStatus", paramStockStatus);
                        bundle.putString("businessNo", paramBusinessNo);
                        bundle.putInt("state", paramState);
                        bundle.putInt("status", paramStatus);
                        bundle.putInt("collectionSellerSignedExpressNum", headData.getCollectionSellerSignedExpressNum());
                        bundle.putInt("collectionNotArrivedExpressNum", headData.getCollectionSellerNotArrivedExpressNum());
                        bundle.putString("billType", "2");
                        bundle.putInt("handleBillFirstExpress", paramHandleBillFirstExpress);
                        bundle.putInt("sellerOpeningStatusEq0Count", sellerOpeningStatusEq0Count);
                        bundle.putString("title", headData.getCollectionSellerName());
                        bundle.putInt("sellerOpeningStatus", headData.getSellerOpeningStatus());
                        bundle.putInt("collectionSellerExpressNum", headData.getCollectionSellerExpressNum());
                        // mContext is cast to Activity, so the adapter must be given an Activity
                        // context, which holds for this activity.
                        ActivityUtils.startActivity((Activity) mContext, SendMakeOrderSubDetailActivityV2.class, bundle);
                    }
                });


            }

            @Override
            public void updateContent(ViewHolder holder, CollectionSellersBean groupBean, BillVillagesBean villageBean, int groupPosition, int childPosition, boolean isLastChild) {
                TextView tvTotal = holder.getView(R.id.tv_bottom1);
                TextView tvLost = holder.getView(R.id.tv_bottom2);
                TextView tvArrived = holder.getView(R.id.tv_bottom3);
                ImageView ivStatusLogo = holder.getView(R.id.iv_status_logo);
                holder.setText(R.id.tv_center1, villageBean.getVillageAddress());
                // Row label is the seller code joined to the village index by a dash, for example
                // code A7 and index 3 give "A7-3".
                holder.setText(R.id.tv_center2, groupBean.getCollectionSellerCode() + "-" + villageBean.getIndex());

                // getCollectionCodeColor must return a string that Color.parseColor accepts,
                // because parseColor throws IllegalArgumentException on anything else.
                SpanUtils.with(holder.getView(R.id.tv_top1))
                        .append(villageBean.getVillageName()).setForegroundColor(0xff333333)
                        .append("　【" + villageBean.getCollectionCodeStr() + "】").setForegroundColor(Color.parseColor(villageBean.getCollectionCodeColor())).setFontSize(12, true).setBold()
                        .create();

                SpanUtils.with(tvTotal)
                        .append("总计 ").append("" + villageBean.getVillageExpressNum()).append(" 件")
                        .create();
                SpanUtils.with(tvLost)
                        .append("丢失 ").append("" + villageBean.getVillageLoseExpressNum()).append(" 件")
                        .create();
                SpanUtils.with(tvArrived)
                        .append("送达 ").append("" + villageBean.getVillageArrivedExpressNum()).append(" 件")
                        .create();
                // 状态图标：待处理、已入库、已送达、配送中
                ivStatusLogo.setImageResource(R.drawable.employee_handle);
                // Before bill status 3, a village with any stocked parcel shows the stocked icon.
                // From status 3 on, a village is done only when lost plus arrived equals total;
                // for example 5 lost and 3 arrived out of 8 shows done, and out of 9 shows
                // sending.
                if (billStatus < 3) {
                    if (villageBean.getVillageStockExpressNum() > 0) {
                        ivStatusLogo.setImageResource(R.drawable.employee_stocked);
                    }
                } else {
                    if (villageBean.getVillageLoseExpressNum() + villageBean.getVillageArrivedExpressNum() == villageBean.getVillageExpressNum()) {
                        ivStatusLogo.setImageResource(R.drawable.courier_done);
                    } else {
                        ivStatusLogo.setImageResource(R.drawable.courier_sending);
                    }
                }


            }
        };
        mLvContent.setAdapter(mAdapter);
    }


    /**
     * Both callbacks end the refresh animation, so the pull indicator never stays spinning after a
     * failure.
     */
    private void addInfo() {
        HttpBusiness.getSendListDetailV2(billNo, backBillType, new TResponseListener<BaseResponseBean<SendVoucherDetailV2>>() {
            @Override
            public void onSuccess(BaseResponseBean<SendVoucherDetailV2> bean) {
                mSrlContent.finishRefreshWithNoMoreData();
                if (bean.getStatus() == 200) {
                    // On status 200, getData() is dereferenced at once, so a success response must
                    // always carry a body.
                    updateUi(bean.getData(), bean.getData().getCollectionSellers());
                    updateBottomHandleUi(bean.getData());
                } else {
                    ToastUtils.showShortSafe(bean.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                ToastUtils.showShortSafe("数据获取失败，请检查网络或稍后再试");
                mSrlContent.finishRefreshWithNoMoreData();
            }
        });
    }

    /**
     * Caches the bill-level values used by the click handlers and bundles, then rebuilds every
     * group from the response list. A null list leaves the adapter empty and shows the empty view.
     */
    private void updateUi(SendVoucherDetailV2 item, List<CollectionSellersBean> list) {


        paramStockStatus = "" + item.getStockStatus();

        paramState = item.getState();
        paramStatus = item.getStatus();
        paramBusinessNo = item.getBusinessNo();

        paramBillNo = item.getBillNo();
        paramHandleBillFirstExpress = item.getHandleBillFirstExpress();
        billStatus = item.getBillStatus();

        // Reset before the loop so that repeated refreshes recount instead of adding to the
        // previous count.
        sellerOpeningStatusEq0Count = 0;
        // clean() removes the previous groups, so a reload replaces the list instead of appending
        // to it.
        mAdapter.clean();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                CollectionSellersBean collectionSellersBean = list.get(i);
                mAdapter.addNewData(collectionSellersBean, collectionSellersBean.getBillVillages());

                if (collectionSellersBean.getSellerOpeningStatus() == 0) {
                    sellerOpeningStatusEq0Count++;
                }
            }
        }

        // An empty result shows the header placeholder on a white background, and any data hides
        // it and makes the list transparent.
        if (mAdapter.getGroupCount() == 0) {
            mEmptyDataView.show();
            mLvContent.setBackgroundColor(Color.WHITE);
        } else {
            mEmptyDataView.hide();
            mLvContent.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * tv_bottom2 always shows the bill's status text. tv_bottom1 appears only when backBillType is
     * "0" and billStatus is below 5.
     */
    private void updateBottomHandleUi(SendVoucherDetailV2 item) {
        // 底部处理：退回制单、申请退单
        mTvBottom2.setText(item.getBillStatusStr());


        if (TextUtils.equals(backBillType, "0")) {
            if (item.getBillStatus() < 5) {
                // getTimeSpanByNow is called with a 1000 ms unit, so the span is in seconds and 5
                // * 60 means five minutes. A return is offered only within that window and only
                // while handleBillFirstExpress is not 1; otherwise the paid cancel application is
                // offered.
                if (TimeUtils.getTimeSpanByNow(distributionTime, 1000) <= 5 * 60 && item.getHandleBillFirstExpress() != 1) {
                    mTvBottom1.setVisibility(View.VISIBLE);
                    mTvBottom1.setText("退回制单");
                    mTvBottom1.setTextColor(Color.parseColor("#fa9600"));
                    mTvBottom1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new XPopup.Builder(mContext).asConfirm("退回制单", "是否确定退回制单", "取消", "确定", new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    cancelSendVoucher();
                                }
                            }, null, false).show();
                        }
                    });
                } else {
                    mTvBottom1.setVisibility(View.VISIBLE);
                    mTvBottom1.setText("申请退单");
                    mTvBottom1.setTextColor(Color.parseColor("#f0323c"));
                    mTvBottom1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming does not send a request. It dials sellerPhone, so the
                            // cancel application is handled by phone.
                            new XPopup.Builder(mContext).asConfirm("申请退单", "申请退单成功后将扣除" + paramSCHandleBackOrderPunish + "元罚款", "取消", "联系站长", new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    IntentUtils.dial(sellerPhone);
                                }
                            }, null, false).show();
                        }
                    });
                }
            } else {
                // Both hidden cases also drop the listener, so a listener set by an earlier
                // refresh cannot stay attached.
                mTvBottom1.setVisibility(View.GONE);
                mTvBottom1.setOnClickListener(null);
            }
        } else {
            mTvBottom1.setVisibility(View.GONE);
            mTvBottom1.setOnClickListener(null);
        }


    }

    /**
     * Shows the loading dialog and dismisses it in both callbacks. The return counts as successful
     * only when status is 200 and the data is the text "true" in any case; the screen then posts
     * CODE_REFRESH_MAIN so other screens reload, and finishes.
     */
    private void cancelSendVoucher() {
        LoadingDialog.showDialog(mContext);
        HttpBusiness.cancelSendVoucher(businessNo, billNo, new TResponseListener<BaseResponseBean<String>>() {
            @Override
            public void onSuccess(BaseResponseBean<String> bean) {
                LoadingDialog.dismissDialog(mContext);
                if (bean.getStatus() == 200) {
                    if (!StringUtils.isEmpty(bean.getData()) && "true".equalsIgnoreCase(bean.getData())) {
                        ToastUtils.showShortSafe("申请成功");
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


    /**
     * Marks a seller's parcels as delivered with the intent's billNo. The last two flags are "1"
     * only when paramHandleBillFirstExpress is 0 and only when exactly one seller has opening
     * status 0; for example, statuses 0, 1 and 1 give a count of 1 and so "1".
     */
    private void handleExpress(String collectionSellerNo) {

        LoadingDialog.showDialog(mContext);
        HttpBusiness.signInCollection(1, "001", billNo, collectionSellerNo, paramHandleBillFirstExpress == 0 ? "1" : "0", sellerOpeningStatusEq0Count == 1 ? "1" : "0", new TResponseListener<BaseResponseBean<SendVoucherSubDetailV2>>() {
            @Override
            public void onSuccess(BaseResponseBean<SendVoucherSubDetailV2> bean) {
                LoadingDialog.dismissDialog(mContext);
                if (bean.getStatus() == 200) {
                    // On success the list reloads through autoRefresh, so the counts and button
                    // states reflect the delivery.
                    mSrlContent.autoRefresh();
                    ToastUtils.showShortSafe("送达成功");

                } else {
                    ToastUtils.showShortSafe(bean.getMsg());
                }

            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                ToastUtils.showShortSafe("获取数据失败，请检查网络或稍后再试");
                LoadingDialog.dismissDialog(mContext);
            }
        });

    }

    /**
     * Opens the sub-detail screen for one village by combining group-level counts, child-level
     * name and id, and the cached bill fields. Any exception while building the bundle is printed
     * and swallowed, and the method always returns true to mark the tap as handled.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("billNo", paramBillNo);
            bundle.putInt("sellerOpeningStatus", mAdapter.getGroup(groupPosition).getSellerOpeningStatus());
            bundle.putInt("collectionSellerSignedExpressNum", mAdapter.getGroup(groupPosition).getCollectionSellerSignedExpressNum());
            bundle.putInt("collectionNotArrivedExpressNum", mAdapter.getGroup(groupPosition).getCollectionSellerNotArrivedExpressNum());
            bundle.putInt("collectionSellerExpressNum", mAdapter.getGroup(groupPosition).getCollectionSellerExpressNum());
            bundle.putString("title", mAdapter.getChild(groupPosition, childPosition).getVillageName() + " 相关快件");
            bundle.putString("stockStatus", paramStockStatus);
            bundle.putString("businessNo", paramBusinessNo);
            bundle.putInt("state", paramState);
            bundle.putInt("status", paramStatus);
            bundle.putInt("handleBillFirstExpress", paramHandleBillFirstExpress);
            bundle.putInt("sellerOpeningStatusEq0Count", sellerOpeningStatusEq0Count);
            bundle.putString("collectionSellerNo", mAdapter.getGroup(groupPosition).getCollectionSellerNo());
            // Concatenating with an empty string turns the id into the String the sub-detail
            // screen reads as "villageId".
            bundle.putString("villageId", mAdapter.getChild(groupPosition, childPosition).getVillageId() + "");
            ActivityUtils.startActivity(mContext, SendMakeOrderSubDetailActivityV2.class, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
