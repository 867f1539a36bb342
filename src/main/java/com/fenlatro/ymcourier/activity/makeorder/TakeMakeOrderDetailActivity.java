/*
 * Shows the parcels of one pickup bill, identified by billNo from the launching intent, in two
 * tabs; each tab is filled by its own HttpBusiness.getTakeListDetail request, with faceBill 0 for
 * the first tab and 1 for the second. Both tabs reload on every onResume. Each callback, success
 * or error, marks its tab finished, and only when both flags are set does showBottomStatusUi merge
 * the two adapters' rows into one bottom status label. The radio group only switches which refresh
 * layout is visible. Tapping a row that is not closed opens TakeMakeOrderSubDetailActivity with
 * that row's fields, the bill number and the tab index.
 */
package com.fenlatro.ymcourier.activity.makeorder;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quarelix.common.adapter.CommonAdapter;
import com.quarelix.common.adapter.ViewHolder;
import com.quarelix.common.thirdlib.network.ErrorResponse;
import com.quarelix.common.thirdlib.network.TResponseListener;
import com.quarelix.common.util.ActivityUtils;
import com.quarelix.common.util.IntentUtils;
import com.quarelix.common.util.StringUtils;
import com.quarelix.common.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.bean.BaseResponseBean;
import com.fenlatro.ymcourier.bean.TakeVoucherDetail;
import com.fenlatro.ymcourier.http.HttpBusiness;
import com.fenlatro.ymcourier.simplemvp.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 揽件制单详情页面
 */
public class TakeMakeOrderDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private RadioButton mRb1;
    private RadioButton mRb2;
    private RadioGroup mRgTab;
    private ListView mLvTab1;
    private ListView mLvTab2;
    private SmartRefreshLayout mSrlTab1;
    private SmartRefreshLayout mSrlTab2;
    private CommonAdapter<TakeVoucherDetail> mAdapter1;
    private CommonAdapter<TakeVoucherDetail> mAdapter2;
    private TextView mTvBottom1;
    private TextView mTvBottom2;
    /**
     * Key for both list requests; it is also forwarded to the sub-detail page.
     */
    private String billNo;
    /**
     * Any value other than 2 makes a successful load show the refund button mTvBottom1; when the
     * extra is absent it defaults to 0.
     */
    private int state;
    /**
     * Number dialed when the refund confirm dialog's confirm button is pressed.
     */
    private String sellerPhone;
    /**
     * Not read here; it is only passed on in the bundle built by onItemClick.
     */
    private boolean isCompleteOrder = false;
    //第一个Tab是否已经加载完成
    private boolean isLoadTab1Success = false;
    //第二个Tab是否已经加载完成
    private boolean isLoadTab2Success = false;
    //是否返单
    private String backBillType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_make_order_detail);

        // The intent extras are read before initView, because the adapters and the request read
        // backBillType and billNo.
        billNo = getIntent().getStringExtra("billNo");
        state = getIntent().getIntExtra("state", 0);
        sellerPhone=getIntent().getStringExtra("sellerPhone");
        isCompleteOrder = getIntent().getBooleanExtra("isCompleteOrder", false);
        backBillType=getIntent().getStringExtra("backBillType");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // autoRefresh fires the OnRefreshListener set in initView, which clears that tab's loaded
        // flag and starts its request. Running it in onResume rather than onCreate means that
        // coming back from the sub-detail page reloads both tabs.
        mSrlTab1.autoRefresh();
        mSrlTab2.autoRefresh();
    }

    private void initView() {
        setTitleBarVisible(true);
        mUiActionBar.setTitleText("揽件制单详情");
        mUiActionBar.setLeftDoFinish(mContext);

        mRb1 = findViewById(R.id.rb1);
        mRb2 = findViewById(R.id.rb2);
        mRgTab = findViewById(R.id.rg_tab);
        mLvTab1 = findViewById(R.id.lv_tab1);
        mSrlTab1 = findViewById(R.id.srl_tab1);
        mLvTab2 = findViewById(R.id.lv_tab2);
        mSrlTab2 = findViewById(R.id.srl_tab2);
        mTvBottom1 = findViewById(R.id.tv_bottom1);
        mTvBottom2 = findViewById(R.id.tv_bottom2);

        mRgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // These are two separate checks; an id other than rb1 or rb2 leaves both layouts
                // as they were.
                if (checkedId == R.id.rb1) {
                    mSrlTab1.setVisibility(View.VISIBLE);
                    mSrlTab2.setVisibility(View.GONE);
                }
                if (checkedId == R.id.rb2) {
                    mSrlTab1.setVisibility(View.GONE);
                    mSrlTab2.setVisibility(View.VISIBLE);
                }
            }
        });

        // First-tab rows. The payable shown is discountPrice plus the packing amount, both parsed
        // from strings: for example "12.5" and "2" give "应付：14.50 元".
        mAdapter1 = new CommonAdapter<TakeVoucherDetail>(mContext, R.layout.cell_take_make_order_detail) {
            @Override
            public void updateView(ViewHolder holder, final TakeVoucherDetail data, int position) {
                // TextUtils.equals accepts null, so a missing backBillType hides the self-scanned
                // count just as any value other than "1" does.
                if (TextUtils.equals("1", backBillType)) {
                    holder.setText(R.id.tv_self_take, "我揽 " + data.getBillSelfScannedExpressNum() + " 件");
                    holder.getView(R.id.tv_self_take).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.tv_self_take).setVisibility(View.GONE);
                }
                //姓名地址
                holder.setText(R.id.tv_name, data.getUserName());
                holder.setText(R.id.tv_address, data.getUserAddress());
                //拨打电话
                holder.getView(R.id.iv_call).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener captures this row's final data, so each row's call icon
                        // dials that row's receipt phone.
                        IntentUtils.dial(data.getReceiptPhone());
                    }
                });
                //快递公司
                holder.setText(R.id.tv_company_name, data.getCompanyName());
                //揽件数量
                if (data.getFinalMailingOrderExpressNum() > 0) {
                    // The final order count is used only when it is positive: a final count of 0
                    // with a bill count of 5 shows "5 件".
                    holder.setText(R.id.tv_total_num, data.getFinalMailingOrderExpressNum() + " 件");
                } else {
                    holder.setText(R.id.tv_total_num, data.getBillOrderExpressNum() + " 件");
                }
                //预收
                holder.setText(R.id.tv_earn_money, "预收：" + StringUtils.keep2Decimal(data.getCourierIncomes()) + " 元");
                //折扣\单抵\签约
                holder.setText(R.id.tv_cash_money, data.getBargainingTypeString() + "：" + StringUtils.keep2Decimal(data.getDiscountPrice()) + " 元");
                //包装费
                holder.setText(R.id.tv_pkg_money, "包装费：" + StringUtils.keep2Decimal(data.getMailingPackingAmount()) + " 元");
                //入库
                holder.setText(R.id.tv_put_in_num, "入库：" + data.getMailingExpressStorageNum() + " 件");
                //应付
                holder.setText(R.id.tv_need_pay, "应付：" + StringUtils.keep2Decimal(StringUtils.add(StringUtils.string2Double(data.getDiscountPrice()), StringUtils.string2Double(data.getMailingPackingAmount()))) + " 元");

                //下单时间、揽件时间
                if (StringUtils.isEmpty(data.getOrderTime())) {
                    holder.setText(R.id.tv_order_time, "下单时间：--");
                } else {
                    holder.setText(R.id.tv_order_time, "下单时间：" + data.getOrderTime());
                }
                if (StringUtils.isEmpty(data.getCourierConfirmOrderTime())) {
                    holder.setText(R.id.tv_time, "揽件时间：--");
                } else {
                    holder.setText(R.id.tv_time, "揽件时间：" + data.getCourierConfirmOrderTime());
                }

                //状态图标
                holder.setImageResource(R.id.iv_status_logo, data.getExpressStatusImageSrc());
            }
        };

        // Second-tab rows use the same layout, but the money lines come from price and the
        // face-bill deduction instead of discountPrice and packing.
        mAdapter2 = new CommonAdapter<TakeVoucherDetail>(mContext, R.layout.cell_take_make_order_detail) {
            @Override
            public void updateView(ViewHolder holder, final TakeVoucherDetail data, int position) {

                if (TextUtils.equals("1", backBillType)) {
                    holder.setText(R.id.tv_self_take, "我揽 " + data.getBillSelfScannedExpressNum() + " 件");
                    holder.getView(R.id.tv_self_take).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.tv_self_take).setVisibility(View.GONE);
                }
                //姓名地址
                holder.setText(R.id.tv_name, data.getUserName());
                holder.setText(R.id.tv_address, data.getUserAddress());
                //拨打电话
                holder.getView(R.id.iv_call).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IntentUtils.dial(data.getReceiptPhone());
                    }
                });
                //快递公司
                holder.setText(R.id.tv_company_name, data.getCompanyName());
                //揽件数量
                if (data.getFinalMailingOrderExpressNum() > 0) {
                    holder.setText(R.id.tv_total_num, data.getFinalMailingOrderExpressNum() + " 件");
                } else {
                    holder.setText(R.id.tv_total_num, data.getBillOrderExpressNum() + " 件");
                }
                //预收
                holder.setText(R.id.tv_earn_money, "预收：" + StringUtils.keep2Decimal(data.getCourierIncomes()) + " 元");
                //折扣\单抵\签约
                holder.setText(R.id.tv_cash_money, data.getBargainingTypeString() + "：" + StringUtils.keep2Decimal(data.getPrice()) + " 元");
                //签约抵扣或面单抵扣
                if (data.getBargainingType() == 2) {
                    // For bargaining type 2 the whole price is shown as the signed deduction, and
                    // the payable below is fixed at 0.
                    holder.setText(R.id.tv_pkg_money, "签约抵扣：" + StringUtils.keep2Decimal(data.getPrice()) + " 元");
                } else {
                    if (data.getFinalMailingOrderExpressNum() > 0) {
                        // A positive final count means the face-bill amount is already a total and
                        // is shown as it is.
                        holder.setText(R.id.tv_pkg_money, "面单抵扣：" + StringUtils.keep2Decimal(data.getMailingFaceBillAmounts()) + " 元");
                    } else {
                        // Otherwise the per-bill amount is multiplied by the bill count: "1.5"
                        // times "4" gives "面单抵扣：6.00 元".
                        holder.setText(R.id.tv_pkg_money, "面单抵扣：" + StringUtils.keep2Decimal(StringUtils.mul(StringUtils.string2Double(data.getMailingFaceBillAmounts()), StringUtils.string2Double(data.getBillOrderExpressNum()))) + " 元");
                    }
                }
                //应付
                if (data.getBargainingType() == 2) {
                    holder.setText(R.id.tv_need_pay, "应付：0 元");
                } else {
                    // The payable subtracts the face-bill deduction shown above.
                    double faceBill = data.getFinalMailingOrderExpressNum() > 0 ? StringUtils.string2Double(data.getMailingFaceBillAmounts()) : StringUtils.mul(StringUtils.string2Double(data.getMailingFaceBillAmounts()), StringUtils.string2Double(data.getBillOrderExpressNum()));
                    // The deduction is picked with the same rule as the line above. For example,
                    // price "20" with a final count of 0, amount "1.5" and count "4" gives 20 − 6
                    // = "应付：14.00 元".
                    holder.setText(R.id.tv_need_pay, "应付：" + StringUtils.keep2Decimal(StringUtils.sub(StringUtils.string2Double(data.getPrice()), faceBill)) + " 元");
                }
                //入库
                holder.setText(R.id.tv_put_in_num, "入库：" + data.getMailingExpressStorageNum() + " 件");

                //下单时间、揽件时间
                if (StringUtils.isEmpty(data.getOrderTime())) {
                    holder.setText(R.id.tv_order_time, "下单时间：--");
                } else {
                    holder.setText(R.id.tv_order_time, "下单时间：" + data.getOrderTime());
                }
                if (StringUtils.isEmpty(data.getCourierConfirmOrderTime())) {
                    holder.setText(R.id.tv_time, "揽件时间：--");
                } else {
                    holder.setText(R.id.tv_time, "揽件时间：" + data.getCourierConfirmOrderTime());
                }

                //状态图标
                holder.setImageResource(R.id.iv_status_logo, data.getExpressStatusImageSrc());
            }
        };

        // Both lists report taps to this activity's onItemClick, which tells the tabs apart by
        // comparing the list's adapter with mAdapter1.
        mLvTab1.setAdapter(mAdapter1);
        mLvTab2.setAdapter(mAdapter2);

        mLvTab1.setOnItemClickListener(this);
        mLvTab2.setOnItemClickListener(this);

        mSrlTab1.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The flag is cleared before the request, so showBottomStatusUi waits for this
                // tab's new result and does not count the old one.
                isLoadTab1Success = false;
                getTakeVoucherInfo(0);
            }
        });

        mSrlTab2.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isLoadTab2Success = false;
                getTakeVoucherInfo(1);
            }
        });
    }

    /**
     * faceBill 0 loads the first tab and any other value loads the second. Each load returns the
     * whole list, so the refresh always ends with no more data.
     */
    private void getTakeVoucherInfo(final int faceBill) {
        // 不分页，一次加载全部
        HttpBusiness.getTakeListDetail(billNo, faceBill, new TResponseListener<BaseResponseBean<List<TakeVoucherDetail>>>() {
            @Override
            public void onSuccess(BaseResponseBean<List<TakeVoucherDetail>> dataBean) {
                // The flag is set and the refresh ends before the status code is checked, so a
                // non-200 reply still counts as finished and the bottom label can still appear.
                if (faceBill == 0) {
                    isLoadTab1Success = true;
                    mSrlTab1.finishRefreshWithNoMoreData();
                } else {
                    isLoadTab2Success = true;
                    mSrlTab2.finishRefreshWithNoMoreData();
                }

                if (dataBean.getStatus() == 200) {
                    if (faceBill == 0) {
                        // Only the adapter that belongs to the requesting tab receives the list;
                        // the other tab keeps its rows.
                        mAdapter1.addNewData(dataBean.getData(), true);
                    } else {
                        mAdapter2.addNewData(dataBean.getData(), true);
                    }

                    // The refund button is shown and its listener set again after each successful
                    // load, whichever tab loaded.
                    if (state != 2) {
                        mTvBottom1.setVisibility(View.VISIBLE);

                        mTvBottom1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The dialog passes null as its cancel listener, so cancelling
                                // only closes it. Confirming dials sellerPhone and does not cancel
                                // anything itself.
                                new XPopup.Builder(mContext)
                                        .asConfirm("申请退单", "申请退单成功后将扣除20元罚款", "取消", "联系站长", new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                IntentUtils.dial(sellerPhone);
                                            }
                                        }, null, false)
                                        .show();
                            }
                        });

                    }
                } else {
                    ToastUtils.showShortSafe(dataBean.getMsg());
                }
                // This runs after the button is made visible, so the hide in the storage-complete
                // branch of showBottomStatusUi takes effect last.
                showBottomStatusUi();

            }

            @Override
            public void onError(ErrorResponse e) {
                // An error also marks the tab finished, so the status is still worked out. This
                // tab's adapter keeps whatever rows it already had.
                if (faceBill == 0) {
                    isLoadTab1Success = true;
                    mSrlTab1.finishRefreshWithNoMoreData();
                } else {
                    isLoadTab2Success = true;
                    mSrlTab2.finishRefreshWithNoMoreData();
                }
                // No adapter is touched here; only the refresh state and the shared status check
                // change.
                ToastUtils.showShortSafe("获取数据失败，请检查网络或稍后重试");
                showBottomStatusUi();
            }
        });
    }

    /**
     * Counts the rows of both tabs by pickup state and writes a single label and color to
     * mTvBottom2.
     */
    private void showBottomStatusUi() {
        // Nothing is shown until both tabs have finished, whether they succeeded or failed, so the
        // counts never cover just one tab.
        if (isLoadTab1Success && isLoadTab2Success) {//两个Tab都已经结束
            int waitTakeNum = 0;
            int waitTakeFaceBillNum = 0;
            int waitPutInNum = 0;
            int finishTakeNum = 0;
            List<TakeVoucherDetail> countList = new ArrayList<>();
            // The rows are read straight from each adapter's mDatas, so the counts reflect what
            // the lists currently hold.
            countList.addAll(mAdapter1.mDatas);
            countList.addAll(mAdapter2.mDatas);

            for (int m = 0; m < countList.size(); m++) {
                // Rows with status above 2 are skipped; onItemClick treats status 3 and 4 as
                // closed.
                if (countList.get(m).getStatus() <= 2) {
                    if (countList.get(m).getMailingExpressStatus() == 0) {//待揽件
                        // Rows still waiting for pickup are split by whether they already have a
                        // final order count.
                        if (countList.get(m).getFinalMailingOrderExpressNum() > 0) {
                            waitTakeFaceBillNum++;
                        } else {
                            waitTakeNum++;
                        }
                    } else if (countList.get(m).getMailingExpressStatus() == 1) {//待入库
                        // mailingExpressStatus 1 counts as waiting for storage; any value other
                        // than 0 or 1 counts as finished.
                        waitPutInNum++;
                    } else {
                        finishTakeNum++;
                    }
                }
            }

            int statusColor = ContextCompat.getColor(mContext, R.color.color_333333);
            String statusString = "揽件完成";

            // The checks run in priority order: plain waiting pickup, then waiting with a final
            // count, then waiting storage, then finished. For example, one waiting row with a
            // final count and one finished row take the second branch and get the green color.
            if (waitTakeNum > 0) {
                statusColor = ContextCompat.getColor(mContext, R.color.color_333333);
                statusString = "待揽件";
            } else {
                if (waitTakeFaceBillNum > 0) {
                    statusColor = ContextCompat.getColor(mContext, R.color.color_7df570);
                } else {
                    if (waitPutInNum > 0) {
                        statusColor = ContextCompat.getColor(mContext, R.color.color_7df570);
                    } else {
                        // "入库完成" is shown only when every counted row is finished. The refund
                        // button is also hidden then, and that stays until the next successful
                        // load shows it again.
                        if (finishTakeNum > 0) {
                            statusColor = ContextCompat.getColor(mContext, R.color.color_60dadd);
                            statusString = "入库完成";
                            mTvBottom1.setVisibility(View.GONE);
                        } else {
                            // With no counted rows, for example when both lists are empty or every
                            // row is closed, the label falls back to "待揽件".
                            statusColor = ContextCompat.getColor(mContext, R.color.color_333333);
                            statusString = "待揽件";
                        }
                    }
                }
            }
            mTvBottom2.setText(statusString);
            mTvBottom2.setTextColor(statusColor);
            // mTvBottom2 is set visible here; nothing shown in this class hides it again.
            mTvBottom2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row comes from whichever list was tapped, because parent is that list.
        TakeVoucherDetail takeVoucherDetail = (TakeVoucherDetail) parent.getItemAtPosition(position);
        //已关闭
        if (takeVoucherDetail.getStatus() == 3 || takeVoucherDetail.getStatus() == 4) {
            ToastUtils.showShortSafe("该订单已关闭，不能操作");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("courierCompanyName", takeVoucherDetail.getCompanyName());
            bundle.putString("companyType", takeVoucherDetail.getCompany());
            bundle.putString("orderNo", takeVoucherDetail.getOrderNo());
            bundle.putInt("mailingExpressStatus", takeVoucherDetail.getMailingExpressStatus());
            // The tab index is worked out by comparing adapters: a tap in the first list sends 0
            // and a tap in the second sends 1, matching the faceBill values used in
            // getTakeVoucherInfo.
            bundle.putInt("faceBill", parent.getAdapter() == mAdapter1 ? 0 : 1);
            bundle.putString("serviceSellerNo", takeVoucherDetail.getServiceSellerNo());
            bundle.putString("userNo", takeVoucherDetail.getUserNo());
            bundle.putString("courierCompanyId", takeVoucherDetail.getCourierCompanyId());
            bundle.putString("sellerProvince", takeVoucherDetail.getSellerProvince());
            bundle.putBoolean("isAlreadyTakeAnyOrder", takeVoucherDetail.isAlreadyTakeAnyOrder());
            bundle.putBoolean("isCompleteOrder", isCompleteOrder);
            bundle.putString("mailingFaceBillAmounts", takeVoucherDetail.getMailingFaceBillAmounts());
            bundle.putString("billNo", billNo);
            bundle.putString("sortingNo", takeVoucherDetail.getSortingNo());
            bundle.putString("sellerNo", takeVoucherDetail.getSellerNo());
            // Number fields are turned into strings by concatenating with "", so the receiver
            // reads these keys as strings; a null company or pattern would become the text "null".
            bundle.putString("finalMailingOrderExpressNum", "" + takeVoucherDetail.getFinalMailingOrderExpressNum());
            bundle.putString("company", "" + takeVoucherDetail.getCompany());
            bundle.putString("pattern", "" + takeVoucherDetail.getPattern());

            // The bill number and isCompleteOrder come from this page and are passed on alongside
            // the row's fields.
            ActivityUtils.startActivity(mContext, TakeMakeOrderSubDetailActivity.class, bundle);
        }
    }
}
