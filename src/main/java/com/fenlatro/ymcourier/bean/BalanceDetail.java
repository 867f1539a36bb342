package com.fenlatro.ymcourier.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the wallet's balance records (余额明细), paged like the other list beans.
 */
public class BalanceDetail implements Serializable {

    private int totalPage;
    private int currentPage;
    private List<ItemsBean> items;

    public int getTotalPage() {
        return totalPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * One balance change: amounts is signed, so a withdrawal comes as a negative value.
     */
    public static class ItemsBean implements Serializable {
        private double amounts;
        private String title;
        private String created;

        public double getAmounts() {
            return amounts;
        }

        public String getTitle() {
            return title;
        }

        public String getCreated() {
            return created;
        }
    }
}
