package com.fenlatro.ymcourier.bean;

/**
 * Every reply of the courier API: {"status": int, "msg": String, "data": T}. Status 200 is success.
 */
public class BaseResponseBean<T> {

    private int status;
    private String msg;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
