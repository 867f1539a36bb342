/*
 * Holds one courier's account record as a Serializable bean: identity, face photo, review, region,
 * login and payee fields, each exposed through a plain getter and setter. Alongside these, four
 * derived getters build display strings from idCardNumber, phoneNumber and name on every call,
 * reading the stored values without changing them. No field has an initializer, so strings read
 * null and ints read 0 until a setter runs, and the derived getters pass a null source through
 * unchanged.
 */
package com.fenlatro.ymcourier.bean;

import java.io.Serializable;

/**
 * 用户的信息
 */

public class User implements Serializable {

    private String faceUrl;//人脸照片
    private String courierNo;//骑手编号
    /**
     * Kept as an int, so an unset status reads 0; the same holds for equipment, advice and
     * responsibleSellerTypeBig.
     */
    private int courierStatus;//骑手状态
    private String addtime;
    private int equipment;//手机类型
    private int advice;//用户端新订单语音播报状态
    private String passtime;
    private String adminName;//审核人姓名
    private String adminNo;//审核人员工号
    private String accountName;//用户真实名字
    private String idCardNumber;//用户身份证
    private String account;//骑手账号
    private String handleQuitTime;
    /**
     * A String, unlike the int courierStatus; it is returned exactly as set.
     */
    private String status;
    private String citiesId;//城市ID
    private int responsibleSellerTypeBig;//所属大区类型
    private String phoneNumber;//手机号
    private String password;
    private String areasId;//地区ID
    private String updatetime;
    private String name;//设置个交互名字
    /**
     * Defaults to 0 until setId is called.
     */
    private int id;//骑手ID
    private String token;
    private String provincesId;//省份ID
    private String payable;
    private String payableName;
    /**
     * 内部string没有初始化
     */

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getIdCardNumber() {
        return idCardNumber;
    }

    public void setIdCardNumber(String idCardNumber) {
        this.idCardNumber = idCardNumber;
    }

    /**
     * Returns the ID number with its middle hidden: the first 3 characters, then four asterisks,
     * then the last 4. For an 18-character value this gives 3 + 4 + 4 = 11 characters, with the
     * middle 11 originals replaced by the four asterisks.
     */
    public String getXXIdCardNumber() {
        String masked = this.idCardNumber;
        // Only values longer than 4 characters are masked, which keeps both substring calls in
        // range; null and shorter values come back unchanged.
        if (this.idCardNumber != null && this.idCardNumber.length() > 4) {
            String head = this.idCardNumber.substring(0, 3);
            masked = head+"****"+this.idCardNumber.substring(this.idCardNumber.length()-4,this.idCardNumber.length());
        }

        return masked;
    }

    public String getAdminNo() {
        return adminNo;
    }

    public void setAdminNo(String adminNo) {
        this.adminNo = adminNo;
    }

    public int getCourierStatus() {
        return courierStatus;
    }

    public void setCourierStatus(int courierStatus) {
        this.courierStatus = courierStatus;
    }

    public int getAdvice() {
        return advice;
    }

    public void setAdvice(int advice) {
        this.advice = advice;
    }

    public String getName() {
        return name;
    }
    /**
     * Builds a masked copy of name that has the same length as the stored value, using one
     * asterisk per hidden character; the branches below decide how many trailing characters stay
     * visible.
     */
    public String getXXReal_name() {
        String masked = "";

        // Longer than 2: every character but the last two becomes an asterisk, so a 4-character
        // name gives two asterisks followed by its last 2 characters.
        if (this.name != null && this.name.length() > 2) {
            for (int i=0;i<this.name.length()-2;i++){
                masked +="*";
            }
            masked += this.name.substring(this.name.length()-2,this.name.length());
        }else if(this.name != null && this.name.length() > 1){
            for (int i=0;i<this.name.length()-1;i++){
                masked +="*";
            }
            masked += this.name.substring(this.name.length()-1,this.name.length());
        }else {
            // Null, empty or single-character names are returned as stored, with nothing hidden.
            masked = this.name;
        }
        return masked;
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

    public int getEquipment() {
        return equipment;
    }

    public void setEquipment(int equipment) {
        this.equipment = equipment;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getAdminName() {
        return adminName;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getPasstime() {
        return passtime;
    }

    public void setPasstime(String passtime) {
        this.passtime = passtime;
    }

    /**
     * These are declared among the accessors but are ordinary instance fields like the rest: they
     * are part of the serialized state and are null until set.
     */
    private String businessAreaBigNo;
    private String clientip;

    public String getBusinessAreaBigNo() {
        return businessAreaBigNo;
    }

    public void setBusinessAreaBigNo(String businessAreaBigNo) {
        this.businessAreaBigNo = businessAreaBigNo;
    }

    public String getClientip() {
        return clientip;
    }

    public void setClientip(String clientip) {
        this.clientip = clientip;
    }

    public String getHandleQuitTime() {
        return handleQuitTime;
    }

    public void setHandleQuitTime(String handleQuitTime) {
        this.handleQuitTime = handleQuitTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCitiesId() {
        return citiesId;
    }

    public void setCitiesId(String citiesId) {
        this.citiesId = citiesId;
    }

    public int getResponsibleSellerTypeBig() {
        return responsibleSellerTypeBig;
    }

    public void setResponsibleSellerTypeBig(int responsibleSellerTypeBig) {
        this.responsibleSellerTypeBig = responsibleSellerTypeBig;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Returns only the last 4 characters, so an 11-digit number yields its final 4 digits; null or
     * a value of 4 characters or fewer is returned whole.
     */
    public String getLast4PhoneNumber() {
        String last4 = this.phoneNumber;
        if (this.phoneNumber != null && this.phoneNumber.length() > 4) {
            last4 = this.phoneNumber.substring(this.phoneNumber.length()-4,this.phoneNumber.length());
        }

        return last4;
    }

    /**
     * Uses the same masking as getXXIdCardNumber: the first 3 characters, four asterisks, then the
     * last 4. An 11-digit number keeps its length, since exactly its 4 middle digits are replaced;
     * values of 4 characters or fewer, or null, come back unchanged.
     */
    public String getXXPhoneNumber() {
        String masked = this.phoneNumber;
        if (this.phoneNumber != null && this.phoneNumber.length() > 4) {

            String head = this.phoneNumber.substring(0, 3);
            masked = head+"****"+this.phoneNumber.substring(this.phoneNumber.length()-4,this.phoneNumber.length());
        }

        return masked;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAreasId() {
        return areasId;
    }

    public void setAreasId(String areasId) {
        this.areasId = areasId;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getProvincesId() {
        return provincesId;
    }

    public void setProvincesId(String provincesId) {
        this.provincesId = provincesId;
    }

    public String getPayable() {
        return payable;
    }

    public void setPayable(String payable) {
        this.payable = payable;
    }

    public String getPayableName() {
        return payableName;
    }

    public void setPayableName(String payableName) {
        this.payableName = payableName;
    }
}
