/*
 * Carries a month of attendance as a list of days, each with its own clock-ins. Every clock-in
 * records whether it started or ended work, how it was judged, and its time.
 */
package com.fenlatro.ymcourier.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A month's clock-in records, grouped by day.
 */
public class ClockInDataByMonth implements Serializable {

    private List<MonthsBean> months;

    public List<MonthsBean> getMonths() {
        return months;
    }

    public static class MonthsBean implements Serializable {
        /**
         * day is plain text, so matching it to a calendar date needs the same yyyy-MM-dd form.
         */
        private String day;//yyyy-MM-dd
        private List<MonthAttendancesBean> monthAttendances;

        public String getDay() {
            return day;
        }

        public List<MonthAttendancesBean> getMonthAttendances() {
            return monthAttendances;
        }

        public static class MonthAttendancesBean implements Serializable {
            /**
             * These status codes are the same ones ClockInDataByWeek.DaysBean uses, except that 0
             * (normal) appears only here.
             */
            private int status;//0 正常 1 迟到 2 旷工 3 早退
            private int type;//1 上班 0 下班
            private String workingTime;
            private int minutes;

            public int getStatus() {
                return status;
            }

            public int getType() {
                return type;
            }

            public String getWorkingTime() {
                return workingTime;
            }

            public int getMinutes() {
                return minutes;
            }
        }
    }
}
