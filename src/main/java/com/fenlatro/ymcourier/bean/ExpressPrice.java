/*
 * Holds two price lists, basicSendRelease and marketSendRelease. Their entries have the same four
 * fields but are separate nested types. The outer object and each entry only store what their
 * setters receive; nothing is computed or checked, and both lists stay null until set.
 */
package com.fenlatro.ymcourier.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 快递费价格表
 */
public class ExpressPrice implements Serializable {


    /**
     * The getters below return this list itself, not a copy, so changes a caller makes to it show
     * up in the bean.
     */
    private List<BasicSendReleaseBean> basicSendRelease;
    private List<MarketSendReleaseBean> marketSendRelease;

    public List<BasicSendReleaseBean> getBasicSendRelease() {
        return basicSendRelease;
    }

    public void setBasicSendRelease(List<BasicSendReleaseBean> basicSendRelease) {
        this.basicSendRelease = basicSendRelease;
    }

    public List<MarketSendReleaseBean> getMarketSendRelease() {
        return marketSendRelease;
    }

    public void setMarketSendRelease(List<MarketSendReleaseBean> marketSendRelease) {
        this.marketSendRelease = marketSendRelease;
    }

    /**
     * Same fields as BasicSendReleaseBean but a distinct class, so a List of one cannot be passed
     * to the other list's setter; code that handles both must convert or repeat itself.
     */
    public static class MarketSendReleaseBean implements Serializable {
        /**
         * faceAmount is kept as a String while firstHeavy and continuedHeavy are doubles, so any
         * arithmetic that mixes them must parse faceAmount first.
         */
        private String faceAmount;
        private String provinceId;
        private double firstHeavy;
        private double continuedHeavy;

        public String getFaceAmount() {
            return faceAmount;
        }

        public void setFaceAmount(String faceAmount) {
            this.faceAmount = faceAmount;
        }

        public String getProvinceId() {
            return provinceId;
        }

        public void setProvinceId(String provinceId) {
            this.provinceId = provinceId;
        }

        public double getFirstHeavy() {
            return firstHeavy;
        }

        public void setFirstHeavy(double firstHeavy) {
            this.firstHeavy = firstHeavy;
        }

        public double getContinuedHeavy() {
            return continuedHeavy;
        }

        public void setContinuedHeavy(double continuedHeavy) {
            this.continuedHeavy = continuedHeavy;
        }
    }

    /**
     * Implements Serializable like the outer class, so serializing an ExpressPrice also serializes
     * every entry in both lists.
     */
    public static class BasicSendReleaseBean implements Serializable {
        private String faceAmount;
        private String provinceId;
        private double firstHeavy;
        private double continuedHeavy;

        public String getFaceAmount() {
            return faceAmount;
        }

        public void setFaceAmount(String faceAmount) {
            this.faceAmount = faceAmount;
        }

        public String getProvinceId() {
            return provinceId;
        }

        public void setProvinceId(String provinceId) {
            this.provinceId = provinceId;
        }

        public double getFirstHeavy() {
            return firstHeavy;
        }

        public void setFirstHeavy(double firstHeavy) {
            this.firstHeavy = firstHeavy;
        }

        public double getContinuedHeavy() {
            return continuedHeavy;
        }

        public void setContinuedHeavy(double continuedHeavy) {
            this.continuedHeavy = continuedHeavy;
        }
    }
}
