package com.fenlatro.ymcourier.bean;

import java.io.Serializable;

/**
 * Real-name data the server holds for a courier (api/common/user/auth/data). The field names are
 * those HttpBusiness.realNameAuth uploads; idCard comes masked from the server.
 */
public class RealNameInfo implements Serializable {

    private String name;
    private String idCard;
    private String national;
    private String idCardExpireDate;
    private String idCardFrontImg;
    private String idCardBackImg;

    public String getName() {
        return name;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getNational() {
        return national;
    }

    public String getIdCardExpireDate() {
        return idCardExpireDate;
    }

    public String getIdCardFrontImg() {
        return idCardFrontImg;
    }

    public String getIdCardBackImg() {
        return idCardBackImg;
    }
}
