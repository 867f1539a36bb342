/*
 * Shows one earnings row with three text cells, filled from either a per-specification order
 * income record or a packing income record. The constructor only inflates the layout and binds the
 * cells, so nothing is shown until one of the two setters is called. Both setters write the same
 * three cells, so the last call wins.
 */
package com.fenlatro.ymcourier.customui.itemview.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelix.common.util.StringUtils;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.bean.AccountMain;

public class NowWeekTakeEarnItem extends LinearLayout {
    public TextView mTv1, mTv2, mTv3;

    public NowWeekTakeEarnItem(Context context) {
        super(context);
        init();
    }

    public void setOrderEarn(AccountMain.WeekFinancialBean.MailingExpressIncomesBean orderEarn) {
        mTv1.setText("揽件 " + StringUtils.keep2Decimal(orderEarn.getSpecification()) + " 元");
        mTv2.setText(orderEarn.getSpecificationExpressNum() + " 件" + "(" + orderEarn.getSpecificationOrderNum() + " 单)");
        mTv3.setText("收益 : " + StringUtils.keep2Decimal(orderEarn.getSpecificationIncome()) + " 元");
    }

    public void setPkgEarn(AccountMain.WeekFinancialBean.MailingExpressPackingIncomesBean pkgEarn) {
        // The first cell has two lines, the packing specification and then its amount, and the
        // third cell shows that same amount as the income.
        mTv1.setText(pkgEarn.getPackingSpecification() + "\n" + StringUtils.keep2Decimal(pkgEarn.getMailingPackingAmounts()) + " 元");
        mTv2.setText(pkgEarn.getSpecificationNum() + " 件");
        mTv3.setText("收益 : " + StringUtils.keep2Decimal(pkgEarn.getMailingPackingAmounts()) + " 元");
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_now_week_take_earn, this, true);
        mTv1 = findViewById(R.id.tv1);
        mTv2 = findViewById(R.id.tv2);
        mTv3 = findViewById(R.id.tv3);
    }
}
