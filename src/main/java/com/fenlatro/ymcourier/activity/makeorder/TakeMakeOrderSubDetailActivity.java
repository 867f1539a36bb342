/*
 * Shows the parcel rows of one pickup order so a courier can set each parcel's weight and
 * destination province, bind a waybill number to it, and then confirm the pickup. onCreate reads
 * the order's settings from the Intent and builds the list and bottom bar in initView. It then
 * starts a pull-to-refresh, whose listener asks the presenter for the rows. The public refresh
 * methods fill the adapter and set up the four bottom buttons, and the presenter also drives price
 * updates and duplicate-waybill results through them. All local edits live on the
 * TakeVoucherSubDetail objects in mAdapter.mDatas, and getHasHandleListOrder reads those rows to
 * decide what may be refreshed, exited or submitted through mPresenter.validOrder.
 */
package com.fenlatro.ymcourier.activity.makeorder;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quarelix.common.adapter.CommonAdapter;
import com.quarelix.common.adapter.ViewHolder;
import com.quarelix.common.thirdlib.eventbus.EventBusUtils;
import com.quarelix.common.thirdlib.eventbus.EventParam;
import com.quarelix.common.util.RegexUtils;
import com.quarelix.common.util.StringUtils;
import com.quarelix.common.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.BottomListPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.util.XPopupUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.activity.makeorder.presenter.TakeMakeOrderSubDetailPresenter;
import com.fenlatro.ymcourier.bean.TakeVoucherSubDetail;
import com.fenlatro.ymcourier.bean.ValidTakeMakeOrder;
import com.fenlatro.ymcourier.customui.dialog.BottomSelectCityPopupDialogView;
import com.fenlatro.ymcourier.customui.dialog.CenterRepeatWayBillDialogView;
import com.fenlatro.ymcourier.customui.dialog.WayBillSelectDialog;
import com.fenlatro.ymcourier.simplemvp.BaseActivity;
import com.fenlatro.ymcourier.utils.CommonUtils;
import com.fenlatro.ymcourier.utils.QrManager;

import java.util.ArrayList;
import java.util.List;


public class TakeMakeOrderSubDetailActivity extends BaseActivity<TakeMakeOrderSubDetailPresenter> {
    private ListView mLvContent;
    private SmartRefreshLayout mSrlLv;
    public CommonAdapter<TakeVoucherSubDetail> mAdapter;
    private TextView mTvBottom1, mTvBottom2, mTvBottom3, mTvBottom4;
    /**
     * Order status: 0 enables the price request in onCreate, 0 or 1 keeps the confirm buttons in
     * refreshDoneTakeUi, and 2 hides them; refreshCanNotContinueTake overwrites it at runtime.
     */
    public int mailingExpressStatus;
    /**
     * 0 means the no-face-bill mode, which shows separate send and packing fees, needs every row
     * bound before submitting and forbids province changes; any other value is the face-bill mode.
     */
    public int faceBill;
    public String courierCompanyName;
    public String orderNo;
    /**
     * Regular expression that localVaildCourierNumber matches entered waybill numbers against.
     */
    public String pattern;
    /**
     * Chooses which presenter loader the refresh listener calls: getInfoYes when true, getInfoNo
     * otherwise.
     */
    public boolean isAlreadyTakeAnyOrder = false;
    public String companyType;
    public String defaultSellerProvince;
    public String serviceSellerNo;
    public String userNo;
    public String courierCompanyId;
    public String mailingFaceBillAmounts;
    public String billNo;
    public String sortingNo;
    public String sellerNo;
    public String finalMailingOrderExpressNum;
    public String company;
    /**
     * Weight labels for the weight picker; the picked index plus one becomes the whole weight
     * passed to the price calculation.
     */
    private String[] weightArr;
    /**
     * When true every row action only shows a closed-order toast, and the bottom confirm buttons
     * are hidden.
     */
    public boolean isCompleteOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_make_order_sub_detail);

        mailingExpressStatus = getIntent().getIntExtra("mailingExpressStatus",0);
        courierCompanyName = getIntent().getStringExtra("courierCompanyName");
        orderNo = getIntent().getStringExtra("orderNo");
        pattern = getIntent().getStringExtra("pattern");
        faceBill = getIntent().getIntExtra("faceBill",0);
        isAlreadyTakeAnyOrder = getIntent().getBooleanExtra("isAlreadyTakeAnyOrder",false);
        isCompleteOrder = getIntent().getBooleanExtra("isCompleteOrder",false);
        serviceSellerNo = getIntent().getStringExtra("serviceSellerNo");
        userNo = getIntent().getStringExtra("userNo");
        courierCompanyId = getIntent().getStringExtra("courierCompanyId");
        companyType = getIntent().getStringExtra("companyType");
        defaultSellerProvince = getIntent().getStringExtra("sellerProvince");
        mailingFaceBillAmounts = getIntent().getStringExtra("mailingFaceBillAmounts");
        billNo = getIntent().getStringExtra("billNo");
        sortingNo = getIntent().getStringExtra("sortingNo");
        sellerNo = getIntent().getStringExtra("sellerNo");
        finalMailingOrderExpressNum = getIntent().getStringExtra("finalMailingOrderExpressNum");
        company = getIntent().getStringExtra("company");
        // initView must run before autoRefresh, because it assigns mSrlLv and installs the refresh
        // listener that autoRefresh fires.
        initView();
        mSrlLv.autoRefresh();

        // Prices are requested only for status 0, before anything has been taken.
        if (mailingExpressStatus == 0){
            mPresenter.getExpressPrice(serviceSellerNo,courierCompanyId,userNo);
        }
    }

    private void initView() {
        setTitleBarVisible(true);
        mUiActionBar.setTitleText(courierCompanyName);
        mUiActionBar.setLeftResource(R.drawable.icon_default_back);
        mUiActionBar.getLeftTV().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The no-argument form lists only waybill numbers bound on this screen and not yet
                // given a courier number. If there are none, nothing would be lost, so the screen
                // closes at once; otherwise the user must confirm that the bound data will be
                // dropped.
                if (StringUtils.isEmpty(getHasHandleListOrder())){
                    finish();
                }else {
                    new XPopup.Builder(mContext)
                            .asConfirm("提示", "你已经开始揽件了，退出将清空当前已揽件数据，是否确定退出？",
                                    "取消", "确定",
                                    new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            finish();
                                        }
                                    }, null, false)
                            .show();
                }
            }
        });
        weightArr = getResources().getStringArray(R.array.array_weight);
        mLvContent = findViewById(R.id.lv_content);
        mSrlLv = findViewById(R.id.srl_lv);
        mTvBottom1 = findViewById(R.id.tv_bottom1);
        mTvBottom2 = findViewById(R.id.tv_bottom2);
        mTvBottom3 = findViewById(R.id.tv_bottom3);
        mTvBottom4 = findViewById(R.id.tv_bottom4);

        // Binds one parcel row. Every listener is either set or explicitly cleared, so a reused
        // row view never keeps a listener from another row. Rows already taken become read-only.
        mAdapter = new CommonAdapter<TakeVoucherSubDetail>(mContext, R.layout
                .cell_take_make_order_sub_detail) {
            @Override
            public void updateView(final ViewHolder holder, final TakeVoucherSubDetail data, final int position) {
                holder.setText(R.id.tv1, data.getWeight());
                if (data.isTakeed()){
                    holder.getView(R.id.tv1).setOnClickListener(null);
                }else {
                    holder.getView(R.id.tv1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A closed order blocks weight changes.
                            // isCanHandleCurrentWayBill(position) also blocks them, and its toast
                            // asks for the previous parcel's waybill to be bound first.
                            if (isCompleteOrder){
                                ToastUtils.showShortSafe("超时未揽，制单已关闭");
                            }else {
                                if (mPresenter.isCanHandleCurrentWayBill(position)){
                                    showSelectWeightDialog(data);
                                }else {
                                    ToastUtils.showShortSafe("请先绑定上一个快件的运单号");
                                }
                            }
                        }
                    });
                }

                // Province text precedence: the province of the send city, or the raw city name
                // when that lookup is empty. Without a send city it uses the hand-picked province,
                // else the seller's default province.
                if (StringUtils.isEmpty(data.getSendCityId())){
                    if (StringUtils.isEmpty(data.getSelectProvinceId())){
                        holder.setText(R.id.tv2, CommonUtils.getTargetProvinceByPid(defaultSellerProvince));
                    }else {
                        holder.setText(R.id.tv2, CommonUtils.getTargetProvinceByPid(data.getSelectProvinceId()));
                    }
                }else {
                    String province = CommonUtils.getTargetProvinceByCityId(data.getSendCityId());
                    if(StringUtils.isEmpty(province)){
                        holder.setText(R.id.tv2, data.getSendCityName());
                    }else {
                        holder.setText(R.id.tv2, province);
                    }
                }
                // The packing label is hidden when the row has no packing specification, so a
                // reused view never shows stale text.
                if (StringUtils.isEmpty(data.getPackingSpecifications())){
                    holder.setViewVisible(R.id.tv3, false);
                }else {
                    holder.setText(R.id.tv3, data.getPackingSpecifications());
                    holder.setViewVisible(R.id.tv3, true);
                }
                if (data.isTakeed()) {
                    holder.getView(R.id.ll_city).setOnClickListener(null);
                } else {
                    holder.getView(R.id.ll_city).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isCompleteOrder){
                                ToastUtils.showShortSafe("超时未揽，制单已关闭");
                            }else {
                                // In no-face-bill mode the destination province cannot be changed,
                                // so only a toast is shown.
                                if (faceBill == 0) {
                                    ToastUtils.showShortSafe("无面单用户不能修改寄往省份");
                                } else {
                                    showSelectProvince(data);
                                }
                            }
                        }
                    });
                }
                TextView tv4 = holder.getView(R.id.tv4);
                TextView tv5 = holder.getView(R.id.tv5);
                // Untaken rows with no bound number show a blue scan prompt in place of the
                // number. The prompt opens the bind dialog, under the same closed-order and
                // previous-row checks as the weight cell.
                if (!data.isTakeed() && StringUtils.isEmpty(data.getWayBillNumber())) {
                    tv4.setVisibility(View.GONE);
                    tv5.setVisibility(View.VISIBLE);
                    tv5.setText("扫描运单号");
                    tv5.setTextColor(ContextCompat.getColor(mContext, R.color.color_2197d7));
                    tv5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isCompleteOrder){
                                ToastUtils.showShortSafe("超时未揽，制单已关闭");
                            }else {
                                if (mPresenter.isCanHandleCurrentWayBill(position)){
                                    fillWayBillNumber(data);
                                }else {
                                    ToastUtils.showShortSafe("请先绑定上一个快件的运单号");
                                }
                            }
                        }
                    });
                    // A cancelled row overrides the prompt with a red label and drops its click
                    // handler, so it can no longer be bound.
                    if (data.getExpressCancelStatus() == 1){
                        tv5.setText("已取消");
                        tv5.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff3b30));
                        tv5.setOnClickListener(null);
                    }
                } else {
                    tv4.setVisibility(View.VISIBLE);
                    // The number column prefers the XX waybill number and falls back to the XX
                    // courier number when the waybill is empty.
                    tv4.setText(StringUtils.isEmpty(data.getXXWayBillNumber())?data.getXXCourierNumber():data.getXXWayBillNumber());
                    tv5.setOnClickListener(null);
                    // Taken rows on an order already past status 0 show the courier number. Their
                    // status text and colour come from the row itself, choosing the "no" or "done"
                    // variant by the row's mailing status.
                    if (data.isTakeed() && mailingExpressStatus > 0) {
                        tv5.setVisibility(View.VISIBLE);
                        tv5.setOnClickListener(null);
                        tv4.setText(data.getXXCourierNumber());
                        if (data.getMailingExpressStatus() == 0) {
                            tv5.setText(data.getExpressStatusStringNo());
                            tv5.setTextColor(ContextCompat.getColor(mContext, data.getExpressStatusStringNoRes()));
                        }else {
                            tv5.setText(data.getExpressStatusStringDone());
                            tv5.setTextColor(ContextCompat.getColor(mContext, data.getExpressStatusStringDoneRes()));
                        }
                    } else {
                        tv5.setVisibility(View.VISIBLE);
                        // Otherwise the label follows the row's mailing status. Status 0 is
                        // pending. Status 1 is done when bargainingType is 2, and also when
                        // payment is nonzero. Any other status means stored in the warehouse.
                        if (data.getMailingExpressStatus() == 0) {
                            tv5.setText("待确认");
                            tv5.setTextColor(ContextCompat.getColor(mContext, R.color.color_e0b450));
                        } else if (data.getMailingExpressStatus() == 1){
                            if (data.getBargainingType() == 2){
                                tv5.setText("揽件完成");
                                tv5.setTextColor(ContextCompat.getColor(mContext, R.color.color_7df570));
                            }else {
                                if(data.getPayment() == 0){
                                    tv5.setText("待确认");
                                    tv5.setTextColor(ContextCompat.getColor(mContext, R.color.color_e0b450));
                                }else{
                                    tv5.setText("揽件完成");
                                    tv5.setTextColor(ContextCompat.getColor(mContext, R.color.color_7df570));
                                }
                            }
                        }else {
                            tv5.setText("入库完成");
                            tv5.setTextColor(ContextCompat.getColor(mContext, R.color.color_7df570));
                        }
                        // Cancellation is checked last so it overrides whichever status label was
                        // set above.
                        if (data.getExpressCancelStatus() == 1){
                            tv5.setText("已取消");
                            tv5.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff3b30));
                        }
                    }
                }

                // No-face-bill rows show the send fee and the packing fee as two labelled amounts;
                // face-bill rows show only the send fee, in tv7, and hide tv6.
                if (faceBill == 0) {
                    holder.showView(R.id.tv6);
                    holder.setText(R.id.tv6, "寄：" + StringUtils.keep2Decimal(data.getSendExpressMoney()));
                    holder.setText(R.id.tv7, "包：" + StringUtils.keep2Decimal(data.getMailingPackingAmount()));
                } else {
                    holder.setText(R.id.tv7, StringUtils.keep2Decimal(data.getSendExpressMoney()));
                    holder.hideView(R.id.tv6);
                }
            }
        };
        mLvContent.setAdapter(mAdapter);

        mSrlLv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reloading is refused while numbers bound here are still unsubmitted. The spinner
                // is stopped explicitly, because the refresh was already started and would
                // otherwise keep spinning.
                if (StringUtils.isEmpty(getHasHandleListOrder())) {
                    if (isAlreadyTakeAnyOrder){
                        mPresenter.getInfoYes(orderNo);
                    }else {
                        mPresenter.getInfoNo(orderNo);
                    }
                } else {
                    refreshPullRefreshDone();
                    ToastUtils.showShortSafe("请将已揽件的快件提交后再刷新");
                }
            }
        });
    }

    /**
     * Applies a computed price to a row and redraws the list. For newWeight 3 the row stores
     * weightSum 3 and the band text "2 ~ 3". The discount price is the market price as a string,
     * for example 12.5 becomes "12.5".
     */
    public void refreshTargetExpressPriceUi(TakeVoucherSubDetail data, double baseExpressPrice,double marketExpressPrice,int newWeight){
        data.setWeightSum(newWeight);
        data.setWeight(newWeight-1+" ~ "+newWeight);
        data.setBaseExpressPrice(baseExpressPrice);
        data.setMarketExpressPrice(marketExpressPrice);
        data.setDiscountPrice(marketExpressPrice+"");
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the new status so later binds and refreshDoneTakeUi branch on it, and hides both
     * action buttons so no further pickup can start.
     */
    public void refreshCanNotContinueTake(int validStatus){
        this.mailingExpressStatus = validStatus;
        mTvBottom3.setVisibility(View.INVISIBLE);
        mTvBottom4.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the confirm button again and wires it to the face-bill confirmation flow.
     */
    public void refreshCanContinueTake(){
        mTvBottom4.setText("确认揽件");
        mTvBottom4.setVisibility(View.VISIBLE);
        mTvBottom4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hasFaceBillConfim();
            }
        });
    }

    /**
     * Ends the current refresh and marks that there is nothing more to load.
     */
    public void refreshPullRefreshDone(){
        mSrlLv.finishRefreshWithNoMoreData();
    }

    /**
     * Reloads this list and also posts an event asking the main screen to refresh.
     */
    public void refresh() {
        mSrlLv.autoRefresh();
        EventBusUtils.postEvent(new EventParam(EventParam.CODE_REFRESH_MAIN));
    }


    /**
     * Enables confirm according to the mode. No-face-bill needs every row to carry a number, where
     * the false form counts a waybill or courier number, so 2 bound rows out of 3 keep it
     * disabled. Face-bill needs at least one number newly bound here.
     */
    private void refreshConfimTakeEnable(){
        if (faceBill == 0){
            if (getHasHandleListOrder(false).size() == mAdapter.mDatas.size()){
                mTvBottom4.setEnabled(true);
            }else {
                mTvBottom4.setEnabled(false);
            }
        }else {
            if (getHasHandleListOrder().size() == 0){
                mTvBottom4.setEnabled(false);
            }else {
                mTvBottom4.setEnabled(true);
            }
        }
    }
    /**
     * Fills the list for an order with nothing taken yet, and totals the packing amounts with
     * StringUtils.add. For example "1.50" and "2" give a total shown as 3.50. The confirm button
     * starts disabled and is enabled later by refreshConfimTakeEnable as numbers are bound.
     */
    public void refreshNoTakeUi(List<TakeVoucherSubDetail> data) {
        mAdapter.addNewData(data, true);
        double totalPacketsAmount = 0;
        if (!StringUtils.isEmpty(data)){
            for (int i = 0; i < data.size(); i++) {
                totalPacketsAmount  = StringUtils.add(totalPacketsAmount, StringUtils.string2Double(data.get(i).getMailingPackingAmount()));
            }
        }
        // No-face-bill mode shows the count and packing total with one confirm button. Face-bill
        // mode shows the count with a continue button and a confirm button.
        if (faceBill == 0) {
            mTvBottom1.setText("件数：" + data.size() + "件");
            mTvBottom2.setText("包装：" + StringUtils.keep2Decimal(totalPacketsAmount) + "元");
            mTvBottom2.setVisibility(View.VISIBLE);
            mTvBottom3.setVisibility(View.INVISIBLE);
            if (isCompleteOrder){
                mTvBottom4.setVisibility(View.INVISIBLE);
                mTvBottom4.setOnClickListener(null);
            }else {
                mTvBottom4.setVisibility(View.VISIBLE);
                mTvBottom4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        noFaceBillConfim();
                    }
                });
                mTvBottom4.setEnabled(false);
            }
        } else {
            mTvBottom1.setText("件数：" + data.size() + "件");
            mTvBottom2.setVisibility(View.INVISIBLE);
            if (isCompleteOrder){
                mTvBottom3.setVisibility(View.INVISIBLE);
                mTvBottom4.setVisibility(View.INVISIBLE);
                mTvBottom3.setOnClickListener(null);
                mTvBottom4.setOnClickListener(null);
            }else {
                mTvBottom3.setVisibility(View.VISIBLE);
                mTvBottom3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.continueTakeOrder();
                    }
                });
                mTvBottom4.setVisibility(View.VISIBLE);
                mTvBottom4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hasFaceBillConfim();
                    }
                });
                mTvBottom4.setEnabled(false);
            }
        }
    }

    /**
     * Face-bill submit. Nothing newly bound gives a toast. If some rows still lack any number, the
     * user must accept that those rows will be cleared before validation. Otherwise the new
     * numbers go straight to validation.
     */
    private void hasFaceBillConfim(){
        final ArrayList<String> billOrderList = getHasHandleListOrder();
        if (billOrderList.size() == 0){
            ToastUtils.showShortSafe("请先扫描运单后再确认");
        }else if (getHasHandleListOrder(false).size() != mAdapter.mDatas.size()){
            new XPopup.Builder(mContext)
                    .asConfirm("提示", "还有客户预估件数未扫描运单号，确认揽件后将清空这些数据，是否确认揽件?",
                            "取消", "确认", new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // The list is joined into one string by arrayString2SplitStr
                                    // before going to the presenter.
                                    String takeOrderNumList = CommonUtils.arrayString2SplitStr(billOrderList);
                                    mPresenter.validOrder(takeOrderNumList);
                                }
                            }, null, false)
                    .show();
        }else {
            String takeOrderNumList = CommonUtils.arrayString2SplitStr(billOrderList);
            mPresenter.validOrder(takeOrderNumList);
        }
    }

    /**
     * No-face-bill submit is blocked until every row has a number, but only the numbers newly
     * bound here are sent for validation.
     */
    private void noFaceBillConfim() {
        ArrayList<String> list = getHasHandleListOrder();
        if (getHasHandleListOrder(false).size() != mAdapter.mDatas.size()){
            new XPopup.Builder(mContext)
                    .asConfirm("提示", "请将所有快件运单号绑定后提交",
                            "", "知道了", null, null, true)
                    .show();
        }else {
            String takeOrderNumList = CommonUtils.arrayString2SplitStr(list);
            mPresenter.validOrder(takeOrderNumList);
        }
    }

    /**
     * Shows numbers that validation reported as duplicates. When the dialog's handler returns the
     * numbers to drop, matching rows lose their waybill number so they can be rebound.
     */
    public void showRepeatBillOrderUi(int status, List<ValidTakeMakeOrder> repateList){
        CenterRepeatWayBillDialogView repeatWayBillDialogView = new CenterRepeatWayBillDialogView(mContext, faceBill, repateList, status);
        repeatWayBillDialogView.setRepeatWayBillOrderHandlerListener(new CenterRepeatWayBillDialogView.RepeatWayBillOrderHandlerListener() {
            @Override
            public void onHandleRepeatOrder(List<String> repeatOrderList) {

                // Matches are collected first and removed afterwards, so the list is not shrunk
                // while it is being walked by index.
                List<TakeVoucherSubDetail> repeatDataList = new ArrayList<>();
                for (int i = 0; i < mAdapter.mDatas.size(); i++) {
                    if (repeatOrderList.contains(mAdapter.mDatas.get(i).getWayBillNumber())){
                        mAdapter.mDatas.get(i).setWayBillNumber(null);
                        repeatDataList.add(mAdapter.mDatas.get(i));
                    }
                }
                // Only face-bill mode deletes those rows entirely; no-face-bill rows stay, because
                // every estimated parcel there must end up with a number.
                if (faceBill == 1){
                    for (int i = 0; i < repeatDataList.size(); i++) {
                        mAdapter.mDatas.remove(repeatDataList.get(i));
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        new XPopup.Builder(mContext)
                .asCustom(repeatWayBillDialogView)
                .show();
    }

    /**
     * Fills the list for an order where something was already taken. Status 0 or 1 on an open
     * order shows the buttons, with confirm disabled and without a handler until
     * refreshCanContinueTake wires it. Status 2 hides them, and any other status leaves the bottom
     * bar as it was.
     */
    public void refreshDoneTakeUi(List<TakeVoucherSubDetail> data) {

        mAdapter.addNewData(data, true);
        mTvBottom1.setText("件数：" + data.size() + "件");
        double totalPacketsAmount = 0;
        // Packing amounts are summed the same way as in refreshNoTakeUi, and the total is shown
        // only in no-face-bill mode.
        if (!StringUtils.isEmpty(data)){
            for (int i = 0; i < data.size(); i++) {
                totalPacketsAmount  = StringUtils.add(totalPacketsAmount, StringUtils.string2Double(data.get(i).getMailingPackingAmount()));
            }
        }
        if (faceBill == 0) {
            mTvBottom2.setVisibility(View.VISIBLE);
            mTvBottom2.setText("包装：" + StringUtils.keep2Decimal(totalPacketsAmount) + "元");
        } else {
            mTvBottom2.setVisibility(View.INVISIBLE);
        }
        if ((mailingExpressStatus == 1 || mailingExpressStatus == 0) && !isCompleteOrder){
            if (faceBill == 0){
                mTvBottom3.setVisibility(View.INVISIBLE);
                mTvBottom4.setText("揽件完成");
            }else {
                mTvBottom3.setVisibility(View.VISIBLE);
                mTvBottom3.setText("补充揽件");
                mTvBottom3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.continueTakeOrder();
                    }
                });
                mTvBottom4.setText("确认揽件");
            }
            mTvBottom4.setVisibility(View.VISIBLE);
            mTvBottom4.setEnabled(false);
            mTvBottom4.setOnClickListener(null);
        }else if(mailingExpressStatus == 2){
            mTvBottom3.setVisibility(View.INVISIBLE);
            mTvBottom4.setVisibility(View.INVISIBLE);
            mTvBottom4.setOnClickListener(null);
        }
    }

    private void showSelectWeightDialog(TakeVoucherSubDetail data) {

        // The picker is capped at 72% of the window height.
        XPopup.Builder builder = new XPopup.Builder(mContext)
                .maxHeight((int) (XPopupUtils.getWindowHeight(mContext) * 0.72f));

        BottomListPopupView bottomListPopupView = new BottomListPopupView(mContext);

        bottomListPopupView.setStringData("选择重量", weightArr, null);
        bottomListPopupView.setOnSelectListener(new OnSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                // List positions are zero-based, so the first weight entry means 1 and yields the
                // band "0 ~ 1". The province is the row's destination (send city or hand-picked
                // province), else the seller's default province.
                mPresenter.calculateTargetExpressPrice(data,StringUtils.isEmpty(data.getSendToProvinceId())?defaultSellerProvince:data.getSendToProvinceId(),position+1);
            }
        });
        bottomListPopupView
                .bindItemLayout(R.layout.xpop_bottom_cell)
                .bindLayout(R.layout.xpop_bottom_list);
        builder.asCustom(bottomListPopupView).show();
    }

    /**
     * The province dialog is created once and reused. Its listener is also created only once, so
     * it reads the selectProvinceData field rather than the data parameter; otherwise every later
     * pick would update the first row chosen.
     */
    private BottomSelectCityPopupDialogView bottomSelectCityPopupDialogView;
    private TakeVoucherSubDetail selectProvinceData;
    private void showSelectProvince(final TakeVoucherSubDetail data) {
        selectProvinceData = data;
        if (bottomSelectCityPopupDialogView == null){
            bottomSelectCityPopupDialogView = new BottomSelectCityPopupDialogView(mContext, new BottomSelectCityPopupDialogView.ProvinceSelectListener() {
                @Override
                public void onSelectCity(String provinceName, String provinceId) {
                    // The chosen province is saved on the row and the price is recomputed for it,
                    // keeping the row's current weightSum.
                    selectProvinceData.setSelectProvinceId(provinceId);
                    mPresenter.calculateTargetExpressPrice(selectProvinceData, provinceId,selectProvinceData.getWeightSum());
                }
            });
        }

        new XPopup.Builder(mContext)
                .asCustom(bottomSelectCityPopupDialogView)
                .show();
    }

    /**
     * Binds a waybill number to one row, by scanning for item 0 or typing for item 1. Both paths
     * reject input under 9 characters. They also reject numbers already present on any row,
     * checked against waybill and courier numbers alike. A number that matches pattern is stored
     * with isPatterMatch 1. One that does not match asks for confirmation and, once accepted, is
     * stored with isPatterMatch 0. After either store the confirm button state is re-evaluated.
     */
    private void fillWayBillNumber(final TakeVoucherSubDetail data) {
        WayBillSelectDialog wayBillSelectDialog = new WayBillSelectDialog(mContext, new WayBillSelectDialog.OnWayBillSelectListener() {
            @Override
            public void onClickItem(int position) {
                if (position == 0) {
                    CommonUtils.toScan(mContext, new QrManager.OnScanResultCallback() {
                        @Override
                        public void onScanSuccess(final String qrContent) {
                            if (!StringUtils.isEmpty(qrContent) && qrContent.length()>=9) {
                                if (getHasHandleListOrder(false).contains(qrContent)){
                                    ToastUtils.showShortSafe(qrContent+"已经揽件");
                                }else {
                                    if (localVaildCourierNumber(qrContent)) {
                                        data.setWayBillNumber(qrContent);
                                        data.setIsPatterMatch(1);
                                        mAdapter.notifyDataSetChanged();
                                        refreshConfimTakeEnable();
                                    } else {
                                        // After a failed pattern match on a scan, the confirmation
                                        // dialog is shown only after a 1500 ms delay.
                                        mLvContent.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                new XPopup.Builder(mContext)
                                                        .asConfirm("提示", qrContent+"未能识别或不属于"+courierCompanyName+",是否确定继续提交",
                                                                "取消", "确定", new OnConfirmListener() {
                                                                    @Override
                                                                    public void onConfirm() {
                                                                        data.setWayBillNumber(qrContent);
                                                                        data.setIsPatterMatch(0);
                                                                        mAdapter.notifyDataSetChanged();
                                                                        refreshConfimTakeEnable();
                                                                    }
                                                                }, null, false)
                                                        .show();
                                            }
                                        },1500);
                                    }
                                }
                            } else {
                                ToastUtils.showShortSafe("请扫描正确的运单号");
                            }
                        }
                    });
                } else if (position == 1) {
                    new XPopup.Builder(mContext)
                            .autoOpenSoftInput(true)
                            .asInputConfirm("手动输入运单号", null, "输入运单号",
                                    new OnInputConfirmListener() {
                                        @Override
                                        public void onConfirm(final String text) {
                                            if (!StringUtils.isEmpty(text) && text.length()>=9) {
                                                if (getHasHandleListOrder(false).contains(text)){
                                                    ToastUtils.showShortSafe(text+"已经揽件");
                                                }else {
                                                    if (localVaildCourierNumber(text)) {
                                                        data.setWayBillNumber(text);
                                                        data.setIsPatterMatch(1);
                                                        mAdapter.notifyDataSetChanged();
                                                        refreshConfimTakeEnable();
                                                    } else {
                                                        new XPopup.Builder(mContext)
                                                                .asConfirm("提示", text+"未能识别或不属于"+courierCompanyName+",是否确定继续提交",
                                                                        "取消", "确定", new OnConfirmListener() {
                                                                            @Override
                                                                            public void onConfirm() {
                                                                                data.setWayBillNumber(text);
                                                                                data.setIsPatterMatch(0);
                                                                                mAdapter.notifyDataSetChanged();
                                                                                refreshConfimTakeEnable();
                                                                            }
                                                                        }, null, false)
                                                                .show();

                                                    }
                                                }
                                            } else {
                                                ToastUtils.showShortSafe("请输入正确的运单号");
                                            }
                                        }
                                    })
                            .show();
                }
            }
        });
        wayBillSelectDialog.show();
    }

    /**
     * True when the number matches the expected courier pattern that came in through the Intent.
     */
    private boolean localVaildCourierNumber(String courierNumber) {
       return RegexUtils.isMatch(pattern,courierNumber);
    }

    // true: only waybill numbers bound here that have no courier number yet;
    // false: every waybill number, falling back to the courier number
    public ArrayList<String> getHasHandleListOrder(boolean hasPacked) {
        ArrayList<String> list = new ArrayList<>();
        if (!StringUtils.isEmpty(mAdapter.mDatas)) {
            for (int i = 0; i < mAdapter.mDatas.size(); i++) {
                if (hasPacked){
                    if (StringUtils.isEmpty(mAdapter.mDatas.get(i).getCourierNumber()) && !StringUtils.isEmpty(mAdapter.mDatas.get(i).getWayBillNumber())) {
                        list.add(mAdapter.mDatas.get(i).getWayBillNumber());
                    }
                }else {
                    if (!StringUtils.isEmpty(mAdapter.mDatas.get(i).getWayBillNumber())) {
                        list.add(mAdapter.mDatas.get(i).getWayBillNumber());
                    }else if (!StringUtils.isEmpty(mAdapter.mDatas.get(i).getCourierNumber())){
                        list.add(mAdapter.mDatas.get(i).getCourierNumber());
                    }
                }
            }
        }

        return list;
    }

    /**
     * Defaults to numbers bound here and not yet submitted. This form drives the exit guard, the
     * refresh guard and what gets submitted.
     */
    public ArrayList<String> getHasHandleListOrder() {
        return getHasHandleListOrder(true);
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through the same guarded exit as the title bar's back button.
        mUiActionBar.getLeftTV().performClick();
    }
}
