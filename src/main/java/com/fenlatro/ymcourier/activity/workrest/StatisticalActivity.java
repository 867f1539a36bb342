/*
 * Shows one week of attendance statistics for the signed-in user. On creation it fills the user's
 * photo and name from the app cache. It then asks the server for the current year's week list,
 * picks the week that contains today and requests that week's clock-in records. Each response
 * fills seven statistic rows, whose entries open the attendance calendar on their date. A week
 * picked in the week dialog goes straight to the same record request, so both paths end in
 * updateStatisticalUi.
 */
package com.fenlatro.ymcourier.activity.workrest;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelix.common.thirdlib.imageload.GlideUtils;
import com.quarelix.common.thirdlib.network.ErrorResponse;
import com.quarelix.common.thirdlib.network.TResponseListener;
import com.quarelix.common.util.ActivityUtils;
import com.quarelix.common.util.TimeUtils;
import com.quarelix.common.util.ToastUtils;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.bean.BaseResponseBean;
import com.fenlatro.ymcourier.bean.ClockInDataByWeek;
import com.fenlatro.ymcourier.bean.YearsWeek;
import com.fenlatro.ymcourier.customui.LoadingDialog;
import com.fenlatro.ymcourier.customui.RoundImageView;
import com.fenlatro.ymcourier.customui.dialog.SelectWeekDialog;
import com.fenlatro.ymcourier.customui.itemview.AttendanceStatisticalListItem;
import com.fenlatro.ymcourier.customui.itemview.AttendanceStatisticalSubItem;
import com.fenlatro.ymcourier.http.HttpBusiness;
import com.fenlatro.ymcourier.simplemvp.BaseActivity;
import com.fenlatro.ymcourier.utils.AppCacheUtils;
import com.fenlatro.ymcourier.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StatisticalActivity extends BaseActivity {

    private TextView mTvYear;
    private TextView mTvWeek;
    private LinearLayout mLlYearSelect;
    private RoundImageView mImgHead;
    private TextView mTvNick;
    private TextView mTvCalendar;
    /**
     * Seven statistic rows, filled in this order by updateStatisticalUi; each row gets a summary
     * text, a list of entries and a click listener that may be null.
     */
    private AttendanceStatisticalListItem mAslItem1;
    private AttendanceStatisticalListItem mAslItem2;
    private AttendanceStatisticalListItem mAslItem3;
    private AttendanceStatisticalListItem mAslItem4;
    private AttendanceStatisticalListItem mAslItem5;
    private AttendanceStatisticalListItem mAslItem6;
    private AttendanceStatisticalListItem mAslItem7;
    /**
     * Created in initView before the views are bound; its callback writes to the views only after
     * the user picks a week, by which time they are bound.
     */
    private SelectWeekDialog selectWeekDialog;
    /**
     * Indexed directly by the server's shift-type code; indexes 0 and 2 hold the same label, so
     * those two codes show identical text.
     */
    private String[] classesType = {"白班","早班","白班","晚班"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_statistical);

        // Must run first because it binds mImgHead, mTvNick and mTvYear, which the next lines and
        // getTodaysWeek write to.
        initView();

        // Photo and name come from the cached user object, not from either server request made
        // below.
        GlideUtils.getInstance().display(mContext,AppCacheUtils.getUser().getFaceUrl(),mImgHead,R.drawable.icon_default_head);
        mTvNick.setText(AppCacheUtils.getUser().getName());

        getTodaysWeek();

    }

    /**
     * Sets the year label from the device clock before the request, so the label is filled even
     * when the request fails.
     */
    private void getTodaysWeek() {

        LoadingDialog.showDialog(mContext);
        int yearToday = Calendar.getInstance().get(Calendar.YEAR);
        mTvYear.setText(yearToday+"");

        //获取服务器周数据
        HttpBusiness.getYearsWeek(yearToday, new TResponseListener<BaseResponseBean<List<YearsWeek>>>() {
            @Override
            public void onSuccess(BaseResponseBean<List<YearsWeek>> response) {
                // Dismissed before any branch so no failure path leaves the dialog showing; on
                // success getTargetWeeksData shows its own dialog again.
                LoadingDialog.dismissDialog(mContext);
                if (response.getStatus()==200){
                    List<YearsWeek> yearsWeeks = response.getData();
                    // A missing or empty week list stops here with a toast, and no record request
                    // is made.
                    if (yearsWeeks == null || yearsWeeks.size()<=0){
                        ToastUtils.showShortSafe("周数据获取失败，请稍后再试");
                        return;
                    }else {
                        //寻找本周信息
                        for (int i = 0; i < yearsWeeks.size(); i++) {
                            // The first week whose start-to-end range contains today wins. If none
                            // matches, the loop ends silently, leaving the week label and all rows
                            // unchanged.
                            if (SelectWeekDialog.todayIsBelongTargetWeek(yearsWeeks.get(i).getStartDate(),yearsWeeks.get(i).getEndDate())){
                                mTvWeek.setText(String.format("第%s周 %s ~ %s",yearsWeeks.get(i).getWeek(),yearsWeeks.get(i).getStartDate(),yearsWeeks.get(i).getEndDate()));
                                //获取本周数据
                                getTargetWeeksData(yearsWeeks.get(i).getStartDate(),yearsWeeks.get(i).getEndDate());
                                break;
                            }
                        }
                    }
                }else {
                    // Any status other than 200 shows the server's own message instead of a fixed
                    // text.
                    ToastUtils.showShortSafe(response.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                LoadingDialog.dismissDialog(mContext);
                ToastUtils.showShortSafe("获取服务器数据失败，请稍后再试");
            }
        });
    }

    /**
     * Shared by the startup path and the week dialog; each call sends a fresh request and
     * dismisses the loading dialog in both callbacks.
     */
    private void getTargetWeeksData(String startDate,String endDate) {
        LoadingDialog.showDialog(mContext);
        HttpBusiness.getClockRecordsByWeek(startDate, endDate, new TResponseListener<BaseResponseBean<ClockInDataByWeek>>() {
            @Override
            public void onSuccess(BaseResponseBean<ClockInDataByWeek> response) {
                LoadingDialog.dismissDialog(mContext);
                if (response.getStatus()==200){
                    // A 200 response without data still refreshes the rows, using an empty
                    // ClockInDataByWeek in place of null.
                    updateStatisticalUi(response.getData() != null ? response.getData() : new ClockInDataByWeek());
                }else {
                    ToastUtils.showShortSafe(response.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                LoadingDialog.dismissDialog(mContext);
                ToastUtils.showShortSafe("获取服务器数据失败，请稍后再试");
            }
        });
    }

    /**
     * Each list in the record fills one row, and a null list gives zero entries, for example "0天".
     * For example, three attendance days give the summary "3天" with three entries, each labelled
     * with its working date and weekday.
     */
    private void updateStatisticalUi(ClockInDataByWeek clockInData) {
        ArrayList<AttendanceStatisticalSubItem> subItems1 = new ArrayList<>();
        AttendanceStatisticalSubItem subItem1 = new AttendanceStatisticalSubItem(mContext);
        // The shift row always gets exactly one entry and the fixed summary "1次", with no click
        // listener.
        subItem1.setItemTv(classesType[clockInData.getClassesType()]);
        subItems1.add(subItem1);
        mAslItem1.addSubItems("1次",subItems1, null);

        ArrayList<AttendanceStatisticalSubItem> subItems2 = new ArrayList<>();
        if (clockInData.getAttendanceDays() != null){
            for (int i = 0; i < clockInData.getAttendanceDays().size(); i++) {
                AttendanceStatisticalSubItem subItem = new AttendanceStatisticalSubItem(mContext);
                subItem.setItemTv(clockInData.getAttendanceDays().get(i).getWorkingDate()+" "+clockInData.getAttendanceDays().get(i).getWeek());
                subItem.setTime(clockInData.getAttendanceDays().get(i).getWorkingDate());
                subItems2.add(subItem);
            }
        }
        // Every clickable row uses the same listener body: it puts the entry's working date under
        // the key "date" and starts AttendanceCalendarActivity with it.
        mAslItem2.addSubItems(subItems2.size()+"天",subItems2, new AttendanceStatisticalListItem.OnSubItemClickListener() {
            @Override
            public void onSubItemClick(AttendanceStatisticalSubItem subItem) {
                Bundle bundle = new Bundle();
                bundle.putString("date",subItem.getTime());
                ActivityUtils.startActivity(mContext,AttendanceCalendarActivity.class,bundle);
            }
        });

        // This row lists every rest day whatever its type. Row 4 below keeps only type-1 entries
        // from the same list, so row 4's count can never exceed this row's.
        ArrayList<AttendanceStatisticalSubItem> subItems3 = new ArrayList<>();
        if (clockInData.getRestDays() != null){
            for (int i = 0; i < clockInData.getRestDays().size(); i++) {
                AttendanceStatisticalSubItem subItem = new AttendanceStatisticalSubItem(mContext);
                subItem.setItemTv(clockInData.getRestDays().get(i).getWorkingDate()+" "+clockInData.getRestDays().get(i).getWeek());
                subItem.setTime(clockInData.getRestDays().get(i).getWorkingDate());
                subItems3.add(subItem);
            }
        }
        mAslItem3.addSubItems(subItems3.size()+"天",subItems3, new AttendanceStatisticalListItem.OnSubItemClickListener() {
            @Override
            public void onSubItemClick(AttendanceStatisticalSubItem subItem) {
                Bundle bundle = new Bundle();
                bundle.putString("date",subItem.getTime());
                ActivityUtils.startActivity(mContext,AttendanceCalendarActivity.class,bundle);
            }
        });

        ArrayList<AttendanceStatisticalSubItem> subItems4 = new ArrayList<>();
        if (clockInData.getRestDays() != null){
            for (int i = 0; i < clockInData.getRestDays().size(); i++) {
                if (clockInData.getRestDays().get(i).getType() == 1){
                    AttendanceStatisticalSubItem subItem = new AttendanceStatisticalSubItem(mContext);
                    subItem.setItemTv(clockInData.getRestDays().get(i).getWorkingDate()+" "+clockInData.getRestDays().get(i).getWeek());
                    subItem.setTime(clockInData.getRestDays().get(i).getWorkingDate());
                    subItems4.add(subItem);
                }
            }
        }
        mAslItem4.addSubItems(subItems4.size()+"天",subItems4, new AttendanceStatisticalListItem.OnSubItemClickListener() {
            @Override
            public void onSubItemClick(AttendanceStatisticalSubItem subItem) {
                Bundle bundle = new Bundle();
                bundle.putString("date",subItem.getTime());
                ActivityUtils.startActivity(mContext,AttendanceCalendarActivity.class,bundle);
            }
        });

        // Only entries with status 1 are listed and their minutes summed. For example, status-1
        // entries of 15 and 50 minutes plus one entry with another status give "2次, " followed by
        // minute2HM(65).
        ArrayList<AttendanceStatisticalSubItem> subItems5 = new ArrayList<>();
        int totalMinutes = 0;
        if (clockInData.getLates() != null){
            for (int i = 0; i < clockInData.getLates().size(); i++) {
                if (clockInData.getLates().get(i).getStatus() == 1){
                    AttendanceStatisticalSubItem subItem = new AttendanceStatisticalSubItem(mContext);
                    // Each entry shows its own minutes after the "迟到" prefix, converted by the
                    // same minute2HM used for the row total.
                    subItem.setItemTv(clockInData.getLates().get(i).getWorkingDate()+" "+clockInData.getLates().get(i).getWeek(),"迟到 "+CommonUtils.minute2HM(clockInData.getLates().get(i).getMinutes()));
                    int minutes = clockInData.getLates().get(i).getMinutes();
                    totalMinutes += minutes;
                    subItem.setTime(clockInData.getLates().get(i).getWorkingDate());
                    subItems5.add(subItem);
                }
            }
        }
        mAslItem5.addSubItems(subItems5.size()+"次, "+CommonUtils.minute2HM(totalMinutes),subItems5, new AttendanceStatisticalListItem.OnSubItemClickListener() {
            @Override
            public void onSubItemClick(AttendanceStatisticalSubItem subItem) {
                Bundle bundle = new Bundle();
                bundle.putString("date",subItem.getTime());
                ActivityUtils.startActivity(mContext,AttendanceCalendarActivity.class,bundle);
            }
        });

        // Same pattern as the late row, but it keeps status 3 entries with the "早退" prefix and
        // sums them into its own separate total.
        ArrayList<AttendanceStatisticalSubItem> subItems6 = new ArrayList<>();
        int totalEarlyMinutes = 0;
        if (clockInData.getLeftEarlys() != null){
            for (int i = 0; i < clockInData.getLeftEarlys().size(); i++) {
                if (clockInData.getLeftEarlys().get(i).getStatus() == 3){
                    AttendanceStatisticalSubItem subItem = new AttendanceStatisticalSubItem(mContext);
                    subItem.setItemTv(clockInData.getLeftEarlys().get(i).getWorkingDate()+" "+clockInData.getLeftEarlys().get(i).getWeek(),"早退 "+CommonUtils.minute2HM(clockInData.getLeftEarlys().get(i).getMinutes()));
                    int minutes = clockInData.getLeftEarlys().get(i).getMinutes();
                    totalEarlyMinutes += minutes;
                    subItem.setTime(clockInData.getLeftEarlys().get(i).getWorkingDate());
                    subItems6.add(subItem);
                }
            }
        }
        mAslItem6.addSubItems(subItems6.size()+"次, "+CommonUtils.minute2HM(totalEarlyMinutes),subItems6, new AttendanceStatisticalListItem.OnSubItemClickListener() {
            @Override
            public void onSubItemClick(AttendanceStatisticalSubItem subItem) {
                Bundle bundle = new Bundle();
                bundle.putString("date",subItem.getTime());
                ActivityUtils.startActivity(mContext,AttendanceCalendarActivity.class,bundle);
            }
        });

        // Keeps status 2 entries; the summary is only a count, with no minutes.
        ArrayList<AttendanceStatisticalSubItem> subItems7 = new ArrayList<>();
        if (clockInData.getAbsenteeisms() != null){
            for (int i = 0; i < clockInData.getAbsenteeisms().size(); i++) {
                if (clockInData.getAbsenteeisms().get(i).getStatus() == 2){
                    AttendanceStatisticalSubItem subItem = new AttendanceStatisticalSubItem(mContext);
                    subItem.setItemTv(clockInData.getAbsenteeisms().get(i).getWorkingDate()+" "+clockInData.getAbsenteeisms().get(i).getWeek());
                    subItem.setTime(clockInData.getAbsenteeisms().get(i).getWorkingDate());
                    subItems7.add(subItem);
                }
            }
        }
        mAslItem7.addSubItems(subItems7.size()+"次",subItems7, new AttendanceStatisticalListItem.OnSubItemClickListener() {
            @Override
            public void onSubItemClick(AttendanceStatisticalSubItem subItem) {
                Bundle bundle = new Bundle();
                bundle.putString("date",subItem.getTime());
                ActivityUtils.startActivity(mContext,AttendanceCalendarActivity.class,bundle);
            }
        });
    }

    /**
     * Sets up the title bar with a back action that finishes the activity, then creates the week
     * dialog, binds the views and attaches the click handlers.
     */
    private void initView() {
        setTitleBarVisible(true);
        mUiActionBar.setTitleText("统计");
        mUiActionBar.setLeftDoFinish(mContext);

        selectWeekDialog = new SelectWeekDialog(mContext, new SelectWeekDialog.OnSelectWeekListener() {
            @Override
            public void onSelectWeek(int week, String startDate, String endDate) {
                Date date;
                // For weeks after the first, the year comes from startDate; for week 1 it comes
                // from endDate. So a first week that begins in the previous December is labelled
                // with the new year.
                if (week>1){
                    // Both branches parse with the yyyy-MM-dd pattern, so the dialog must hand
                    // back dates in that form.
                    date = TimeUtils.string2Date(startDate, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
                }else {
                    date = TimeUtils.string2Date(endDate, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
                }

                Calendar c = Calendar.getInstance();
                c.setTime(date);
                int year = c.get(Calendar.YEAR);
                mTvYear.setText(year+"");
                mTvWeek.setText(String.format("第%s周 %s ~ %s",week,startDate,endDate));
                // A dialog pick skips the week-list request and fetches the chosen week's records
                // directly.
                getTargetWeeksData(startDate,endDate);
            }
        });

        mTvYear = findViewById(R.id.tv_year);
        mTvWeek = findViewById(R.id.tv_week);
        mLlYearSelect = findViewById(R.id.ll_year_select);
        mImgHead = findViewById(R.id.img_head);
        mTvNick = findViewById(R.id.tv_nick);
        mTvCalendar = findViewById(R.id.tv_calendar);
        mAslItem1 = findViewById(R.id.asl_item1);
        mAslItem2 = findViewById(R.id.asl_item2);
        mAslItem3 = findViewById(R.id.asl_item3);
        mAslItem4 = findViewById(R.id.asl_item4);
        mAslItem5 = findViewById(R.id.asl_item5);
        mAslItem6 = findViewById(R.id.asl_item6);
        mAslItem7 = findViewById(R.id.asl_item7);

        mTvCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the calendar without a date bundle, unlike the row entries, which pass
                // their own date.
                ActivityUtils.startActivity(mContext,AttendanceCalendarActivity.class);
            }
        });

        mLlYearSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same dialog instance from initView is reused on every tap.
                selectWeekDialog.show();
            }
        });

    }


}
