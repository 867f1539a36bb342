/*
 * Carries one application record: applicant, business and platform admins, duty details and two
 * review steps. It holds these as plain fields with getters and setters, and no method validates,
 * converts or relates the values. Every field is a String except status, an int that reads 0 until
 * set. Only String and int fields exist, so default serialization covers the whole object.
 */
package com.fenlatro.ymcourier.bean;

import java.io.Serializable;

/**
 * 离职请假
 */
public class LeaveOfficeInfo implements Serializable {
    private String businessAdminName;
    private String businessNo;
    /**
     * status has no mapping to text and no range check here; any int given to the setter is stored
     * as is.
     */
    private int status;

    public String getLeavingReasons() {
        return leavingReasons;
    }

    public void setLeavingReasons(String leavingReasons) {
        this.leavingReasons = leavingReasons;
    }

    /**
     * Field declarations are mixed in among the accessors; Java resolves fields regardless of
     * where they are declared, so reordering them changes nothing.
     */
    private String leavingReasons;
    private String platformAdminName;
    /**
     * head, businessAdminHead and platformAdminHead are three independent Strings; setting one
     * never fills the others.
     */
    private String head;
    private String dutyArea;
    private String applicantName;
    /**
     * entryDate, updated, created, firstExamineTime and secondExamineTime are raw Strings, so this
     * class neither parses nor compares them; any ordering or formatting has to happen where they
     * are read.
     */
    private String entryDate;
    private String updated;
    private String created;
    private String applicantNo;
    private String dutyBusiness;
    private String duty;
    private String businessAdminHead;
    private String platformAdminHead;
    private String type;
    /**
     * The two review steps are separate pairs (firstExamineNo/firstExamineTime and
     * secondExamineNo/secondExamineTime); nothing here requires the first pair to be filled before
     * the second.
     */
    private String firstExamineNo;
    private String firstExamineTime;

    public String getSecondExamineNo() {
        return secondExamineNo;
    }

    public void setSecondExamineNo(String secondExamineNo) {
        this.secondExamineNo = secondExamineNo;
    }

    private String secondExamineNo;
    private String secondExamineTime;
    /**
     * id is a String here, whereas MainVoucherList.ItemsBean uses an int id, so ids from the two
     * beans cannot be compared without a conversion.
     */
    private String id;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDutyArea() {
        return dutyArea;
    }

    public void setDutyArea(String dutyArea) {
        this.dutyArea = dutyArea;
    }

    public String getApplicantNo() {
        return applicantNo;
    }

    public void setApplicantNo(String applicantNo) {
        this.applicantNo = applicantNo;
    }

    public String getBusinessAdminHead() {
        return businessAdminHead;
    }

    public void setBusinessAdminHead(String businessAdminHead) {
        this.businessAdminHead = businessAdminHead;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getBusinessNo() {
        return businessNo;
    }

    public void setBusinessNo(String businessNo) {
        this.businessNo = businessNo;
    }

    public String getBusinessAdminName() {
        return businessAdminName;
    }

    public void setBusinessAdminName(String businessAdminName) {
        this.businessAdminName = businessAdminName;
    }

    public String getPlatformAdminHead() {
        return platformAdminHead;
    }

    public void setPlatformAdminHead(String platformAdminHead) {
        this.platformAdminHead = platformAdminHead;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public String getFirstExamineNo() {
        return firstExamineNo;
    }

    public void setFirstExamineNo(String firstExamineNo) {
        this.firstExamineNo = firstExamineNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPlatformAdminName() {
        return platformAdminName;
    }

    public void setPlatformAdminName(String platformAdminName) {
        this.platformAdminName = platformAdminName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSecondExamineTime() {
        return secondExamineTime;
    }

    public void setSecondExamineTime(String secondExamineTime) {
        this.secondExamineTime = secondExamineTime;
    }

    public String getApplicantName() {
        return applicantName;
    }

    public void setApplicantName(String applicantName) {
        this.applicantName = applicantName;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getFirstExamineTime() {
        return firstExamineTime;
    }

    public void setFirstExamineTime(String firstExamineTime) {
        this.firstExamineTime = firstExamineTime;
    }

    public String getDutyBusiness() {
        return dutyBusiness;
    }

    public void setDutyBusiness(String dutyBusiness) {
        this.dutyBusiness = dutyBusiness;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

}
