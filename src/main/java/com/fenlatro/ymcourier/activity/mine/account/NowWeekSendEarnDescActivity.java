/*
 * Shows a weekly delivery breakdown taken from the serialized week data in the intent extra
 * "data". Each income entry fills and reveals one of four preset sections chosen by its
 * specification type. Sections start hidden in the layout state set here, and only types that
 * appear are shown. The sections for types 2 and 3 also make their amount text open a detail
 * screen for the same start and end dates.
 */
package com.fenlatro.ymcourier.activity.mine.account;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelix.common.util.ActivityUtils;
import com.quarelix.common.util.StringUtils;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.bean.AccountMain;
import com.fenlatro.ymcourier.simplemvp.BaseActivity;

import java.util.List;

public class NowWeekSendEarnDescActivity extends BaseActivity {

    /**
     * Week data passed in by the caller; it is read once in refreshUi and never reloaded.
     */
    private AccountMain.WeekFinancialBean weekFinancialBean;
    private LinearLayout mLlContent;
    private LinearLayout mLlDt;
    private LinearLayout mLlBt;
    private LinearLayout mLlDs;
    private LinearLayout mLlHy;
    private TextView mTvNumber1;
    private TextView mTvEarn1;
    private TextView mTvNumber2;
    private TextView mTvEarn2;
    private TextView mTvNumber3;
    private TextView mTvEarn3;
    private TextView mTvNumber4;
    private TextView mTvEarn4;
    /**
     * Date range from the intent, forwarded unchanged to the detail screens opened from sections 2
     * and 3.
     */
    private String startDate;
    private String endDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_now_week_send_earn_desc);
        weekFinancialBean = (AccountMain.WeekFinancialBean) getIntent().getSerializableExtra("data");
        startDate = getIntent().getStringExtra("startDate");
        endDate = getIntent().getStringExtra("endDate");
        initView();
        refreshUi();
    }

    private void refreshUi() {
        // Entries are matched by specificationType, not by position. If two entries share a type,
        // the later one overwrites the earlier one's text.
        List<AccountMain.WeekFinancialBean.PickupExpressIncomesBean> pickupExpressIncomes = weekFinancialBean.getPickupExpressIncomes();

        if (!StringUtils.isEmpty(pickupExpressIncomes)) {

            for (int i = 0; i < pickupExpressIncomes.size(); i++) {
                AccountMain.WeekFinancialBean.PickupExpressIncomesBean bean = pickupExpressIncomes.get(i);
                if (bean.getSpecificationType() == 0) {
                    mLlDt.setVisibility(View.VISIBLE);
                    // Types 0 and 1 show both a piece count and an order count. For example, 12
                    // pieces in 5 orders gives "12件（5单）".
                    mTvNumber1.setText(bean.getSpecificationNum() + "件（" + bean.getSpecificationOrderNum() + "单）");
                    mTvEarn1.setText("收益：" + StringUtils.keep2Decimal(bean.getSpecificationIncome()) + " 元");

                }
                if (bean.getSpecificationType() == 1) {
                    mLlBt.setVisibility(View.VISIBLE);
                    mTvNumber2.setText(bean.getSpecificationNum() + "件（" + bean.getSpecificationOrderNum() + "单）");
                    mTvEarn2.setText("收益：" + StringUtils.keep2Decimal(bean.getSpecificationIncome()) + " 元");

                }
                if (bean.getSpecificationType() == 2) {
                    mLlDs.setVisibility(View.VISIBLE);
                    // Types 2 and 3 show only a piece count, and their amount uses a different
                    // prefix from types 0 and 1.
                    mTvNumber3.setText(bean.getSpecificationNum() + " 件");
                    mTvEarn3.setText("支出：" + StringUtils.keep2Decimal(bean.getSpecificationIncome()) + " 元");
                    // The listener captures the date fields, so the opened list covers the same
                    // week as this screen.
                    mTvEarn3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("startDate", startDate);
                            bundle.putSerializable("endDate", endDate);
                            bundle.putString("title", "本周 代收点明细");
                            ActivityUtils.startActivity(mContext, NowWeekCollectingDescActivity.class, bundle);
                        }
                    });
                }
                if (bean.getSpecificationType() == 3) {
                    mLlHy.setVisibility(View.VISIBLE);
                    mTvNumber4.setText(bean.getSpecificationNum() + " 件");
                    mTvEarn4.setText("支出：" + StringUtils.keep2Decimal(bean.getSpecificationIncome()) + " 元");

                    // No title is put in the bundle here, because the freight detail screen sets
                    // its own title.
                    mTvEarn4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("startDate", startDate);
                            bundle.putSerializable("endDate", endDate);
                            ActivityUtils.startActivity(mContext, NowWeekFreightPayDetailActivity.class, bundle);
                        }
                    });
                }
            }
        }

    }

    private void initView() {
        setTitleBarVisible(true);
        String title = getIntent().getStringExtra("title");
        // A title from the intent overrides the default, so callers can reuse this screen for
        // other periods.
        mUiActionBar.setTitleText(StringUtils.isEmpty(title) ? "本周 有效派件收益明细" : title);
        mUiActionBar.setLeftDoFinish(mContext);

        mTvNumber1 = findViewById(R.id.tv_number1);
        mTvEarn1 = findViewById(R.id.tv_earn1);
        mTvNumber2 = findViewById(R.id.tv_number2);
        mTvEarn2 = findViewById(R.id.tv_earn2);
        mLlContent = findViewById(R.id.ll_content);
        mLlDt = this.findViewById(R.id.ll_dt);
        mLlBt = this.findViewById(R.id.ll_bt);

        mTvNumber3 = findViewById(R.id.tv_number3);
        mTvEarn3 = findViewById(R.id.tv_earn3);
        mLlDs = this.findViewById(R.id.ll_ds);

        mTvNumber4 = findViewById(R.id.tv_number4);
        mTvEarn4 = findViewById(R.id.tv_earn4);
        mLlHy = this.findViewById(R.id.ll_hy);


    }


}
