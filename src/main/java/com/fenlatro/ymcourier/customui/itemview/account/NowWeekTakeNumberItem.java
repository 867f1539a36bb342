/*
 * Builds one daily row of a week's taking figures from a MailingExpressDateDataBean, following the
 * same pattern as the sending row but with four count cells. The constructor stores the bean,
 * inflates and binds the views, then fills them. The first count cell is highlighted and tappable
 * only when its value is non-zero, and a tap opens the detail screen for that date.
 */
package com.fenlatro.ymcourier.customui.itemview.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelix.common.util.ActivityUtils;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.activity.mine.account.AccountSendOrTakeDetailActivity;
import com.fenlatro.ymcourier.bean.AccountMain;

public class NowWeekTakeNumberItem extends LinearLayout {
    public TextView mTvWeek, mTvSend1, mTvSend2, mTvSend3, mTvSend4;
    /**
     * mTvWeekName is private here, unlike the other cells, so outside code can reach only the
     * public date and count views.
     */
    private TextView mTvWeekName;
    private AccountMain.WeekFinancialBean.MailingExpressDateDataBean dateDataBean;

    public NowWeekTakeNumberItem(Context context, AccountMain.WeekFinancialBean.MailingExpressDateDataBean dataBean) {
        super(context);
        this.dateDataBean = dataBean;
        init();
        setData();
    }

    private void setData() {
        mTvWeekName.setText(getWeekString(dateDataBean.getWeek()));
        // The week date is shown exactly as the bean returns it, and the tap passes on the same
        // string as "date".
        mTvWeek.setText(dateDataBean.getWeekDate());
        // With a zero count the cell stays plain and gets no listener.
        if (dateDataBean.getMailingExpressFinishedNum() == 0) {
            mTvSend1.setText(dateDataBean.getMailingExpressFinishedNum() + "　件");
        } else {
            // Non-zero count is highlighted and opens the detail list for that date
            mTvSend1.setText(Html.fromHtml("<font color='#ff3b30'>" + dateDataBean.getMailingExpressFinishedNum() + "</font>" + "　件"));
            mTvSend1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("date", dateDataBean.getWeekDate());
                    // This row passes type 2 where the sending row passes 1, so the shared detail
                    // activity gets the same keys with a different type. The cast below needs an
                    // Activity context, or the tap throws ClassCastException.
                    bundle.putInt("type", 2);
                    ActivityUtils.startActivity((Activity) getContext(), AccountSendOrTakeDetailActivity.class, bundle);
                }
            });
        }
        mTvSend2.setText(dateDataBean.getMailingExpressBillNum() + "　件");
        mTvSend3.setText(dateDataBean.getMailingExpressLoseNum() + "　件");
        mTvSend4.setText(dateDataBean.getMailingExpressBackNum() + "　件");
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_now_week_take_number, this, true);
        mTvWeekName = findViewById(R.id.tv_week_name);
        mTvWeek = findViewById(R.id.tv_week);
        mTvSend1 = findViewById(R.id.tv_send1);
        mTvSend2 = findViewById(R.id.tv_send2);
        mTvSend3 = findViewById(R.id.tv_send3);
        mTvSend4 = findViewById(R.id.tv_send4);
    }

    /**
     * Unknown values, including 0 and anything above 7, return the placeholder label instead of
     * throwing.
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
