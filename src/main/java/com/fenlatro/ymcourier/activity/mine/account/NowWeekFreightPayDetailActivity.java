/*
 * Shows a paged, filterable list of freight records for a date range passed in the intent, with
 * each row showing an amount, a freight fee and a labelled time. SmartRefreshLayout drives every
 * load: a refresh resets the page counter to 1, and a load-more asks for the page the counter
 * already holds. Three pickers set the type, seller and review-state filters; each one stores its
 * value in a field and then triggers a refresh, so every request reads the current filters. The
 * seller list is fetched from the server the first time its picker is tapped and is kept for later
 * taps.
 */
package com.fenlatro.ymcourier.activity.mine.account;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quarelix.common.adapter.CommonAdapter;
import com.quarelix.common.adapter.ViewHolder;
import com.quarelix.common.thirdlib.network.ErrorResponse;
import com.quarelix.common.thirdlib.network.TResponseListener;
import com.quarelix.common.util.SpanUtils;
import com.quarelix.common.util.StringUtils;
import com.quarelix.common.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.bean.AccountFreightInfo;
import com.fenlatro.ymcourier.bean.AccountFreightSellerUser;
import com.fenlatro.ymcourier.bean.BaseResponseBean;
import com.fenlatro.ymcourier.customui.EmptyDataView;
import com.fenlatro.ymcourier.customui.LoadingDialog;
import com.fenlatro.ymcourier.http.HttpBusiness;
import com.fenlatro.ymcourier.simplemvp.BaseActivity;

import java.util.List;

public class NowWeekFreightPayDetailActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout mLlSelect1;
    private LinearLayout mLlSelect2;
    private LinearLayout mLlSelect3;
    private ListView mLvContent;
    private SmartRefreshLayout mSrlLv;
    /**
     * Next page to request. It is reset to 1 on refresh and advanced only after a successful load
     * that still has pages left.
     */
    private int page = 1;
    private String startDate;
    private String endDate;
    /**
     * Holds 1, 2 or 3 from the type popup (position + 1).
     */
    private int type = 1;
    /**
     * The type the shown rows were loaded for, which the cell label reads.
     */
    private int shownType = 1;
    /**
     * Review-state filter: 1 for the first option of the state popup, 0 for the second.
     */
    private int state = 1;
    private EmptyDataView mEmptyDataView;
    private CommonAdapter<AccountFreightInfo.ItemsBean> mAdapter;
    private TextView mTvSelect1;
    private TextView mTvSelect2;
    private TextView mTvSelect3;

    /**
     * Seller list, cached after the first successful fetch so later taps open the picker without a
     * request.
     */
    private List<AccountFreightSellerUser> freightSellerUsers;
    /**
     * Seller filter sent with every request; it stays null until a seller is picked.
     */
    private String serviceSellerNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_now_week_freight_pay_detail);

        startDate = getIntent().getStringExtra("startDate");
        endDate = getIntent().getStringExtra("endDate");
        initView();
        // Runs the refresh listener below, so the first load goes through the same page-reset path
        // as a pull-to-refresh.
        mSrlLv.autoRefresh();

    }

    private void initView() {
        setTitleBarVisible(true);
        mUiActionBar.setTitleText("到付完成");
        mUiActionBar.setLeftDoFinish(mContext);


        mLlSelect1 = findViewById(R.id.ll_select1);
        mLlSelect2 = findViewById(R.id.ll_select2);
        mLlSelect3 = findViewById(R.id.ll_select3);
        mLlSelect1.setOnClickListener(this);
        mLlSelect2.setOnClickListener(this);
        mLlSelect3.setOnClickListener(this);
        mLvContent = findViewById(R.id.lv_content);
        mSrlLv = findViewById(R.id.srl_lv);
        mSrlLv.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadInfo(true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting before loading makes the first-page flag in loadInfo true, so the
                // response is treated as a fresh first page.
                page = 1;
                loadInfo(false);
            }
        });
        // The empty placeholder is a list header rather than a separate view, so it scrolls with
        // the list; it is shown with a white background until data arrives.
        mEmptyDataView = new EmptyDataView(mContext);
        mLvContent.addHeaderView(mEmptyDataView);
        mEmptyDataView.show();
        mLvContent.setBackgroundColor(Color.WHITE);


        // Binds each item to the freight cell: courier number, two amounts coloured and rounded to
        // two decimals by keep2Decimal, and a time prefixed by the type label.
        mAdapter = new CommonAdapter<AccountFreightInfo.ItemsBean>(mContext, R.layout.cell_freight_list) {
            @Override
            public void updateView(ViewHolder holder, AccountFreightInfo.ItemsBean data, int position) {
                holder.setText(R.id.tv1, data.getCourierNumber());

                SpanUtils.with((TextView) holder.getView(R.id.tv2))
                        .append("贷款 ")
                        .append(StringUtils.keep2Decimal(data.getExpressPrice()))
                        .setForegroundColor(Color.parseColor("#fa9600"))
                        .append(" 元")
                        .create();

                SpanUtils.with((TextView) holder.getView(R.id.tv3))
                        .append("运费 ")
                        .append(StringUtils.keep2Decimal(data.getExpressPostPrice()))
                        .setForegroundColor(Color.parseColor("#1478ff"))
                        .append(" 元")
                        .create();

                // The label follows the type the rows were loaded for: 1 is 签收, 2 is 出库, and any
                // other value is 丢失.
                holder.setText(R.id.tv4, (shownType == 1 ? "签收" : (shownType == 2 ? "出库" : "丢失")) + " " + data.getBillOrderSignTime());
            }
        };
        mLvContent.setAdapter(mAdapter);

        mTvSelect1 = findViewById(R.id.tv_select1);
        mTvSelect2 = findViewById(R.id.tv_select2);
        mTvSelect3 = findViewById(R.id.tv_select3);


    }


    /**
     * Requests one page using the current dates, page and filters, then updates the adapter, the
     * empty placeholder and the refresh footer. isLoadMore only selects which refresh-layout
     * animation gets closed.
     */
    private void loadInfo(final boolean isLoadMore) {
        // The type is copied now because the popup can change it while the request is in flight;
        // labels must match the data that actually came back.
        final int requestType = type;
        HttpBusiness.getAccountFreightInfo(startDate, endDate, page, state, type, serviceSellerNo, new TResponseListener<BaseResponseBean<AccountFreightInfo>>() {
            @Override
            public void onSuccess(BaseResponseBean<AccountFreightInfo> responseBean) {

                if (responseBean.getStatus() == 200) {
                    // This is updated only on success, so a failed reload after a type change
                    // keeps the old rows with their old label.
                    shownType = requestType;

                    // The flag is page == 1 for the page just requested. The counter is advanced
                    // further down, after this call, so the flag still describes this response.
                    mAdapter.addNewData(responseBean.getData().getItems(), page == 1);

                    // The count is checked after the merge, so an empty later page does not bring
                    // back the placeholder while earlier rows are present.
                    if (mAdapter.getCount() == 0) {
                        mEmptyDataView.show();
                        mLvContent.setBackgroundColor(Color.WHITE);
                    } else {
                        mEmptyDataView.hide();
                        mLvContent.setBackgroundColor(Color.TRANSPARENT);
                    }

                    // Example with totalPage 3: refresh loads page 1 and the counter becomes 2,
                    // then 3 after the next load. On the third load currentPage 3 >= 3 reports no
                    // more data, and the counter stays at 3.
                    if (responseBean.getData().getCurrentPage() >= responseBean.getData().getTotalPage()) {
                        finishRefreshAndLoadMore(isLoadMore, true);

                    } else {
                        page++;
                        finishRefreshAndLoadMore(isLoadMore, false);
                    }

                } else {
                    finishRefreshAndLoadMore(isLoadMore, false);
                    // A server error message is toasted only for a first-page load; a failed
                    // load-more just stops the footer.
                    if (page == 1) {
                        ToastUtils.showShortSafe(responseBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                ToastUtils.showShortSafe("获取数据失败，请检查网络或稍后再试");
                finishRefreshAndLoadMore(isLoadMore, false);

            }
        });
    }

    /**
     * Closes whichever animation is running. noMoreData tells the layout to stop offering
     * load-more until the next refresh.
     */
    private void finishRefreshAndLoadMore(boolean isLoadMore, boolean noMoreData) {
        if (isLoadMore) {
            // Finishes immediately (0 ms delay) and reports success, passing the no-more-data
            // state through.
            mSrlLv.finishLoadMore(0, true, noMoreData);

        } else {
            if (noMoreData) {
                mSrlLv.finishRefreshWithNoMoreData();
            } else {
                mSrlLv.finishRefresh();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_select1:
                new XPopup.Builder(mContext)
                        .asBottomList("请选择类型", new String[]{"已签收", "已出库", "已丢失"},
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        // Maps positions 0 to 2 onto types 1 to 3, which the
                                        // request and the cell label use.
                                        type = position + 1;
                                        mTvSelect1.setText(text);
                                        mSrlLv.autoRefresh();

                                    }
                                })
                        .show();
                break;
            case R.id.ll_select2:
                // The first tap fetches the seller list, and that request opens the picker itself
                // when it succeeds.
                if (StringUtils.isEmpty(freightSellerUsers)) {
                    getFreightSellerUser();
                } else {
                    showSelectAreaBusinessDialog();

                }
                break;
            case R.id.ll_select3:

                new XPopup.Builder(mContext)
                        .asBottomList("请选择类型", new String[]{"已审核", "未审核"},
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        // Position 0 gives state 1 and the other position gives 0.
                                        state = position == 0 ? 1 : 0;
                                        mTvSelect3.setText(text);
                                        mSrlLv.autoRefresh();

                                    }
                                }).show();

                break;
        }
    }

    private void showSelectAreaBusinessDialog() {
        // Names are built in the same order as the cached list, so the picked position indexes
        // back to that seller's number.
        String[] sites = new String[freightSellerUsers.size()];
        for (int i = 0; i < freightSellerUsers.size(); i++) {
            sites[i] = freightSellerUsers.get(i).getSellerName();
        }
        new XPopup.Builder(mContext).
                asBottomList("请选择片商", sites,
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                serviceSellerNo=freightSellerUsers.get(position).getServiceSellerNo();
                                mTvSelect2.setText(text);
                                mSrlLv.autoRefresh();

                            }
                        }).show();
    }

    private void getFreightSellerUser() {
        // The loading dialog is dismissed on both the success and the error path.
        LoadingDialog.showDialog(mContext);
        HttpBusiness.getAccountFreightSellerUser(new TResponseListener<BaseResponseBean<List<AccountFreightSellerUser>>>() {
            @Override
            public void onSuccess(BaseResponseBean<List<AccountFreightSellerUser>> responseBean) {
                LoadingDialog.dismissDialog(mContext);
                if (responseBean.getStatus() == 200) {
                    // The list is stored before the picker opens, because
                    // showSelectAreaBusinessDialog reads it from the field.
                    freightSellerUsers = responseBean.getData();
                    showSelectAreaBusinessDialog();

                } else {
                    ToastUtils.showShort(responseBean.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                LoadingDialog.dismissDialog(mContext);
                ToastUtils.showShort("服务器连接失败，请检查网络或稍后再试");
            }
        });
    }
}
