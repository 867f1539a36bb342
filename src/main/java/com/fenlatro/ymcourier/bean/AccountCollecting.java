/*
 * Holds one weekday's entry of a week's collection report as parsed from the server: the day, its
 * completed pickup count and a per-seller breakdown. Only getters are shown, so instances come
 * from deserialisation.
 */
package com.fenlatro.ymcourier.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One day of the week's collection-point figures, with the collection points (sellers) of that day.
 */
public class AccountCollecting implements Serializable {

    private int week;//1-7 周一至周日
    private String weekDate;//yyyy-MM-dd
    /**
     * The day's completed pickup count; each seller entry carries its own count and amount.
     */
    private int pickupExpressFinishedNum;
    private List<CollectionSellersBean> collectionSellers;

    public int getWeek() {
        return week;
    }

    public String getWeekDate() {
        return weekDate;
    }

    public int getPickupExpressFinishedNum() {
        return pickupExpressFinishedNum;
    }

    public List<CollectionSellersBean> getCollectionSellers() {
        return collectionSellers;
    }

    /**
     * One collection point's share of the day: its name, completed pickup count and the amount for
     * them.
     */
    public static class CollectionSellersBean implements Serializable {
        private String sellerName;
        private int pickupExpressFinishedNum;
        private double pickupExpressFinishedAmounts;

        public String getSellerName() {
            return sellerName;
        }

        public int getPickupExpressFinishedNum() {
            return pickupExpressFinishedNum;
        }

        public double getPickupExpressFinishedAmounts() {
            return pickupExpressFinishedAmounts;
        }
    }
}
