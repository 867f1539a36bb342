package com.fenlatro.ymcourier.bean;

import java.io.Serializable;

/**
 * A week of a year: its number and its first and last day (yyyy-MM-dd).
 */
public class YearsWeek implements Serializable {

    private int week;
    private String startDate;
    private String endDate;

    public int getWeek() {
        return week;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
