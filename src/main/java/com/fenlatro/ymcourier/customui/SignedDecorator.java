/*
 * Calendar decorator that puts a dot of the given color under each day found in its map of
 * clock-in records. The map is filled through addAllDecorateData or addDecorateData, and
 * getMonthBeanForTargetDate reads a record back by its date string.
 */
package com.fenlatro.ymcourier.customui;

import com.quarelix.common.util.TimeUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;
import com.fenlatro.ymcourier.bean.ClockInDataByMonth;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SignedDecorator implements DayViewDecorator {

    private int color;

    private Map<String,ClockInDataByMonth.MonthsBean> decorateMap = new HashMap<>();

    public SignedDecorator(int color) {
        this.color = color;
    }
    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Each calendar day is formatted as "yyyy-MM-dd", so the keys taken from getDay must use
        // exactly that form or no day matches.
        String date = TimeUtils.date2String(day.getDate(), new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
        return decorateMap.containsKey(date);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // Dot radius is 8.
        view.addSpan(new DotSpan(8, color));
    }


    public void addAllDecorateData(ArrayList<ClockInDataByMonth.MonthsBean> dayList)
    {
        for (int i = 0; i < dayList.size(); i++) {
            // A record whose day equals an existing key replaces the earlier one.
            decorateMap.put(dayList.get(i).getDay(),dayList.get(i));
        }
    }

    public void addDecorateData(ClockInDataByMonth.MonthsBean data)
    {
        decorateMap.put(data.getDay(),data);
    }

    public ClockInDataByMonth.MonthsBean getMonthBeanForTargetDate(String date) {
        return decorateMap.get(date);
    }
}
