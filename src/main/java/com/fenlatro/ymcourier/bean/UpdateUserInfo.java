/*
 * Holds a flat set of values as private fields, with a public getter and setter for each and no
 * logic beyond storing and returning them. Setters keep the argument as passed, without validation
 * or conversion, and getters return that same value or reference. Unset fields read as null for
 * String and Object fields and as 0 for the int fields. The class implements Serializable, so
 * standard Java serialization writes out the whole object with every field included.
 */
package com.fenlatro.ymcourier.bean;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, the JVM computes one from the class structure. Any field
 * change therefore makes previously serialized instances unreadable, failing with an
 * InvalidClassException. No equals or hashCode is defined, so two instances with the same values
 * compare as different objects.
 */
public class UpdateUserInfo implements Serializable {

    /**
     * Time-named fields such as addtime, updatetime and passtime are plain Strings, while
     * shifttime and deltime are Object. None of them is parsed, so each one's format is whatever
     * its setter received.
     */
    private String addtime;
    private String adminName;
    private String adminNo;
    private int advice;
    private String areasId;
    private Object businessAreaBigName;
    private String businessAreaBigNo;
    private String citiesId;
    private Object classes;
    private Object classesNo;
    private Object classesType;
    private String clientip;
    private Object code;
    private Object complete;
    private String courierNo;
    private int courierStatus;
    private Object deltime;
    private Object downStandard;
    private Object endWorkingTime;
    private int equipment;
    private String faceUrl;
    private Object handleQuitTime;
    /**
     * id is an int and reads 0 until set. It is independent of courierNo and adminNo, which are
     * Strings with their own setters.
     */
    private int id;
    private Object idCardBack;
    private Object idCardFace;
    private Object idCardHandheld;
    private Object idCardNumber;
    private Object jorder;
    private Object late;
    private String name;
    private Object nickName;
    private Object nopasstime;
    private String passtime;
    private Object password;
    private String payable;
    private String payableName;
    private String phoneNumber;
    private String provincesId;
    private String responsibleSellerTypeBig;
    private Object shifttime;
    private Object startWorkingTime;
    /**
     * status is a String while courierStatus is an int. They are separate fields, and nothing here
     * converts or compares one to the other.
     */
    private String status;
    private String token;
    private Object upStandard;
    private String updatetime;

    /**
     * The getters and setters follow a different order from the field declarations. That order has
     * no effect on behaviour or on serialization.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCourierNo() {
        return courierNo;
    }

    public void setCourierNo(String courierNo) {
        this.courierNo = courierNo;
    }

    public String getAdminNo() {
        return adminNo;
    }

    public void setAdminNo(String adminNo) {
        this.adminNo = adminNo;
    }

    public String getAdminName() {
        return adminName;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPayableName() {
        return payableName;
    }

    public void setPayableName(String payableName) {
        this.payableName = payableName;
    }

    public String getPayable() {
        return payable;
    }

    /**
     * payable and payableName are set independently, and nothing keeps them consistent with each
     * other.
     */
    public void setPayable(String payable) {
        this.payable = payable;
    }

    public Object getIdCardNumber() {
        return idCardNumber;
    }

    public void setIdCardNumber(Object idCardNumber) {
        this.idCardNumber = idCardNumber;
    }

    public Object getIdCardFace() {
        return idCardFace;
    }

    public void setIdCardFace(Object idCardFace) {
        this.idCardFace = idCardFace;
    }

    public Object getIdCardBack() {
        return idCardBack;
    }

    public void setIdCardBack(Object idCardBack) {
        this.idCardBack = idCardBack;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public Object getShifttime() {
        return shifttime;
    }

    public void setShifttime(Object shifttime) {
        this.shifttime = shifttime;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public Object getDeltime() {
        return deltime;
    }

    public void setDeltime(Object deltime) {
        this.deltime = deltime;
    }

    public String getPasstime() {
        return passtime;
    }

    public void setPasstime(String passtime) {
        this.passtime = passtime;
    }

    public Object getNopasstime() {
        return nopasstime;
    }

    public void setNopasstime(Object nopasstime) {
        this.nopasstime = nopasstime;
    }

    public Object getUpStandard() {
        return upStandard;
    }

    public void setUpStandard(Object upStandard) {
        this.upStandard = upStandard;
    }

    public Object getDownStandard() {
        return downStandard;
    }

    public void setDownStandard(Object downStandard) {
        this.downStandard = downStandard;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    /**
     * faceUrl is a String in this class. The value is stored as given and is not checked as a URL.
     */
    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public Object getNickName() {
        return nickName;
    }

    public void setNickName(Object nickName) {
        this.nickName = nickName;
    }

    public Object getIdCardHandheld() {
        return idCardHandheld;
    }

    public void setIdCardHandheld(Object idCardHandheld) {
        this.idCardHandheld = idCardHandheld;
    }

    public String getResponsibleSellerTypeBig() {
        return responsibleSellerTypeBig;
    }

    public void setResponsibleSellerTypeBig(String responsibleSellerTypeBig) {
        this.responsibleSellerTypeBig = responsibleSellerTypeBig;
    }

    public String getProvincesId() {
        return provincesId;
    }

    public void setProvincesId(String provincesId) {
        this.provincesId = provincesId;
    }

    public String getCitiesId() {
        return citiesId;
    }

    public void setCitiesId(String citiesId) {
        this.citiesId = citiesId;
    }

    public String getAreasId() {
        return areasId;
    }

    public void setAreasId(String areasId) {
        this.areasId = areasId;
    }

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

    /**
     * equipment is an int, so a caller cannot tell an unset value from an explicit 0.
     */
    public int getEquipment() {
        return equipment;
    }

    public void setEquipment(int equipment) {
        this.equipment = equipment;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * code is typed Object, so any value can be stored and the caller must check its runtime type
     * before casting. A null result means either that it was never set or that it was set to null.
     */
    public Object getCode() {
        return code;
    }

    public void setCode(Object code) {
        this.code = code;
    }

    public Object getBusinessAreaBigName() {
        return businessAreaBigName;
    }

    public void setBusinessAreaBigName(Object businessAreaBigName) {
        this.businessAreaBigName = businessAreaBigName;
    }

    public Object getJorder() {
        return jorder;
    }

    public void setJorder(Object jorder) {
        this.jorder = jorder;
    }

    public Object getLate() {
        return late;
    }

    public void setLate(Object late) {
        this.late = late;
    }

    public Object getComplete() {
        return complete;
    }

    public void setComplete(Object complete) {
        this.complete = complete;
    }

    public int getAdvice() {
        return advice;
    }

    public void setAdvice(int advice) {
        this.advice = advice;
    }

    public int getCourierStatus() {
        return courierStatus;
    }

    public void setCourierStatus(int courierStatus) {
        this.courierStatus = courierStatus;
    }

    public Object getClasses() {
        return classes;
    }

    public void setClasses(Object classes) {
        this.classes = classes;
    }

    public Object getClassesType() {
        return classesType;
    }

    public void setClassesType(Object classesType) {
        this.classesType = classesType;
    }

    /**
     * startWorkingTime and endWorkingTime are independent Object fields. Nothing here checks that
     * one comes before the other or that both are set together.
     */
    public Object getStartWorkingTime() {
        return startWorkingTime;
    }

    public void setStartWorkingTime(Object startWorkingTime) {
        this.startWorkingTime = startWorkingTime;
    }

    public Object getEndWorkingTime() {
        return endWorkingTime;
    }

    public void setEndWorkingTime(Object endWorkingTime) {
        this.endWorkingTime = endWorkingTime;
    }

    public Object getClassesNo() {
        return classesNo;
    }

    public void setClassesNo(Object classesNo) {
        this.classesNo = classesNo;
    }

    public Object getHandleQuitTime() {
        return handleQuitTime;
    }

    public void setHandleQuitTime(Object handleQuitTime) {
        this.handleQuitTime = handleQuitTime;
    }

    public Object getPassword() {
        return password;
    }

    /**
     * Stores any Object without a type check. If the stored value's class is not Serializable,
     * serializing this object throws NotSerializableException, and the same holds for every
     * Object-typed field in the class.
     */
    public void setPassword(Object password) {
        this.password = password;
    }
}
