/*
 * Calendar decorator that draws a hollow circle background behind the cell for today's date and
 * leaves every other day unchanged.
 */
package com.fenlatro.ymcourier.customui;

import android.support.v4.content.ContextCompat;

import com.quarelix.common.util.Utils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.fenlatro.ymcourier.R;

import java.util.Date;

public class CurrentDayDecorator implements DayViewDecorator {

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Today is taken from the device clock on each call, so the compared day follows the clock
        // rather than being fixed when the decorator is created.
        return CalendarDay.from(new Date()).equals(day);
    }

    @Override
    public void decorate(DayViewFacade view) {

        view.setBackgroundDrawable(ContextCompat.getDrawable(Utils.getApp(),R.drawable.circle_tv_bule_hollow));
    }
}
