/*
 * Holds one parcel entry of a bill and derives display text from its stored codes. In both
 * getBillTypeStr and getBillTypeColor, billType picks a slot in a ten-entry array. Slots 4, 7 and
 * 8 vary with expressBackHandleStatus, and slot 9 takes the result of a switch on
 * collectionSellerHandleExpressStatus. Two more helpers reshape stored strings: one splits the
 * comma-separated sign files, the other masks the courier number.
 */
package com.fenlatro.ymcourier.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class SendVoucherSubDetailV2 implements Serializable{
    private double expressPostPrice;
    private String orderNo;
    private int billType;
    private String expressSignFile;
    private String sellerNo;
    private int collection;
    private String courierNumber;
    private int tallyLose;
    private int collectionSellerHandleExpressStatus;//0派签收 1代收完成 2代签收 3代收拒收 4代拒已出库 5代收丢失 6代收变更
    private int expressBackHandleStatus;
    private int stockStatus;
    private String pickupCode;
    private int expressFlag;
    private int id;
    private double expressPrice;
    private int pickupMessageId;


    /**
     * The handle-status switch always runs, but its result is used only when billType is 9. For
     * example, billType 9 with handle status 5 and back status 2 gives "代丢已售后", and with back
     * status 0 gives "代收丢失". Handle statuses outside 0 to 6 leave regStr empty, so billType 9 then
     * shows nothing.
     */
    public String getBillTypeStr(){
        String label = "";
        String regStr = "";
        switch(getCollectionSellerHandleExpressStatus()){
            case 0:
                regStr = "派签收";
                break;
            case 1:
                regStr = "代收完成";
                break;
            case 2:
                regStr = "代签收";
                break;
            case 3:
                regStr = "代收拒收";
                break;
            case 4:
                regStr = "代拒已出库";
                break;
            case 5:
                regStr = getExpressBackHandleStatus() == 2 ? "代丢已售后" : "代收丢失";
                break;
            case 6:
                regStr = getExpressBackHandleStatus() == 2 ? "代变已出库" : "代收变更";
                break;
        }

        // Every conditional entry is evaluated before billType indexes the array; billType 4 with
        // back status 0 gives "代收退回", otherwise "待制单". A billType below 0 or above 9 throws inside
        // the try, is caught, and leaves label empty.
        try {
            label = new String[]{"待制单", "丢失图标", "等待代收",
                    "派件签收", getExpressBackHandleStatus() == 0 ?"代收退回" : "待制单" , "",
                    "",getExpressBackHandleStatus() == 2 ? "派丢已售后" : "派件丢失",
                    getExpressBackHandleStatus() == 2 ? "派丢已售后" : "理货丢失", regStr}[getBillType()];
        } catch (Exception e) {
            e.printStackTrace();
        }

        return label;
    }
    /**
     * Mirrors getBillTypeStr slot for slot. regColor starts as "#333333", which billType 9 keeps
     * for handle statuses outside 0 to 6. Handle status 3 gives "#8b4513", the same color slot 4
     * uses when back status is 0.
     */
    public String getBillTypeColor(){
        String color = "";
        String regColor = "#333333";
        switch(getCollectionSellerHandleExpressStatus()){
            case 0:
            case 2:
            case 4:
                regColor = "#fa9600";
                break;
            case 1:
                regColor = "#666666";
                break;
            case 3:
                regColor = "#8b4513";
                break;
            case 5:
                regColor = getExpressBackHandleStatus() == 2 ? "#fa9600" : "#f0323c";
                break;
            case 6:
                regColor = "#fa9600";
                break;
        }

        try {
            color = new String[]{"#333333", "#333333", "#666666", "#00fa9a",
                    getExpressBackHandleStatus() == 0 ? "#8b4513" : "#333333", "#333333", "#333333",
                    getExpressBackHandleStatus() == 2 ? "#fa9600" : "#f0323c",
                    getExpressBackHandleStatus() == 2 ? "#fa9600" : "#f0323c", regColor}[getBillType()];
        } catch (Exception e) {
            // An out-of-range billType ends here, and the method returns the empty string rather
            // than a color.
            e.printStackTrace();
            color = "";
        }

        return color;
    }
    public int getPickupMessageId() {
        return pickupMessageId;
    }

    public void setPickupMessageId(int pickupMessageId) {
        this.pickupMessageId = pickupMessageId;
    }

    public double getExpressPostPrice() {
        return expressPostPrice;
    }

    public void setExpressPostPrice(double expressPostPrice) {
        this.expressPostPrice = expressPostPrice;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getBillType() {
        return billType;
    }

    public void setBillType(int billType) {
        this.billType = billType;
    }

    public String getExpressSignFile() {
        return expressSignFile;
    }

    /**
     * Returns a new list on each call. String.split drops trailing empty pieces but keeps inner
     * ones, so "a,,b" gives three entries and "a,b," gives two. A null field throws
     * NullPointerException, which is caught, and an empty list is returned.
     */
    public ArrayList<String> getExpressSignFilsArr(){
        ArrayList<String> arr = new ArrayList<>();
        try {
            arr.addAll(Arrays.asList(getExpressSignFile().split(",")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arr;

    }
    public void setExpressSignFile(String expressSignFile) {
        this.expressSignFile = expressSignFile;
    }

    public String getSellerNo() {
        return sellerNo;
    }

    public void setSellerNo(String sellerNo) {
        this.sellerNo = sellerNo;
    }

    public int getCollection() {
        return collection;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public String getCourierNumber() {
        return courierNumber;
    }

    /**
     * Null and values of up to 7 characters come back unchanged. A longer number keeps its first 3
     * and last 7 characters around "***", so "12345678901" becomes "123***5678901".
     */
    public String getXXCourierNumber(){
        String courNo = courierNumber;
        if(courNo != null && courNo.length() > 7) {

            courNo = courierNumber.substring(0, 3)+"***"+courierNumber.substring(courierNumber.length()-7,courierNumber.length());
        }
        return courNo;
    }
    public void setCourierNumber(String courierNumber) {
        this.courierNumber = courierNumber;
    }

    public int getTallyLose() {
        return tallyLose;
    }

    public void setTallyLose(int tallyLose) {
        this.tallyLose = tallyLose;
    }

    public int getCollectionSellerHandleExpressStatus() {
        return collectionSellerHandleExpressStatus;
    }

    public void setCollectionSellerHandleExpressStatus(int collectionSellerHandleExpressStatus) {
        this.collectionSellerHandleExpressStatus = collectionSellerHandleExpressStatus;
    }

    public int getExpressBackHandleStatus() {
        return expressBackHandleStatus;
    }

    public void setExpressBackHandleStatus(int expressBackHandleStatus) {
        this.expressBackHandleStatus = expressBackHandleStatus;
    }

    public int getStockStatus() {
        return stockStatus;
    }

    public void setStockStatus(int stockStatus) {
        this.stockStatus = stockStatus;
    }

    public String getPickupCode() {
        return pickupCode;
    }

    public void setPickupCode(String pickupCode) {
        this.pickupCode = pickupCode;
    }

    public int getExpressFlag() {
        return expressFlag;
    }

    public void setExpressFlag(int expressFlag) {
        this.expressFlag = expressFlag;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getExpressPrice() {
        return expressPrice;
    }

    public void setExpressPrice(double expressPrice) {
        this.expressPrice = expressPrice;
    }


}
