/*
 * Lists per-date delivery figures for a week by adding one NowWeekSendNumberItem row per entry
 * from the serialized week data in the intent. An empty or absent list leaves the container blank,
 * and an intent title replaces the default heading.
 */
package com.fenlatro.ymcourier.activity.mine.account;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.quarelix.common.util.StringUtils;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.bean.AccountMain;
import com.fenlatro.ymcourier.customui.itemview.account.NowWeekSendNumberItem;
import com.fenlatro.ymcourier.simplemvp.BaseActivity;

import java.util.List;

public class NowWeekSendNumberDescActivity extends BaseActivity {

    private LinearLayout mLlContent;
    private AccountMain.WeekFinancialBean weekFinancialBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_now_week_send_number_desc);

        weekFinancialBean = (AccountMain.WeekFinancialBean) getIntent().getSerializableExtra("data");


        initView();
        refreshUi();
    }

    private void refreshUi() {

        // Without week data the screen keeps only its title bar.
        if (weekFinancialBean == null) {
            return;

        }
        // The rows are cleared first, so calling this again does not duplicate them.
        mLlContent.removeAllViews();
        List<AccountMain.WeekFinancialBean.PickupExpressDateDataBean> pickupExpressDateData = weekFinancialBean.getPickupExpressDateData();
        if (!StringUtils.isEmpty(pickupExpressDateData)) {
            for (int i = 0; i < pickupExpressDateData.size(); i++) {
                NowWeekSendNumberItem item = new NowWeekSendNumberItem(mContext, pickupExpressDateData.get(i));
                mLlContent.addView(item);
            }

        }

    }

    private void initView() {
        setTitleBarVisible(true);
        String title = getIntent().getStringExtra("title");
        mUiActionBar.setTitleText(StringUtils.isEmpty(title) ? "本周 派件明细" : title);
        mUiActionBar.setLeftDoFinish(mContext);

        mLlContent = findViewById(R.id.ll_content);


    }


}
