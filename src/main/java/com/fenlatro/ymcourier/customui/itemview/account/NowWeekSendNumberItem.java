/*
 * Builds one daily row of a week's sending figures from a PickupExpressDateDataBean. The
 * constructor stores the bean, inflates the layout, binds the day label, the date and five count
 * cells, then fills them. Only the first count cell can be interactive, and only when its value is
 * non-zero: it is then highlighted, and tapping it opens AccountSendOrTakeDetailActivity for that
 * date.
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

public class NowWeekSendNumberItem extends LinearLayout {
    public TextView mTvWeekName, mTvWeek, mTvSend1, mTvSend2, mTvSend3, mTvSend4, mTvSend5;
    private AccountMain.WeekFinancialBean.PickupExpressDateDataBean pickupExpressDateDataBean;

    public NowWeekSendNumberItem(Context context, AccountMain.WeekFinancialBean.PickupExpressDateDataBean pickupExpressDateDataBean) {
        super(context);
        this.pickupExpressDateDataBean = pickupExpressDateDataBean;
        // The view fields are looked up in init, so it has to run before setData fills them.
        init();
        setData();
    }

    private void setData() {
        mTvWeekName.setText(getWeekString(pickupExpressDateDataBean.getWeek()));
        mTvWeek.setText(pickupExpressDateDataBean.getDate());

        // A zero count gets plain text and no click listener, so tapping an empty day does
        // nothing.
        if (pickupExpressDateDataBean.getPickupExpressFinishedNum() == 0){
            mTvSend1.setText(pickupExpressDateDataBean.getPickupExpressFinishedNum() + "　件");
        }else {
            // Non-zero count is highlighted and opens the detail list for that date
            mTvSend1.setText(Html.fromHtml("<font color='#ff3b30'>" + pickupExpressDateDataBean.getPickupExpressFinishedNum() + "</font>" + "　件"));
            mTvSend1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("date", pickupExpressDateDataBean.getDate());
                    bundle.putInt("type", 1);
                    // The detail screen receives the row's date under "date" and 1 under "type".
                    // The cast requires that this view was created with an Activity context;
                    // otherwise the tap throws ClassCastException.
                    ActivityUtils.startActivity((Activity) getContext(), AccountSendOrTakeDetailActivity.class, bundle);
                }
            });
        }
        // The other four cells show raw counts with the unit suffix and never get a listener.
        mTvSend2.setText(pickupExpressDateDataBean.getPickupExpressBillNum() + "　件");
        mTvSend3.setText(pickupExpressDateDataBean.getPickupExpressTallyLoseNum() + "　件");
        mTvSend4.setText(pickupExpressDateDataBean.getPickupExpressLoseNum() + "　件");
        mTvSend5.setText(pickupExpressDateDataBean.getPickupExpressBackNum() + "　件");
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_now_week_send_number, this, true);
        mTvWeekName = findViewById(R.id.tv_week_name);
        mTvWeek = findViewById(R.id.tv_week);
        mTvSend1 = findViewById(R.id.tv_send1);
        mTvSend2 = findViewById(R.id.tv_send2);
        mTvSend3 = findViewById(R.id.tv_send3);
        mTvSend4 = findViewById(R.id.tv_send4);
        mTvSend5 = findViewById(R.id.tv_send5);
    }


    /**
     * Uses the same mapping as the collecting row: 1 to 7 give the Monday to Sunday labels, and
     * any other value gives the placeholder.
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
