/*
 * Wraps the provinces a picker is filled from, each as a display name paired with its id string.
 * If the reply has no value field, the list stays null.
 */
package com.fenlatro.ymcourier.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A group of provinces, as the province picker receives them.
 */
public class Province implements Serializable {

    private List<ValueBean> value;

    public List<ValueBean> getValue() {
        return value;
    }

    public static class ValueBean implements Serializable {
        private String province;
        private String provinceid;

        public String getProvince() {
            return province;
        }

        public String getProvinceid() {
            return provinceid;
        }
    }
}
