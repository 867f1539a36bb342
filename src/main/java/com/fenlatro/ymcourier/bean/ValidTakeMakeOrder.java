/*
 * Carries one order's data as a Serializable bean: order, bill and sorting numbers, sending city,
 * seller and service seller numbers, courier company and number, express and mailing statuses,
 * amounts, weight and staff numbers. Each field has only a plain getter and setter with no
 * validation or conversion, so values come back exactly as they were stored. Nothing is
 * initialized, so unset reference fields read null and unset int fields read 0.
 */
package com.fenlatro.ymcourier.bean;

import java.io.Serializable;

public class ValidTakeMakeOrder implements Serializable {
    /**
     * Typed Object, like tallyEmployeeNo, so whatever value was set is returned as is, and a
     * caller must cast it before using it as a specific type.
     */
    private Object carEmployeeNo;
    private String orderNo;
    private String serviceSellerNo;
    private String sendCityId;
    private String sendCityName;
    /**
     * Payment, the mailing amounts and weight are Strings, returned exactly as set with no parsing
     * or formatting.
     */
    private String payment;
    private String billNo;
    /**
     * Int statuses, like expressStatus and status, read 0 until their setters run; no range is
     * checked.
     */
    private int mailingExpressStatus;
    private String sellerNo;
    private String mailingExpressAmount;
    private String courierNumber;
    private int courierCompanyId;
    private int expressStatus;
    private String sortingNo;
    private String mailingPackingAmount;
    private String weight;

    public String getSendCityName() {
        return sendCityName;
    }

    public void setSendCityName(String sendCityName) {
        this.sendCityName = sendCityName;
    }

    /**
     * Returns the stored object unchanged; no conversion to a number or string happens here.
     */
    public Object getCarEmployeeNo() {
        return carEmployeeNo;
    }

    public void setCarEmployeeNo(Object carEmployeeNo) {
        this.carEmployeeNo = carEmployeeNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getServiceSellerNo() {
        return serviceSellerNo;
    }

    public void setServiceSellerNo(String serviceSellerNo) {
        this.serviceSellerNo = serviceSellerNo;
    }

    public String getSendCityId() {
        return sendCityId;
    }

    public void setSendCityId(String sendCityId) {
        this.sendCityId = sendCityId;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public int getMailingExpressStatus() {
        return mailingExpressStatus;
    }

    public void setMailingExpressStatus(int mailingExpressStatus) {
        this.mailingExpressStatus = mailingExpressStatus;
    }

    public String getSellerNo() {
        return sellerNo;
    }

    public void setSellerNo(String sellerNo) {
        this.sellerNo = sellerNo;
    }

    public String getMailingExpressAmount() {
        return mailingExpressAmount;
    }

    public void setMailingExpressAmount(String mailingExpressAmount) {
        this.mailingExpressAmount = mailingExpressAmount;
    }

    public String getCourierNumber() {
        return courierNumber;
    }

    public void setCourierNumber(String courierNumber) {
        this.courierNumber = courierNumber;
    }

    public int getCourierCompanyId() {
        return courierCompanyId;
    }

    public void setCourierCompanyId(int courierCompanyId) {
        this.courierCompanyId = courierCompanyId;
    }

    public int getExpressStatus() {
        return expressStatus;
    }

    public void setExpressStatus(int expressStatus) {
        this.expressStatus = expressStatus;
    }

    public String getSortingNo() {
        return sortingNo;
    }

    public void setSortingNo(String sortingNo) {
        this.sortingNo = sortingNo;
    }

    public String getMailingPackingAmount() {
        return mailingPackingAmount;
    }

    public void setMailingPackingAmount(String mailingPackingAmount) {
        this.mailingPackingAmount = mailingPackingAmount;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public int getBargainingType() {
        return bargainingType;
    }

    public void setBargainingType(int bargainingType) {
        this.bargainingType = bargainingType;
    }

    public Object getTallyEmployeeNo() {
        return tallyEmployeeNo;
    }

    public void setTallyEmployeeNo(Object tallyEmployeeNo) {
        this.tallyEmployeeNo = tallyEmployeeNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * These are declared after the accessors that use them; a field's position in the class does
     * not affect those getters and setters, and these fields also default to 0 or null.
     */
    private int bargainingType;
    private Object tallyEmployeeNo;
    private int status;
}
