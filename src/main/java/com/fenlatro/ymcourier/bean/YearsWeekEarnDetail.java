/*
 * Holds one page of a year's week-by-week earnings, with paging counters and a separate block of
 * yearly figures. Each item is one week between two date strings. It holds an amounts and a
 * realAmounts figure, plus four categories each given as a count and a money amount: pickups
 * finished, collection expenditure, COD expenditure and mails finished. It also carries its pay-in
 * status and time.
 */
package com.fenlatro.ymcourier.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a year's weekly earnings, with the year's totals in extra.
 */
public class YearsWeekEarnDetail implements Serializable {

    /**
     * Compare currentPage with totalPage to decide whether another page may be requested.
     * totalCount counts items across all pages, not just this one.
     */
    private int currentPage;
    private int totalPage;
    private int totalCount;
    private ExtraBean extra;
    private List<ItemsBean> items;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ExtraBean implements Serializable {
        /**
         * Only amounts and the two finished counts have yearly figures. The collection and COD
         * expenditure categories have no counterpart here, so a screen wanting them must add up
         * the items itself.
         */
        private double amounts;
        private int pickupExpressFinishedNum;
        private int mailingExpressFinishedNum;

        public double getAmounts() {
            return amounts;
        }

        public int getPickupExpressFinishedNum() {
            return pickupExpressFinishedNum;
        }

        public int getMailingExpressFinishedNum() {
            return mailingExpressFinishedNum;
        }
    }

    public static class ItemsBean implements Serializable {
        private int id;
        /**
         * The dates stay strings. Their fixed yyyy-MM-dd form sorts the same as the dates they
         * name, so weeks can be ordered without parsing.
         */
        private String startDate;//yyyy-MM-dd
        private String endDate;//yyyy-MM-dd
        /**
         * amounts and realAmounts are kept apart, and nothing here derives one from the other or
         * from the category amounts. A screen must choose which one to show.
         */
        private double amounts;
        private double realAmounts;
        private int pickupExpressFinishedNum;
        private double pickupExpressFinishedAmounts;
        private int pickupExpressCollectionExpenditureNum;
        private double pickupExpressCollectionExpenditureAmounts;
        private int pickupExpressCODExpenditureNum;
        private double pickupExpressCODExpenditureAmounts;
        private int mailingExpressFinishedNum;
        private double mailingExpressFinishedAmounts;
        private int status;//0 未到账 1 已到账
        private String inAccountTime;

        public int getId() {
            return id;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public double getAmounts() {
            return amounts;
        }

        public double getRealAmounts() {
            return realAmounts;
        }

        public int getPickupExpressFinishedNum() {
            return pickupExpressFinishedNum;
        }

        public double getPickupExpressFinishedAmounts() {
            return pickupExpressFinishedAmounts;
        }

        public int getPickupExpressCollectionExpenditureNum() {
            return pickupExpressCollectionExpenditureNum;
        }

        public double getPickupExpressCollectionExpenditureAmounts() {
            return pickupExpressCollectionExpenditureAmounts;
        }

        public int getPickupExpressCODExpenditureNum() {
            return pickupExpressCODExpenditureNum;
        }

        public double getPickupExpressCODExpenditureAmounts() {
            return pickupExpressCODExpenditureAmounts;
        }

        public int getMailingExpressFinishedNum() {
            return mailingExpressFinishedNum;
        }

        public double getMailingExpressFinishedAmounts() {
            return mailingExpressFinishedAmounts;
        }

        public int getStatus() {
            return status;
        }

        public String getInAccountTime() {
            return inAccountTime;
        }
    }
}
