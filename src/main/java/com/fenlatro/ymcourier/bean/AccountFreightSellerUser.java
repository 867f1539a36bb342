package com.fenlatro.ymcourier.bean;

import java.io.Serializable;

/**
 * A seller (片商) the freight list can be filtered by.
 */
public class AccountFreightSellerUser implements Serializable {

    private String sellerName;
    private String serviceSellerNo;

    public String getSellerName() {
        return sellerName;
    }

    public String getServiceSellerNo() {
        return serviceSellerNo;
    }
}
