/*
 * Lists the wallet's balance records page by page inside a SmartRefreshLayout. Pull-to-refresh
 * resets page to 1, while load-more leaves it as it is. Both gestures call loadInfo, which fetches
 * that page, replaces or appends the adapter data, toggles the empty-data header and moves page
 * forward unless the server reports the last page. finishRefreshAndLoadMore then ends whichever
 * gesture is running and passes noMoreData, so that load-more stops once the last page is in.
 */
package com.fenlatro.ymcourier.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.quarelix.common.adapter.CommonAdapter;
import com.quarelix.common.adapter.ViewHolder;
import com.quarelix.common.thirdlib.network.ErrorResponse;
import com.quarelix.common.thirdlib.network.TResponseListener;
import com.quarelix.common.util.StringUtils;
import com.quarelix.common.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.bean.BalanceDetail;
import com.fenlatro.ymcourier.bean.BaseResponseBean;
import com.fenlatro.ymcourier.customui.EmptyDataView;
import com.fenlatro.ymcourier.http.HttpBusiness;
import com.fenlatro.ymcourier.simplemvp.BaseActivity;

/**
 * 余额明细: the wallet's balance records, paged with pull-to-refresh and load-more.
 */
public class BalanceDetailsActivity extends BaseActivity {

    private ListView mLvContent;
    private SmartRefreshLayout mSrl;
    private EmptyDataView mEmptyDataView;
    /**
     * The adapter holds every page loaded since the last refresh, in request order.
     */
    private CommonAdapter<BalanceDetail.ItemsBean> mAdapter;
    /**
     * Next page to request. A refresh resets it to 1; it advances only after a successful page
     * that is not the last one.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_details);
        initView();
        // Fires onRefresh, which loads the first page.
        mSrl.autoRefresh();
    }

    private void initView() {
        setTitleBarVisible(true);
        mUiActionBar.setTitleText("余额明细");
        mUiActionBar.setLeftDoFinish(mContext);

        mLvContent = findViewById(R.id.lv_content);
        mSrl = findViewById(R.id.srl);
        mSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                loadInfo(false);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is not touched here, because loadInfo already advanced it after the
                // previous successful page.
                loadInfo(true);
            }
        });
        // The empty view is a list header and is shown from the start, so 暂无数据 is on screen until
        // a non-empty page arrives.
        mEmptyDataView = new EmptyDataView(mContext);
        mEmptyDataView.setErrorText("暂无数据");
        mLvContent.addHeaderView(mEmptyDataView);
        mEmptyDataView.show();
        mLvContent.setBackgroundColor(Color.WHITE);

        mAdapter = new CommonAdapter<BalanceDetail.ItemsBean>(mContext, R.layout.cell_balance_detail) {
            @Override
            public void updateView(ViewHolder holder, BalanceDetail.ItemsBean data, int position) {
                holder.setText(R.id.tv_title, data.getTitle());
                holder.setText(R.id.tv_time, data.getCreated());
                // Income is shown with a "+" in blue, a withdrawal keeps its "-" and is red.
                TextView tvAmount = holder.getView(R.id.tv_amount);
                // A zero amount gets neither sign nor red. The prefix test is > 0 and the colour
                // test is < 0, so 0 shows bare in blue.
                tvAmount.setText((data.getAmounts() > 0 ? "+" : "") + StringUtils.keep2Decimal(data.getAmounts()) + " 元");
                tvAmount.setTextColor(Color.parseColor(data.getAmounts() < 0 ? "#ff3b30" : "#1478ff"));
            }
        };
        mLvContent.setAdapter(mAdapter);
    }

    /**
     * isLoadMore only chooses which gesture to finish; the page requested always comes from the
     * field.
     */
    private void loadInfo(final boolean isLoadMore) {
        HttpBusiness.getBalanceDetailList(page, new TResponseListener<BaseResponseBean<BalanceDetail>>() {
            @Override
            public void onSuccess(BaseResponseBean<BalanceDetail> response) {
                if (response.getStatus() == 200) {
                    // page still holds the page just requested: 1 replaces the list, later pages
                    // append to it.
                    mAdapter.addNewData(response.getData().getItems(), page == 1);
                    if (mAdapter.getCount() == 0) {
                        mEmptyDataView.show();
                        mLvContent.setBackgroundColor(Color.WHITE);
                    } else {
                        mEmptyDataView.hide();
                        mLvContent.setBackgroundColor(Color.TRANSPARENT);
                    }
                    // For example, currentPage 1 of totalPage 3 moves page to 2 and leaves
                    // load-more open. currentPage 3 of 3 keeps page at 3 and marks no more data.
                    if (response.getData().getCurrentPage() >= response.getData().getTotalPage()) {
                        finishRefreshAndLoadMore(isLoadMore, true);
                    } else {
                        page++;
                        finishRefreshAndLoadMore(isLoadMore, false);
                    }
                } else {
                    // page is not advanced, so the next load-more asks for the same page again.
                    // The toast only appears while page is still 1, that is, before the first page
                    // has loaded.
                    finishRefreshAndLoadMore(isLoadMore, false);
                    if (page == 1) {
                        ToastUtils.showShortSafe(response.getMsg());
                    }
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                ToastUtils.showShortSafe("获取数据失败，请检查网络或稍后再试");
                // After a network error page also stays put, so a retry asks for the same page.
                finishRefreshAndLoadMore(isLoadMore, false);
            }
        });
    }

    /**
     * finishLoadMore is called with no delay. On a refresh, the no-more-data form is used when the
     * first page is already the last, which keeps the load-more footer from asking for more.
     */
    private void finishRefreshAndLoadMore(boolean isLoadMore, boolean noMoreData) {
        if (isLoadMore) {
            mSrl.finishLoadMore(0, true, noMoreData);
        } else {
            if (noMoreData) {
                mSrl.finishRefreshWithNoMoreData();
            } else {
                mSrl.finishRefresh();
            }
        }
    }
}
