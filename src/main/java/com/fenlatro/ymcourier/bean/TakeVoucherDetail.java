/*
 * Holds one order's details as a Serializable bean, mostly string and int fields with getters and
 * setters. Three methods derive display values from those fields. getBargainingTypeString turns
 * the bargaining-type code into a label. getExpressStatusImageSrc picks a drawable resource from
 * the order status, the dispatch status and the return-receipt flag. isAlreadyTakeAnyOrder checks
 * whether a confirm time is recorded. These methods only read fields of the same object, so their
 * results reflect whatever the setters, or a deserializer filling the fields, stored beforehand.
 */
package com.fenlatro.ymcourier.bean;

import com.quarelix.common.util.StringUtils;
import com.fenlatro.ymcourier.R;

import java.io.Serializable;

/**
 * 订单详情
 */
public class TakeVoucherDetail implements Serializable {
	
	// 否	物流信息(小易宝单号)
    private String billOrderExpressNum;
    /**
     * 客户编号
     */
    private String userNo;
    /**
     * 客户地址
     */
    private String userAddress;
    // 是	是否回单 1是 0否
    private int finalMailingOrderExpressNum;
    // 否	包材费用
    private String mailingPackingAmount;
    //收货人名字
    private String receiptName;

    // 是	议价类型: 0-普通现结; 1-议价现结; 2-议价后结
    private int bargainingType;
    /**
     * Maps the three bargaining codes 0, 1 and 2 to their text labels. Any other value, including
     * an unset field, which is 0 by default and so maps to the first label, falls to default. A
     * code outside 0 to 2 returns null, so callers showing the label must handle a null string.
     */
    public String getBargainingTypeString(){
        switch (bargainingType){
            case 0:
                return "普通现结";
            case 1:
                return "议价现结";
            case 2:
                return "议价后结";
            default:
                return null;
        }
    }
  //订单号
    private String orderNo;
  //收货人电话
    private String receiptPhone;

    // 是	插件状态码 0派件待分拣 1已分拣 2提供单号 3派件待装车 4 派件已装车
    private int mailingExpressStatus;
    /**
     * Picks the icon in two levels. The outer status is checked first; only when it equals 2 do
     * mailingExpressStatus and finalMailingOrderExpressNum matter. Every branch assigns imageId,
     * so the starting 0 is never returned. Example: status 2, mailingExpressStatus 0 and
     * finalMailingOrderExpressNum 1 give icon_status_take_done. The same status 2 and
     * mailingExpressStatus 0 with finalMailingOrderExpressNum 0 give icon_status_wait_take.
     */
    public int getExpressStatusImageSrc(){
        int imageId=0;
        if(status==2){
            if(mailingExpressStatus==0){
                // The return-receipt flag is tested with greater than 0 rather than equal to 1, so
                // any positive value counts as set.
                if(finalMailingOrderExpressNum > 0){
                    imageId= R.drawable.icon_status_take_done;
                }else{
                    imageId=R.drawable.icon_status_wait_take;
                }
            }else if(mailingExpressStatus==1){
                imageId=R.drawable.icon_status_wait_in;
            }else{
                imageId=R.drawable.icon_status_take_in;
            }
        }else if(status==3){//已取消
            imageId=R.drawable.icon_status_order_cancel;
        }else if(status==4){//待付款
            imageId=R.drawable.icon_status_not_pay;
        }else if(status==6){//未收取
            imageId=R.drawable.icon_status_not_take;
        }else{
            imageId=R.drawable.icon_status_wait_take;
        }

        return imageId;
    }

    public int getMailingExpressStatus() {
        return mailingExpressStatus;
    }

    // 是	插件状态码 0派件待分拣 1已分拣 2提供单号 3派件待装车 4 派件已装车
    public void setMailingExpressStatus(int mailingExpressStatus) {
        this.mailingExpressStatus = mailingExpressStatus;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    // 否	原件费用
    private String discountPrice;
    private String price;
    private String sellerNo;
    private String sellerProvince;

    /**
     * Stored as text and passed through unchanged by its accessors.
     */
    private String mailingFaceBillAmounts;
    public String getMailingFaceBillAmounts() {
        return mailingFaceBillAmounts;
    }
    public void setMailingFaceBillAmounts(String mailingFaceBillAmounts) {
        this.mailingFaceBillAmounts = mailingFaceBillAmounts;
    }

    // 否	小易宝编号(政企客户)
    private String courierCompanyId;
    private String serviceSellerNo;

    /**
     * Drives the outer branch of getExpressStatusImageSrc. Only 2, 3, 4 and 6 have dedicated
     * handling there.
     */
    private int status;
    // 否 	BD收取的金额
    private String courierIncomes;

    // 否 	确认订单时间
    private String courierConfirmOrderTime;
    public String getCourierIncomes() {
        return courierIncomes;
    }

    public void setCourierIncomes(String courierIncomes) {
        this.courierIncomes = courierIncomes;
    }

    public String getCourierConfirmOrderTime() {
        return courierConfirmOrderTime;
    }

    public void setCourierConfirmOrderTime(String courierConfirmOrderTime) {
        this.courierConfirmOrderTime = courierConfirmOrderTime;
    }

    /**
     * True exactly when courierConfirmOrderTime is non-empty by StringUtils.isEmpty. No other
     * field, such as status, is consulted, so the confirm time alone decides the result.
     */
    public boolean isAlreadyTakeAnyOrder(){
        if(!StringUtils.isEmpty(getCourierConfirmOrderTime())){
            return true;
        }else{
            return false;
        }
    }
    // 否	分拣码
    private String sortingNo;

    // 否 	发件快递单号(原件)
    private String mailingExpressStorageNum;
    // 小易宝手工扫入的小易宝号
    private String billSelfScannedExpressNum;
    /**
     * billOrderExpressNum is read and written only through this pair. No derived method in the
     * class uses it.
     */
    public void setBillOrderExpressNum(String billOrderExpressNum) {
        this.billOrderExpressNum = billOrderExpressNum;
    }

    public String getBillOrderExpressNum(){
        return billOrderExpressNum;
    }

    private String companyName;

    private String company;

    private String orderTime;

    private String pattern;
    private String userName;

    public String getMailingExpressStorageNum() {
        return mailingExpressStorageNum;
    }

    public String getBillSelfScannedExpressNum() {
        return billSelfScannedExpressNum;
    }

    public void setBillSelfScannedExpressNum(String billSelfScannedExpressNum) {
        this.billSelfScannedExpressNum = billSelfScannedExpressNum;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public int getFinalMailingOrderExpressNum() {
        return finalMailingOrderExpressNum;
    }

    public void setFinalMailingOrderExpressNum(int finalMailingOrderExpressNum) {
        this.finalMailingOrderExpressNum = finalMailingOrderExpressNum;
    }

    public String getMailingPackingAmount() {
        return mailingPackingAmount;
    }

    public void setMailingPackingAmount(String mailingPackingAmount) {
        this.mailingPackingAmount = mailingPackingAmount;
    }

    public String getReceiptName() {
        return receiptName;
    }

    public void setReceiptName(String receiptName) {
        this.receiptName = receiptName;
    }

    public int getBargainingType() {
        return bargainingType;
    }

    public void setBargainingType(int bargainingType) {
        this.bargainingType = bargainingType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getReceiptPhone() {
        return receiptPhone;
    }

    public void setReceiptPhone(String receiptPhone) {
        this.receiptPhone = receiptPhone;
    }

    public void setMailingExpressStorageNum(String mailingExpressStorageNum) {
        this.mailingExpressStorageNum = mailingExpressStorageNum;
    }

    public String getSellerNo() {
        return sellerNo;
    }

    public void setSellerNo(String sellerNo) {
        this.sellerNo = sellerNo;
    }

    public String getSellerProvince() {
        return sellerProvince;
    }

    public void setSellerProvince(String sellerProvince) {
        this.sellerProvince = sellerProvince;
    }

    public String getCourierCompanyId() {
        return courierCompanyId;
    }

    public void setCourierCompanyId(String courierCompanyId) {
        this.courierCompanyId = courierCompanyId;
    }

    public String getServiceSellerNo() {
        return serviceSellerNo;
    }

    public void setServiceSellerNo(String serviceSellerNo) {
        this.serviceSellerNo = serviceSellerNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSortingNo() {
        return sortingNo;
    }

    public void setSortingNo(String sortingNo) {
        this.sortingNo = sortingNo;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
