/*
 * Shows one week's breakdown of taken items. onCreate reads the serialized week bean passed under
 * the "data" extra, sets up the title bar, then fills a vertical container with one
 * NowWeekTakeNumberItem per date entry. The title comes from the "title" extra and falls back to a
 * fixed default when that extra is empty.
 */
package com.fenlatro.ymcourier.activity.mine.account;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.quarelix.common.util.StringUtils;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.bean.AccountMain;
import com.fenlatro.ymcourier.customui.itemview.account.NowWeekTakeNumberItem;
import com.fenlatro.ymcourier.simplemvp.BaseActivity;

import java.util.List;

/**
 * 本周揽件明细
 */
public class NowWeekTakeNumberDescActivity extends BaseActivity {

    private LinearLayout mLlContent;
    private AccountMain.WeekFinancialBean weekFinancialBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_now_week_take_number_desc);
        // The bean must be set before refreshUi runs, because refreshUi reads it directly.
        weekFinancialBean = (AccountMain.WeekFinancialBean) getIntent().getSerializableExtra("data");
        initView();
        refreshUi();
    }

    private void refreshUi() {
        // Clearing first makes a repeated call rebuild the rows instead of adding duplicates. An
        // empty date list leaves the container empty.
        mLlContent.removeAllViews();
        List<AccountMain.WeekFinancialBean.MailingExpressDateDataBean> dateData = weekFinancialBean.getMailingExpressDateData();
        if (!StringUtils.isEmpty(dateData)) {
            for (int i = 0; i < dateData.size(); i++) {
                NowWeekTakeNumberItem item = new NowWeekTakeNumberItem(mContext, dateData.get(i));
                mLlContent.addView(item);
            }
        }
    }

    private void initView() {
        setTitleBarVisible(true);
        String title = getIntent().getStringExtra("title");
        mUiActionBar.setTitleText(StringUtils.isEmpty(title) ? "本周 揽件明细" : title);
        mUiActionBar.setLeftDoFinish(mContext);
        mLlContent = findViewById(R.id.ll_content);
    }
}
