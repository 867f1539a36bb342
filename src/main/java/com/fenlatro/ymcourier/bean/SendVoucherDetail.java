/*
 * Carries the detail of one delivery bill: bill-level fields such as bill number, courier, timing
 * and status, plus a list of VillagesBean entries with per-village parcel counts and flags. Both
 * classes are Serializable getter-and-setter holders. The only logic is VillagesBean.isSendDone,
 * which adds a village's signed, returned and lost counts and compares the sum with its total
 * parcel count. Many flag-like values (stockStatus, villageIsFinished, backExpressIsScanning,
 * stockVillageExpressNum) are Strings, so callers compare text and must allow for null when the
 * payload omits them.
 */
package com.fenlatro.ymcourier.bean;

import java.io.Serializable;
import java.util.List;

public class SendVoucherDetail implements Serializable {

    /**
     * Text state of the bill, held apart from the int status and the String deliveryStatus;
     * nothing in this class links the three.
     */
    private String state;
    /**
     * This time value and standardReviewTime are raw Strings, with no parsing or format check.
     */
    private String deliveryTime;
    private String courierName;
    private String deliveryStatus;
    private String businessNo;

    private String handleBillFirstExpress;

    private String standardReviewTime;
    private String sellerNo;
    /**
     * Count of unfinished orders on the bill; as an int it reads 0 when absent, which looks the
     * same as none left.
     */
    private int noFinishedBillOrders;
    private String courierNo;
    private String billNo;
    /**
     * All order numbers in one String rather than a list; any splitting is left to callers.
     */
    private String orderNos;
    /**
     * Int status, distinct from state and deliveryStatus above; its values are not interpreted
     * here.
     */
    private int status;
    private String billEmployeeNo;
    /**
     * Null until set, so check before iterating; each entry has its own courierNo, billNo and
     * billEmployeeNo named like the bill-level fields, and nothing here keeps them in step.
     */
    private List<VillagesBean> villages;
    /**
     * Stored as a String, so compare with "1" or "0" as text; it is null when never set.
     */
    private String stockStatus; // 出库状态; 1：已出库，0，未出库

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getCourierName() {
        return courierName;
    }

    public void setCourierName(String courierName) {
        this.courierName = courierName;
    }

    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(String deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public String getBusinessNo() {
        return businessNo;
    }

    public void setBusinessNo(String businessNo) {
        this.businessNo = businessNo;
    }

    public String getHandleBillFirstExpress() {
        return handleBillFirstExpress;
    }

    public void setHandleBillFirstExpress(String handleBillFirstExpress) {
        this.handleBillFirstExpress = handleBillFirstExpress;
    }

    public String getSellerNo() {
        return sellerNo;
    }

    public void setSellerNo(String sellerNo) {
        this.sellerNo = sellerNo;
    }

    public String getStandardReviewTime() {
        return standardReviewTime;
    }

    public void setStandardReviewTime(String standardReviewTime) {
        this.standardReviewTime = standardReviewTime;
    }

    public int getNoFinishedBillOrders() {
        return noFinishedBillOrders;
    }

    public void setNoFinishedBillOrders(int noFinishedBillOrders) {
        this.noFinishedBillOrders = noFinishedBillOrders;
    }

    public String getCourierNo() {
        return courierNo;
    }

    public void setCourierNo(String courierNo) {
        this.courierNo = courierNo;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getOrderNos() {
        return orderNos;
    }

    public void setOrderNos(String orderNos) {
        this.orderNos = orderNos;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBillEmployeeNo() {
        return billEmployeeNo;
    }

    public void setBillEmployeeNo(String billEmployeeNo) {
        this.billEmployeeNo = billEmployeeNo;
    }

    public List<VillagesBean> getVillages() {
        return villages;
    }

    public void setVillages(List<VillagesBean> villages) {
        this.villages = villages;
    }

    public String getStockStatus() {
        return stockStatus;
    }

    public void setStockStatus(String stockStatus) {
        this.stockStatus = stockStatus;
    }

    /**
     * One village stop on the bill: name, address and distance as text, int parcel counts for
     * total, signed, self-signed, returned and lost parcels, and several String flags.
     */
    public static class VillagesBean implements Serializable {
        private String distance;
        private String villageName;
        private String villageAddress;
        private int villageOrderBackExpressNum;
        private String courierNo;
        /**
         * Total parcels for the village; isSendDone checks the other counts against this one.
         */
        private int villageOrderExpressNum;
        private String billNo;
        private int villageOrderSignedExpressNum;
        private String billOrderVillageBuildingNum;
        private int villageOrderLoseExpressNum;
        /**
         * Income held as a String, so any sum or formatting is up to callers; no number parsing
         * happens here.
         */
        private String courierIncomes;

        /**
         * Completion flag as a String, set independently of isSendDone; the two can disagree,
         * since nothing here derives one from the other.
         */
        private String villageIsFinished;

        /**
         * The entry has three identifier fields, id, villageId and vid, all Strings kept
         * separately; nothing here says which one a lookup should use.
         */
        private String id;
        private String billEmployeeNo;

        /**
         * Not counted by isSendDone, which sums only signed, returned and lost parcels.
         */
        private int villageOrderSelfSignedExpressNum;

        private String billVillageOrderNum; //全部运单号
        private String villageId;
        private String stockVillageExpressNum; // Field,判断出库扫描完成时会返回；如果当前小区是最后一个出库扫描完成的小区，则为1(表示扫描完成)，否则返回为0(或者为空)
        private String vid;
        /**
         * Compare with "Y" or "N" as text; a missing value is null, which matches neither.
         */
        private String backExpressIsScanning; // 是否需要进行还件环节的快递扫码，Y:需要进行（开启），N:不需要进行（未开启）
        private String duration;
        private String collectionSellerNo; //在小区签收的合作商号

        /**
         * Unfinished-order count for this village alone; it reads 0 when absent, and isSendDone
         * does not look at it.
         */
        private int noFinishedVillageOrders;
        /**
         * Counted apart from villageOrderLoseExpressNum; isSendDone uses only the latter.
         */
        private int villageTallyLoseBackNum;//指派丢件包裹数

        public String getCollectionSellerNo() {
            return collectionSellerNo;
        }

        public void setCollectionSellerNo(String collectionSellerNo) {
            this.collectionSellerNo = collectionSellerNo;
        }

        /**
         * Returns true only when signed, returned and lost parcels add up exactly to the total.
         * Total 10 with 7 signed, 2 returned and 1 lost sums to 10 and gives true, while 7, 2 and
         * 0 sum to 9 and give false. A sum above the total also gives false, since the test is
         * equality. If no counts were sent, all are 0, so 0 equals 0 and the village counts as
         * done.
         */
        public boolean isSendDone() {
            int finishedExpressNum = villageOrderSignedExpressNum + villageOrderBackExpressNum + villageOrderLoseExpressNum;
            return villageOrderExpressNum == finishedExpressNum;
        }

        public String getBillEmployeeNo() {
            return billEmployeeNo;
        }

        public void setBillEmployeeNo(String billEmployeeNo) {
            this.billEmployeeNo = billEmployeeNo;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getVillageId() {
            return villageId;
        }

        public void setVillageId(String villageId) {
            this.villageId = villageId;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getVillageName() {
            return villageName;
        }

        public void setVillageName(String villageName) {
            this.villageName = villageName;
        }

        public String getVillageAddress() {
            return villageAddress;
        }

        public void setVillageAddress(String villageAddress) {
            this.villageAddress = villageAddress;
        }

        public String getBillVillageOrderNum() {
            return billVillageOrderNum;
        }

        public void setBillVillageOrderNum(String billVillageOrderNum) {
            this.billVillageOrderNum = billVillageOrderNum;
        }

        public int getVillageOrderBackExpressNum() {
            return villageOrderBackExpressNum;
        }

        public void setVillageOrderBackExpressNum(int villageOrderBackExpressNum) {
            this.villageOrderBackExpressNum = villageOrderBackExpressNum;
        }

        public String getStockVillageExpressNum() {
            return stockVillageExpressNum;
        }

        public void setStockVillageExpressNum(String stockVillageExpressNum) {
            this.stockVillageExpressNum = stockVillageExpressNum;
        }

        public String getVillageIsFinished() {
            return villageIsFinished;
        }

        public void setVillageIsFinished(String villageIsFinished) {
            this.villageIsFinished = villageIsFinished;
        }

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getBackExpressIsScanning() {
            return backExpressIsScanning;
        }

        public void setBackExpressIsScanning(String backExpressIsScanning) {
            this.backExpressIsScanning = backExpressIsScanning;
        }

        public String getCourierNo() {
            return courierNo;
        }

        public void setCourierNo(String courierNo) {
            this.courierNo = courierNo;
        }

        public int getVillageOrderExpressNum() {
            return villageOrderExpressNum;
        }

        public void setVillageOrderExpressNum(int villageOrderExpressNum) {
            this.villageOrderExpressNum = villageOrderExpressNum;
        }

        public String getBillNo() {
            return billNo;
        }

        public void setBillNo(String billNo) {
            this.billNo = billNo;
        }

        public int getVillageOrderSignedExpressNum() {
            return villageOrderSignedExpressNum;
        }

        public void setVillageOrderSignedExpressNum(int villageOrderSignedExpressNum) {
            this.villageOrderSignedExpressNum = villageOrderSignedExpressNum;
        }

        public String getBillOrderVillageBuildingNum() {
            return billOrderVillageBuildingNum;
        }

        public void setBillOrderVillageBuildingNum(String billOrderVillageBuildingNum) {
            this.billOrderVillageBuildingNum = billOrderVillageBuildingNum;
        }

        public int getVillageOrderLoseExpressNum() {
            return villageOrderLoseExpressNum;
        }

        public void setVillageOrderLoseExpressNum(int villageOrderLoseExpressNum) {
            this.villageOrderLoseExpressNum = villageOrderLoseExpressNum;
        }

        public String getCourierIncomes() {
            return courierIncomes;
        }

        public void setCourierIncomes(String courierIncomes) {
            this.courierIncomes = courierIncomes;
        }

        public int getVillageOrderSelfSignedExpressNum() {
            return villageOrderSelfSignedExpressNum;
        }

        public void setVillageOrderSelfSignedExpressNum(int villageOrderSelfSignedExpressNum) {
            this.villageOrderSelfSignedExpressNum = villageOrderSelfSignedExpressNum;
        }

        public int getNoFinishedVillageOrders() {
            return noFinishedVillageOrders;
        }

        public void setNoFinishedVillageOrders(int noFinishedVillageOrders) {
            this.noFinishedVillageOrders = noFinishedVillageOrders;
        }

        public int getVillageTallyLoseBackNum() {
            return villageTallyLoseBackNum;
        }

        public void setVillageTallyLoseBackNum(int villageTallyLoseBackNum) {
            this.villageTallyLoseBackNum = villageTallyLoseBackNum;
        }
    }
}
