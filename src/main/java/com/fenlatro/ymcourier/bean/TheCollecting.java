/*
 * Carries one record's worth of values as plain private fields with public getters and setters,
 * plus a nested list of AdminsBean entries that each carry their own small set of values. Nothing
 * is computed, checked or converted: each setter stores the argument as given, and each getter
 * hands back that same value or reference. Fields that were never set keep their Java defaults,
 * which is null for String, Object and List fields and 0 for int fields. Both the outer class and
 * AdminsBean implement Serializable, so standard Java serialization can write out a whole instance
 * together with its admins list.
 */
package com.fenlatro.ymcourier.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure. Adding,
 * removing or retyping any field changes that value, and bytes written before such a change then
 * fail to deserialize with an InvalidClassException. No equals or hashCode is defined, so two
 * instances holding identical values still compare as different objects.
 */
public class TheCollecting implements Serializable {

    private String sellerNo;
    /**
     * Fields typed Object accept a value of any type, and readers must check or cast what they get
     * back. Serializing the whole object throws NotSerializableException if one of these fields
     * holds a value whose class is not Serializable.
     */
    private Object numberWeek;
    private String modifyDate;
    private Object editSellerAddress;
    /**
     * The int fields start at 0 and cannot be null, so a value that was never set reads back as 0
     * and cannot be told apart from one explicitly set to 0.
     */
    private int auth;
    private String editTime;
    private Object faceUrl;
    private Object vids;
    private int expressMarketServiceFee;
    private String sellerCity;
    private Object companyName;
    private Object prepareStatus;
    private Object editSellerName;
    private Object paypal;
    private Object personidcardPhotoHold;
    private String sellerPhone;
    private String sellerTypeNo;
    private Object sellerOtherphoto;
    private Object editSellerLicence;
    private Object companyId;
    /**
     * This adminNo is a separate field from the adminNo held by each AdminsBean in admins, and no
     * code here keeps the two in step.
     */
    private String adminNo;
    private Object sellerCommitUsername;
    private Object personidcardPhotoBack;
    private String sellerAddress;
    private Object sellerAnnouncement;
    private String sellerArea;
    private Object sellerLicencePhoto;
    private String businessNo;
    private int editStatus;
    private int editNum;
    private String sellerLicence;
    private Object editPersonName;
    private String businessName;
    private Object shieldTime;
    private int wallet;
    private String createDate;
    private Object personidcardNum;
    private Object complianceNumber;
    private int stationType;
    /**
     * sellerId is an int, so the same rule applies and it reads 0 until set. sellerNo is a
     * separate String field, and neither value is derived from the other.
     */
    private int sellerId;
    private int status;
    private String sellerProvince;
    private int villageNum;
    private Object editSellerLicencePhoto;
    private String sellerCommitUserNo;
    private String personPhone;
    private String sellerName;
    private Object personidcardPhotoFace;
    private String personName;
    private int examineStatus;
    /**
     * The list is null when never set, which is not the same as an empty list, so code that
     * iterates it must check for null first. Its elements are serialized along with the outer
     * object, so any List implementation stored here must itself be Serializable.
     */
    private List<AdminsBean> admins;

    public String getSellerNo() {
        return sellerNo;
    }

    public void setSellerNo(String sellerNo) {
        this.sellerNo = sellerNo;
    }

    public Object getNumberWeek() {
        return numberWeek;
    }

    public void setNumberWeek(Object numberWeek) {
        this.numberWeek = numberWeek;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public Object getEditSellerAddress() {
        return editSellerAddress;
    }

    public void setEditSellerAddress(Object editSellerAddress) {
        this.editSellerAddress = editSellerAddress;
    }

    public int getAuth() {
        return auth;
    }

    /**
     * Accepts any int, including negatives. No range is enforced here or in any other int setter
     * of this class.
     */
    public void setAuth(int auth) {
        this.auth = auth;
    }

    public String getEditTime() {
        return editTime;
    }

    public void setEditTime(String editTime) {
        this.editTime = editTime;
    }

    public Object getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(Object faceUrl) {
        this.faceUrl = faceUrl;
    }

    public Object getVids() {
        return vids;
    }

    public void setVids(Object vids) {
        this.vids = vids;
    }

    public int getExpressMarketServiceFee() {
        return expressMarketServiceFee;
    }

    public void setExpressMarketServiceFee(int expressMarketServiceFee) {
        this.expressMarketServiceFee = expressMarketServiceFee;
    }

    public String getSellerCity() {
        return sellerCity;
    }

    public void setSellerCity(String sellerCity) {
        this.sellerCity = sellerCity;
    }

    public Object getCompanyName() {
        return companyName;
    }

    public void setCompanyName(Object companyName) {
        this.companyName = companyName;
    }

    public Object getPrepareStatus() {
        return prepareStatus;
    }

    public void setPrepareStatus(Object prepareStatus) {
        this.prepareStatus = prepareStatus;
    }

    public Object getEditSellerName() {
        return editSellerName;
    }

    public void setEditSellerName(Object editSellerName) {
        this.editSellerName = editSellerName;
    }

    public Object getPaypal() {
        return paypal;
    }

    public void setPaypal(Object paypal) {
        this.paypal = paypal;
    }

    public Object getPersonidcardPhotoHold() {
        return personidcardPhotoHold;
    }

    public void setPersonidcardPhotoHold(Object personidcardPhotoHold) {
        this.personidcardPhotoHold = personidcardPhotoHold;
    }

    public String getSellerPhone() {
        return sellerPhone;
    }

    public void setSellerPhone(String sellerPhone) {
        this.sellerPhone = sellerPhone;
    }

    public String getSellerTypeNo() {
        return sellerTypeNo;
    }

    public void setSellerTypeNo(String sellerTypeNo) {
        this.sellerTypeNo = sellerTypeNo;
    }

    public Object getSellerOtherphoto() {
        return sellerOtherphoto;
    }

    public void setSellerOtherphoto(Object sellerOtherphoto) {
        this.sellerOtherphoto = sellerOtherphoto;
    }

    public Object getEditSellerLicence() {
        return editSellerLicence;
    }

    public void setEditSellerLicence(Object editSellerLicence) {
        this.editSellerLicence = editSellerLicence;
    }

    public Object getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Object companyId) {
        this.companyId = companyId;
    }

    public String getAdminNo() {
        return adminNo;
    }

    public void setAdminNo(String adminNo) {
        this.adminNo = adminNo;
    }

    public Object getSellerCommitUsername() {
        return sellerCommitUsername;
    }

    public void setSellerCommitUsername(Object sellerCommitUsername) {
        this.sellerCommitUsername = sellerCommitUsername;
    }

    public Object getPersonidcardPhotoBack() {
        return personidcardPhotoBack;
    }

    public void setPersonidcardPhotoBack(Object personidcardPhotoBack) {
        this.personidcardPhotoBack = personidcardPhotoBack;
    }

    public String getSellerAddress() {
        return sellerAddress;
    }

    public void setSellerAddress(String sellerAddress) {
        this.sellerAddress = sellerAddress;
    }

    public Object getSellerAnnouncement() {
        return sellerAnnouncement;
    }

    public void setSellerAnnouncement(Object sellerAnnouncement) {
        this.sellerAnnouncement = sellerAnnouncement;
    }

    public String getSellerArea() {
        return sellerArea;
    }

    public void setSellerArea(String sellerArea) {
        this.sellerArea = sellerArea;
    }

    public Object getSellerLicencePhoto() {
        return sellerLicencePhoto;
    }

    public void setSellerLicencePhoto(Object sellerLicencePhoto) {
        this.sellerLicencePhoto = sellerLicencePhoto;
    }

    public String getBusinessNo() {
        return businessNo;
    }

    public void setBusinessNo(String businessNo) {
        this.businessNo = businessNo;
    }

    public int getEditStatus() {
        return editStatus;
    }

    public void setEditStatus(int editStatus) {
        this.editStatus = editStatus;
    }

    public int getEditNum() {
        return editNum;
    }

    public void setEditNum(int editNum) {
        this.editNum = editNum;
    }

    public String getSellerLicence() {
        return sellerLicence;
    }

    public void setSellerLicence(String sellerLicence) {
        this.sellerLicence = sellerLicence;
    }

    public Object getEditPersonName() {
        return editPersonName;
    }

    public void setEditPersonName(Object editPersonName) {
        this.editPersonName = editPersonName;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public Object getShieldTime() {
        return shieldTime;
    }

    public void setShieldTime(Object shieldTime) {
        this.shieldTime = shieldTime;
    }

    public int getWallet() {
        return wallet;
    }

    public void setWallet(int wallet) {
        this.wallet = wallet;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public Object getPersonidcardNum() {
        return personidcardNum;
    }

    public void setPersonidcardNum(Object personidcardNum) {
        this.personidcardNum = personidcardNum;
    }

    public Object getComplianceNumber() {
        return complianceNumber;
    }

    public void setComplianceNumber(Object complianceNumber) {
        this.complianceNumber = complianceNumber;
    }

    public int getStationType() {
        return stationType;
    }

    public void setStationType(int stationType) {
        this.stationType = stationType;
    }

    public int getSellerId() {
        return sellerId;
    }

    public void setSellerId(int sellerId) {
        this.sellerId = sellerId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSellerProvince() {
        return sellerProvince;
    }

    public void setSellerProvince(String sellerProvince) {
        this.sellerProvince = sellerProvince;
    }

    public int getVillageNum() {
        return villageNum;
    }

    public void setVillageNum(int villageNum) {
        this.villageNum = villageNum;
    }

    public Object getEditSellerLicencePhoto() {
        return editSellerLicencePhoto;
    }

    public void setEditSellerLicencePhoto(Object editSellerLicencePhoto) {
        this.editSellerLicencePhoto = editSellerLicencePhoto;
    }

    public String getSellerCommitUserNo() {
        return sellerCommitUserNo;
    }

    public void setSellerCommitUserNo(String sellerCommitUserNo) {
        this.sellerCommitUserNo = sellerCommitUserNo;
    }

    public String getPersonPhone() {
        return personPhone;
    }

    public void setPersonPhone(String personPhone) {
        this.personPhone = personPhone;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public Object getPersonidcardPhotoFace() {
        return personidcardPhotoFace;
    }

    public void setPersonidcardPhotoFace(Object personidcardPhotoFace) {
        this.personidcardPhotoFace = personidcardPhotoFace;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public int getExamineStatus() {
        return examineStatus;
    }

    public void setExamineStatus(int examineStatus) {
        this.examineStatus = examineStatus;
    }

    /**
     * Returns the same List instance that was stored, not a copy, so adding or removing entries
     * through the result changes this bean's admins directly.
     */
    public List<AdminsBean> getAdmins() {
        return admins;
    }

    /**
     * Keeps the caller's reference, so later changes the caller makes to that list show up through
     * getAdmins. Passing null returns the field to its unset state.
     */
    public void setAdmins(List<AdminsBean> admins) {
        this.admins = admins;
    }

    /**
     * Declared static, so it needs no enclosing TheCollecting instance and holds no hidden
     * reference to one; serializing an entry writes only its own five fields. It must stay
     * Serializable because its instances are written out as elements of the outer admins list.
     * Without that, serializing a TheCollecting whose admins list is non-empty would throw
     * NotSerializableException.
     */
    public static class AdminsBean implements Serializable {

        private String adminName;
        private String position;
        /**
         * creator is the only int in AdminsBean, so it reads 0 when unset, while the String fields
         * read null.
         */
        private int creator;
        private String adminNo;
        private String phone;

        public String getAdminName() {
            return adminName;
        }

        public void setAdminName(String adminName) {
            this.adminName = adminName;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public int getCreator() {
            return creator;
        }

        public void setCreator(int creator) {
            this.creator = creator;
        }

        public String getAdminNo() {
            return adminNo;
        }

        public void setAdminNo(String adminNo) {
            this.adminNo = adminNo;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
