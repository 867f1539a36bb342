/*
 * One page of the cash-on-delivery freight list as parsed from the server. It holds the paging
 * figures and the rows of that page.
 */
package com.fenlatro.ymcourier.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the cash-on-delivery freight list.
 */
public class AccountFreightInfo implements Serializable {

    /**
     * currentPage and totalPage let the caller tell whether another page exists.
     */
    private int currentPage;
    private int totalPage;
    private List<ItemsBean> items;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * One freight row: the waybill number, two prices as doubles, and the sign time as text.
     */
    public static class ItemsBean implements Serializable {
        private String courierNumber;
        private double expressPrice;
        private double expressPostPrice;
        private String billOrderSignTime;

        public String getCourierNumber() {
            return courierNumber;
        }

        public double getExpressPrice() {
            return expressPrice;
        }

        public double getExpressPostPrice() {
            return expressPostPrice;
        }

        public String getBillOrderSignTime() {
            return billOrderSignTime;
        }
    }
}
