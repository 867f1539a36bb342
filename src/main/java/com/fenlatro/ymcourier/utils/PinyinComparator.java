/*
 * Orders CityBean values by comparing their city initial strings with String.compareTo, so sorting
 * puts cities in initial order.
 */
package com.fenlatro.ymcourier.utils;

import com.fenlatro.ymcourier.bean.business.CityBean;

import java.util.Comparator;

/**
 * 按城市首字母排序
 */
public  class PinyinComparator implements Comparator<CityBean> {

    @Override
    public int compare(CityBean lhs, CityBean rhs) {
        String lhsInitial = lhs.getCityInitial();
        String rhsInitial = rhs.getCityInitial();
        return lhsInitial.compareTo(rhsInitial);
    }
}
