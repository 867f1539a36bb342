/*
 * Lists collection-point payment entries for a date range passed in as "startDate" and "endDate"
 * extras. onCreate starts a refresh, and its listener calls addInfo, which queries
 * HttpBusiness.getAccountCollectingInfo for that range. A 200 response goes to refreshUi, which
 * rebuilds the container with one NowWeekCollectingItem per entry. The title comes from the
 * "title" extra, with a default used when it is empty.
 */
package com.fenlatro.ymcourier.activity.mine.account;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.quarelix.common.thirdlib.network.ErrorResponse;
import com.quarelix.common.thirdlib.network.TResponseListener;
import com.quarelix.common.util.StringUtils;
import com.quarelix.common.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.bean.AccountCollecting;
import com.fenlatro.ymcourier.bean.BaseResponseBean;
import com.fenlatro.ymcourier.customui.itemview.account.NowWeekCollectingItem;
import com.fenlatro.ymcourier.http.HttpBusiness;
import com.fenlatro.ymcourier.simplemvp.BaseActivity;

import java.util.List;

/**
 * @description: 本周  代收点收款明细
 */
public class NowWeekCollectingDescActivity extends BaseActivity {
    private LinearLayout mLlContent;//显示明细条目的布局容器
    private SmartRefreshLayout mSrl;
    /**
     * Both dates are read once in onCreate, before initView, so every refresh queries the same
     * range. Each is null if the caller omitted it.
     */
    private String startDate,endDate;//查询的开始日期、查询的结束日期

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_now_week_collecting_desc);
        startDate = getIntent().getStringExtra("startDate");
        endDate = getIntent().getStringExtra("endDate");

        initView();

        //主动调用刷新，代表首次进入页面主动获取接口数据
        mSrl.autoRefresh();
    }

    /**
     * 用返回的数据替换列表中的条目
     */
    private void refreshUi(List<AccountCollecting> accountCollectings) {
        // A result replaces all rows rather than appending to them; a null or empty one leaves
        // the list empty.
        mLlContent.removeAllViews();
        if (accountCollectings == null || accountCollectings.size() == 0) {
            return;
        }
        for (int i = 0; i < accountCollectings.size(); i++) {
            NowWeekCollectingItem item = new NowWeekCollectingItem(mContext, accountCollectings.get(i));
            mLlContent.addView(item);
        }
    }



    private void initView() {
        setTitleBarVisible(true);
        String title = getIntent().getStringExtra("title");
        // A missing or empty "title" extra falls back to the default weekly collection-point
        // heading.
        mUiActionBar.setTitleText(StringUtils.isEmpty(title)?"本周 代收点明细":title);
        mUiActionBar.setLeftDoFinish(mContext);

        mLlContent = findViewById(R.id.ll_content);
        mSrl = findViewById(R.id.srl);
        mSrl.setEnableLoadMore(false);
        mSrl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                addInfo();
            }
        });
    }

    /**
     * 获取代收点收款明细
     */
    private void addInfo() {
        // Both callbacks stop the refresh spinner. A non-200 status shows the server message and
        // keeps the current rows, while a connection error shows a fixed message.
        HttpBusiness.getAccountCollectingInfo(startDate, endDate,new TResponseListener<BaseResponseBean<List<AccountCollecting>>>() {
            @Override
            public void onSuccess(BaseResponseBean<List<AccountCollecting>> response) {
                mSrl.finishRefreshWithNoMoreData();
                if (response.getStatus() == 200) {
                    refreshUi(response.getData());
                } else {
                    ToastUtils.showShort(response.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                mSrl.finishRefreshWithNoMoreData();
                ToastUtils.showShort("服务器连接失败，请检查网络或稍后再试");
            }
        });
    }
}
