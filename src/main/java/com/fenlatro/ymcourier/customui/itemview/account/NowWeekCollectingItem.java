/*
 * Builds one expandable row of a weekly collection summary from an AccountCollecting record. The
 * constructor stores the record, inflates the layout and binds its views, then fills the header
 * with the day label, the short date and the total finished count. Below the header it adds one
 * inflated sub-row per seller. Tapping the header shows or hides that seller list and swaps the
 * arrow icon to match.
 */
package com.fenlatro.ymcourier.customui.itemview.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelix.common.util.StringUtils;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.bean.AccountCollecting;
import com.fenlatro.ymcourier.utils.CommonUtils;

public class NowWeekCollectingItem extends LinearLayout {
    public TextView mTvWeekName, mTvWeek, mTvAllNumbers;
    public LinearLayout mLlContent, mLlHeadLayout;
    private AccountCollecting accountCollecting;

    /**
     * init must run before setData, because setData writes to the view fields that init looks up;
     * swapping the two calls would hit null fields.
     */
    public NowWeekCollectingItem(Context context, AccountCollecting accountCollecting) {
        super(context);
        this.accountCollecting = accountCollecting;
        init();
        setData();
    }

    private void setData() {
        mTvWeekName.setText(getWeekString(accountCollecting.getWeek()));
        // The week date goes through CommonUtils.timeFormat with the yyyy-MM-dd and MM-dd
        // patterns, and the result is shown unchanged.
        String weekDate = CommonUtils.timeFormat("yyyy-MM-dd", "MM-dd", accountCollecting.getWeekDate());
        mTvWeek.setText(weekDate);
        mTvAllNumbers.setText(accountCollecting.getPickupExpressFinishedNum() + " 件");

        // Clearing first keeps the content area limited to the seller rows added below; if the
        // seller list fails the emptiness check, no loop runs and the area stays empty.
        mLlContent.removeAllViews();
        if (!StringUtils.isEmpty(accountCollecting.getCollectionSellers())) {
            for (int i = 0; i < accountCollecting.getCollectionSellers().size(); i++) {
                AccountCollecting.CollectionSellersBean sellersBean = accountCollecting.getCollectionSellers().get(i);
                addSubCell(sellersBean);
            }
        }

        // Tapping the header expands or collapses the per-seller list
        mLlHeadLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mLlContent.setVisibility(mLlContent.getVisibility() == VISIBLE ? GONE : VISIBLE);
                // The arrow icon changes only here, so until the first tap it is whatever the
                // layout defines; after a toggle, visible content gets the down arrow and hidden
                // content the grey right arrow.
                mTvAllNumbers.setCompoundDrawablesWithIntrinsicBounds(0, 0, mLlContent.getVisibility() == VISIBLE ?
                        R.drawable.icon_arrow_down : R.drawable.icon_arrow_right_grey, 0);
            }
        });
    }

    private void addSubCell(AccountCollecting.CollectionSellersBean sellersBean) {
        // Inflating with this as parent but attachToRoot false gives the row its layout params
        // without attaching it here; the row is added to mLlContent instead.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_cell_now_week_collecting,
                this,
                false);
        TextView tv1 = view.findViewById(R.id.tv_content1);
        TextView tv2 = view.findViewById(R.id.tv_content2);
        TextView tv3 = view.findViewById(R.id.tv_content3);
        tv1.setText(sellersBean.getSellerName());
        tv2.setText(sellersBean.getPickupExpressFinishedNum() + " 件");
        tv3.setText(StringUtils.keep2Decimal(sellersBean.getPickupExpressFinishedAmounts()) + " 元");
        mLlContent.addView(view);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_now_week_collecting, this, true);
        mTvWeekName = findViewById(R.id.tv_week);
        mTvWeek = findViewById(R.id.tv_date);
        mLlContent = findViewById(R.id.ll_content);
        mTvAllNumbers = findViewById(R.id.tv_all_numbers);
        mLlHeadLayout = findViewById(R.id.ll_head_layout);
    }

    /**
     * Maps 1 through 7 to the day labels Monday to Sunday; 0, negatives and anything above 7 fall
     * to the default placeholder label.
     */
    public static String getWeekString(int value) {
        String week;
        switch (value) {
            case 1:
                week = "周一";
                break;
            case 2:
                week = "周二";
                break;
            case 3:
                week = "周三";
                break;
            case 4:
                week = "周四";
                break;
            case 5:
                week = "周五";
                break;
            case 6:
                week = "周六";
                break;
            case 7:
                week = "周日";
                break;
            default:
                week = "无";
                break;
        }
        return week;
    }
}
