/*
 * Models a nested record. A courierNo and a selection flag sit at the top over a list of
 * CouriersBean entries; each courier holds one WeekBean, which lists ApplysBean entries. Data is
 * reached only downward through getters, and no child links back to its parent, so relating an
 * ApplysBean to its courier depends on comparing courierNo strings. Every level implements
 * Serializable, so the whole tree serializes together.
 */
package com.fenlatro.ymcourier.bean;

import java.io.Serializable;
import java.util.List;

public class OtherCourierRestInfo implements Serializable {
    private String courierNo;
    /**
     * isSelect reads false until set. Its accessors are named isIsSelect and setIsSelect, so under
     * JavaBeans rules the property is called isSelect, not select.
     */
    private boolean isSelect;
    /**
     * Null until set; the getter hands out this same list, not a copy.
     */
    private List<CouriersBean> couriers;

    public String getCourierNo() {
        return courierNo;
    }

    public void setCourierNo(String courierNo) {
        this.courierNo = courierNo;
    }

    public boolean isIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public List<CouriersBean> getCouriers() {
        return couriers;
    }

    public void setCouriers(List<CouriersBean> couriers) {
        this.couriers = couriers;
    }

    /**
     * Fields are declared in two groups around the accessors; where a field is declared has no
     * effect in Java.
     */
    public static class CouriersBean implements Serializable {
        private String areaId;
        private String businessName;
        /**
         * Holds one WeekBean rather than a list, so each courier entry carries a single week
         * record.
         */
        private WeekBean week;
        /**
         * passtime is a raw String that nothing here parses or checks.
         */
        private String passtime;

        public String getPasstime() {
            return passtime;
        }

        public void setPasstime(String passtime) {
            this.passtime = passtime;
        }

        public String getAreaId() {
            return areaId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public String getBusinessName() {
            return businessName;
        }

        public void setBusinessName(String businessName) {
            this.businessName = businessName;
        }

        public WeekBean getWeek() {
            return week;
        }

        public void setWeek(WeekBean week) {
            this.week = week;
        }

        private String name;
        private String courierNo;
        private String phone;
        private String bigBusinessNo;
        private String head;
        /**
         * classesType and classes are typed Object, so readers must cast them. Whatever they hold
         * must be Serializable, or serializing the tree fails.
         */
        private Object classesType;
        /**
         * courierStatus and state are separate ints with no mapping in this class; an unset value
         * reads 0.
         */
        private int courierStatus;
        private int state;
        private Object classes;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCourierNo() {
            return courierNo;
        }

        public void setCourierNo(String courierNo) {
            this.courierNo = courierNo;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getBigBusinessNo() {
            return bigBusinessNo;
        }

        public void setBigBusinessNo(String bigBusinessNo) {
            this.bigBusinessNo = bigBusinessNo;
        }

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public Object getClassesType() {
            return classesType;
        }

        public void setClassesType(Object classesType) {
            this.classesType = classesType;
        }

        public int getCourierStatus() {
            return courierStatus;
        }

        public void setCourierStatus(int courierStatus) {
            this.courierStatus = courierStatus;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public Object getClasses() {
            return classes;
        }

        public void setClasses(Object classes) {
            this.classes = classes;
        }

        public static class WeekBean implements Serializable {
            /**
             * WeekBean.week and the week of each ApplysBean are independent ints, and nothing
             * requires them to match.
             */
            private int week;
            private List<ApplysBean> applys;

            public int getWeek() {
                return week;
            }

            public void setWeek(int week) {
                this.week = week;
            }

            public List<ApplysBean> getApplys() {
                return applys;
            }

            public void setApplys(List<ApplysBean> applys) {
                this.applys = applys;
            }

            public static class ApplysBean implements Serializable {
                /**
                 * status and type are plain ints, both 0 until set, with no mapping or range check
                 * here.
                 */
                private int status;
                /**
                 * handleCourierNo and courierNo are two separate courier numbers. Nothing compares
                 * them with each other or with the enclosing CouriersBean's courierNo.
                 */
                private String handleCourierNo;
                private int week;
                private String courierNo;
                private int type;

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public String getHandleCourierNo() {
                    return handleCourierNo;
                }

                public void setHandleCourierNo(String handleCourierNo) {
                    this.handleCourierNo = handleCourierNo;
                }

                public int getWeek() {
                    return week;
                }

                public void setWeek(int week) {
                    this.week = week;
                }

                public String getCourierNo() {
                    return courierNo;
                }

                public void setCourierNo(String courierNo) {
                    this.courierNo = courierNo;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }
            }
        }
    }
}
