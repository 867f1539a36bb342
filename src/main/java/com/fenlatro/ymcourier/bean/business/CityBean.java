/*
 * One row of a city list that mixes cities with the letter headers that group them. Its setters
 * let rows, header rows included, be built or changed on the client.
 */
package com.fenlatro.ymcourier.bean.business;

import java.io.Serializable;

/**
 * A row of the city list: a city (type 0) or a letter header (type 1).
 */
public class CityBean implements Serializable {

    private String cityId;
    private String cityName;
    private String cityInitial;
    /**
     * An int defaults to 0, so a newly built bean is a city row until setType(1) marks it as a
     * header.
     */
    private int type;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityInitial() {
        return cityInitial;
    }

    public void setCityInitial(String cityInitial) {
        this.cityInitial = cityInitial;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
