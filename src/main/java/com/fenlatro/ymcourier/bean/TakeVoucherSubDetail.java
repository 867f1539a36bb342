/*
 * Holds one parcel entry of an order as a Serializable, Cloneable bean. Its fields include waybill
 * and courier numbers, weight, prices, employee numbers and status codes. Derived getters turn
 * these into display values: masked tracking numbers, status labels and color resources indexed by
 * expressStatus, a weight rounded up to whole units, a destination province id and money totals.
 * Two predicates, isHandled and isTakeed, test which identifiers are filled in; isTakeed also
 * steers getSendExpressMoney. getWeight writes a default back into the object, so reading the
 * weight can change state that later calls see.
 */
package com.fenlatro.ymcourier.bean;

import com.quarelix.common.util.StringUtils;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.utils.CommonUtils;

import java.io.Serializable;

public class TakeVoucherSubDetail implements Serializable,Cloneable{
	//运单号
	protected String wayBillNumber;
	/**
	 * Kept as text. getWeight substitutes "1" when it is empty, and getWeightSum parses it when
	 * weightSum is still -1.
	 */
	private String weight;
	/**
	 * weightSum -1 means unset, and then the total is parsed from weight, rounded up to whole
	 * units. If parsing fails the stack trace is printed and 1 is returned. For example "3" gives
	 * 3 and "2.5" gives 3, while "abc" gives 1.
	 */
	public int getWeightSum() {
		int sum = weightSum;
		if(sum==-1){//未设置时从weight解析
			sum = 1;
			try{
				sum = (int) Math.ceil(Double.parseDouble(getWeight()));
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return sum;
	}
	protected int weightSum = -1;
	/**
	 * Counts the entry as handled when either the waybill number or the courier number is
	 * non-empty. Status is not consulted here, unlike isTakeed, which pairs courierNumber with
	 * status instead.
	 */
	public boolean isHandled(){
		if(!StringUtils.isEmpty(getWayBillNumber())
				||!StringUtils.isEmpty(getCourierNumber())){
			return true;
		}else{
			return false;
		}
	}
	public int getIsPatterMatch() {
		return isPatterMatch;
	}
	public void setIsPatterMatch(int isPatterMatch) {
		this.isPatterMatch = isPatterMatch;
	}
	protected int isPatterMatch = 1;
	
	public String getSelectProvinceId() {
		return selectProvinceId;
	}
	public void setSelectProvinceId(String selectProvinceId) {
		this.selectProvinceId = selectProvinceId;
	}
	protected String selectProvinceId;
	public String getWayBillNumber() {
		return wayBillNumber;
	}
	public void setWayBillNumber(String wayBillNumber) {
		this.wayBillNumber = wayBillNumber;
	}
	public void setWeightSum(int weightSum) {
		this.weightSum = weightSum;
	}
	public double getBaseExpressPrice() {
		return baseExpressPrice;
	}
	public void setBaseExpressPrice(double baseExpressPrice) {
		this.baseExpressPrice = baseExpressPrice;
	}
	public double getMarketExpressPrice() {
		return marketExpressPrice;
	}
	public void setMarketExpressPrice(double marketExpressPrice) {
		this.marketExpressPrice = marketExpressPrice;
	}
	protected double baseExpressPrice;
	protected double marketExpressPrice;
	private String discountPrice;
	private int expressCancelStatus;
	private int payment;
	private String receiveExpressEmployeeNo;//收货人编号
	private String mailingExpressAmount;//发件参考费
	private String billNo;
	private int expressStatus;//快递单状态
	private String tallyEmployeeNo;//分拨人编号
	private String courierNumber;//快递单号
    public String getReturnExpressImg() {
		return returnExpressImg;
	}
	public void setReturnExpressImg(String returnExpressImg) {
		this.returnExpressImg = returnExpressImg;
	}
	private String sortingNo;//分拣码
	//运输人员编号
	private String carEmployeeNo;
	private String handleExpressInEmployeeNo;//快递入库人编号
	public String getSortingNo() {
		return sortingNo;
	}
	public void setSortingNo(String sortingNo) {
		this.sortingNo = sortingNo;
	}
	private String sendCityName;
	public String getSendCityName() {
		return sendCityName;
	}
	public void setSendCityName(String sendCityName) {
		this.sendCityName = sendCityName;
	}

	private String sendIsPacking;

	public String getStationOrderDetailId() {
		return stationOrderDetailId;
	}
	public void setStationOrderDetailId(String stationOrderDetailId) {
		this.stationOrderDetailId = stationOrderDetailId;
	}

	//派件属性id
	private String stationOrderDetailId;
	//回单快递单号
	private String returnExpressImg;
	//面单信息
    private String faceBill;
	public String getSendIsPacking() {
		return sendIsPacking;
	}

	public void setSendIsPacking(String sendIsPacking) {
		this.sendIsPacking = sendIsPacking;
	}
	//面单金额
	private String faceAmount;
	private int mailingOrderExpressNum;
    public int getMailingOrderExpressNum() {
		return mailingOrderExpressNum;
	}
	public void setMailingOrderExpressNum(int mailingOrderExpressNum) {
		this.mailingOrderExpressNum = mailingOrderExpressNum;
	}
	public int getMailingExpressStatus() {
		return mailingExpressStatus;
	}
	public void setMailingExpressStatus(int mailingExpressStatus) {
		this.mailingExpressStatus = mailingExpressStatus;
	}
	public String getCourierCompanyId() {
		return courierCompanyId;
	}
	public void setCourierCompanyId(String courierCompanyId) {
		this.courierCompanyId = courierCompanyId;
	}
	public String getMailingPackingAmount() {
		return mailingPackingAmount;
	}
	public void setMailingPackingAmount(String mailingPackingAmount) {
		this.mailingPackingAmount = mailingPackingAmount;
	}
	public String getMailingFaceBillAmounts() {
		return mailingFaceBillAmounts;
	}
	public void setMailingFaceBillAmounts(String mailingFaceBillAmounts) {
		this.mailingFaceBillAmounts = mailingFaceBillAmounts;
	}
	private int mailingExpressStatus;
	//小易宝编号
	private String courierCompanyId;
	//包材费
	private String mailingPackingAmount;
	//丰立单号费
	private String mailingFaceBillAmounts;
	
	private String sendAreaId;
	public String getSendAreaId() {
		return sendAreaId;
	}
	public void setSendAreaId(String sendAreaId) {
		this.sendAreaId = sendAreaId;
	}
	public String getSendCityId() {
		return sendCityId;
	}
	public void setSendCityId(String sendCityId) {
		this.sendCityId = sendCityId;
	}
	private String sendCityId;
	public int getExpressCancelStatus() {
		return expressCancelStatus;
	}
	public void setExpressCancelStatus(int expressCancelStatus) {
		this.expressCancelStatus = expressCancelStatus;
	}
	public String getPackingSpecifications() {
		return packingSpecifications;
	}
	public void setPackingSpecifications(String packingSpecifications) {
		this.packingSpecifications = packingSpecifications;
	}
	//包装规格
	private String packingSpecifications;
		private int bargainingType;
	public int getBargainingType() {
		return bargainingType;
	}
	public void setBargainingType(int bargainingType) {
		this.bargainingType = bargainingType;
	}
	private String orderNo;
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	//发件员工编号
	private String sellerNo;

	public String getDiscountPrice() {
		return discountPrice;
	}
	public void setDiscountPrice(String discountPrice) {
		this.discountPrice = discountPrice;
	}
	/**
	 * An empty weight is replaced by "1" and stored in the field, not just returned. Because of
	 * this write-back, getWeightSum parses "1" for an empty weight and gets 1 without hitting its
	 * catch block.
	 */
	public String getWeight() {
		if(StringUtils.isEmpty(weight)){
        	setWeight("1");
        }
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public String getHandleExpressInEmployeeNo() {
		return handleExpressInEmployeeNo;
	}
	public void setHandleExpressInEmployeeNo(String handleExpressInEmployeeNo) {
		this.handleExpressInEmployeeNo = handleExpressInEmployeeNo;
	}
	public String getCarEmployeeNo() {
		return carEmployeeNo;
	}
	public void setCarEmployeeNo(String carEmployeeNo) {
		this.carEmployeeNo = carEmployeeNo;
	}
	public String getCourierNumber() {
		return courierNumber;
	}
	public void setCourierNumber(String courierNumber) {
		this.courierNumber = courierNumber;
	}
	

	public int getExpressStatus() {
		return expressStatus;
	}
	public void setExpressStatus(int expressStatus) {
		this.expressStatus = expressStatus;
	}
	public String getSellerNo() {
		return sellerNo;
	}
	public void setSellerNo(String sellerNo) {
		this.sellerNo = sellerNo;
	}

	
	public String getTallyEmployeeNo() {
		return tallyEmployeeNo;
	}
	public void setTallyEmployeeNo(String tallyEmployeeNo) {
		this.tallyEmployeeNo = tallyEmployeeNo;
	}
	public String getBillNo() {
		return billNo;
	}
	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}
	private String expressInvalidStockStatus;
	public String getExpressInvalidStockStatus() {
		return expressInvalidStockStatus;
	}
	public void setExpressInvalidStockStatus(String expressInvalidStockStatus) {
		this.expressInvalidStockStatus = expressInvalidStockStatus;
	}
	public String getReturnExpressEmployeeNo() {
		return returnExpressEmployeeNo;
	}
	public void setReturnExpressEmployeeNo(String returnExpressEmployeeNo) {
		this.returnExpressEmployeeNo = returnExpressEmployeeNo;
	}

	private String returnExpressEmployeeNo;
	private String status;

	public String getOrderExpressCancelStatus() {
		return orderExpressCancelStatus;
	}
	public void setOrderExpressCancelStatus(String orderExpressCancelStatus) {
		this.orderExpressCancelStatus = orderExpressCancelStatus;
	}
	private String orderExpressCancelStatus;
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}


	
	public String getFaceBill() {
		return faceBill;
	}
	//面单条目
	public void setFaceBill(String faceBill) {
		this.faceBill = faceBill;
	}
	public String getFaceAmount() {
		return faceAmount;
	}
	public void setFaceAmount(String faceAmount) {
		this.faceAmount = faceAmount;
	}
	
	public String getReceiveExpressEmployeeNo() {
		return receiveExpressEmployeeNo;
	}
	public void setReceiveExpressEmployeeNo(String receiveExpressEmployeeNo) {
		this.receiveExpressEmployeeNo = receiveExpressEmployeeNo;
	}
	public String getMailingExpressAmount() {
		return mailingExpressAmount;
	}
	public void setMailingExpressAmount(String mailingExpressAmount) {
		this.mailingExpressAmount = mailingExpressAmount;
	}
	public int getPayment() {
		return payment;
	}
	public void setPayment(int payment) {
		this.payment = payment;
	}
	/**
	 * Object.clone makes a shallow copy: the copy shares every String reference with the source,
	 * and primitive fields are duplicated. Declaring Cloneable is what lets super.clone succeed
	 * instead of throwing.
	 */
	public Object clone() throws CloneNotSupportedException{
		return super.clone();   
	}
	
	/**
	 * Masks the middle of the waybill number. It keeps the first 3 characters, then "***", then
	 * the last 7. Example: "123456789012" becomes "123" + "***" + "6789012" = "123***6789012". A
	 * null value, or one of 7 characters or fewer, is returned unchanged.
	 */
	public String getXXWayBillNumber(){
		String tempWayBill = wayBillNumber;
		if(wayBillNumber!=null&&wayBillNumber.length()>7){
			tempWayBill = 
			   wayBillNumber.substring(0, 3)
			 + "***"
			 + wayBillNumber.substring(wayBillNumber.length()- 7,wayBillNumber.length());
		}
		return tempWayBill;
	}
	/**
	 * Applies the same 3-plus-last-7 masking to courierNumber. Null values and those up to 7
	 * characters are returned unchanged.
	 */
	public String getXXCourierNumber(){
		String tempCourierNumber = courierNumber;
		if(courierNumber!=null&&courierNumber.length()>7){
			tempCourierNumber = 
					courierNumber.substring(0, 3)
			 + "***"
			 + courierNumber.substring(courierNumber.length()- 7,courierNumber.length());
		}
		return tempCourierNumber;
	}
	/**
	 * Uses expressStatus directly as an index into a ten-entry table, so codes 0 to 9 map to
	 * labels and code 0 maps to the "--" placeholder.
	 */
	public String getExpressStatusStringDone(){
		String statusString = "--";
		String labels[] =  {"--",
				"揽件完成",
				"揽件入库",
				"揽件丢失",
				"揽件出库",
				"理货丢失",
				"送货丢失",
				"无效退回",
				"快件取消",
				"入库完成"};
	 
		// A negative code or one above 9 throws ArrayIndexOutOfBoundsException. It is caught here,
		// the stack trace is printed and the initial "--" is returned.
		try{
			statusString = labels[getExpressStatus()];
		}catch(Exception e){
			e.printStackTrace();
		}
		return statusString;
	}
	/**
	 * Codes 1 and 2 both get color_7df570; every other code, including 0 and out-of-range values,
	 * gets color_2197d7.
	 */
	public int getExpressStatusStringDoneRes(){
		int res = R.color.color_2197d7;
		if(getExpressStatus()==1){
			res = R.color.color_7df570;
		}else if(getExpressStatus()==2){
			res = R.color.color_7df570;
		}
		return res;
	}
	/**
	 * The same lookup as getExpressStatusStringDone, with the same "--" fallback. The label at
	 * index 1 differs, so code 1 reads as awaiting confirmation rather than as done.
	 */
	public String getExpressStatusStringNo(){
		String statusString = "--";
		String labels[] =  {"--",
				"待确认",
				"揽件入库",
				"揽件丢失",
				"揽件出库",
				"理货丢失",
				"送货丢失",
				"无效退回",
				"快件取消",
				"入库完成"};
	 
		try{
			statusString = labels[getExpressStatus()];
		}catch(Exception e){
			e.printStackTrace();
		}
		return statusString;
	}
	/**
	 * Differs from getExpressStatusStringDoneRes only for code 1, which gets color_e0b450 here.
	 * Code 2 still gets color_7df570 and all others get color_2197d7.
	 */
	public int getExpressStatusStringNoRes(){
		int res = R.color.color_2197d7;
		if(getExpressStatus()==1){
			res = R.color.color_e0b450;
		}else if(getExpressStatus()==2){
			res = R.color.color_7df570;
		}
		return res;
	}
	/**
	 * Prefers the send city. A non-empty sendCityId is resolved to a province id through
	 * CommonUtils. Only when the city is empty does the directly selected province id serve as the
	 * result, and with both empty the result is null.
	 */
	public String getSendToProvinceId(){
		if(StringUtils.isEmpty(getSendCityId())){
			if(StringUtils.isEmpty(getSelectProvinceId())){
				return null;
			}else{
				return getSelectProvinceId();
			}
		}else{
			return CommonUtils.getTargetProvinceIdByCityId(getSendCityId());
		}
	}
	/**
	 * With paied equal to 0, the parsed discount price and packing amount go to StringUtils.add.
	 * With any other value, the parsed face-bill amounts are passed to StringUtils.sub against the
	 * discount price. Negative or unexpected values of paied therefore take the second branch.
	 */
	public double getTotalPrice(int paied){//0必须付款 1可能付款
		if(paied==0){
			return StringUtils.add(StringUtils.string2Double(getDiscountPrice()), StringUtils.string2Double(getMailingPackingAmount()));
		}else{
			return StringUtils.sub(StringUtils.string2Double(getDiscountPrice()), StringUtils.string2Double(getMailingFaceBillAmounts()));
		}
	}
	/**
	 * Uses isTakeed to choose the amount. An entry with a courier number or a status returns
	 * mailingExpressAmount; otherwise it returns discountPrice. The value is returned as stored
	 * text, possibly null.
	 */
	public String getSendExpressMoney(){
		String moneyNeed = "";
		if(isTakeed()){
			moneyNeed = getMailingExpressAmount();
		}else{
			moneyNeed = getDiscountPrice();
		}
		return moneyNeed;
		
	}
	/**
	 * True when courierNumber or status is non-empty. This differs from isHandled, which checks
	 * wayBillNumber instead of status, so the two predicates can disagree for the same object.
	 */
	public boolean isTakeed(){
		if(!StringUtils.isEmpty(getCourierNumber())
					||!StringUtils.isEmpty(getStatus())){
			return true;
		}else{
			return false;
		}
	}
}
