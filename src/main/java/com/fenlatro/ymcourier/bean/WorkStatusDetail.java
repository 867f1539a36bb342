/*
 * Holds one row of per-area work statistics: item counts, money totals, attendance figures, rates
 * and a start and end date, each in a private field behind a plain getter and setter. No field is
 * derived from another and no setter checks its input, so whatever fills the object decides
 * whether the values agree with each other. Money is stored in two forms, double and String.
 * Twelve of the sixteen String amount getters pass the stored text through
 * StringUtils.keep2Decimal on every read, while the setters keep the text exactly as given. The
 * class implements Serializable, so instances can travel through Java serialization.
 */
package com.fenlatro.ymcourier.bean;

import com.quarelix.common.util.StringUtils;

import java.io.Serializable;

/**
 * Fields come in count and amount pairs. An int usually holds a record count, and a double or
 * String next to it holds the matching money. Nothing ties the two together: setting a count never
 * changes its amount, and setting an amount never changes its count.
 */
public class WorkStatusDetail implements Serializable {
	// 区域名称
	private String businessName;
	// 区域承包人数
	private int businessCourierNum;
	// 外快金额
    private double pickupExpressCODExpenditureAmounts;
	// 外快记录数
    private int pickupExpressCODExpenditureNum;
	// 货款金额
    private double pickupExpressCollectionExpenditureAmounts;
	// 货款记录数
    private int pickupExpressCollectionExpenditureNum;
	// 拒收记录数
    private int pickupExpressRefuseBackNum;
	// 查无此人记录数
    private int pickupExpressNoUserBackNum;
	// 转寄件记录数
    private int pickupExpressChangedBackNum;

	// 上门派件金额
    private double pickupExpressFinishedAmounts;
	// 上门派件记录数
    private int pickupExpressFinishedNum;

    //寄件未入仓
    private String pickupBillFirstExpressNotArrivedAmounts;
    /**
     * This count sits beside the String amount above it, but only the amount getter formats its
     * value; the count is returned unchanged.
     */
    private int pickupBillFirstExpressNotArrivedNum;

    //上门揽件退件金额
	private String pickupAcceptHandleBackOrderAmounts;
	//上门揽件退件数
	private int pickupAcceptHandleBackOrderNum;
    //退包金额
    private String pickupCancelHandleBackOrderAmounts;
	//退包数
	private int pickupCancelHandleBackOrderNum;
    //寄件金额
    private String amounts;
	//寄件数
	private int pickupExpressBillNum;

	//上门揽件盈亏
	private String pickupMailingExpressAmounts;
	  // 承包人出勤日期（包含缺勤）
	private int workingDates;
	// 调休天数
	private int changedRestDateNum;
	// 固定休息天数
	private int fixedRestDateNum;
	// 网点标准完成率
    private double courierStandardFinishedRate;
	// 完成率
    private double finishedRate;
	// 当日达成网点标准，1:达标 2:不达标
    private int notReachingStandardStatus;
	//未达标罚款金额
    private double notReachingStandardAmounts;
    // 当日缺勤次数
    private int absenteeismNums;
    // 当日缺勤扣款金额
    private String absenteeismAmounts;
    // 当日迟到次数
    private int lateNums;
    // 当日迟到罚款金额
    private String lateAmounts;
    // 当日早退次数
    private int earlyNums;
    // 当日早退罚款金额
    private String earlyAmounts;
    // 当期(日)桶总额
    private String totalRewardAmounts;
    /**
     * 邮件揽件数
     */
    private int mailingExpressStorageNum;
    /**
     * 邮件派件数
     */
    private int mailingExpressFinishedNum;
    /**
     * 邮件派件金额
     */
    private String mailingExpressFinishedAmounts;
	//寄件盈亏
	private String mailingExpressPackingAmounts;
    /**
     * 邮件转寄回件数
     */
    private int mailingExpressBackNum;
    /**
     * 邮件转寄件金额
     */
    private String mailingExpressBackAmounts;
    /**
     * 邮件设错上门揽件数（正向网店）
     */
    private int mailingAcceptHandleBackBillNum;
    /**
     * 邮件设错上门揽件金额
     */
    private String mailingAcceptHandleBackBillAmounts;
    /**
     * 邮件退包数
     */
    private int mailingCancelHandleBackBillNum;
    /**
     * 邮件退包金额
     */
    private String mailingCancelHandleBackBillAmounts;
    /**
     * 邮件毁损/丢失数
     */
    private int mailingExpressLoseNum;
    /**
     * 邮件毁损/丢失金额
     */
    private String mailingExpressLoseAmounts;
	/**
	 * 上门揽件毁损/丢失数
	 */
	private int pickupExpressLoseNum;
	/**
	 * 上门揽件毁损/丢失金额
	 */
	private String pickupExpressLoseAmounts;

	/**
	 * 邮件转寄件数（寄件记录中包含的件数）
	 */
	private int mailingExpressBillNum;
	/**
	 * 订单开始时间，单位秒
	 */
	private int statisticalSeconds;

	/**
	 * 开始时间
	 */
	private String startDate;
	/**
	 * Like startDate, this is free text. No code parses it or checks it against startDate, so an
	 * end before the start is accepted.
	 */
	private String endDate;

	/**
	 * The formatting runs on every call and nothing is cached. The field keeps the raw text, and
	 * every read formats it again.
	 */
	public String getTotalRewardAmounts() {
		// The result depends entirely on StringUtils.keep2Decimal; what it returns for null or
		// non-numeric text is decided there, not here.
		return StringUtils.keep2Decimal(totalRewardAmounts);
	}

	/**
	 * The text is stored exactly as passed. Formatting is left to the getter, so the serialized
	 * form and any direct field access still see the unformatted value.
	 */
	public void setTotalRewardAmounts(String totalRewardAmounts) {
		this.totalRewardAmounts = totalRewardAmounts;
	}

	public int getPickupExpressChangedBackNum() {
		return pickupExpressChangedBackNum;
	}

	public void setPickupExpressChangedBackNum(int pickupExpressChangedBackNum) {
		this.pickupExpressChangedBackNum = pickupExpressChangedBackNum;
	}

	/**
	 * Unlike most String amounts, this double is returned with no rounding. A caller that displays
	 * it must do its own formatting, or binary fractions such as 0.1 + 0.2 may show as
	 * 0.30000000000000004.
	 */
	public double getPickupExpressFinishedAmounts() {
		return pickupExpressFinishedAmounts;
	}

	public void setPickupExpressFinishedAmounts(double pickupExpressFinishedAmounts) {
		this.pickupExpressFinishedAmounts = pickupExpressFinishedAmounts;
	}

	/**
	 * Formatted on read through keep2Decimal, like the other loss and return amounts stored as
	 * String.
	 */
	public String getMailingExpressLoseAmounts() {
		return StringUtils.keep2Decimal(mailingExpressLoseAmounts);
	}

	public void setMailingExpressLoseAmounts(String mailingExpressLoseAmounts) {
		this.mailingExpressLoseAmounts = mailingExpressLoseAmounts;
	}

	/**
	 * Same read-time formatting as the other String amount getters; the paired count in
	 * pickupExpressLoseNum is not consulted.
	 */
	public String getPickupExpressLoseAmounts() {
		return StringUtils.keep2Decimal(pickupExpressLoseAmounts);
	}

	public void setPickupExpressLoseAmounts(String pickupExpressLoseAmounts) {
		this.pickupExpressLoseAmounts = pickupExpressLoseAmounts;
	}

	public int getPickupExpressLoseNum() {
		return pickupExpressLoseNum;
	}

	public void setPickupExpressLoseNum(int pickupExpressLoseNum) {
		this.pickupExpressLoseNum = pickupExpressLoseNum;
	}

	public int getMailingExpressBackNum() {
		return mailingExpressBackNum;
	}

	public void setMailingExpressBackNum(int mailingExpressBackNum) {
		this.mailingExpressBackNum = mailingExpressBackNum;
	}

	/**
	 * Formats on each read; setting this amount never changes pickupCancelHandleBackOrderNum.
	 */
	public String getPickupCancelHandleBackOrderAmounts() {
		return StringUtils.keep2Decimal(pickupCancelHandleBackOrderAmounts);
	}

	public void setPickupCancelHandleBackOrderAmounts(String pickupCancelHandleBackOrderAmounts) {
		this.pickupCancelHandleBackOrderAmounts = pickupCancelHandleBackOrderAmounts;
	}

	public int getMailingCancelHandleBackBillNum() {
		return mailingCancelHandleBackBillNum;
	}

	public void setMailingCancelHandleBackBillNum(int mailingCancelHandleBackBillNum) {
		this.mailingCancelHandleBackBillNum = mailingCancelHandleBackBillNum;
	}

	public int getPickupExpressFinishedNum() {
		return pickupExpressFinishedNum;
	}

	public void setPickupExpressFinishedNum(int pickupExpressFinishedNum) {
		this.pickupExpressFinishedNum = pickupExpressFinishedNum;
	}

	/**
	 * A raw double, independent of notReachingStandardStatus. No code links the two, so a fine can
	 * be non-zero while the status is set to any value.
	 */
	public double getNotReachingStandardAmounts() {
		return notReachingStandardAmounts;
	}

	public void setNotReachingStandardAmounts(double notReachingStandardAmounts) {
		this.notReachingStandardAmounts = notReachingStandardAmounts;
	}

	/**
	 * A plain count with no bounds check. Negative values are accepted.
	 */
	public int getWorkingDates() {
		return workingDates;
	}

	public void setWorkingDates(int workingDates) {
		this.workingDates = workingDates;
	}

	/**
	 * This String amount is returned raw, without keep2Decimal, unlike most String amounts here. A
	 * caller gets exactly what the setter received, including null or unrounded text.
	 */
	public String getMailingExpressPackingAmounts() {
		return mailingExpressPackingAmounts;
	}

	public void setMailingExpressPackingAmounts(String mailingExpressPackingAmounts) {
		this.mailingExpressPackingAmounts = mailingExpressPackingAmounts;
	}

	public int getPickupCancelHandleBackOrderNum() {
		return pickupCancelHandleBackOrderNum;
	}

	public void setPickupCancelHandleBackOrderNum(int pickupCancelHandleBackOrderNum) {
		this.pickupCancelHandleBackOrderNum = pickupCancelHandleBackOrderNum;
	}

	/**
	 * Also returned raw, without keep2Decimal. Changing it to format would alter what existing
	 * callers read.
	 */
	public String getPickupMailingExpressAmounts() {
		return pickupMailingExpressAmounts;
	}

	public void setPickupMailingExpressAmounts(String pickupMailingExpressAmounts) {
		this.pickupMailingExpressAmounts = pickupMailingExpressAmounts;
	}

	/**
	 * Returned raw, without keep2Decimal, so the value keeps whatever precision the setter was
	 * given.
	 */
	public String getAmounts() {
		return amounts;
	}

	public void setAmounts(String amounts) {
		this.amounts = amounts;
	}

	public int getPickupBillFirstExpressNotArrivedNum() {
		return pickupBillFirstExpressNotArrivedNum;
	}

	public void setPickupBillFirstExpressNotArrivedNum(int pickupBillFirstExpressNotArrivedNum) {
		this.pickupBillFirstExpressNotArrivedNum = pickupBillFirstExpressNotArrivedNum;
	}

	/**
	 * Formatted on read; the paired count from getPickupBillFirstExpressNotArrivedNum is returned
	 * unformatted as an int.
	 */
	public String getPickupBillFirstExpressNotArrivedAmounts() {
		return StringUtils.keep2Decimal(pickupBillFirstExpressNotArrivedAmounts);
	}

	public void setPickupBillFirstExpressNotArrivedAmounts(String pickupBillFirstExpressNotArrivedAmounts) {
		this.pickupBillFirstExpressNotArrivedAmounts = pickupBillFirstExpressNotArrivedAmounts;
	}

	public int getMailingExpressBillNum() {
		return mailingExpressBillNum;
	}

	public void setMailingExpressBillNum(int mailingExpressBillNum) {
		this.mailingExpressBillNum = mailingExpressBillNum;
	}

	/**
	 * An int number of seconds. The type caps it at 2147483647, so a value above that overflows
	 * before it reaches this setter.
	 */
	public int getStatisticalSeconds() {
		return statisticalSeconds;
	}

	public void setStatisticalSeconds(int statisticalSeconds) {
		this.statisticalSeconds = statisticalSeconds;
	}

	/**
	 * Stored and returned as given. No range such as 0 to 1 or 0 to 100 is enforced, and nothing
	 * compares it with finishedRate.
	 */
	public double getCourierStandardFinishedRate() {
		return courierStandardFinishedRate;
	}

	public void setCourierStandardFinishedRate(double courierStandardFinishedRate) {
		this.courierStandardFinishedRate = courierStandardFinishedRate;
	}

	public int getPickupExpressNoUserBackNum() {
		return pickupExpressNoUserBackNum;
	}

	public void setPickupExpressNoUserBackNum(int pickupExpressNoUserBackNum) {
		this.pickupExpressNoUserBackNum = pickupExpressNoUserBackNum;
	}

	/**
	 * Formatted on read; absenteeismNums is kept separately and is not used to derive this amount.
	 */
	public String getAbsenteeismAmounts() {
		return StringUtils.keep2Decimal(absenteeismAmounts);
	}

	public void setAbsenteeismAmounts(String absenteeismAmounts) {
		this.absenteeismAmounts = absenteeismAmounts;
	}

	public int getLateNums() {
		return lateNums;
	}

	public void setLateNums(int lateNums) {
		this.lateNums = lateNums;
	}

	public int getEarlyNums() {
		return earlyNums;
	}

	public void setEarlyNums(int earlyNums) {
		this.earlyNums = earlyNums;
	}

	/**
	 * Returned as stored text, with no parsing or formatting.
	 */
	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	/**
	 * Any int is accepted and returned. Values outside the documented pair are not rejected here.
	 */
	public int getNotReachingStandardStatus() {
		return notReachingStandardStatus;
	}

	public void setNotReachingStandardStatus(int notReachingStandardStatus) {
		this.notReachingStandardStatus = notReachingStandardStatus;
	}

	/**
	 * A raw double with no rounding. No code computes it from the count fields, so it can disagree
	 * with them if the caller sets them inconsistently.
	 */
	public double getFinishedRate() {
		return finishedRate;
	}

	public void setFinishedRate(double finishedRate) {
		this.finishedRate = finishedRate;
	}

	/**
	 * Read-time formatting through keep2Decimal, as with the other return amounts.
	 */
	public String getPickupAcceptHandleBackOrderAmounts() {
		return StringUtils.keep2Decimal(pickupAcceptHandleBackOrderAmounts);
	}

	public void setPickupAcceptHandleBackOrderAmounts(String pickupAcceptHandleBackOrderAmounts) {
		this.pickupAcceptHandleBackOrderAmounts = pickupAcceptHandleBackOrderAmounts;
	}

	public int getMailingAcceptHandleBackBillNum() {
		return mailingAcceptHandleBackBillNum;
	}

	public void setMailingAcceptHandleBackBillNum(int mailingAcceptHandleBackBillNum) {
		this.mailingAcceptHandleBackBillNum = mailingAcceptHandleBackBillNum;
	}

	public int getPickupExpressBillNum() {
		return pickupExpressBillNum;
	}

	public void setPickupExpressBillNum(int pickupExpressBillNum) {
		this.pickupExpressBillNum = pickupExpressBillNum;
	}

	public int getAbsenteeismNums() {
		return absenteeismNums;
	}

	public void setAbsenteeismNums(int absenteeismNums) {
		this.absenteeismNums = absenteeismNums;
	}

	public int getMailingExpressLoseNum() {
		return mailingExpressLoseNum;
	}

	public void setMailingExpressLoseNum(int mailingExpressLoseNum) {
		this.mailingExpressLoseNum = mailingExpressLoseNum;
	}

	/**
	 * A plain count of people per area; it is not checked against businessName or any other field.
	 */
	public int getBusinessCourierNum() {
		return businessCourierNum;
	}

	public void setBusinessCourierNum(int businessCourierNum) {
		this.businessCourierNum = businessCourierNum;
	}

	/**
	 * Formatted on each read; the stored text stays unformatted.
	 */
	public String getMailingCancelHandleBackBillAmounts() {
		return StringUtils.keep2Decimal(mailingCancelHandleBackBillAmounts);
	}

	public void setMailingCancelHandleBackBillAmounts(String mailingCancelHandleBackBillAmounts) {
		this.mailingCancelHandleBackBillAmounts = mailingCancelHandleBackBillAmounts;
	}

	/**
	 * Formatted on read; pairs with lateNums, which is kept separately.
	 */
	public String getLateAmounts() {
		return StringUtils.keep2Decimal(lateAmounts);
	}

	public void setLateAmounts(String lateAmounts) {
		this.lateAmounts = lateAmounts;
	}

	/**
	 * Returned raw, without keep2Decimal, even though the loss and return amounts beside it are
	 * formatted.
	 */
	public String getMailingExpressFinishedAmounts() {
		return mailingExpressFinishedAmounts;
	}

	public void setMailingExpressFinishedAmounts(String mailingExpressFinishedAmounts) {
		this.mailingExpressFinishedAmounts = mailingExpressFinishedAmounts;
	}

	/**
	 * Formatted on read; pairs with earlyNums, which no code here reads when building this value.
	 */
	public String getEarlyAmounts() {
		return StringUtils.keep2Decimal(earlyAmounts);
	}

	public void setEarlyAmounts(String earlyAmounts) {
		this.earlyAmounts = earlyAmounts;
	}

	public int getPickupAcceptHandleBackOrderNum() {
		return pickupAcceptHandleBackOrderNum;
	}

	public void setPickupAcceptHandleBackOrderNum(int pickupAcceptHandleBackOrderNum) {
		this.pickupAcceptHandleBackOrderNum = pickupAcceptHandleBackOrderNum;
	}

	/**
	 * Free text with no parsing, and no check that it comes before endDate.
	 */
	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public int getMailingExpressFinishedNum() {
		return mailingExpressFinishedNum;
	}

	public void setMailingExpressFinishedNum(int mailingExpressFinishedNum) {
		this.mailingExpressFinishedNum = mailingExpressFinishedNum;
	}

	/**
	 * The only String field that is not an amount or a date, and it is returned untouched.
	 */
	public String getBusinessName() {
		return businessName;
	}

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	/**
	 * Formatted on read, like the other mailing return amounts.
	 */
	public String getMailingAcceptHandleBackBillAmounts() {
		return StringUtils.keep2Decimal(mailingAcceptHandleBackBillAmounts);
	}

	public void setMailingAcceptHandleBackBillAmounts(String mailingAcceptHandleBackBillAmounts) {
		this.mailingAcceptHandleBackBillAmounts = mailingAcceptHandleBackBillAmounts;
	}

	/**
	 * Formatted on read; mailingExpressBackNum holds the matching count separately.
	 */
	public String getMailingExpressBackAmounts() {
		return StringUtils.keep2Decimal(mailingExpressBackAmounts);
	}

	public void setMailingExpressBackAmounts(String mailingExpressBackAmounts) {
		this.mailingExpressBackAmounts = mailingExpressBackAmounts;
	}

	public int getMailingExpressStorageNum() {
		return mailingExpressStorageNum;
	}

	public void setMailingExpressStorageNum(int mailingExpressStorageNum) {
		this.mailingExpressStorageNum = mailingExpressStorageNum;
	}

	public int getChangedRestDateNum() {
		return changedRestDateNum;
	}

	public void setChangedRestDateNum(int changedRestDateNum) {
		this.changedRestDateNum = changedRestDateNum;
	}

	public int getFixedRestDateNum() {
		return fixedRestDateNum;
	}

	public void setFixedRestDateNum(int fixedRestDateNum) {
		this.fixedRestDateNum = fixedRestDateNum;
	}

	public int getPickupExpressRefuseBackNum() {
		return pickupExpressRefuseBackNum;
	}

	public void setPickupExpressRefuseBackNum(int pickupExpressRefuseBackNum) {
		this.pickupExpressRefuseBackNum = pickupExpressRefuseBackNum;
	}

	public int getPickupExpressCollectionExpenditureNum() {
		return pickupExpressCollectionExpenditureNum;
	}

	public void setPickupExpressCollectionExpenditureNum(int pickupExpressCollectionExpenditureNum) {
		this.pickupExpressCollectionExpenditureNum = pickupExpressCollectionExpenditureNum;
	}

	/**
	 * This money total is a double returned unrounded, so callers format it themselves, unlike the
	 * String amounts.
	 */
	public double getPickupExpressCollectionExpenditureAmounts() {
		return pickupExpressCollectionExpenditureAmounts;
	}

	public void setPickupExpressCollectionExpenditureAmounts(double pickupExpressCollectionExpenditureAmounts) {
		this.pickupExpressCollectionExpenditureAmounts = pickupExpressCollectionExpenditureAmounts;
	}

	public int getPickupExpressCODExpenditureNum() {
		return pickupExpressCODExpenditureNum;
	}

	public void setPickupExpressCODExpenditureNum(int pickupExpressCODExpenditureNum) {
		this.pickupExpressCODExpenditureNum = pickupExpressCODExpenditureNum;
	}

	/**
	 * Another double amount returned as is; pickupExpressCODExpenditureNum holds the matching
	 * record count and is not used to check it.
	 */
	public double getPickupExpressCODExpenditureAmounts() {
		return pickupExpressCODExpenditureAmounts;
	}

	public void setPickupExpressCODExpenditureAmounts(double pickupExpressCODExpenditureAmounts) {
		this.pickupExpressCODExpenditureAmounts = pickupExpressCODExpenditureAmounts;
	}
}
