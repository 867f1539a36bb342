/*
 * Models one bill's detail as three nested levels of plain data: bill-wide fields, then a list of
 * seller entries with per-seller parcel counts and income, then under each seller a list of
 * village entries with per-village counts. Apart from getters and setters, the only logic turns
 * stored integer codes into display text. The bill maps billStatus to a label through a switch.
 * Each village maps its collection code to a label and a hex color by indexing two parallel
 * arrays. The lists are held by reference, so a list passed to a setter or read from a getter is
 * the same object the bean keeps.
 */
package com.fenlatro.ymcourier.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Bill detail bean with one nested level per collection seller and, under each seller, one level
 * per village. It, the seller bean and the village bean implement Serializable. Setters store
 * values as given, with no checks.
 */
public class SendVoucherDetailV2 implements Serializable {
    private String deliveryTime;
    private String sellerNo;
    private String billEmployeeNo;
    private String courierName;
    private String businessNo;
    /**
     * Typed Object, so this field accepts any value, and callers must check its runtime type
     * before treating it as a time or a string.
     */
    private Object standardReviewTime;
    private int billStatus;//1等待装箱 2等待分配 3退回分派 4送货中 5待审核 6已完成
    private int stockStatus;
    private int state;
    private String courierNo;
    private String billNo;
    private String deliveryStatus;
    /**
     * Separate from billStatus; getBillStatusStr reads only billStatus, so changing this field
     * never changes the status label.
     */
    private int status;
    private int handleBillFirstExpress;
    /**
     * Stays null until setCollectionSellers is called, since no initializer creates a list; code
     * that iterates sellers must handle null.
     */
    private List<CollectionSellersBean> collectionSellers;

    /**
     * Returns the label for billStatus codes 1 to 6 as listed on the field; for example billStatus
     * 4 yields "送货中". Any other code falls through the switch and returns the empty string, so
     * callers can show the result without a null check. That includes the default 0 of a bean
     * whose status was never set.
     */
    public String getBillStatusStr(){
        String label = "";
        switch(getBillStatus()){
            case 1:
                label = "等待装箱";
                break;
            case 2:
                label = "等待分配";
                break;
            case 3:
                label = "退回分派";
                break;
            case 4:
                label = "送货中";
                break;
            case 5:
                label = "待审核";
                break;
            case 6:
                label = "已完成";
                break;
        }
        return label;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getSellerNo() {
        return sellerNo;
    }

    public void setSellerNo(String sellerNo) {
        this.sellerNo = sellerNo;
    }

    public String getBillEmployeeNo() {
        return billEmployeeNo;
    }

    public void setBillEmployeeNo(String billEmployeeNo) {
        this.billEmployeeNo = billEmployeeNo;
    }

    public String getCourierName() {
        return courierName;
    }

    public void setCourierName(String courierName) {
        this.courierName = courierName;
    }

    public String getBusinessNo() {
        return businessNo;
    }

    public void setBusinessNo(String businessNo) {
        this.businessNo = businessNo;
    }

    public Object getStandardReviewTime() {
        return standardReviewTime;
    }

    public void setStandardReviewTime(Object standardReviewTime) {
        this.standardReviewTime = standardReviewTime;
    }

    public int getBillStatus() {
        return billStatus;
    }

    public void setBillStatus(int billStatus) {
        this.billStatus = billStatus;
    }

    public int getStockStatus() {
        return stockStatus;
    }

    public void setStockStatus(int stockStatus) {
        this.stockStatus = stockStatus;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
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

    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(String deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getHandleBillFirstExpress() {
        return handleBillFirstExpress;
    }

    public void setHandleBillFirstExpress(int handleBillFirstExpress) {
        this.handleBillFirstExpress = handleBillFirstExpress;
    }

    public List<CollectionSellersBean> getCollectionSellers() {
        return collectionSellers;
    }

    public void setCollectionSellers(List<CollectionSellersBean> collectionSellers) {
        this.collectionSellers = collectionSellers;
    }



    /**
     * One seller's share of the bill. It is declared static, so it can be created and serialized
     * without an enclosing SendVoucherDetailV2 instance. All its counts are ints that read as 0
     * when never set.
     */
    public static class CollectionSellersBean implements Serializable{
        private String collectionSellerCode;
        private int collectionSellerStockExpressNum;
        private String collectionSellerName;
        private int collectionSellerNotArrivedExpressNum;
        private int collectionSellerSelfArrivedExpressNum;
        private int collectionSellerExpressNum;
        private int collectionSellerNotStockInExpressNum;
        private int collectionSellerNotCollectionExpressNum;
        private int collectionSellerArrivedExpressNum;
        private String collectionSellerNo;
        private int collectionSellerLoseExpressNum;
        private int collectionSellerCollectionExpressNum;
        /**
         * Held as a double, so sums of incomes can carry binary rounding error; round or format
         * before showing it as money.
         */
        private double courierIncomes;
        private int collectionSellerSignedExpressNum;
        private int sellerOpeningStatus;
        /**
         * Null until setBillVillages runs; each entry carries its own collection code, which the
         * village display helpers read.
         */
        private List<BillVillagesBean> billVillages;

        public String getCollectionSellerCode() {
            return collectionSellerCode;
        }

        public void setCollectionSellerCode(String collectionSellerCode) {
            this.collectionSellerCode = collectionSellerCode;
        }

        public int getCollectionSellerStockExpressNum() {
            return collectionSellerStockExpressNum;
        }

        public void setCollectionSellerStockExpressNum(int collectionSellerStockExpressNum) {
            this.collectionSellerStockExpressNum = collectionSellerStockExpressNum;
        }

        public String getCollectionSellerName() {
            return collectionSellerName;
        }

        public void setCollectionSellerName(String collectionSellerName) {
            this.collectionSellerName = collectionSellerName;
        }

        public int getCollectionSellerNotArrivedExpressNum() {
            return collectionSellerNotArrivedExpressNum;
        }

        public void setCollectionSellerNotArrivedExpressNum(int collectionSellerNotArrivedExpressNum) {
            this.collectionSellerNotArrivedExpressNum = collectionSellerNotArrivedExpressNum;
        }

        public int getCollectionSellerSelfArrivedExpressNum() {
            return collectionSellerSelfArrivedExpressNum;
        }

        public void setCollectionSellerSelfArrivedExpressNum(int collectionSellerSelfArrivedExpressNum) {
            this.collectionSellerSelfArrivedExpressNum = collectionSellerSelfArrivedExpressNum;
        }

        public int getCollectionSellerExpressNum() {
            return collectionSellerExpressNum;
        }

        public void setCollectionSellerExpressNum(int collectionSellerExpressNum) {
            this.collectionSellerExpressNum = collectionSellerExpressNum;
        }

        public int getCollectionSellerNotStockInExpressNum() {
            return collectionSellerNotStockInExpressNum;
        }

        public void setCollectionSellerNotStockInExpressNum(int collectionSellerNotStockInExpressNum) {
            this.collectionSellerNotStockInExpressNum = collectionSellerNotStockInExpressNum;
        }

        public int getCollectionSellerNotCollectionExpressNum() {
            return collectionSellerNotCollectionExpressNum;
        }

        public void setCollectionSellerNotCollectionExpressNum(int collectionSellerNotCollectionExpressNum) {
            this.collectionSellerNotCollectionExpressNum = collectionSellerNotCollectionExpressNum;
        }

        public int getCollectionSellerArrivedExpressNum() {
            return collectionSellerArrivedExpressNum;
        }

        public void setCollectionSellerArrivedExpressNum(int collectionSellerArrivedExpressNum) {
            this.collectionSellerArrivedExpressNum = collectionSellerArrivedExpressNum;
        }

        public String getCollectionSellerNo() {
            return collectionSellerNo;
        }

        public void setCollectionSellerNo(String collectionSellerNo) {
            this.collectionSellerNo = collectionSellerNo;
        }

        public int getCollectionSellerLoseExpressNum() {
            return collectionSellerLoseExpressNum;
        }

        public void setCollectionSellerLoseExpressNum(int collectionSellerLoseExpressNum) {
            this.collectionSellerLoseExpressNum = collectionSellerLoseExpressNum;
        }

        public int getCollectionSellerCollectionExpressNum() {
            return collectionSellerCollectionExpressNum;
        }

        public void setCollectionSellerCollectionExpressNum(int collectionSellerCollectionExpressNum) {
            this.collectionSellerCollectionExpressNum = collectionSellerCollectionExpressNum;
        }

        public double getCourierIncomes() {
            return courierIncomes;
        }

        public void setCourierIncomes(double courierIncomes) {
            this.courierIncomes = courierIncomes;
        }

        public int getCollectionSellerSignedExpressNum() {
            return collectionSellerSignedExpressNum;
        }

        public void setCollectionSellerSignedExpressNum(int collectionSellerSignedExpressNum) {
            this.collectionSellerSignedExpressNum = collectionSellerSignedExpressNum;
        }

        public int getSellerOpeningStatus() {
            return sellerOpeningStatus;
        }

        public void setSellerOpeningStatus(int sellerOpeningStatus) {
            this.sellerOpeningStatus = sellerOpeningStatus;
        }

        public List<BillVillagesBean> getBillVillages() {
            return billVillages;
        }

        public void setBillVillages(List<BillVillagesBean> billVillages) {
            this.billVillages = billVillages;
        }

        /**
         * One village under a seller. Like the seller bean it is static and depends on no outer
         * instance; its two display helpers read only its own collection field.
         */
        public static class BillVillagesBean implements Serializable {
            private String villageAddress;
            private int villageArrivedExpressNum;
            private int villageCollectionExpressNum;
            private int index;
            private int villageExpressNum;
            /**
             * Read by getCollectionCodeStr and getCollectionCodeColor as an array index. Only 0 to
             * 4 map to entries, and 0 is the value when the field was never set.
             */
            private int collection;
            private String villageName;
            private int villageId;
            private int villageStockExpressNum;
            private int villageLoseExpressNum;

            /**
             * 默认(不显示)
             1代收
             2存放
             3投柜
             4送达
             */
            public String getCollectionCodeStr(){
                // Index 0 holds the empty string, and collection 3, for example, returns "投柜". A
                // negative code or one above 4 throws ArrayIndexOutOfBoundsException. This is
                // caught, so the method prints a stack trace and falls back to the empty string
                // instead of failing.
                String labels[] = {"","代收","存放","投柜","送达"};
                try {
                    return labels[getCollection()];
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }

            /**
             * Uses the same indexing as getCollectionCodeStr, so position n here is the color for
             * the label at position n there; collection 4 gives "#FA9600" alongside "送达". Code 0
             * and any out-of-range code both end as "#666666": the first comes from the array, the
             * second from the fallback after the caught exception.
             */
            public String getCollectionCodeColor()
            {
                // Both arrays are rebuilt on every call. A new code needs an entry at the same
                // position in both arrays so that labels and colors stay paired.
                String textColorStr[] = {"#666666","#FFD700","#2197D8","#5FDBDD","#FA9600"};
                try {
                    return textColorStr[getCollection()];
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "#666666";
            }

            public String getVillageAddress() {
                return villageAddress;
            }

            public void setVillageAddress(String villageAddress) {
                this.villageAddress = villageAddress;
            }

            public int getVillageArrivedExpressNum() {
                return villageArrivedExpressNum;
            }

            public void setVillageArrivedExpressNum(int villageArrivedExpressNum) {
                this.villageArrivedExpressNum = villageArrivedExpressNum;
            }

            public int getVillageCollectionExpressNum() {
                return villageCollectionExpressNum;
            }

            public void setVillageCollectionExpressNum(int villageCollectionExpressNum) {
                this.villageCollectionExpressNum = villageCollectionExpressNum;
            }

            public int getIndex() {
                return index;
            }

            public void setIndex(int index) {
                this.index = index;
            }

            public int getVillageExpressNum() {
                return villageExpressNum;
            }

            public void setVillageExpressNum(int villageExpressNum) {
                this.villageExpressNum = villageExpressNum;
            }

            public int getCollection() {
                return collection;
            }

            public void setCollection(int collection) {
                this.collection = collection;
            }

            public String getVillageName() {
                return villageName;
            }

            public void setVillageName(String villageName) {
                this.villageName = villageName;
            }

            public int getVillageId() {
                return villageId;
            }

            public void setVillageId(int villageId) {
                this.villageId = villageId;
            }

            public int getVillageStockExpressNum() {
                return villageStockExpressNum;
            }

            public void setVillageStockExpressNum(int villageStockExpressNum) {
                this.villageStockExpressNum = villageStockExpressNum;
            }

            public int getVillageLoseExpressNum() {
                return villageLoseExpressNum;
            }

            public void setVillageLoseExpressNum(int villageLoseExpressNum) {
                this.villageLoseExpressNum = villageLoseExpressNum;
            }
        }

    }
}
