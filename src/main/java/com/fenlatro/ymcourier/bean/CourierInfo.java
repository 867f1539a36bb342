/*
 * Holds one courier's profile as a serializable value object: identity and contact fields, region
 * ids, business and admin links, working-time and class fields, status codes, and a payout
 * account. Most members are plain getters and setters over fields that start at 0 or null. Two
 * getters differ: getXXPhoneNumber builds a masked copy of the phone number, and getPayable
 * returns a masked form instead of the stored value. Within this class, the raw payable string is
 * therefore reachable only through the field itself, for example through Java serialization, which
 * writes fields rather than calling getters.
 */
package com.fenlatro.ymcourier.bean;

import com.quarelix.common.util.StringUtils;

import java.io.Serializable;

public class CourierInfo implements Serializable {

    private int businessCourierNum;
    /**
     * realname, classesType, idCardHandheld, the working-time fields and several others are typed
     * Object, so they hold whatever instance is assigned; callers must cast them or call toString
     * to use them, and each assigned value must itself be serializable for the bean to serialize.
     */
    private Object realname;
    private String addtime;
    private Object classesType;
    private Object idCardHandheld;
    private String phoneNumber;
    /**
     * Held as an int here, while AccountMain keeps its wallet as a double.
     */
    private int wallet;

    /**
     * The accessors for areasId, citiesId and provincesId appear before those fields are declared;
     * Java allows this because the order of declarations inside a class does not limit access from
     * methods.
     */
    public String getAreasId() {
        return areasId;
    }

    public void setAreasId(String areasId) {
        this.areasId = areasId;
    }

    public String getCitiesId() {
        return citiesId;
    }

    public void setCitiesId(String citiesId) {
        this.citiesId = citiesId;
    }

    public String getProvincesId() {
        return provincesId;
    }

    public void setProvincesId(String provincesId) {
        this.provincesId = provincesId;
    }

    private String adminName;

    private String areasId;
    private String citiesId;
    private String provincesId;

    private String platformAdminName;

    private String adminNo;


    private String name;
    private String head;
    private String idCardFace;
    private String passtime;
    private String idCardBack;
    private String businessNo;
    private String businessHead;
    private String businessName;
    private int id;
    private int auth;
    private Object classesNo;
    private String courierNo;
    private int courierType;
    private Object endWorkingTime;
    /**
     * status, courierStatus and auth are separate int codes, and nothing here ties their values
     * together.
     */
    private int status;
    private Object startWorkingTime;
    private Object classes;
    /**
     * Holds the unmasked value; getPayable does not return it as stored once it is non-empty and
     * longer than 4 characters.
     */
    private String payable;
    private Object idCardNumber;
    private int courierStatus;
    private String platformAdminNo;

    public String getPlatformAdminNo() {
        return platformAdminNo;
    }

    public void setPlatformAdminNo(String platformAdminNo) {
        this.platformAdminNo = platformAdminNo;
    }

    public String getAdminNo() {
        return adminNo;
    }

    public void setAdminNo(String adminNo) {
        this.adminNo = adminNo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Object getClassesType() {
        return classesType;
    }

    public void setClassesType(Object classesType) {
        this.classesType = classesType;
    }

    public Object getRealname() {
        return realname;
    }

    public void setRealname(Object realname) {
        this.realname = realname;
    }

    public String getPlatformAdminName() {
        return platformAdminName;
    }

    public void setPlatformAdminName(String platformAdminName) {
        this.platformAdminName = platformAdminName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Phone number with the middle digits masked, keeping the first 3 and last 4.
     */
    public String getXXPhoneNumber() {
        // Starts from the raw number, so null and any value of 4 characters or fewer fall through
        // unchanged.
        String xxNumber = phoneNumber;
        if (xxNumber!=null) {
            // The length must exceed 4 so that substring(len-4) has a valid start index; shorter
            // values skip masking.
            if (xxNumber.length() > 4){
                String front = phoneNumber.substring(0,3);
                int len = phoneNumber.length();
                String back = phoneNumber.substring(len-4,phoneNumber.length());
                // Example: "12345678901" has length 11, so front is "123" and back, starting at
                // index 7, is "8901", giving "123****8901". Exactly four asterisks are used
                // however many characters are hidden.
                xxNumber = front+"****"+back;
                return xxNumber;
            }
        }
        // Reached for null or short values, which are returned as stored.
        return xxNumber;
    }

    /**
     * Stores the raw number; getPhoneNumber still returns it unmasked, and only getXXPhoneNumber
     * masks it.
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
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

    public String getCourierNo() {
        return courierNo;
    }

    public void setCourierNo(String courierNo) {
        this.courierNo = courierNo;
    }

    public Object getStartWorkingTime() {
        return startWorkingTime;
    }

    public void setStartWorkingTime(Object startWorkingTime) {
        this.startWorkingTime = startWorkingTime;
    }

    public Object getIdCardNumber() {
        return idCardNumber;
    }

    public void setIdCardNumber(Object idCardNumber) {
        this.idCardNumber = idCardNumber;
    }

    public int getBusinessCourierNum() {
        return businessCourierNum;
    }

    public void setBusinessCourierNum(int businessCourierNum) {
        this.businessCourierNum = businessCourierNum;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public Object getIdCardHandheld() {
        return idCardHandheld;
    }

    public void setIdCardHandheld(Object idCardHandheld) {
        this.idCardHandheld = idCardHandheld;
    }

    public int getCourierType() {
        return courierType;
    }

    public void setCourierType(int courierType) {
        this.courierType = courierType;
    }

    public String getPasstime() {
        return passtime;
    }

    public void setPasstime(String passtime) {
        this.passtime = passtime;
    }

    public int getCourierStatus() {
        return courierStatus;
    }

    public void setCourierStatus(int courierStatus) {
        this.courierStatus = courierStatus;
    }

    public String getBusinessHead() {
        return businessHead;
    }

    public void setBusinessHead(String businessHead) {
        this.businessHead = businessHead;
    }

    public String getPlatformAdminHead() {
        return platformAdminHead;
    }

    public void setPlatformAdminHead(String platformAdminHead) {
        this.platformAdminHead = platformAdminHead;
    }

    private String platformAdminHead;

    public String getBusinessNo() {
        return businessNo;
    }

    public void setBusinessNo(String businessNo) {
        this.businessNo = businessNo;
    }

    public Object getClassesNo() {
        return classesNo;
    }

    public void setClassesNo(Object classesNo) {
        this.classesNo = classesNo;
    }


    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public int getWallet() {
        return wallet;
    }

    public void setWallet(int wallet) {
        this.wallet = wallet;
    }

    public String getAdminName() {
        return adminName;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public String getIdCardFace() {
        return idCardFace;
    }

    public void setIdCardFace(String idCardFace) {
        this.idCardFace = idCardFace;
    }

    public String getIdCardBack() {
        return idCardBack;
    }

    public void setIdCardBack(String idCardBack) {
        this.idCardBack = idCardBack;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    /**
     * Payable account with the middle characters masked, keeping the first 3 and last 4.
     */
    public String getPayable() {
        String xxNumber = payable;
        // The emptiness test comes from the common StringUtils helper, and the explicit null test
        // also guards the substring calls below.
        if (!StringUtils.isEmpty(payable)&&xxNumber!=null) {
            if (xxNumber.length() > 4){
                String front = payable.substring(0,3);
                int len = payable.length();
                String back = payable.substring(len-4,payable.length());
                // Same masking as getXXPhoneNumber: a 10-character value "ABCDEFGHIJ" yields
                // "ABC****GHIJ".
                xxNumber = front+"****"+back;
                return xxNumber;
            }
        }

        // Empty, null or short values come back exactly as stored.
        return xxNumber;
    }

    /**
     * Stores the raw value. Because the getter masks, copying with setPayable(other.getPayable())
     * stores the masked string, not the original.
     */
    public void setPayable(String payable) {
        this.payable = payable;
    }

    public Object getEndWorkingTime() {
        return endWorkingTime;
    }

    public void setEndWorkingTime(Object endWorkingTime) {
        this.endWorkingTime = endWorkingTime;
    }

    public Object getClasses() {
        return classes;
    }

    public void setClasses(Object classes) {
        this.classes = classes;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
