package com.fenlatro.ymcourier.bean;

import java.io.Serializable;

/**
 * A weekday offered as the fixed rest day; only those with isSelect true may be picked.
 */
public class CanSelectFixedRestDay implements Serializable {

    private boolean isSelect;
    private String weekName;
    private int week;

    public boolean isIsSelect() {
        return isSelect;
    }

    public String getWeekName() {
        return weekName;
    }

    public int getWeek() {
        return week;
    }
}
