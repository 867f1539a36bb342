/*
 * Models a courier's rest-day arrangement, read from a payload whose keys match the field names in
 * the class comment's sample. It holds one fixed weekly rest, one application, and two lists of
 * extra rests, one for the next period and one for the current period. Every class is a
 * Serializable holder of getters and setters, so the whole tree can go through Java serialization
 * as one object. Only two methods compute anything: ApplysBean.isMe compares the applicant's
 * courier number with the cached user's, and CurrentExtraRestsBean.getCourierNameCustom turns the
 * handler name into a display suffix. Object fields stay null and int fields stay 0 when never
 * set.
 */
package com.fenlatro.ymcourier.bean;

import android.text.TextUtils;

import com.fenlatro.ymcourier.utils.AppCacheUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 休息日安排bean
 */
public class RestInfo implements Serializable {

    /**
     * fixedRest : {"week":1,"weekStatus":1}
     * applys : {"courierNo":"","week":1,"status":1,"name":"","type":1,"handleWeek":2828}
     * nextExtraRests : [{"restChangedId":27,"type":3,"handleWeek":293902,"status":3}]
     * currentExtraRests : [{"status":1,"type":3,"handleWeek":293902},{"status":2,"type":2,"handleCourierName":"","handleWeek":133902}]
     */

    private FixedRestBean fixedRest;
    /**
     * Holds one application object rather than a list, as in the sample, and stays null when no
     * application was set.
     */
    private ApplysBean applys;
    /**
     * Null until set, so callers must check before iterating; its elements carry restChangedId and
     * id, which the current-period entries lack.
     */
    private List<NextExtraRestsBean> nextExtraRests;
    /**
     * Null until set; its entries carry handleCourierName, which is shown through
     * getCourierNameCustom.
     */
    private List<CurrentExtraRestsBean> currentExtraRests;


    public FixedRestBean getFixedRest() {
        return fixedRest;
    }

    public void setFixedRest(FixedRestBean fixedRest) {
        this.fixedRest = fixedRest;
    }

    public ApplysBean getApplys() {
        return applys;
    }

    public void setApplys(ApplysBean applys) {
        this.applys = applys;
    }

    public List<NextExtraRestsBean> getNextExtraRests() {
        return nextExtraRests;
    }

    public void setNextExtraRests(List<NextExtraRestsBean> nextExtraRests) {
        this.nextExtraRests = nextExtraRests;
    }

    public List<CurrentExtraRestsBean> getCurrentExtraRests() {
        return currentExtraRests;
    }

    public void setCurrentExtraRests(List<CurrentExtraRestsBean> currentExtraRests) {
        this.currentExtraRests = currentExtraRests;
    }

    /**
     * The regular weekly rest; week and weekStatus are plain ints, so a missing value reads as 0
     * and cannot be told apart from a 0 that was sent.
     */
    public static class FixedRestBean implements Serializable {
        /**
         * week : 1
         * weekStatus : 1
         */

        private int week;
        private int weekStatus;

        public int getWeekStatus() {
            return weekStatus;
        }

        public void setWeekStatus(int weekStatus) {
            this.weekStatus = weekStatus;
        }

        public int getWeek() {
            return week;
        }

        public void setWeek(int week) {
            this.week = week;
        }
    }

    /**
     * One rest application, with the int week and handleWeek beside the String handleWeekDate;
     * status and type stay raw ints for callers to interpret.
     */
    public static class ApplysBean implements Serializable {
        /**
         * courierNo :
         * week : 1
         * status : 1
         * name :
         * type : 1
         * handleWeek : 2828
         */

        private String courierNo;
        private int week;
        private String handleWeekDate;//指定休息日日期
        /**
         * Kept as a raw String, with no parsing or format check here.
         */
        private String handleStatusTime;
        private int status;
        private String name;
        private int type;
        private int handleWeek;
        private int id;

        /**
         * 判断申请人是否是快递员本人
         */
        public boolean isMe() {
            // TextUtils.equals returns true when both sides are null, so an application with no
            // courierNo matches a cached user whose courierNo is also null. The call also needs a
            // cached user, since the result of getUser() is dereferenced directly.
            return TextUtils.equals(getCourierNo(), AppCacheUtils.getUser().getCourierNo());
        }

        public String getHandleStatusTime() {
            return handleStatusTime;
        }

        public void setHandleStatusTime(String handleStatusTime) {
            this.handleStatusTime = handleStatusTime;
        }

        public int getWeek() {
            return week;
        }

        public void setWeek(int week) {
            this.week = week;
        }

        public String getHandleWeekDate() {
            return handleWeekDate;
        }

        public void setHandleWeekDate(String handleWeekDate) {
            this.handleWeekDate = handleWeekDate;
        }

        public String getCourierNo() {
            return courierNo;
        }

        public void setCourierNo(String courierNo) {
            this.courierNo = courierNo;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getHandleWeek() {
            return handleWeek;
        }

        public void setHandleWeek(int handleWeek) {
            this.handleWeek = handleWeek;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * Extra-rest entry for the next period; unlike CurrentExtraRestsBean it has id and
     * restChangedId fields, and both read 0 when absent.
     */
    public static class NextExtraRestsBean implements Serializable {
        /**
         * restChangedId : 27
         * type : 3
         * handleWeek : 293902
         * status : 3
         */

        private int id;

        private int handleWeek;
        private String handleWeekDate;//指定休息日日期
        private int status;
        private int restChangedId;
        private int type;

        public String getHandleWeekDate() {
            return handleWeekDate;
        }

        public void setHandleWeekDate(String handleWeekDate) {
            this.handleWeekDate = handleWeekDate;
        }

        public int getHandleWeek() {
            return handleWeek;
        }

        public void setHandleWeek(int handleWeek) {
            this.handleWeek = handleWeek;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getRestChangedId() {
            return restChangedId;
        }

        public void setRestChangedId(int restChangedId) {
            this.restChangedId = restChangedId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * Extra-rest entry for the current period, carrying the handler's name instead of any id.
     */
    public static class CurrentExtraRestsBean implements Serializable {
        /**
         * status : 1
         * type : 3
         * handleWeek : 293902
         * handleCourierName :
         */

        private int status;
        private int type;
        private int handleWeek;
        private String handleCourierName;

        public int getHandleWeek() {
            return handleWeek;
        }

        public void setHandleWeek(int handleWeek) {
            this.handleWeek = handleWeek;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getHandleCourierName() {
            return handleCourierName;
        }

        public String getCourierNameCustom() {
            // Treats null, an empty string and the literal text "null" in any letter case as no
            // name, and returns an empty string for them. For example, null or "NULL" give "",
            // while "X" gives "-X", ready to append after other text.
            if (TextUtils.isEmpty(handleCourierName) || "null".equalsIgnoreCase(handleCourierName)) {
                return "";
            }
            return "-" + handleCourierName;
        }

        public void setHandleCourierName(String handleCourierName) {
            this.handleCourierName = handleCourierName;
        }
    }
}
