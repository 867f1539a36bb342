/*
 * Lists one year's weekly earnings page by page and lets the user open details for each week. A
 * pull-to-refresh layout drives loading: refresh resets page to 1 and load-more keeps it.
 * getYearsDetailInfo fetches that page for the year held in the year label's tag, and updateUi
 * adds the rows and stores totalCount for week numbering. A row's figures open detail screens,
 * either directly with the week's dates or through toDetail, which first fetches the week's bean.
 * Picking a year from the bottom list rewrites the tag and starts a fresh refresh.
 */
package com.fenlatro.ymcourier.activity.mine.account;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quarelix.common.adapter.CommonAdapter;
import com.quarelix.common.adapter.ViewHolder;
import com.quarelix.common.thirdlib.network.ErrorResponse;
import com.quarelix.common.thirdlib.network.TResponseListener;
import com.quarelix.common.util.ActivityUtils;
import com.quarelix.common.util.SpanUtils;
import com.quarelix.common.util.StringUtils;
import com.quarelix.common.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.bean.AccountMain;
import com.fenlatro.ymcourier.bean.BaseResponseBean;
import com.fenlatro.ymcourier.bean.YearsWeekEarnDetail;
import com.fenlatro.ymcourier.customui.EmptyDataView;
import com.fenlatro.ymcourier.customui.LoadingDialog;
import com.fenlatro.ymcourier.http.HttpBusiness;
import com.fenlatro.ymcourier.simplemvp.BaseActivity;
import com.fenlatro.ymcourier.utils.CommonUtils;

import java.util.Calendar;

/**
 * 历史记录 按年 周明细界面
 */
public class YearsWeekDetailActivity extends BaseActivity {


    private TextView mTvYear;
    private TextView mTvTop1;
    private TextView mTvTop2;
    private ListView mLvContent;
    private CommonAdapter<YearsWeekEarnDetail.ItemsBean> mAdapter;
    private EmptyDataView mEmptyDataView;
    private SmartRefreshLayout mSrl;
    /**
     * This is the next page to request. It starts at 1, is reset to 1 on refresh, and moves
     * forward only after a page that is not the last one.
     */
    private int page = 1;
    /**
     * How many weeks the year has in all pages, which numbers the loaded rows.
     */
    private int totalCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_years_week_detail);
        initView();
        // This must come after initView, which registers the refresh listener that this auto
        // refresh fires to load page 1.
        mSrl.autoRefresh();
    }

    private void updateUi(YearsWeekEarnDetail data) {
        // The summary lines are only written from the first page and only when extra is present.
        // Later pages, or a first page without extra, leave them with their previous text.
        if (data.getCurrentPage() == 1&&data.getExtra()!=null) {
            mTvTop1.setText("纯收：" + StringUtils.keep2Decimal(data.getExtra().getAmounts()) + " 元");
            mTvTop2.setText("派件：" + data.getExtra().getPickupExpressFinishedNum() + " 件　揽件：" + data.getExtra().getMailingExpressFinishedNum() + " 件");
        }
        totalCount = data.getTotalCount();
        // page still holds the number of the page just requested, because getYearsDetailInfo
        // advances it only after updateUi returns. So page 1 replaces the rows and any later page
        // appends to them.
        mAdapter.addNewData(data.getItems(), page == 1);
        // getCount counts data rows only. The empty view is a list header, so it is shown or
        // hidden here rather than removed, and the white background changes with it.
        if (mAdapter.getCount() == 0) {
            mEmptyDataView.show();
            mLvContent.setBackgroundColor(Color.WHITE);
        } else {
            mEmptyDataView.hide();
            mLvContent.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private void initView() {
        setTitleBarVisible(true);
        mUiActionBar.setTitleText("每周明细");
        mUiActionBar.setLeftDoFinish(mContext);
        mTvYear = findViewById(R.id.tv_year);
        mTvTop1 = findViewById(R.id.tv_top1);
        mTvTop2 = findViewById(R.id.tv_top2);
        mLvContent = findViewById(R.id.lv_content);
        mSrl = findViewById(R.id.srl);
        mTvYear.setText(Calendar.getInstance().get(Calendar.YEAR) + "年");
        // The tag holds the year as an Integer at start and as a String after a pick.
        // getYearsDetailInfo turns either form into text.
        mTvYear.setTag(Calendar.getInstance().get(Calendar.YEAR));
        mTvYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(mContext).asBottomList("选择年", CommonUtils.getAfter2019AllYear(), new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        mTvYear.setText(text);
                        // Only the part before "年" is kept as the year, so a picked "2021年" stores
                        // "2021". autoRefresh then runs onRefresh, which resets page to 1.
                        mTvYear.setTag(text.split("年")[0]);
                        mSrl.autoRefresh();
                    }
                }).show();
            }
        });
        mEmptyDataView = new EmptyDataView(mContext);
        mEmptyDataView.setErrorText("暂无数据");
        // The empty view is added as a header before setAdapter, as older ListView versions
        // require.
        mLvContent.addHeaderView(mEmptyDataView);
        mEmptyDataView.show();
        mLvContent.setBackgroundColor(Color.WHITE);
        mAdapter = new CommonAdapter<YearsWeekEarnDetail.ItemsBean>(mContext, R.layout.cell_years_week_earn) {
            @Override
            public void updateView(ViewHolder holder, YearsWeekEarnDetail.ItemsBean data, int position) {
                // Rows are recycled, so every clickable cell is cleared first. The listeners below
                // are set again only for non-zero figures; without this step, a recycled row
                // showing zero would keep the previous week's handler.
                holder.getView(R.id.tv1).setOnClickListener(null);
                holder.getView(R.id.tv2).setOnClickListener(null);
                holder.getView(R.id.tv3).setOnClickListener(null);
                holder.getView(R.id.tv4).setOnClickListener(null);
                holder.getView(R.id.tv5).setOnClickListener(null);
                holder.getView(R.id.tv6).setOnClickListener(null);
                holder.getView(R.id.tv7).setOnClickListener(null);
                holder.getView(R.id.tv8).setOnClickListener(null);
                // Weeks are labelled in reverse of list order. For example, with 10 weeks in the
                // year, position 0 is "第10周" and position 9 is "第1周", whatever page is loaded.
                int numberWeek = totalCount - position;
                holder.setText(R.id.tv_week_name, "第" + numberWeek + "周");
                holder.setText(R.id.tv_week, CommonUtils.timeFormat("yyyy-MM-dd", "MM-dd", data.getStartDate()) + "~" + CommonUtils.timeFormat("yyyy-MM-dd", "MM-dd", data.getEndDate()));
                holder.setText(R.id.tv_earn_real, "纯收益：" + data.getAmounts() + " 元");
                SpanUtils.with((TextView) holder.getView(R.id.tv_earn_real))
                        .appendLine("实收：" + StringUtils.keep2Decimal(data.getRealAmounts()) + " 元")
                        .setForegroundColor(0xFF333333)
                        .append("纯收：" + StringUtils.keep2Decimal(data.getAmounts()) + " 元")
                        .create();
                // Earning-side cells use getColoBlueByNumber and the expenditure cells tv3 to tv6
                // use getColoRedByNumber. For example, 3 finished sends shows "3" in blue, while 0
                // shows it in grey.
                SpanUtils.with((TextView) holder.getView(R.id.tv1)).append(data.getPickupExpressFinishedNum() + "　")
                        .setForegroundColor(getColoBlueByNumber(data.getPickupExpressFinishedNum()))
                        .append("件")
                        .create();
                SpanUtils.with((TextView) holder.getView(R.id.tv2)).append(StringUtils.keep2Decimal(data.getPickupExpressFinishedAmounts()) + "　")
                        .setForegroundColor(getColoBlueByNumber(data.getPickupExpressFinishedAmounts()))
                        .append("元")
                        .create();
                SpanUtils.with((TextView) holder.getView(R.id.tv3)).append(data.getPickupExpressCollectionExpenditureNum() + "　")
                        .setForegroundColor(getColoRedByNumber(data.getPickupExpressCollectionExpenditureNum()))
                        .append("件")
                        .create();
                SpanUtils.with((TextView) holder.getView(R.id.tv4)).append(StringUtils.keep2Decimal(data.getPickupExpressCollectionExpenditureAmounts()) + "　")
                        .setForegroundColor(getColoRedByNumber(data.getPickupExpressCollectionExpenditureAmounts()))
                        .append("元")
                        .create();
                SpanUtils.with((TextView) holder.getView(R.id.tv5)).append(data.getPickupExpressCODExpenditureNum() + "　")
                        .setForegroundColor(getColoRedByNumber(data.getPickupExpressCODExpenditureNum()))
                        .append("件")
                        .create();
                SpanUtils.with((TextView) holder.getView(R.id.tv6)).append(StringUtils.keep2Decimal(data.getPickupExpressCODExpenditureAmounts()) + "　")
                        .setForegroundColor(getColoRedByNumber(data.getPickupExpressCODExpenditureAmounts()))
                        .append("元")
                        .create();
                SpanUtils.with((TextView) holder.getView(R.id.tv7)).append(data.getMailingExpressFinishedNum() + "　")
                        .setForegroundColor(getColoBlueByNumber(data.getMailingExpressFinishedNum()))
                        .append("件")
                        .create();
                SpanUtils.with((TextView) holder.getView(R.id.tv8)).append(StringUtils.keep2Decimal(data.getMailingExpressFinishedAmounts()) + "　")
                        .setForegroundColor(getColoBlueByNumber(data.getMailingExpressFinishedAmounts()))
                        .append("元")
                        .create();
                TextView tvStatus = holder.getView(R.id.tv_status);
                TextView tvStatusTime = holder.getView(R.id.tv_status_time);
                // Status 0 shows "not yet paid" in red and hides the arrival time. Any other
                // status counts as paid and shows the time from getInAccountTime.
                if (data.getStatus() == 0) {
                    tvStatus.setText("未到账");
                    tvStatus.setTextColor(Color.parseColor("#ff3b30"));
                    tvStatusTime.setVisibility(View.GONE);
                } else {
                    tvStatus.setText("已到账");
                    tvStatus.setTextColor(Color.parseColor("#00FA9A"));
                    tvStatusTime.setText("到账时间：" + data.getInAccountTime());
                    tvStatusTime.setVisibility(View.VISIBLE);
                }
                // Each detail link is attached only when its figure is non-zero. A week with no
                // finished sends therefore leaves tv1 without a click handler.
                if (data.getPickupExpressFinishedNum() != 0) {
                    holder.getView(R.id.tv1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toDetail(1, data, "第" + numberWeek + "周 派件明细");
                        }
                    });
                }
                if (data.getPickupExpressFinishedAmounts() != 0) {
                    holder.getView(R.id.tv2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toDetail(2, data, "第" + numberWeek + "周 有效派件收益明细");
                        }
                    });
                }
                // This listener and the freight one below open their screens directly with the
                // week's start and end dates, without the extra fetch that toDetail makes. The
                // collection screen also gets a title; the freight screen gets none.
                View.OnClickListener collectingClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("startDate", data.getStartDate());
                        bundle.putSerializable("endDate", data.getEndDate());
                        bundle.putString("title", "第" + numberWeek + "周 代收点明细");
                        ActivityUtils.startActivity(YearsWeekDetailActivity.this, NowWeekCollectingDescActivity.class, bundle);
                    }
                };
                // The count cell and the amount cell share one listener and become clickable
                // together when either figure is non-zero.
                if (data.getPickupExpressCollectionExpenditureNum() != 0 || data.getPickupExpressCollectionExpenditureAmounts() != 0) {
                    holder.getView(R.id.tv3).setOnClickListener(collectingClickListener);
                    holder.getView(R.id.tv4).setOnClickListener(collectingClickListener);
                }
                View.OnClickListener freightClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("startDate", data.getStartDate());
                        bundle.putSerializable("endDate", data.getEndDate());
                        ActivityUtils.startActivity(YearsWeekDetailActivity.this, NowWeekFreightPayDetailActivity.class, bundle);
                    }
                };
                if (data.getPickupExpressCODExpenditureNum() != 0 || data.getPickupExpressCODExpenditureAmounts() != 0) {
                    holder.getView(R.id.tv5).setOnClickListener(freightClickListener);
                    holder.getView(R.id.tv6).setOnClickListener(freightClickListener);
                }
                if (data.getMailingExpressFinishedNum() != 0) {
                    holder.getView(R.id.tv7).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toDetail(3, data, "第" + numberWeek + "周 揽件明细");
                        }
                    });
                }
                if (data.getMailingExpressFinishedAmounts() != 0) {
                    holder.getView(R.id.tv8).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toDetail(4, data, "第" + numberWeek + "周 有效揽件收益明细");
                        }
                    });
                }
                // The earnings line is always clickable and passes the week id as text.
                holder.getView(R.id.tv_earn_real).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("id", data.getId() + "");
                        bundle.putString("title", "第" + numberWeek + "周 工作状态");
                        ActivityUtils.startActivity(YearsWeekDetailActivity.this, WorkStatusDetailActivity.class, bundle);
                    }
                });
            }
        };
        mLvContent.setAdapter(mAdapter);
        mSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // page is reset before fetching so the request asks for page 1 and updateUi
                // replaces the list instead of appending to it.
                page = 1;
                getYearsDetailInfo(false);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The previous successful load already advanced page, so this requests the
                // following page.
                getYearsDetailInfo(true);
            }
        });
    }

    /**
     * Returns red for any positive value and grey for zero or negative values.
     */
    private int getColoRedByNumber(double number) {
        if (number > 0) {
            return Color.parseColor("#ff3b30");
        } else {
            return Color.parseColor("#333333");
        }
    }

    /**
     * Uses the same rule as getColoRedByNumber, but returns blue for positive values.
     */
    private int getColoBlueByNumber(double number) {
        if (number > 0) {
            return Color.parseColor("#1478ff");
        } else {
            return Color.parseColor("#333333");
        }
    }

    /**
     * 跳转详情
     */
    private void toDetail(int type, YearsWeekEarnDetail.ItemsBean bean, String title) {
        // The dialog is dismissed on both the success and error paths. type selects the detail
        // endpoint and the screen: 1 opens the send detail, 2 the send earnings detail, 3 the take
        // detail and 4 the take earnings detail.
        LoadingDialog.showDialog(mContext);
        // The id is sent as text. On success, the returned week bean goes to the next screen under
        // "data", together with the week's dates and the caller's title.
        HttpBusiness.getAnyWeekEarnDetail(bean.getId() + "", type, new TResponseListener<BaseResponseBean<AccountMain.WeekFinancialBean>>() {
            @Override
            public void onSuccess(BaseResponseBean<AccountMain.WeekFinancialBean> response) {
                LoadingDialog.dismissDialog(mContext);
                // Only status 200 opens a screen, and a type other than 1 to 4 opens nothing. Any
                // other status shows the server's message.
                if (response.getStatus() == 200) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", response.getData());
                    bundle.putSerializable("startDate", bean.getStartDate());
                    bundle.putSerializable("endDate", bean.getEndDate());
                    bundle.putString("title", title);
                    switch (type) {
                        case 1:
                            ActivityUtils.startActivity(mContext, NowWeekSendNumberDescActivity.class, bundle);
                            break;
                        case 2:
                            ActivityUtils.startActivity(mContext, NowWeekSendEarnDescActivity.class, bundle);
                            break;
                        case 3:
                            ActivityUtils.startActivity(mContext, NowWeekTakeNumberDescActivity.class, bundle);
                            break;
                        case 4:
                            ActivityUtils.startActivity(mContext, NowWeekTakeEarnDescActivity.class, bundle);
                            break;
                    }
                } else {
                    ToastUtils.showShortSafe(response.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                LoadingDialog.dismissDialog(mContext);
                ToastUtils.showShortSafe("获取数据失败，请检查网络或稍后再试");
            }
        });
    }


    private void getYearsDetailInfo(boolean isLoadMore) {
        // With no tag on the year label, the request falls back to "2020". Otherwise the Integer
        // or String tag is turned into text.
        HttpBusiness.getYearEarnDetail(mTvYear.getTag() == null ? "2020" : (mTvYear.getTag() + ""), page, new TResponseListener<BaseResponseBean<YearsWeekEarnDetail>>() {
            @Override
            public void onSuccess(BaseResponseBean<YearsWeekEarnDetail> response) {
                if (response.getStatus() == 200) {
                    updateUi(response.getData());
                    // When the current page reaches the total page count, the layout is told there
                    // is no more data. Otherwise page advances so the next load-more asks for the
                    // following page. For example, with 3 pages, page goes 1, 2, 3, and the third
                    // response sets the no-more-data flag.
                    if (response.getData().getCurrentPage() >= response.getData().getTotalPage()) {
                        finishRefreshAndLoadMore(isLoadMore, true);
                    } else {
                        page++;
                        finishRefreshAndLoadMore(isLoadMore, false);
                    }
                } else {
                    // A non-200 status leaves page unchanged, so a retry asks for the same page.
                    // The server message is shown only while on the first page.
                    finishRefreshAndLoadMore(isLoadMore, false);
                    if (page == 1) {
                        ToastUtils.showShortSafe(response.getMsg());
                    }
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                // Network failures always show a toast, for a refresh and a load-more alike.
                ToastUtils.showShortSafe("获取数据失败，请检查网络或稍后再试");
                finishRefreshAndLoadMore(isLoadMore, false);
            }
        });
    }


    /**
     * Ends whichever gesture started the request. A load-more finishes at once as a success
     * carrying the no-more-data flag; a refresh either finishes normally or marks that there is no
     * more data.
     */
    private void finishRefreshAndLoadMore(boolean isLoadMore, boolean isNoMoreData) {
        if (isLoadMore) {
            mSrl.finishLoadMore(0, true, isNoMoreData);
        } else {
            if (isNoMoreData) {
                mSrl.finishRefreshWithNoMoreData();
            } else {
                mSrl.finishRefresh();
            }
        }
    }
}
