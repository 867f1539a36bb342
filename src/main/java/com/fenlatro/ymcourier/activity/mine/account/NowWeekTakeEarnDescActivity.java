/*
 * Fills two sections of a weekly pickup-income screen from the serialized week data: one row per
 * order-income entry and one row per packing-income entry. For each section the top-level list is
 * used when it is non-empty; otherwise the same list is read from the nested specifications
 * object. Exceptions from that fallback read are caught and printed, so the section simply stays
 * empty. Only the packing section hides its heading when it has no rows.
 */
package com.fenlatro.ymcourier.activity.mine.account;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelix.common.util.StringUtils;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.bean.AccountMain;
import com.fenlatro.ymcourier.customui.itemview.account.NowWeekTakeEarnItem;
import com.fenlatro.ymcourier.simplemvp.BaseActivity;

import java.util.List;

/**
 * 本周揽件收益
 */
public class NowWeekTakeEarnDescActivity extends BaseActivity {

    private LinearLayout mLlContentOrder;
    private LinearLayout mLlContentPkg;
    private AccountMain.WeekFinancialBean weekFinancialBean;
    private LinearLayout mLlContent;
    private TextView mTvPkgHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_now_week_take_earn_desc);

        weekFinancialBean = (AccountMain.WeekFinancialBean) getIntent().getSerializableExtra("data");


        initView();
        refreshUi();
    }

    private void refreshUi() {
        // Both containers are cleared first, so refreshUi can run again without stacking duplicate
        // rows.
        mLlContentOrder.removeAllViews();
        mLlContentPkg.removeAllViews();

        List<AccountMain.WeekFinancialBean.MailingExpressIncomesBean> mailingExpressIncomes = weekFinancialBean.getMailingExpressIncomes();
        try {
            // The nested object is consulted only when the top-level list is empty. If reading it
            // throws, for example because the nested object is absent, the catch keeps the
            // original list.
            if (StringUtils.isEmpty(mailingExpressIncomes)) {
                mailingExpressIncomes = weekFinancialBean.getMailingExpressSpecificationsIncomes().getMailingExpressIncomes();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!StringUtils.isEmpty(mailingExpressIncomes)) {
            for (int i = 0; i < mailingExpressIncomes.size(); i++) {
                AccountMain.WeekFinancialBean.MailingExpressIncomesBean bean = mailingExpressIncomes.get(i);
                NowWeekTakeEarnItem item = new NowWeekTakeEarnItem(mContext);
                // The same item view class serves both sections: setOrderEarn fills it for order
                // income and setPkgEarn for packing income.
                item.setOrderEarn(bean);
                mLlContentOrder.addView(item);

            }

        }

        List<AccountMain.WeekFinancialBean.MailingExpressPackingIncomesBean> mailingExpressPackingIncomes = weekFinancialBean.getMailingExpressPackingIncomes();
        try {
            if (StringUtils.isEmpty(mailingExpressPackingIncomes)) {
                mailingExpressPackingIncomes = weekFinancialBean.getMailingExpressSpecificationsIncomes().getMailingExpressPackingIncomes();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!StringUtils.isEmpty(mailingExpressPackingIncomes)) {
            for (int i = 0; i < mailingExpressPackingIncomes.size(); i++) {
                AccountMain.WeekFinancialBean.MailingExpressPackingIncomesBean bean = mailingExpressPackingIncomes.get(i);
                NowWeekTakeEarnItem item = new NowWeekTakeEarnItem(mContext);
                item.setPkgEarn(bean);
                mLlContentPkg.addView(item);
            }
        } else {
            // With no packing rows, the packing heading is hidden so no empty section is shown.
            // The order section keeps its layout either way.
            mTvPkgHead.setVisibility(View.GONE);
        }
    }

    private void initView() {
        setTitleBarVisible(true);
        String title = getIntent().getStringExtra("title");
        // An intent title overrides the default heading.
        mUiActionBar.setTitleText(StringUtils.isEmpty(title) ? "本周 有效揽件收益明细" : title);
        mUiActionBar.setLeftDoFinish(mContext);


        mLlContentOrder = findViewById(R.id.ll_content_order);
        mLlContentPkg = findViewById(R.id.ll_content_pkg);
        mLlContent = this.findViewById(R.id.ll_content);

        mTvPkgHead = findViewById(R.id.tv_pkg_head);


    }


}
