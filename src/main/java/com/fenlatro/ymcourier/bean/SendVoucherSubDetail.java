/*
 * Models one user's order inside a send bill, with its parcels as read from the server. The client
 * fills in two things itself: the employee number stamped on the order and a handled flag on each
 * parcel. The helpers turn the parcel list into the forms screens and requests need: whether every
 * parcel is handled, the pickup codes or ids joined into one string, a masked courier number, and
 * the sign files split back into a list. The three order-level helpers treat a null parcel list as
 * empty.
 */
package com.fenlatro.ymcourier.bean;

import com.fenlatro.ymcourier.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A user's order in a send bill (V1), with its parcels. billEmployeeNo and each parcel's handled
 * flag are kept by the client.
 */
public class SendVoucherSubDetail implements Serializable {

    private String userNo;
    private String orderNo;
    private String billNo;
    private String sellerNo;
    private String building;
    private String userName;
    private String userAddress;
    private String userPhone;
    private String receiptId;
    private int state;
    private int distributionType;
    private boolean collectionPlot;
    private String billEmployeeNo;
    private List<PickupMessagesBean> pickupMessages;

    public String getUserNo() {
        return userNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getSellerNo() {
        return sellerNo;
    }

    public String getBuilding() {
        return building;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public int getState() {
        return state;
    }

    public int getDistributionType() {
        return distributionType;
    }

    public boolean isCollectionPlot() {
        return collectionPlot;
    }

    public String getBillEmployeeNo() {
        return billEmployeeNo;
    }

    public void setBillEmployeeNo(String billEmployeeNo) {
        this.billEmployeeNo = billEmployeeNo;
    }

    public List<PickupMessagesBean> getPickupMessages() {
        return pickupMessages;
    }

    /**
     * True when every parcel of the order is handled (also when it has none).
     */
    public boolean isAllExpressHandled() {
        // The loop stops at the first unhandled parcel. A null list skips the loop, so it returns
        // true just like an empty list.
        if (pickupMessages != null) {
            for (PickupMessagesBean bean : pickupMessages) {
                if (!bean.isHandled()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The parcels' pickup codes, comma-separated.
     */
    public String getAllPickUpCode() {
        // Codes are collected in pickupMessages order, and a null code is added as it is, before
        // joining.
        List<String> codes = new ArrayList<>();
        if (pickupMessages != null) {
            for (PickupMessagesBean bean : pickupMessages) {
                codes.add(bean.getPickupCode());
            }
        }
        return CommonUtils.arrayString2SplitStr(codes);
    }

    /**
     * The parcels' ids, comma-separated.
     */
    public String getAllIds() {
        // Walks the list in the same order as getAllPickUpCode, so before joining the nth id and
        // the nth code belong to the same parcel.
        List<String> ids = new ArrayList<>();
        if (pickupMessages != null) {
            for (PickupMessagesBean bean : pickupMessages) {
                ids.add(bean.getId());
            }
        }
        return CommonUtils.arrayString2SplitStr(ids);
    }

    public static class PickupMessagesBean implements Serializable {
        private String id;
        private String courierNumber;
        private String pickupCode;
        private String sellerNo;
        private int billType;
        private int expressFlag;
        private double expressPrice;
        private double expressPostPrice;
        private int tallyLose;
        private int expressBackHandleStatus;
        private int collectionSellerHandleExpressStatus;//0派签收 1代收完成 2代签收 3代收拒收 4代拒已出库 5代收丢失 6代收变更
        private String expressSignFile;
        private boolean handled;

        public String getId() {
            return id;
        }

        public String getCourierNumber() {
            return courierNumber;
        }

        /**
         * The courier number as its first 3 characters, ***, then its last 7; up to 7 characters
         * it is returned as it is.
         */
        public String getXXCourierNumber() {
            // Example: "SF1234567890123" (15 characters) becomes "SF1" + "***" + "7890123", giving
            // "SF1***7890123", which hides five characters. For 8 to 10 characters the two parts
            // overlap: "ABCDEFGH" gives "ABC***BCDEFGH".
            String courNo = courierNumber;
            // A null courier number stays null. The length check also keeps substring from getting
            // a negative index on short numbers.
            if (courNo != null && courNo.length() > 7) {
                courNo = courierNumber.substring(0, 3) + "***" + courierNumber.substring(courierNumber.length() - 7);
            }
            return courNo;
        }

        public String getPickupCode() {
            return pickupCode;
        }

        public String getSellerNo() {
            return sellerNo;
        }

        public int getBillType() {
            return billType;
        }

        public void setBillType(int billType) {
            this.billType = billType;
        }

        public int getExpressFlag() {
            return expressFlag;
        }

        public double getExpressPrice() {
            return expressPrice;
        }

        public double getExpressPostPrice() {
            return expressPostPrice;
        }

        public int getTallyLose() {
            return tallyLose;
        }

        public int getExpressBackHandleStatus() {
            return expressBackHandleStatus;
        }

        public void setExpressBackHandleStatus(int expressBackHandleStatus) {
            this.expressBackHandleStatus = expressBackHandleStatus;
        }

        public int getCollectionSellerHandleExpressStatus() {
            return collectionSellerHandleExpressStatus;
        }

        /**
         * The comma-separated expressSignFile as a list; empty when there is none.
         */
        public ArrayList<String> getExpressSignFilsArr() {
            // A new list is built on every call, so callers may change it without touching
            // expressSignFile.
            ArrayList<String> arr = new ArrayList<>();
            // Both null and "" give an empty list. Otherwise String.split keeps inner empty pieces
            // but drops trailing ones, so "a.jpg,,b.jpg," yields "a.jpg", "", "b.jpg".
            if (expressSignFile != null && !expressSignFile.isEmpty()) {
                arr.addAll(Arrays.asList(expressSignFile.split(",")));
            }
            return arr;
        }

        public void setExpressSignFile(String expressSignFile) {
            this.expressSignFile = expressSignFile;
        }

        public boolean isHandled() {
            return handled;
        }

        /**
         * If the reply has no such field, handled keeps Java's default of false. So parcels count
         * as unhandled until setHandled(true), and isAllExpressHandled reads this flag.
         */
        public void setHandled(boolean handled) {
            this.handled = handled;
        }
    }
}
