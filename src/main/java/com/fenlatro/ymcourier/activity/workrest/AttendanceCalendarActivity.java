/*
 * Shows a month calendar of the user's clock-in records, plus the records of the selected day.
 * onCreate takes the start date from the "date" extra (yyyy-MM-dd), or uses today. It selects that
 * date and requests that month, and each later month change requests the new month. A successful
 * reply is split into days with an abnormal record and normal days, loaded into the red and blue
 * SignedDecorator, and the calendar decorations are redrawn. updateSelectDate then reads the
 * selected day's records back out of those two decorators, so it only shows data once a month has
 * loaded; tapping a date reruns it.
 */
package com.fenlatro.ymcourier.activity.workrest;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelix.common.thirdlib.network.ErrorResponse;
import com.quarelix.common.thirdlib.network.TResponseListener;
import com.quarelix.common.util.TimeUtils;
import com.quarelix.common.util.ToastUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.bean.BaseResponseBean;
import com.fenlatro.ymcourier.bean.ClockInDataByMonth;
import com.fenlatro.ymcourier.customui.CurrentDayDecorator;
import com.fenlatro.ymcourier.customui.LoadingDialog;
import com.fenlatro.ymcourier.customui.SignedDecorator;
import com.fenlatro.ymcourier.customui.itemview.ClockInMonthsDayItem;
import com.fenlatro.ymcourier.http.HttpBusiness;
import com.fenlatro.ymcourier.simplemvp.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 考勤月历Activity
 */
public class AttendanceCalendarActivity extends BaseActivity {
    private MaterialCalendarView calendarView;

    //主要区域
    private LinearLayout mLlClockInData;
    /**
     * mLlClockIn and mEmptyContent are toggled as a pair by updateSelectDate, so exactly one of
     * them is visible after each call.
     */
    private LinearLayout mLlClockIn;
    private LinearLayout mEmptyContent;

    //顶部
    private TextView mTvWorkClasses;
    private TextView mTvSignNumber;
    private View mTvSignNumberLine;

    /**
     * Besides drawing dots, the two decorators hold the loaded month's data: updateSelectDate
     * finds the selected day's MonthsBean by asking blue first, then red.
     */
    private SignedDecorator redSignedDecorator;
    private SignedDecorator blueSignedDecorator;

    //月份
    private String[] monthLabels = new String[]{"01月", "02月", "03月", "04月", "05月", "06月",
            "07月", "08月", "09月", "10月", "11月", "12月"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_calendar);
        initView();

        //处理入参，为空则默认当前时间
        String dateStr = this.getIntent().getStringExtra("date");
        if (TextUtils.isEmpty(dateStr)) {
            // Today is formatted with the same yyyy-MM-dd pattern that parses it on the next line,
            // so both branches give a string that parses.
            dateStr = TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
        }
        calendarView.setSelectedDate(TimeUtils.string2Date(dateStr, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())));
        // Moving the visible page to the selected date shows its month, which is the month
        // requested just below.
        calendarView.setCurrentDate(calendarView.getSelectedDate());
        //获取当前月打卡信息
        getTargetMonthClockInData(dateStr);
    }

    /**
     * 获取当前月的打卡记录
     *
     * @param dateStr
     */
    private void getTargetMonthClockInData(String dateStr) {
        // The dialog is dismissed in both callbacks, so each request pairs one show with one
        // dismiss.
        LoadingDialog.showDialog(mContext);
        HttpBusiness.getClockRecordsByMonth(dateStr, new TResponseListener<BaseResponseBean<ClockInDataByMonth>>() {
            @Override
            public void onSuccess(BaseResponseBean<ClockInDataByMonth> data) {
                LoadingDialog.dismissDialog(mContext);
                // Only status 200 refreshes the calendar; any other status leaves the current
                // decorations and shows the server's message.
                if (data.getStatus() == 200) {
                    //更新日历UI
                    updateCalendarUi(data.getData());
                    //更新当前被选中的天，并更新下半部分数据
                    updateSelectDate();
                } else {
                    ToastUtils.showShortSafe(data.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                LoadingDialog.dismissDialog(mContext);
                ToastUtils.showShortSafe("数据获取失败，请检查网络或稍后重试");
            }
        });
    }

    /**
     * 更新日历部分显示
     */
    private void updateCalendarUi(ClockInDataByMonth clockInDataByMonth) {
        // A missing or empty month list leaves the decorators untouched, so any dots already drawn
        // stay as they were.
        if (clockInDataByMonth.getMonths() != null && clockInDataByMonth.getMonths().size() != 0) {
            ArrayList<ClockInDataByMonth.MonthsBean> blueList = new ArrayList<>();
            ArrayList<ClockInDataByMonth.MonthsBean> redList = new ArrayList<>();
            List<ClockInDataByMonth.MonthsBean> monthsBeans = clockInDataByMonth.getMonths();
            for (int i = 0; i < monthsBeans.size(); i++) {
                ClockInDataByMonth.MonthsBean bean = monthsBeans.get(i);
                // Days without any attendance entries go into neither list and get no dot.
                if (bean.getMonthAttendances() != null && bean.getMonthAttendances().size() > 0) {
                    boolean isAbnormal = false;
                    for (int j = 0; j < bean.getMonthAttendances().size(); j++) {
                        //status 不为 0 属于异常打卡，红色圆点，其他为蓝色圆点
                        ClockInDataByMonth.MonthsBean.MonthAttendancesBean monthAttendancesBean = bean.getMonthAttendances().get(j);
                        // One non-zero status is enough: a day whose statuses are 0, 0, 2 stops at
                        // the third entry and is marked red.
                        if (monthAttendancesBean.getStatus() != 0) {
                            isAbnormal = true;
                            break;
                        }
                    }
                    //异常为红色圆点，否则为蓝色圆点
                    if (isAbnormal) {
                        redList.add(bean);
                    } else {
                        blueList.add(bean);
                    }
                }
            }
            blueSignedDecorator.addAllDecorateData(blueList);
            redSignedDecorator.addAllDecorateData(redList);
            // Asks the calendar to run its decorators again so the new day lists are drawn.
            calendarView.invalidateDecorators();
        }
    }

    /**
     * 更新当前被选日期的数据显示
     */
    private void updateSelectDate() {
        CalendarDay calendarDay = calendarView.getSelectedDate();
        // Builds the same yyyy-MM-dd key the decorators are searched by; a day found in neither
        // decorator shows the empty placeholder.
        String takeDate = TimeUtils.date2String(calendarDay.getDate(), new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
        ClockInDataByMonth.MonthsBean monthsBean = blueSignedDecorator.getMonthBeanForTargetDate(takeDate);
        if (monthsBean == null) {
            monthsBean = redSignedDecorator.getMonthBeanForTargetDate(takeDate);
        }
        // The shift label is fixed text for every day, with or without data.
        mTvWorkClasses.setText("班次:白班");
        //除了打卡圆点，其余为空显示占位图
        if (monthsBean == null) {
            mLlClockIn.setVisibility(View.GONE);
            mEmptyContent.setVisibility(View.VISIBLE);
        } else {
            mLlClockIn.setVisibility(View.VISIBLE);
            mEmptyContent.setVisibility(View.GONE);
            //先清除原有数据
            mLlClockInData.removeAllViews();
            // If the day has no attendance list, the area stays visible but empty and the sign
            // count keeps its previous text.
            if (monthsBean.getMonthAttendances() != null) {
                // Counts every entry; for example, 2 entries give 今日打卡2次.
                mTvSignNumber.setText("今日打卡" + monthsBean.getMonthAttendances().size() + "次");
                // Adds one ClockInMonthsDayItem row per entry, in list order.
                for (int i = 0; i < monthsBean.getMonthAttendances().size(); i++) {
                    ClockInMonthsDayItem itemView = new ClockInMonthsDayItem(mContext);
                    ClockInDataByMonth.MonthsBean.MonthAttendancesBean bean = monthsBean.getMonthAttendances().get(i);
                    itemView.setData(bean);
                    mLlClockInData.addView(itemView);
                }
            }
        }
    }

    private void initView() {
        setTitleBarVisible(true);
        mUiActionBar.setTitleText("考勤月历");
        mUiActionBar.setLeftDoFinish(mContext);

        calendarView = findViewById(R.id.calendarView);
        mTvWorkClasses = findViewById(R.id.tv_work_classes);
        mTvSignNumber = findViewById(R.id.tv_sign_number);
        mTvSignNumberLine = findViewById(R.id.tv_sign_number_line);
        mLlClockInData = findViewById(R.id.ll_clock_in_data);
        mLlClockIn = findViewById(R.id.ll_clock_in);
        mEmptyContent = findViewById(R.id.empty_content);

        //动态高度，日历占用多少高度，其他部分占满剩余
        calendarView.setDynamicHeightEnabled(true);
        calendarView.setTitleFormatter(new TitleFormatter() {
            @Override
            public CharSequence format(CalendarDay day) {
                // getMonth() is used directly as the index into monthLabels, so index 0 gives 01月
                // and index 4 gives 05月, shown after the year and 年.
                return new SpannableStringBuilder()
                        .append(String.valueOf(day.getYear()))
                        .append("年").append(monthLabels[day.getMonth()]);
            }
        });
        calendarView.addDecorator(new CurrentDayDecorator());
        //异常样式
        redSignedDecorator = new SignedDecorator(ContextCompat.getColor(mContext, R.color.color_e0b450));
        calendarView.addDecorator(redSignedDecorator);
        //正常样式
        blueSignedDecorator = new SignedDecorator(ContextCompat.getColor(mContext, R.color.color_2197d7));
        calendarView.addDecorator(blueSignedDecorator);

        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                // The selected date is read back from the calendar, so the date argument goes
                // unused here.
                updateSelectDate();
            }
        });
        calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                // Formats the date the calendar reports for the new page and refetches; the
                // decorators are refilled only if that request succeeds.
                String takeDate = TimeUtils.date2String(date.getDate(), new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
                //获取当前月打卡信息
                getTargetMonthClockInData(takeDate);
            }
        });
        // Today is selected here as a starting value; onCreate replaces it with the intent date,
        // or today, right after initView returns.
        calendarView.setSelectedDate(CalendarDay.today());

    }
}
