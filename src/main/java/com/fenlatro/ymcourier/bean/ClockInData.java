/*
 * Holds one day's shift window, as start and end times of day, and the list of clock-ins made
 * against it. Each record says whether it opened or closed work, and carries its time and a status
 * code.
 */
package com.fenlatro.ymcourier.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A day's working hours and its clock-in records.
 */
public class ClockInData implements Serializable {

    private String startTime;//HH:mm:ss
    private String endTime;//HH:mm:ss
    private List<RecordBean> record;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public List<RecordBean> getRecord() {
        return record;
    }

    public static class RecordBean implements Serializable {
        private int type;//1 上班 0 下班
        private String workingTime;
        private int status;

        public int getType() {
            return type;
        }

        public String getWorkingTime() {
            return workingTime;
        }

        public int getStatus() {
            return status;
        }
    }
}
