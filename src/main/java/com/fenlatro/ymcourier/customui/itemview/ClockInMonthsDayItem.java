/*
 * One clock-in record row in a monthly view. The layout is inflated once in the constructor.
 * setData then fills the marker, the clock-in time line and a status badge from a single
 * attendance record.
 */
package com.fenlatro.ymcourier.customui.itemview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.bean.ClockInDataByMonth;
import com.fenlatro.ymcourier.utils.CommonUtils;

public class ClockInMonthsDayItem extends LinearLayout {

    public TextView mTvGoWorkIcon;
    public TextView mTvGoWorkTime;
    public TextView mTvGoWorkSubtitle;
    public RelativeLayout mRlWork;
    private String[] wrongArr=new String[]{"正常","迟到","旷工","早退"};

    public ClockInMonthsDayItem(Context context) {
        super(context);
        init();
    }

    public void setData(ClockInDataByMonth.MonthsBean.MonthAttendancesBean monthAttendancesBean) {

        // Type 1 picks the first marker character and any other type picks the second; the time
        // line below reuses the marker's text, so the two always agree.
        mTvGoWorkIcon.setText(monthAttendancesBean.getType()==1 ? "上" : "下");
        mTvGoWorkTime.setText("打卡时间 "+monthAttendancesBean.getWorkingTime()+" （"+ mTvGoWorkIcon.getText().toString().trim() +"班时间）");
        if (monthAttendancesBean.getStatus() == 0) {//正常
            mTvGoWorkSubtitle.setText("正常");
            mTvGoWorkSubtitle.setBackgroundResource(R.drawable.common_button_bule);

        } else {
            // A non-zero status indexes wrongArr directly, so status 1 picks its second entry,
            // followed by the minute count formatted by CommonUtils.minute2HM. This badge uses the
            // yellow background, while status 0 uses the blue one.
            mTvGoWorkSubtitle.setText(wrongArr[monthAttendancesBean.getStatus()] + " " + CommonUtils.minute2HM(monthAttendancesBean.getMinutes()));
            mTvGoWorkSubtitle.setBackgroundResource(R.drawable.common_button_yellow);
        }

    }
    private void init() {

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.item_clockin_month_day, this, true);

        mTvGoWorkIcon = findViewById(R.id.tv_go_work_icon);
        mTvGoWorkTime = findViewById(R.id.tv_go_work_time);
        mTvGoWorkSubtitle = findViewById(R.id.tv_go_work_subtitle);
        mRlWork= findViewById(R.id.rl_work);
    }
}
