/*
 * Holds an account summary as a tree of plain serializable value objects with no logic beyond
 * getters and setters. The top object carries a wallet balance, a start and end date as strings,
 * one TotalFinancialBean of overall in, out and total amounts, and one WeekFinancialBean. The week
 * bean in turn carries counts and amounts plus lists of per-specification income entries and
 * per-day count entries, built from the classes nested inside it. Every field starts at its Java
 * default (0, 0.0 or null) until its setter is called, and getters hand back the stored references
 * as they are, so no call order is required.
 */
package com.fenlatro.ymcourier.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, and every nested class does too, so a whole AccountMain graph can go
 * through Java serialization. No serialVersionUID is declared, so the runtime derives one from the
 * class shape, and adding, removing or retyping a field here makes earlier serialized forms
 * unreadable.
 */
public class AccountMain implements Serializable{
    /**
     * Balance held as a double, while CourierInfo keeps its wallet as an int; nothing here
     * converts between the two.
     */
    private double wallet;
    /**
     * Stays null until setTotalFinancial is called, and weekFinancial is likewise null until set,
     * so a chained read such as getWeekFinancial().getPickupExpressIncomes() throws
     * NullPointerException if the week bean was never assigned.
     */
    private TotalFinancialBean totalFinancial;
    private WeekFinancialBean weekFinancial;
    /**
     * startDate and endDate are kept as raw strings with no parsing or format check, so nothing
     * here ensures that startDate falls before endDate.
     */
    private String startDate;
    private String endDate;

    public double getWallet() {
        return wallet;
    }

    public void setWallet(double wallet) {
        this.wallet = wallet;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public TotalFinancialBean getTotalFinancial() {
        return totalFinancial;
    }

    public void setTotalFinancial(TotalFinancialBean totalFinancial) {
        this.totalFinancial = totalFinancial;
    }

    public WeekFinancialBean getWeekFinancial() {
        return weekFinancial;
    }

    public void setWeekFinancial(WeekFinancialBean weekFinancial) {
        this.weekFinancial = weekFinancial;
    }


    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * Groups one period's pickup and mailing figures: scalar counts as int, amounts as double,
     * lists of per-specification incomes, and two lists of per-day entries. The totals are
     * independent fields, and no method here sums the lists into them, so the two agree only if
     * whoever fills the bean sets them consistently.
     */
    public static class WeekFinancialBean implements Serializable{
        private int pickupExpressFinishedNum;
        /**
         * Each list field holds whatever list was passed to its setter. For Java serialization to
         * succeed, the concrete list must be serializable as well as its elements, which the
         * element classes declared here are.
         */
        private List<PickupExpressIncomesBean> pickupExpressIncomes;
        private List<MailingExpressIncomesBean> mailingExpressIncomes;
        /**
         * Holds its own pair of lists with the same element types as the mailingExpressIncomes and
         * mailingExpressPackingIncomes fields of this bean; these are separate references, so
         * setting one pair leaves the other unchanged.
         */
        private MailingExpressSpecificationsIncomes mailingExpressSpecificationsIncomes;
        private List<MailingExpressPackingIncomesBean> mailingExpressPackingIncomes;
        /**
         * Per-day pickup entries and per-day mailing entries are separate lists with different
         * element classes, so they need not match in length or order.
         */
        private List<PickupExpressDateDataBean> pickupExpressDateData;
        private List<MailingExpressDateDataBean> mailingExpressDateData;
        /**
         * The ...Num fields are int counts and the ...Amounts fields are double sums, paired for
         * collection, COD and finished pickups and for finished mailings; nothing here stops a
         * count of 0 from sitting beside a nonzero amount.
         */
        private int pickupExpressCollectionExpenditureNum;
        private double mailingExpressFinishedAmounts;
        private int pickupExpressCODExpenditureNum;
        private double pickupExpressCollectionExpenditureAmounts;
        private double pickupExpressFinishedAmounts;
        private int mailingExpressFinishedNum;
        private double pickupExpressCODExpenditureAmounts;

        public int getMailingExpressFinishedNum() {
            return mailingExpressFinishedNum;
        }

        public void setMailingExpressFinishedNum(int mailingExpressFinishedNum) {
            this.mailingExpressFinishedNum = mailingExpressFinishedNum;
        }

        public double getPickupExpressFinishedAmounts() {
            return pickupExpressFinishedAmounts;
        }

        public void setPickupExpressFinishedAmounts(double pickupExpressFinishedAmounts) {
            this.pickupExpressFinishedAmounts = pickupExpressFinishedAmounts;
        }

        public int getPickupExpressCODExpenditureNum() {
            return pickupExpressCODExpenditureNum;
        }

        public void setPickupExpressCODExpenditureNum(int pickupExpressCODExpenditureNum) {
            this.pickupExpressCODExpenditureNum = pickupExpressCODExpenditureNum;
        }

        public double getPickupExpressCODExpenditureAmounts() {
            return pickupExpressCODExpenditureAmounts;
        }

        public void setPickupExpressCODExpenditureAmounts(double pickupExpressCODExpenditureAmounts) {
            this.pickupExpressCODExpenditureAmounts = pickupExpressCODExpenditureAmounts;
        }

        public double getMailingExpressFinishedAmounts() {
            return mailingExpressFinishedAmounts;
        }

        public void setMailingExpressFinishedAmounts(double mailingExpressFinishedAmounts) {
            this.mailingExpressFinishedAmounts = mailingExpressFinishedAmounts;
        }

        public double getPickupExpressCollectionExpenditureAmounts() {
            return pickupExpressCollectionExpenditureAmounts;
        }

        public void setPickupExpressCollectionExpenditureAmounts(double pickupExpressCollectionExpenditureAmounts) {
            this.pickupExpressCollectionExpenditureAmounts = pickupExpressCollectionExpenditureAmounts;
        }

        public int getPickupExpressCollectionExpenditureNum() {
            return pickupExpressCollectionExpenditureNum;
        }

        public void setPickupExpressCollectionExpenditureNum(int pickupExpressCollectionExpenditureNum) {
            this.pickupExpressCollectionExpenditureNum = pickupExpressCollectionExpenditureNum;
        }


        public int getPickupExpressFinishedNum() {
            return pickupExpressFinishedNum;
        }

        public void setPickupExpressFinishedNum(int pickupExpressFinishedNum) {
            this.pickupExpressFinishedNum = pickupExpressFinishedNum;
        }


        /**
         * Returns the stored list itself, not a copy, so adding to or clearing the returned list
         * changes this bean.
         */
        public List<MailingExpressIncomesBean> getMailingExpressIncomes() {
            return mailingExpressIncomes;
        }

        /**
         * Stores the caller's list by reference, so later changes the caller makes to that list
         * show through the getter.
         */
        public void setMailingExpressIncomes(List<MailingExpressIncomesBean> mailingExpressIncomes) {
            this.mailingExpressIncomes = mailingExpressIncomes;
        }

        public List<MailingExpressDateDataBean> getMailingExpressDateData() {
            return mailingExpressDateData;
        }

        public void setMailingExpressDateData(List<MailingExpressDateDataBean> mailingExpressDateData) {
            this.mailingExpressDateData = mailingExpressDateData;
        }

        public List<PickupExpressDateDataBean> getPickupExpressDateData() {
            return pickupExpressDateData;
        }

        public void setPickupExpressDateData(List<PickupExpressDateDataBean> pickupExpressDateData) {
            this.pickupExpressDateData = pickupExpressDateData;
        }

        public List<PickupExpressIncomesBean> getPickupExpressIncomes() {
            return pickupExpressIncomes;
        }

        public void setPickupExpressIncomes(List<PickupExpressIncomesBean> pickupExpressIncomes) {
            this.pickupExpressIncomes = pickupExpressIncomes;
        }

        public List<MailingExpressPackingIncomesBean> getMailingExpressPackingIncomes() {
            return mailingExpressPackingIncomes;
        }

        public void setMailingExpressPackingIncomes(List<MailingExpressPackingIncomesBean> mailingExpressPackingIncomes) {
            this.mailingExpressPackingIncomes = mailingExpressPackingIncomes;
        }

        public MailingExpressSpecificationsIncomes getMailingExpressSpecificationsIncomes() {
            return mailingExpressSpecificationsIncomes;
        }

        public void setMailingExpressSpecificationsIncomes(MailingExpressSpecificationsIncomes mailingExpressSpecificationsIncomes) {
            this.mailingExpressSpecificationsIncomes = mailingExpressSpecificationsIncomes;
        }

        /**
         * One pickup income line per specification: a number, an order count, an int type code and
         * an income amount. specificationType is an int here and in MailingExpressIncomesBean but
         * a String in MailingExpressPackingIncomesBean, so type values cannot be compared across
         * those classes without conversion.
         */
        public static class PickupExpressIncomesBean implements Serializable {
            private int specificationNum;
            private int specificationOrderNum;
            private int specificationType;
            private double specificationIncome;

            public int getSpecificationNum() {
                return specificationNum;
            }

            public void setSpecificationNum(int specificationNum) {
                this.specificationNum = specificationNum;
            }

            public int getSpecificationOrderNum() {
                return specificationOrderNum;
            }

            public void setSpecificationOrderNum(int specificationOrderNum) {
                this.specificationOrderNum = specificationOrderNum;
            }

            public int getSpecificationType() {
                return specificationType;
            }

            public void setSpecificationType(int specificationType) {
                this.specificationType = specificationType;
            }

            public double getSpecificationIncome() {
                return specificationIncome;
            }

            public void setSpecificationIncome(double specificationIncome) {
                this.specificationIncome = specificationIncome;
            }
        }

        /**
         * Like PickupExpressIncomesBean, but with an extra free-text specification string and with
         * the count named specificationExpressNum instead of specificationNum. Code that handles
         * both kinds must use the differing getter names.
         */
        public static class MailingExpressIncomesBean implements Serializable {
            private int specificationExpressNum;
            private int specificationOrderNum;
            private String specification;
            private int specificationType;
            private double specificationIncome;

            public int getSpecificationExpressNum() {
                return specificationExpressNum;
            }

            public void setSpecificationExpressNum(int specificationExpressNum) {
                this.specificationExpressNum = specificationExpressNum;
            }

            public int getSpecificationOrderNum() {
                return specificationOrderNum;
            }

            public void setSpecificationOrderNum(int specificationOrderNum) {
                this.specificationOrderNum = specificationOrderNum;
            }

            public String getSpecification() {
                return specification;
            }

            public void setSpecification(String specification) {
                this.specification = specification;
            }

            public int getSpecificationType() {
                return specificationType;
            }

            public void setSpecificationType(int specificationType) {
                this.specificationType = specificationType;
            }

            public double getSpecificationIncome() {
                return specificationIncome;
            }

            public void setSpecificationIncome(double specificationIncome) {
                this.specificationIncome = specificationIncome;
            }
        }

        /**
         * One day's mailing counts (finished, back, bill and lose), tagged with an int week plus
         * weekDate and weekName strings. The strings are not derived from week here, so the three
         * can disagree if they are set inconsistently.
         */
        public static class MailingExpressDateDataBean implements Serializable {
            private int mailingExpressFinishedNum;
            private int mailingExpressBackNum;
            private int week;
            private int mailingExpressBillNum;
            private int mailingExpressLoseNum;
            private String weekDate;
            private String weekName;

            public int getMailingExpressFinishedNum() {
                return mailingExpressFinishedNum;
            }

            public void setMailingExpressFinishedNum(int mailingExpressFinishedNum) {
                this.mailingExpressFinishedNum = mailingExpressFinishedNum;
            }

            public int getMailingExpressBackNum() {
                return mailingExpressBackNum;
            }

            public void setMailingExpressBackNum(int mailingExpressBackNum) {
                this.mailingExpressBackNum = mailingExpressBackNum;
            }

            public int getWeek() {
                return week;
            }

            public void setWeek(int week) {
                this.week = week;
            }

            public int getMailingExpressBillNum() {
                return mailingExpressBillNum;
            }

            public void setMailingExpressBillNum(int mailingExpressBillNum) {
                this.mailingExpressBillNum = mailingExpressBillNum;
            }

            public int getMailingExpressLoseNum() {
                return mailingExpressLoseNum;
            }

            public void setMailingExpressLoseNum(int mailingExpressLoseNum) {
                this.mailingExpressLoseNum = mailingExpressLoseNum;
            }

            public String getWeekDate() {
                return weekDate;
            }

            public void setWeekDate(String weekDate) {
                this.weekDate = weekDate;
            }

            public String getWeekName() {
                return weekName;
            }

            public void setWeekName(String weekName) {
                this.weekName = weekName;
            }
        }

        /**
         * Per-day pickup counts. The day is held in a field named date rather than weekDate, and
         * there is no weekName, so code shared with MailingExpressDateDataBean must map these
         * fields separately.
         */
        public static class PickupExpressDateDataBean implements Serializable {
            private int pickupExpressBackNum;
            private int week;
            private int pickupExpressLoseNum;
            /**
             * Extra count with no counterpart in MailingExpressDateDataBean.
             */
            private int pickupExpressTallyLoseNum;
            private int pickupExpressBillNum;
            private int pickupExpressFinishedNum;
            private String date;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public int getPickupExpressBackNum() {
                return pickupExpressBackNum;
            }

            public void setPickupExpressBackNum(int pickupExpressBackNum) {
                this.pickupExpressBackNum = pickupExpressBackNum;
            }

            public int getWeek() {
                return week;
            }

            public void setWeek(int week) {
                this.week = week;
            }

            public int getPickupExpressLoseNum() {
                return pickupExpressLoseNum;
            }

            public void setPickupExpressLoseNum(int pickupExpressLoseNum) {
                this.pickupExpressLoseNum = pickupExpressLoseNum;
            }

            public int getPickupExpressTallyLoseNum() {
                return pickupExpressTallyLoseNum;
            }

            public void setPickupExpressTallyLoseNum(int pickupExpressTallyLoseNum) {
                this.pickupExpressTallyLoseNum = pickupExpressTallyLoseNum;
            }

            public int getPickupExpressBillNum() {
                return pickupExpressBillNum;
            }

            public void setPickupExpressBillNum(int pickupExpressBillNum) {
                this.pickupExpressBillNum = pickupExpressBillNum;
            }

            public int getPickupExpressFinishedNum() {
                return pickupExpressFinishedNum;
            }

            public void setPickupExpressFinishedNum(int pickupExpressFinishedNum) {
                this.pickupExpressFinishedNum = pickupExpressFinishedNum;
            }
        }

        /**
         * Packing income line: packingSpecification and specificationType are strings,
         * specificationNum is an int count and mailingPackingAmounts is a double sum.
         */
        public static class MailingExpressPackingIncomesBean implements Serializable {
            private String packingSpecification;
            private int specificationNum;
            private String specificationType;
            private double mailingPackingAmounts;

            public String getPackingSpecification() {
                return packingSpecification;
            }

            public void setPackingSpecification(String packingSpecification) {
                this.packingSpecification = packingSpecification;
            }

            public int getSpecificationNum() {
                return specificationNum;
            }

            public void setSpecificationNum(int specificationNum) {
                this.specificationNum = specificationNum;
            }

            public String getSpecificationType() {
                return specificationType;
            }

            public void setSpecificationType(String specificationType) {
                this.specificationType = specificationType;
            }

            public double getMailingPackingAmounts() {
                return mailingPackingAmounts;
            }

            public void setMailingPackingAmounts(double mailingPackingAmounts) {
                this.mailingPackingAmounts = mailingPackingAmounts;
            }
        }

        /**
         * Pairs a mailing income list with a packing income list, reusing the element classes
         * declared in WeekFinancialBean; both lists are null until set.
         */
        public static class MailingExpressSpecificationsIncomes implements Serializable {
            private List<MailingExpressIncomesBean> mailingExpressIncomes;

            private  List<MailingExpressPackingIncomesBean> mailingExpressPackingIncomes;

            public List<MailingExpressPackingIncomesBean> getMailingExpressPackingIncomes() {
                return mailingExpressPackingIncomes;
            }

            public void setMailingExpressPackingIncomes(List<MailingExpressPackingIncomesBean> mailingExpressPackingIncomes) {
                this.mailingExpressPackingIncomes = mailingExpressPackingIncomes;
            }

            public List<MailingExpressIncomesBean> getMailingExpressIncomes() {
                return mailingExpressIncomes;
            }

            public void setMailingExpressIncomes(List<MailingExpressIncomesBean> mailingExpressIncomes) {
                this.mailingExpressIncomes = mailingExpressIncomes;
            }


        }

    }

    /**
     * Three independent double amounts for overall, outgoing and incoming account figures.
     * totalAccountFinancial is stored as given and is not computed from the other two here.
     */
    public static class TotalFinancialBean implements Serializable {
        private double totalAccountFinancial;
        private double outAccountFinancial;
        private double inAccountFinancial;

        public double getTotalAccountFinancial() {
            return totalAccountFinancial;
        }

        public void setTotalAccountFinancial(double totalAccountFinancial) {
            this.totalAccountFinancial = totalAccountFinancial;
        }

        public double getOutAccountFinancial() {
            return outAccountFinancial;
        }

        public void setOutAccountFinancial(double outAccountFinancial) {
            this.outAccountFinancial = outAccountFinancial;
        }

        public double getInAccountFinancial() {
            return inAccountFinancial;
        }

        public void setInAccountFinancial(double inAccountFinancial) {
            this.inAccountFinancial = inAccountFinancial;
        }
    }
}
