/*
 * Bottom dialog for picking one week of a year. One list shows the years from now back to 1970,
 * and the other shows that year's weeks, fetched with HttpBusiness.getYearsWeek. initView fills
 * the year list and loads the current year, and every year tap calls showTargetWeek again. Each
 * response goes to updateWeekUi, which marks the year, picks the week containing today if none is
 * chosen yet, and fills the week list. The chosen week lives in three fields shared by both
 * adapters and the confirm button, which dismisses and passes them to OnSelectWeekListener.
 */
package com.fenlatro.ymcourier.customui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarelix.common.adapter.CommonAdapter;
import com.quarelix.common.adapter.ViewHolder;
import com.quarelix.common.thirdlib.network.ErrorResponse;
import com.quarelix.common.thirdlib.network.TResponseListener;
import com.quarelix.common.util.TimeUtils;
import com.quarelix.common.util.ToastUtils;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.bean.BaseResponseBean;
import com.fenlatro.ymcourier.bean.YearsWeek;
import com.fenlatro.ymcourier.customui.LoadingDialog;
import com.fenlatro.ymcourier.http.HttpBusiness;
import com.fenlatro.ymcourier.simplemvp.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 选择周历Dialog
 */
public class SelectWeekDialog extends Dialog {

    private OnSelectWeekListener mOnSelectWeekListener;

    /**
     * Typed as BaseActivity because LoadingDialog is shown and dismissed on it around each week
     * request.
     */
    private BaseActivity mContext;

    public ListView lvWeek;
    public ListView lvYear;
    public TextView tvCancel;
    public TextView tvConfim;

    private CommonAdapter<String> yearAdapter;
    private CommonAdapter<YearsWeek> weekAdapter;

    //当前选中的年份
    private String currentSelectYear = null;
    //当前选中的周历起始时间
    private String currentSelectWeekStart = null;
    //当前选中的周历结束时间
    private String currentSelectWeekEnd = null;
    //当前选中的周
    private int currentSelectWeekNumber = 0;

    /**
     * Both arguments are used later without null checks: the activity by the loading dialog and
     * the listener by the confirm button.
     */
    public SelectWeekDialog(BaseActivity context, OnSelectWeekListener onSelectWeekListener) {
        super(context, R.style.DialogBottomIn);
        mContext = context;
        mOnSelectWeekListener = onSelectWeekListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_week);

        // Runs before the window is sized, and it already starts the first network request for the
        // current year.
        initView();

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(attributes);
    }

    private void initView() {
        tvCancel = findViewById(R.id.tv_cancel);
        tvConfim = findViewById(R.id.tv_confim);
        lvYear = findViewById(R.id.lv_year);
        lvWeek = findViewById(R.id.lv_week);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvConfim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports whatever is held when confirm is tapped. If no week was tapped and none
                // contained today, that is 0 and two nulls.
                dismiss();
                //没有选择周，就默认为当前周
                mOnSelectWeekListener.onSelectWeek(currentSelectWeekNumber, currentSelectWeekStart, currentSelectWeekEnd);
            }
        });

        yearAdapter = new CommonAdapter<String>(getContext(), R.layout.cell_dialog_select_year) {
            @Override
            public void updateView(ViewHolder holder, String data, int pos) {
                TextView tvYear = holder.getView(R.id.tv_year);
                holder.setText(R.id.tv_year, data);
                // Year rows hold text such as "2019 年" while currentSelectYear holds only the
                // number, so the suffix is added before comparing. The matched row turns white and
                // the others stay grey, as all rows are before the first response.
                if (currentSelectYear != null) {
                    if (TextUtils.equals(data, currentSelectYear + " 年")) {
                        tvYear.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_ffffff));
                    } else {
                        tvYear.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_f3f3f3));
                    }
                } else {
                    tvYear.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_f3f3f3));
                }
            }
        };

        lvYear.setAdapter(yearAdapter);

        weekAdapter = new CommonAdapter<YearsWeek>(getContext(), R.layout.cell_dialog_select_week) {
            @Override
            public void updateView(ViewHolder holder, YearsWeek data, int pos) {
                TextView tvWeek = holder.getView(R.id.tv_week);
                // A row is coloured only when both its start and end equal the selection. The
                // selection is not cleared on a year change, so a week picked in another year
                // highlights nothing here yet is still what confirm reports.
                if (TextUtils.equals(currentSelectWeekStart, data.getStartDate()) && TextUtils.equals(currentSelectWeekEnd, data.getEndDate())) {
                    tvWeek.setTextColor(ContextCompat.getColor(getContext(),R.color.colorPrimary));
                } else {
                    tvWeek.setTextColor(ContextCompat.getColor(getContext(), R.color.color_666666));
                }
                //第几周 2019-01-07 ~ 2019-01-13
                String content = "第" + data.getWeek() + "周 " + data.getStartDate() + " ~ " + data.getEndDate();
                holder.setText(R.id.tv_week, content);
            }
        };
        lvWeek.setAdapter(weekAdapter);
        //根据需要 添加1970~当前年的数据
        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        // Adds yearsSince1970 + 1 rows, newest first. With current year Y, row 0 reads "Y 年" and
        // the last row reads "1970 年".
        int yearsSince1970 = nowYear - 1970;
        for (int i = 0; i <= yearsSince1970; i++) {
            yearAdapter.addNewData((Calendar.getInstance().get(Calendar.YEAR) - i) + " 年");
        }
        lvYear.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reverses that order: row p stands for year Y - p, so row 0 loads the current
                // year.
                int currentYear = Calendar.getInstance().get(Calendar.YEAR) - position;
                showTargetWeek(currentYear);

            }
        });
        //默认显示当前年份
        int defaultSelectYear = Calendar.getInstance().get(Calendar.YEAR);
        showTargetWeek(defaultSelectYear);
    }

    private void updateWeekUi(int year, List<YearsWeek> list) {
        // Set before the notify call so the year list repaints with the highlight on the year just
        // loaded.
        currentSelectYear = year + "";
        yearAdapter.notifyDataSetChanged();
        // Today's week is chosen only while nothing is selected. Once a week is set, whether
        // automatically or by a tap, later year loads keep it.
        if (TextUtils.isEmpty(currentSelectWeekStart) && TextUtils.isEmpty(currentSelectWeekEnd)) {
            //没有选择周，都默认为当前周
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    //找到当前周历的位置
                    if (todayIsBelongTargetWeek(list.get(i).getStartDate(), list.get(i).getEndDate())) {
                        currentSelectWeekStart = list.get(i).getStartDate();
                        currentSelectWeekEnd = list.get(i).getEndDate();
                        currentSelectWeekNumber = list.get(i).getWeek();
                        break;
                    }
                }
            }
        }

        // The weeks are handed to the adapter only after the default is chosen, so the first
        // render already highlights it.
        weekAdapter.addNewData(list, true);
        // Reassigned on each load. It reads rows from weekAdapter, so a tap always refers to the
        // list now shown.
        lvWeek.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                YearsWeek data = weekAdapter.getItem(position);
                currentSelectWeekStart = data.getStartDate();
                currentSelectWeekEnd = data.getEndDate();
                currentSelectWeekNumber = data.getWeek();
                weekAdapter.notifyDataSetChanged();
            }
        });
    }

    private void showTargetWeek(final int year) {
        // Both callbacks dismiss the loading dialog, so it never stays up after a reply or an
        // error.
        LoadingDialog.showDialog(mContext);
        HttpBusiness.getYearsWeek(year, new TResponseListener<BaseResponseBean<List<YearsWeek>>>() {
            @Override
            public void onSuccess(BaseResponseBean<List<YearsWeek>> response) {
                LoadingDialog.dismissDialog(mContext);
                // A non-200 status still moves the year highlight, passes null weeks and shows the
                // server's message. A network error leaves both lists unchanged and shows a fixed
                // message.
                if (response.getStatus() == 200) {
                    updateWeekUi(year, response.getData());
                } else {
                    updateWeekUi(year, null);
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
     * 判断今天是否在目标周的范围内
     *
     * @param targetStartDate 目标周起始日期 yyyy-MM-dd
     * @param targetEndDate   目标周结束日期 yyyy-MM-dd
     */
    public static boolean todayIsBelongTargetWeek(String targetStartDate, String targetEndDate) {
        // Today is formatted and then parsed back with the same pattern, so it becomes midnight
        // like the parsed start and end dates and the time of day plays no part.
        String todayDate = TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
        Date startDay = TimeUtils.string2Date(targetStartDate, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
        Date endDay = TimeUtils.string2Date(targetEndDate, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
        Date date = TimeUtils.string2Date(todayDate, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
        // The strict before and after checks cover the days strictly inside the range, and the
        // equals check adds both ends. A today equal to the end date fails before() but matches
        // equals, so the range is inclusive.
        if (date.before(endDay) && date.after(startDay)) {
            return true;
        }
        return date.equals(endDay) || date.equals(startDay);
    }


    public interface OnSelectWeekListener {

        /**
         * Receives the week number and the start and end strings of the tapped or default week.
         */
        void onSelectWeek(int week, String startDate, String endDate);

    }

}
