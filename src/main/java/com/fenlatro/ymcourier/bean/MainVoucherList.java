/*
 * Holds one page of results: paging counters, an ExtraBean of String values and a list of
 * ItemsBean rows. The beans only store what their setters are given, with one exception: each row
 * turns its billStatus code into three display values, a label, a hex color string and a drawable
 * resource id. Each of the three is worked out by its own switch, so editing one mapping leaves
 * the other two unchanged. Every class here implements Serializable, so a page and all its rows
 * serialize together.
 */
package com.fenlatro.ymcourier.bean;

import com.fenlatro.ymcourier.R;

import java.io.Serializable;
import java.util.List;

public class MainVoucherList implements Serializable {

    /**
     * total, pageSize, totalPage, currentPage and start are stored exactly as set. They are never
     * cross-checked against each other or against the size of items.
     */
    private int total;
    private int pageSize;
    private int totalPage;
    private int currentPage;
    private int start;
    private ExtraBean extra;
    /**
     * Null until set; getItems returns this same list, so a caller that adds or removes rows
     * changes the bean.
     */
    private List<ItemsBean> items;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public void setExtra(ExtraBean extra) {
        this.extra = extra;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * Holds four Strings that come with a page. Three field names begin with two capitals, so
     * under the JavaBeans naming rule their property names keep that casing, e.g.
     * SCMailingBackOrderPunish rather than sCMailingBackOrderPunish.
     */
    public static class ExtraBean implements Serializable {
        private String SCMailingBackOrderPunish;
        private String SCHandleBackOrderPunish;
        private String MENotTakeOrderOffTime;
        private String sellerPhone;

        public String getSCMailingBackOrderPunish() {
            return SCMailingBackOrderPunish;
        }

        public void setSCMailingBackOrderPunish(String SCMailingBackOrderPunish) {
            this.SCMailingBackOrderPunish = SCMailingBackOrderPunish;
        }

        public String getSCHandleBackOrderPunish() {
            return SCHandleBackOrderPunish;
        }

        public void setSCHandleBackOrderPunish(String SCHandleBackOrderPunish) {
            this.SCHandleBackOrderPunish = SCHandleBackOrderPunish;
        }

        public String getMENotTakeOrderOffTime() {
            return MENotTakeOrderOffTime;
        }

        public void setMENotTakeOrderOffTime(String MENotTakeOrderOffTime) {
            this.MENotTakeOrderOffTime = MENotTakeOrderOffTime;
        }

        public String getSellerPhone() {
            return sellerPhone;
        }

        public void setSellerPhone(String sellerPhone) {
            this.sellerPhone = sellerPhone;
        }

    }

    /**
     * One row of the page. Most fields are stored as given; only the billStatus helpers further
     * down derive anything.
     */
    public static class ItemsBean implements Serializable {
        /**
         * id is an int, so a row whose id was never set reads 0 and cannot be told apart from a
         * real id of 0.
         */
        private int id;
        private int state;
        private String businessNo;
        private String businessName;
        private String billNo;
        private String name;
        private String phone;
        /**
         * billStatus is the only input to getBillStatusStr, getBillStatusColor and
         * getBillStatusCallResource; values outside 1 to 6 fall into their default branches.
         */
        private int billStatus;
        private String billCourierNo;
        private String backBillType;
        /**
         * The int ...Num counters read 0 when unset, and nothing checks them against each other,
         * for example that signed plus lost counts stay within billOrderExpressNum.
         */
        private int billOrderBackExpressNum;
        private String receiptTime;
        private String created;
        private String distributionTime;
        private String finishTime;
        private String billStorageTime;
        /**
         * stockTime is typed Object, so readers must cast it. It must also hold a Serializable
         * value, or serializing the row fails.
         */
        private Object stockTime;
        private String courierPhone;
        private String courierName;
        /**
         * courierIncomes is a double, so sums over many rows can carry binary rounding error
         * before display.
         */
        private double courierIncomes;
        /**
         * status, state and type are plain ints with no mapping in this class, unlike billStatus.
         */
        private int status;
        private int type;
        private String courierConfirmOrderTime;
        private String sellerNo;
        private int billOrderExpressNum;
        private int billOrderSignedExpressNum;
        private int billConfirmExpressNum;
        private int billScanningExpressNum;
        private int billOrderBuildingNum;
        private int billOrderLoseExpressNum;
        private int finalMailingOrderExpressNum;
        private int mailingExpressStorageNum;
        private int billTallyLoseBackExpressNum;
        /**
         * These two counters are Strings while the other ...ExpressNum counters are ints. They
         * must be parsed before arithmetic and can be null where an int would read 0.
         */
        private String billSelfScannedExpressNum;
        private String billOrderSelfSignedExpressNum;
        private int stockStatus;
        private int billOrderNum;

        public int getBillOrderLoseExpressNum() {
            return billOrderLoseExpressNum;
        }

        public void setBillOrderLoseExpressNum(int billOrderLoseExpressNum) {
            this.billOrderLoseExpressNum = billOrderLoseExpressNum;
        }

        public String getSellerNo() {
            return sellerNo;
        }

        public void setSellerNo(String sellerNo) {
            this.sellerNo = sellerNo;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getStockStatus() {
            return stockStatus;
        }

        public void setStockStatus(int stockStatus) {
            this.stockStatus = stockStatus;
        }

        public int getBillScanningExpressNum() {
            return billScanningExpressNum;
        }

        public void setBillScanningExpressNum(int billScanningExpressNum) {
            this.billScanningExpressNum = billScanningExpressNum;
        }

        public String getCourierName() {
            return courierName;
        }

        public void setCourierName(String courierName) {
            this.courierName = courierName;
        }

        public int getBillOrderExpressNum() {
            return billOrderExpressNum;
        }

        public void setBillOrderExpressNum(int billOrderExpressNum) {
            this.billOrderExpressNum = billOrderExpressNum;
        }

        public int getMailingExpressStorageNum() {
            return mailingExpressStorageNum;
        }

        public void setMailingExpressStorageNum(int mailingExpressStorageNum) {
            this.mailingExpressStorageNum = mailingExpressStorageNum;
        }

        public double getCourierIncomes() {
            return courierIncomes;
        }

        public void setCourierIncomes(double courierIncomes) {
            this.courierIncomes = courierIncomes;
        }

        public String getBusinessNo() {
            return businessNo;
        }

        public void setBusinessNo(String businessNo) {
            this.businessNo = businessNo;
        }

        public String getBillStorageTime() {
            return billStorageTime;
        }

        public void setBillStorageTime(String billStorageTime) {
            this.billStorageTime = billStorageTime;
        }

        public String getCourierPhone() {
            return courierPhone;
        }

        public void setCourierPhone(String courierPhone) {
            this.courierPhone = courierPhone;
        }

        public int getBillConfirmExpressNum() {
            return billConfirmExpressNum;
        }

        public void setBillConfirmExpressNum(int billConfirmExpressNum) {
            this.billConfirmExpressNum = billConfirmExpressNum;
        }

        public int getBillOrderNum() {
            return billOrderNum;
        }

        public void setBillOrderNum(int billOrderNum) {
            this.billOrderNum = billOrderNum;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getCourierConfirmOrderTime() {
            return courierConfirmOrderTime;
        }

        public void setCourierConfirmOrderTime(String courierConfirmOrderTime) {
            this.courierConfirmOrderTime = courierConfirmOrderTime;
        }

        public String getBusinessName() {
            return businessName;
        }

        public void setBusinessName(String businessName) {
            this.businessName = businessName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFinishTime() {
            return finishTime;
        }

        public void setFinishTime(String finishTime) {
            this.finishTime = finishTime;
        }

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getBillOrderBackExpressNum() {
            return billOrderBackExpressNum;
        }

        public void setBillOrderBackExpressNum(int billOrderBackExpressNum) {
            this.billOrderBackExpressNum = billOrderBackExpressNum;
        }

        public Object getStockTime() {
            return stockTime;
        }

        public void setStockTime(Object stockTime) {
            this.stockTime = stockTime;
        }

        public String getReceiptTime() {
            return receiptTime;
        }

        public void setReceiptTime(String receiptTime) {
            this.receiptTime = receiptTime;
        }

        public String getBillNo() {
            return billNo;
        }

        public void setBillNo(String billNo) {
            this.billNo = billNo;
        }

        public int getBillOrderBuildingNum() {
            return billOrderBuildingNum;
        }

        public void setBillOrderBuildingNum(int billOrderBuildingNum) {
            this.billOrderBuildingNum = billOrderBuildingNum;
        }

        public int getFinalMailingOrderExpressNum() {
            return finalMailingOrderExpressNum;
        }

        public void setFinalMailingOrderExpressNum(int finalMailingOrderExpressNum) {
            this.finalMailingOrderExpressNum = finalMailingOrderExpressNum;
        }

        public String getDistributionTime() {
            return distributionTime;
        }

        public void setDistributionTime(String distributionTime) {
            this.distributionTime = distributionTime;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getBillOrderSignedExpressNum() {
            return billOrderSignedExpressNum;
        }

        public void setBillOrderSignedExpressNum(int billOrderSignedExpressNum) {
            this.billOrderSignedExpressNum = billOrderSignedExpressNum;
        }

        public int getBillStatus() {
            return billStatus;
        }

        /**
         * Maps billStatus codes 1 to 6 to fixed Chinese labels. Any other code, including 0 from
         * an unset field, yields an empty string. For example, billStatus 4 gives "送货中" and
         * billStatus 9 gives "".
         */
        public String getBillStatusStr() {
            switch (getBillStatus()) {
                case 1:
                    return "等待装箱";
                case 2:
                    return "等待分派";
                case 3:
                    return "退回分派";
                case 4:
                    return "送货中";
                case 5:
                    return "待审核";
                case 6:
                    return "已完成";
                default:
                    return "";
            }
        }

        /**
         * Returns a hex color string for the same codes. Codes 2 and 4 share "#666666", and any
         * code outside 1 to 6 gets "#333333" from the default branch. For example, billStatus 5
         * gives "#fa9600".
         */
        public String getBillStatusColor() {
            String color = "#666666";
            switch (getBillStatus()) {
                case 1:
                    color = "#f0323c";
                    break;
                case 2:
                case 4:
                    color = "#666666";
                    break;
                case 3:
                    color = "#2197d8";
                    break;
                case 5:
                    color = "#fa9600";
                    break;
                case 6:
                    color = "#00fa9a";
                    break;
                default:
                    color = "#333333";
                    break;
            }
            return color;
        }

        /**
         * Chooses a call-icon drawable id. Case 1 shares the default branch, so codes 1, 2, 3 and
         * any unknown code all get icon_logo_call_2197d8; only 4, 5 and 6 have icons of their own.
         * For example, billStatus 3 gives icon_logo_call_2197d8 and billStatus 6 gives
         * icon_logo_call_00fa9a. Because its grouping differs from getBillStatusColor and
         * getBillStatusStr, adding a status code means editing all three switches.
         */
        public int getBillStatusCallResource() {
            int callResource;
            switch (getBillStatus()) {
                case 1:
                default:
                    callResource = R.drawable.icon_logo_call_2197d8;
                    break;
                case 4:
                    callResource = R.drawable.icon_logo_call_666666;
                    break;
                case 5:
                    callResource = R.drawable.icon_logo_call_ff9300;
                    break;
                case 6:
                    callResource = R.drawable.icon_logo_call_00fa9a;
                    break;
            }
            return callResource;
        }

        /**
         * None of the derived values above is cached, so setting billStatus changes all three on
         * their next call.
         */
        public void setBillStatus(int billStatus) {
            this.billStatus = billStatus;
        }

        public String getBackBillType() {
            return backBillType;
        }

        public void setBackBillType(String backBillType) {
            this.backBillType = backBillType;
        }

        public String getBillSelfScannedExpressNum() {
            return billSelfScannedExpressNum;
        }

        public void setBillSelfScannedExpressNum(String billSelfScannedExpressNum) {
            this.billSelfScannedExpressNum = billSelfScannedExpressNum;
        }

        public String getBillOrderSelfSignedExpressNum() {
            return billOrderSelfSignedExpressNum;
        }

        public void setBillOrderSelfSignedExpressNum(String billOrderSelfSignedExpressNum) {
            this.billOrderSelfSignedExpressNum = billOrderSelfSignedExpressNum;
        }

        public String getBillCourierNo() {
            return billCourierNo;
        }

        public void setBillCourierNo(String billCourierNo) {
            this.billCourierNo = billCourierNo;
        }

        public int getBillTallyLoseBackExpressNum() {
            return billTallyLoseBackExpressNum;
        }

        public void setBillTallyLoseBackExpressNum(int billTallyLoseBackExpressNum) {
            this.billTallyLoseBackExpressNum = billTallyLoseBackExpressNum;
        }
    }
}
