/*
 * Shows a courier's send (派件) and pickup (揽件) order lists in two pull-to-refresh lists, paged from
 * the server through HttpBusiness. The fragment arguments set the mode. The default shows both
 * lists behind a radio-button tab, while type 1 or 2 shows only the send or the pickup list. The
 * finished-order flag and the date are passed on to every request. A refresh resets that list's
 * page counter to 1, and each successful response replaces or extends the adapter data and
 * advances the counter until the last page. Each fragment start and each main-refresh bus event
 * reload the lists the mode selects, and tapping a row opens the matching detail screen with that
 * row's fields.
 */
package com.fenlatro.ymcourier.fragment;

import android.graphics.Color;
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
import com.quarelix.common.thirdlib.eventbus.EventBusUtils;
import com.quarelix.common.thirdlib.eventbus.EventParam;
import com.quarelix.common.thirdlib.network.ErrorResponse;
import com.quarelix.common.thirdlib.network.TResponseListener;
import com.quarelix.common.util.ActivityUtils;
import com.quarelix.common.util.IntentUtils;
import com.quarelix.common.util.Lg;
import com.quarelix.common.util.StringUtils;
import com.quarelix.common.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.activity.MainFinishMakeOrderActivity;
import com.fenlatro.ymcourier.activity.makeorder.SendMakeOrderDetailActivityV2;
import com.fenlatro.ymcourier.activity.makeorder.TakeMakeOrderDetailActivity;
import com.fenlatro.ymcourier.bean.BaseResponseBean;
import com.fenlatro.ymcourier.bean.MainVoucherList;
import com.fenlatro.ymcourier.customui.EmptyDataView;
import com.fenlatro.ymcourier.http.HttpBusiness;
import com.fenlatro.ymcourier.simplemvp.BaseFragment;
import com.fenlatro.ymcourier.utils.AppCacheUtils;
import com.fenlatro.ymcourier.utils.CommonUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能： 订单页
 */

public class OrderFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    public RadioButton mRb1;
    public RadioButton mRb2;
    public RadioGroup mRgTab;
    public ListView mLvTab1;
    public SmartRefreshLayout mSrlTab1;
    public ListView mLvTab2;
    public SmartRefreshLayout mSrlTab2;
    /**
     * Header rows added to the two lists in initView. They are shown or hidden rather than
     * removed, so each list keeps a header at position 0.
     */
    private EmptyDataView mEmptyDataView1;
    private EmptyDataView mEmptyDataView2;

    private CommonAdapter<MainVoucherList.ItemsBean> sendAdapter;
    private CommonAdapter<MainVoucherList.ItemsBean> takeAdapter;
    /**
     * Next page number to request for each list. It is reset to 1 on refresh and raised after a
     * successful page that is not the last, so during a UI update it still tells whether the
     * fetched page was the first.
     */
    private int sendPage = 1;
    private int takePage = 1;
    /**
     * Set only from send-list responses, yet passed to the detail screen for rows of either list.
     */
    private String sendSellerPhone = "";//商家联系电话
    private boolean isFinishMakeOrder = false;//是否是完成制单
    private String date = null;// yyyy-MM-dd 完成制单日期
    /**
     * Read from the arguments, where a missing key gives 0; a value other than 0, 1 or 2 makes
     * loadInfo change nothing.
     */
    private int type = 0;// 0 默认 1 派件制单 2 揽件制单
    private String paramSCHandleBackOrderPunish;//后台参数-退单异常件处理

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_order);
        // Registered here and unregistered in onDestroyViewLazy, so bus events reach this fragment
        // only while its view exists.
        EventBusUtils.register(this);
        setTitleBarVisible(true);
        // initView reads the arguments (type, date, finished flag) that loadInfo and both requests
        // depend on, so it must run before any loading.
        initView();
        AppCacheUtils.getUserStatus();//接单状态
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        // Runs on every fragment start, so returning from a detail screen fetches page 1 again for
        // each list the mode shows.
        loadInfo();
    }

    /**
     * 获取数据
     */
    private void loadInfo() {
        if (type == 1) {//1 派件制单
            mRgTab.setVisibility(View.GONE);
            mSrlTab1.setVisibility(View.VISIBLE);
            mSrlTab2.setVisibility(View.GONE);
            // autoRefresh plays the pull animation and calls the onRefresh listener set in
            // initView, which resets the page counter and sends the request.
            mSrlTab1.autoRefresh();
        } else if (type == 2) {//2 揽件制单
            mRgTab.setVisibility(View.GONE);
            mSrlTab1.setVisibility(View.GONE);
            mSrlTab2.setVisibility(View.VISIBLE);
            mSrlTab2.autoRefresh();
        } else if (type == 0) {//0 默认，显示两个列表
            mRgTab.setVisibility(View.VISIBLE);
            // Which list is visible is left to the radio group listener here; both are refreshed
            // so either tab holds current data when chosen.
            mSrlTab1.autoRefresh();
            mSrlTab2.autoRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(EventParam event) {
        // Other codes are ignored, including the per-item send-status events this fragment posts
        // itself in updateSendListUi.
        if (event.getCode() == EventParam.CODE_REFRESH_MAIN) {
            loadInfo();//通知刷新首页
            Lg.d("收到首页通知，开始刷新界面");
        }
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        EventBusUtils.unRegister(this);
    }

    private void initView() {
        mRb1 = (RadioButton) findViewById(R.id.rb1);
        mRb2 = (RadioButton) findViewById(R.id.rb2);
        mRgTab = (RadioGroup) findViewById(R.id.rg_tab);
        mLvTab1 = (ListView) findViewById(R.id.lv_tab1);
        mSrlTab1 = (SmartRefreshLayout) findViewById(R.id.srl_tab1);
        mLvTab2 = (ListView) findViewById(R.id.lv_tab2);
        mSrlTab2 = (SmartRefreshLayout) findViewById(R.id.srl_tab2);
        // In default mode the two refresh layouts share one area, and the checked tab decides
        // which of them is visible.
        mRgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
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
        // Arguments are read before the title is built below, because the title text depends on
        // the finished flag, the date and the type.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isFinishMakeOrder = bundle.getBoolean("isFinishMakeOrder");
            date = bundle.getString("date");
            type = bundle.getInt("type");
        }
        if (isFinishMakeOrder) {
            // With the finished flag set and no date, a generic title is shown and the left button
            // closes the screen.
            if (StringUtils.isEmpty(date)) {//未指定日期
                mUiActionBar.setTitleText("完成制单");
                mUiActionBar.setRightText("");
                mUiActionBar.setLeftDoFinish(mContext);
            } else {//指定日期
                // Converts the yyyy-MM-dd argument to month-day form for the title. Any type other
                // than 1, including the default 0, is labelled as pickup.
                String monthDay = CommonUtils.timeFormat("yyyy-MM-dd", "MM-dd", date);
                String kind = type == 1 ? " 派件制单" : " 揽件制单";  //1 派件制单 2 揽件制单
                mUiActionBar.setTitleText(monthDay + kind);
                mUiActionBar.setLeftDoFinish(mContext);
            }
        } else {
            mUiActionBar.setTitleText("订单列表");
            mUiActionBar.setRightText("完成制单");
            // Only the plain order list offers the right-hand button, which opens the
            // finished-orders screen.
            mUiActionBar.getRightTV().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.startActivity(mContext, MainFinishMakeOrderActivity.class);
                }
            });
        }
        mEmptyDataView1 = new EmptyDataView(mContext);
        mEmptyDataView2 = new EmptyDataView(mContext);
        // Headers are added before setAdapter, and they take position 0, which is why onItemClick
        // must handle a null item.
        mLvTab1.addHeaderView(mEmptyDataView1);
        mLvTab2.addHeaderView(mEmptyDataView2);
        // Shown at start so each list reads as empty until its first page arrives.
        mEmptyDataView1.show();
        mEmptyDataView2.show();
        mLvTab1.setAdapter(sendAdapter = new CommonAdapter<MainVoucherList.ItemsBean>(mContext, R.layout.cell_main_send_order) {
            @Override
            public void updateView(ViewHolder holder, MainVoucherList.ItemsBean data, int position) {
                // Rows whose backBillType is "1" show the state tag and the self-delivered count.
                // The tag reads 中途退 when the bill's courier number equals the logged-in courier's,
                // and 中途接 otherwise.
                if (TextUtils.equals("1", data.getBackBillType())) {
                    holder.showView(R.id.tv_order_state);
                    holder.setText(R.id.tv_order_state, TextUtils.equals(AppCacheUtils.getUser().getCourierNo(), data.getBillCourierNo()) ? "中途退" : "中途接");
                    holder.setText(R.id.tv_self_send, "[我派 " + data.getBillOrderSelfSignedExpressNum() + " 件]");
                    holder.getView(R.id.tv_self_send).setVisibility(View.VISIBLE);
                } else {
                    // Each branch sets visibility itself, so a row view that is reused does not
                    // keep another row's tag.
                    holder.hideView(R.id.tv_order_state);
                    holder.getView(R.id.tv_self_send).setVisibility(View.INVISIBLE);
                }
                // The extra-delivery label appears only for a positive count; for example 2 gives
                // "[补派 2 件]", while 0 leaves the label invisible but still taking space.
                if (data.getBillTallyLoseBackExpressNum() > 0) {//分拣补派件数 [补派 1 件]
                    holder.setText(R.id.tv_bp, "[补派 " + data.getBillTallyLoseBackExpressNum() + " 件]");
                    holder.getView(R.id.tv_bp).setVisibility(View.VISIBLE);
                } else {//不显示
                    holder.getView(R.id.tv_bp).setVisibility(View.INVISIBLE);
                }
                holder.setText(R.id.tv_order_no, "制单编号：" + data.getBillNo());
                holder.setText(R.id.tv_belong_business_circle, "所属商圈：" + data.getBusinessName());
                holder.setText(R.id.tv_total_num, "总计 " + data.getBillOrderExpressNum() + " 件");
                holder.setText(R.id.tv_back_num, "退回 " + data.getBillOrderBackExpressNum() + " 件");
                // A returned count above zero is drawn in the highlight colour, and zero falls
                // back to the grey used for ordinary counts.
                if (data.getBillOrderBackExpressNum() > 0) {//退回
                    ((TextView) holder.getView(R.id.tv_back_num)).setTextColor(ContextCompat.getColor(mContext, R.color.color_e0b450));
                } else {
                    ((TextView) holder.getView(R.id.tv_back_num)).setTextColor(ContextCompat.getColor(mContext, R.color.color_666666));
                }
                holder.setText(R.id.tv_receive_order_time, "派单时间：" + StringUtils.null2String(data.getDistributionTime()));//收单时间
                holder.setText(R.id.tv_lost_num, "丢失 " + data.getBillOrderLoseExpressNum() + " 件");
                // Lost counts follow the same rule with a red highlight.
                if (data.getBillOrderLoseExpressNum()>0){//丢失
                    ((TextView) holder.getView(R.id.tv_lost_num)).setTextColor(ContextCompat.getColor(mContext, R.color.color_ff3b30));
                }else {
                    ((TextView) holder.getView(R.id.tv_lost_num)).setTextColor(ContextCompat.getColor(mContext, R.color.color_666666));
                }
                holder.setText(R.id.tv_send_order_time, "送达时间：" + StringUtils.null2String(data.getFinishTime()));//送单时间
                holder.setText(R.id.tv_sended_num, "送达 " + data.getBillOrderSignedExpressNum() + " 件");
                holder.setText(R.id.tv_earn_money, "[预收 " + StringUtils.keep2Decimal(data.getCourierIncomes()) + " 元]");
                TextView tvOrderState = holder.getView(R.id.tv_status);
                tvOrderState.setText("订单状态： " + data.getBillStatusStr());
                // The status colour string comes from the item and is parsed on each bind. The
                // same colour is used for the courier name below.
                tvOrderState.setTextColor(Color.parseColor(data.getBillStatusColor()));
                TextView tvCourierPhone = holder.getView(R.id.tv_courier_phone);
                // The name is shown only when present. A phone number adds a call icon from the
                // item and a tap that dials that number.
                if (!StringUtils.isEmpty(data.getName())) {
                    tvCourierPhone.setText(data.getName());
                    tvCourierPhone.setTextColor(Color.parseColor(data.getBillStatusColor()));
                    if (!StringUtils.isEmpty(data.getCourierPhone())) {
                        tvCourierPhone.setCompoundDrawablesWithIntrinsicBounds(0, 0, data.getBillStatusCallResource(), 0);
                        tvCourierPhone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                IntentUtils.dial(data.getCourierPhone());//联系快递员
                            }
                        });
                    } else {
                        // Clearing the icon and the listener stops a reused row from dialing the
                        // number of an earlier row.
                        tvCourierPhone.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        tvCourierPhone.setOnClickListener(null);
                    }
                } else {
                    tvCourierPhone.setText("");
                    tvCourierPhone.setOnClickListener(null);
                }
            }
        });

        mLvTab2.setAdapter(takeAdapter = new CommonAdapter<MainVoucherList.ItemsBean>(mContext, R.layout.cell_main_take_order) {
            @Override
            public void updateView(ViewHolder holder, MainVoucherList.ItemsBean data, int position) {
                // Pickup rows show the self-scanned count only for backBillType "1", in the same
                // way as send rows.
                if (TextUtils.equals("1", data.getBackBillType())) {
                    holder.showView(R.id.tv_order_state);
                    holder.setText(R.id.tv_self_take, "[我揽 " + data.getBillSelfScannedExpressNum() + " 件]");
                    holder.getView(R.id.tv_self_take).setVisibility(View.VISIBLE);
                } else {
                    holder.hideView(R.id.tv_order_state);
                    holder.getView(R.id.tv_self_take).setVisibility(View.INVISIBLE);
                }
                holder.setText(R.id.tv_order_no, "制单编号：" + data.getBillNo());
                holder.setText(R.id.tv_belong_business_circle, "所属商圈：" + data.getBusinessName());
                holder.setText(R.id.tv_back_num, "退回 " + data.getBillOrderBackExpressNum() + " 件");
                holder.setText(R.id.tv_receive_order_time, "派单时间：" + StringUtils.null2String(data.getDistributionTime()));
                holder.setText(R.id.tv_lost_num, "丢单 " + data.getBillOrderLoseExpressNum() + " 件");
                holder.setText(R.id.tv_send_order_time, "揽件时间：" + StringUtils.null2String(data.getCourierConfirmOrderTime()));
                holder.setText(R.id.tv_sended_num, "揽件 " + data.getMailingExpressStorageNum() + " 件");
                // The state picks the status text and colour: 0 waiting for pickup, 1 waiting for
                // storage, 2 finished.
                if (data.getState() == 0) {
                    holder.setText(R.id.tv_status, "订单状态： 待揽件");
                    ((TextView) holder.getView(R.id.tv_status)).setTextColor(Color.parseColor("#FA9600"));
                } else if (data.getState() == 1) {
                    holder.setText(R.id.tv_status, "订单状态： 待入库");
                    ((TextView) holder.getView(R.id.tv_status)).setTextColor(Color.parseColor("#2197D8"));
                } else if (data.getState() == 2) {
                    holder.setText(R.id.tv_status, "订单状态： 已完成");
                    ((TextView) holder.getView(R.id.tv_status)).setTextColor(Color.parseColor("#00FA9A"));
                }
                holder.setText(R.id.tv_earn_money, "预收 " + StringUtils.keep2Decimal(data.getCourierIncomes()) + " 元");
                // The three counts shown are the reserved, scanned and confirmed parcel numbers of
                // the bill.
                holder.setText(R.id.tv_building_number, "预定数：" + data.getBillOrderExpressNum());
                holder.setText(R.id.tv_order_number, "揽件数：" + data.getBillScanningExpressNum());
                holder.setText(R.id.tv_order_unit_number, "确认数：" + data.getBillConfirmExpressNum());
            }
        });

        // Load-more asks for the current sendPage, which the last successful page has already
        // advanced. Refresh sets it back to 1 first.
        mSrlTab1.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getSendListInfo(true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting before the request makes the server return the first page and makes
                // updateSendListUi replace the rows instead of adding to them.
                sendPage = 1;
                getSendListInfo(false);
            }
        });
        mSrlTab2.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getTakeListInfo(true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                takePage = 1;
                getTakeListInfo(false);
            }
        });
        mLvTab1.setOnItemClickListener(this);
        mLvTab2.setOnItemClickListener(this);
    }

    /**
     * 获取送件列表
     */
    private void getSendListInfo(final boolean isLoadMore) {
        // The finished flag and the date narrow the query; date stays null when the arguments omit
        // it.
        HttpBusiness.getMainSendList(isFinishMakeOrder, date, sendPage, new TResponseListener<BaseResponseBean<MainVoucherList>>() {
            @Override
            public void onSuccess(BaseResponseBean<MainVoucherList> response) {
                if (response.getStatus() == 200) {
                    // The seller phone and the back-order setting come from this response's extra
                    // block and are kept for onItemClick.
                    sendSellerPhone = response.getData().getExtra().getSellerPhone();//商家联系电话
                    paramSCHandleBackOrderPunish = response.getData().getExtra().getSCHandleBackOrderPunish();//后台参数-退单异常件处理
                    updateSendListUi(response.getData().getItems());
                    // When the current page has reached the total, paging ends. For example, page
                    // 3 of 3 stops load-more, while page 1 of 3 raises sendPage to 2 for the next
                    // pull-up.
                    if (response.getData().getCurrentPage() >= response.getData().getTotalPage()) {//没有更多
                        finishRefreshAndLoadMore(mSrlTab1, isLoadMore, true);
                    } else {
                        // The counter rises only after the UI update, so updateSendListUi has
                        // judged "first page" by the page just fetched.
                        sendPage++;
                        finishRefreshAndLoadMore(mSrlTab1, isLoadMore, false);
                    }
                } else {
                    finishRefreshAndLoadMore(mSrlTab1, isLoadMore, false);
                    // The server message is shown only while on the first page, so a failed
                    // load-more stays silent apart from closing the footer.
                    if (sendPage == 1) {
                        ToastUtils.showShortSafe(response.getMsg());
                    }
                    // With no data, a first-page request clears the list and shows the empty
                    // header. On a later page the rows already loaded stay.
                    updateSendListUi(null);
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                // Network errors always show a toast, then close the refresh or footer and apply
                // the same empty-data handling as a failed status.
                ToastUtils.showShortSafe("获取数据失败，请检查网络或稍后再试");
                finishRefreshAndLoadMore(mSrlTab1, isLoadMore, false);
                updateSendListUi(null);
            }
        });
    }

    /**
     * 获取揽件列表
     */
    private void getTakeListInfo(final boolean isLoadMore) {
        // Mirrors getSendListInfo with takePage and mSrlTab2, but stores no extra fields from the
        // response.
        HttpBusiness.getMainTakeList(isFinishMakeOrder, date, takePage, new TResponseListener<BaseResponseBean<MainVoucherList>>() {
            @Override
            public void onSuccess(BaseResponseBean<MainVoucherList> response) {
                if (response.getStatus() == 200) {
                    updateTakeListUi(response.getData().getItems());
                    if (response.getData().getCurrentPage() >= response.getData().getTotalPage()) {//没有更多
                        finishRefreshAndLoadMore(mSrlTab2, isLoadMore, true);
                    } else {
                        takePage++;
                        finishRefreshAndLoadMore(mSrlTab2, isLoadMore, false);
                    }
                } else {
                    finishRefreshAndLoadMore(mSrlTab2, isLoadMore, false);
                    if (takePage == 1) {
                        ToastUtils.showShortSafe(response.getMsg());
                    }
                    updateTakeListUi(null);
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                ToastUtils.showShortSafe("获取数据失败，请检查网络或稍后再试");
                finishRefreshAndLoadMore(mSrlTab2, isLoadMore, false);
                updateTakeListUi(null);
            }
        });
    }

    /**
     * 更新送件列表UI
     */
    private void updateSendListUi(List<MainVoucherList.ItemsBean> list) {
        // The empty-data case depends on the page. On page 1 the header is shown and the adapter
        // is given the empty result in replace mode. On later pages only the header is hidden.
        if (StringUtils.isEmpty(list)) {
            if (sendPage == 1) {
                mEmptyDataView1.show();
                sendAdapter.addNewData(list, true);
            } else {
                mEmptyDataView1.hide();
            }
        } else {
            mEmptyDataView1.hide();
            // The second argument is true only when the fetched page is the first, so a refresh
            // starts the rows over while later pages add to them.
            sendAdapter.addNewData(list, sendPage == 1);
            //逐条发送订单状态通知
            for (int i = 0; i < list.size(); i++) {
                MainVoucherList.ItemsBean item = list.get(i);
                Bundle bundle = new Bundle();
                bundle.putString("statusString",item.getBillStatusStr());
                bundle.putString("billNo",item.getBillNo());
                EventBusUtils.postEvent(new EventParam(EventParam.CODE_REFRESH_SEND_STATUS,bundle));
            }
        }
    }

    /**
     * 更新揽件列表UI
     */
    private void updateTakeListUi(List<MainVoucherList.ItemsBean> list) {
        // Same page-dependent empty handling as updateSendListUi, without posting status events.
        if (StringUtils.isEmpty(list)) {
            if (takePage == 1) {
                mEmptyDataView2.show();
                takeAdapter.addNewData(list, true);
            } else {
                mEmptyDataView2.hide();
            }
        } else {
            mEmptyDataView2.hide();
            takeAdapter.addNewData(list, takePage == 1);
        }
    }

    /**
     * Callers pass noMoreData true only when the last page has arrived. On load-more it becomes the
     * no-more-data argument of finishLoadMore. On refresh it chooses finishRefreshWithNoMoreData,
     * so pull-up loading stays closed.
     */
    private void finishRefreshAndLoadMore(SmartRefreshLayout srl, boolean isLoadMore, boolean noMoreData) {
        if (isLoadMore) {
            // A zero delay closes the footer at once. The success argument is passed as true.
            srl.finishLoadMore(0, true, noMoreData);
        } else {
            if (noMoreData) {
                srl.finishRefreshWithNoMoreData();
            } else {
                srl.finishRefresh();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the empty header at position 0 yields a null item, and the early return ignores
        // that tap.
        MainVoucherList.ItemsBean item = (MainVoucherList.ItemsBean) parent.getItemAtPosition(position);
        if (item == null) {
            return;
        }
        // The detail screen gets the row's own fields plus the seller phone and the back-order
        // setting from the latest send-list response.
        Bundle bundle = new Bundle();
        bundle.putString("billNo", item.getBillNo());
        bundle.putString("statusString", item.getBillStatusStr());
        bundle.putString("distributionTime", item.getDistributionTime());
        bundle.putString("sellerPhone", sendSellerPhone);//商家联系电话
        bundle.putString("businessNo", item.getBusinessNo());//商圈编号
        bundle.putString("backBillType", item.getBackBillType());//制单类型
        bundle.putString("paramSCHandleBackOrderPunish", paramSCHandleBackOrderPunish);//后台参数-退单异常件处理
        bundle.putInt("state",item.getState());//0 待揽件 1 待入库 2 已完成
        // Tells the detail screen whether it was opened from the finished-orders view.
        bundle.putBoolean("isCompleteOrder", isFinishMakeOrder);
        // The list that raised the click decides the screen: send rows open the send detail and
        // pickup rows the pickup detail.
        if (parent == mLvTab1) {//送件详情
            ActivityUtils.startActivity(mContext, SendMakeOrderDetailActivityV2.class,bundle);
        } else if (parent == mLvTab2) {//揽件详情
            ActivityUtils.startActivity(mContext, TakeMakeOrderDetailActivity.class, bundle);
        }
    }
}
