/*
 * Holds the fields read from an identity document as plain strings and derives two results from
 * them: a display range of the two dates and a completeness check. getFormatDate and
 * isDataComplete read the fields through the getters, so the setters must have run first for
 * either result to be useful.
 */
package com.fenlatro.ymcourier.bean.business;

import com.quarelix.common.util.StringUtils;
import com.fenlatro.ymcourier.utils.CommonUtils;

import java.io.Serializable;

public class RealNameBean implements Serializable{

    private String name;
    private String address;
    private String sex;
    private String idNumber;
    private String initDate;
    private String overdueDate;
    private String ethnic;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getInitDate() {
        return initDate;
    }

    public void setInitDate(String initDate) {
        this.initDate = initDate;
    }

    public String getOverdueDate() {
        return overdueDate;
    }

    public void setOverdueDate(String overdueDate) {
        this.overdueDate = overdueDate;
    }

    /**
     * Passes each date to CommonUtils.timeFormat with the pattern pair "yyyyMMdd" and
     * "yyyy-MM-dd", then joins the two results with "~", start date first.
     */
    public String getFormatDate() {

        return CommonUtils.timeFormat("yyyyMMdd","yyyy-MM-dd",getInitDate())
        +"~"+CommonUtils.timeFormat("yyyyMMdd","yyyy-MM-dd",getOverdueDate());
    }

    /**
     * Returns false at the first empty field among name, idNumber, sex, initDate and overdueDate;
     * address and ethnic are not checked, so a record counts as complete with those empty.
     */
    public boolean isDataComplete() {

        if (StringUtils.isEmpty(getName())) {
            return false;
        }

        if (StringUtils.isEmpty(getIdNumber())) {
            return false;
        }

        if (StringUtils.isEmpty(getSex())) {
            return false;
        }

        if (StringUtils.isEmpty(getInitDate())) {
            return false;
        }

        if (StringUtils.isEmpty(getOverdueDate())) {
            return false;
        }

        return true;
    }

    public String getEthnic() {
        return ethnic;
    }

    public void setEthnic(String ethnic) {
        this.ethnic = ethnic;
    }

}
