/*
 * Sorts a week's days into five lists by outcome: days worked, rest days, late arrivals, early
 * departures and absences. Each list uses the same DaysBean, so one piece of code can show any of
 * them. classesType is carried as the reply gives it; nothing in this class reads it.
 */
package com.fenlatro.ymcourier.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A week's attendance statistics. Every list holds days of the same shape.
 */
public class ClockInDataByWeek implements Serializable {

    private int classesType;
    private List<DaysBean> attendanceDays;
    private List<DaysBean> restDays;
    private List<DaysBean> lates;
    private List<DaysBean> leftEarlys;
    private List<DaysBean> absenteeisms;

    public int getClassesType() {
        return classesType;
    }

    public List<DaysBean> getAttendanceDays() {
        return attendanceDays;
    }

    public List<DaysBean> getRestDays() {
        return restDays;
    }

    public List<DaysBean> getLates() {
        return lates;
    }

    public List<DaysBean> getLeftEarlys() {
        return leftEarlys;
    }

    public List<DaysBean> getAbsenteeisms() {
        return absenteeisms;
    }

    public static class DaysBean implements Serializable {
        /**
         * workingDate is text, not a parsed date. Its fixed yyyy-MM-dd form still sorts the same
         * way as the dates it names.
         */
        private String workingDate;//yyyy-MM-dd
        private String week;
        private int type;
        private int status;//1 迟到 2 旷工 3 早退
        private int minutes;

        public String getWorkingDate() {
            return workingDate;
        }

        public String getWeek() {
            return week;
        }

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        public int getMinutes() {
            return minutes;
        }
    }
}
