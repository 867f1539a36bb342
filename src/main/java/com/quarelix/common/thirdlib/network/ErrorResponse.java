/*
 * Carries the outcome of a failed request. It holds either the exception thrown while calling or
 * reading, or the HTTP status code and response text the server sent back, and toString folds all
 * three into one log line.
 */
package com.quarelix.common.thirdlib.network;

import java.io.Serializable;

/*
*   数据请求错误封装类
* */
public class ErrorResponse implements Serializable {

    private Throwable throwable;        //异常
    private int code;                   //错误码
    private String errBody;             //错误信息

    public ErrorResponse() {
    }

    public ErrorResponse(Throwable throwable, int code, String errBody) {
        this.throwable = throwable;
        this.code = code;
        this.errBody = errBody;
    }

    /**
     * Leaves code at 0 and errBody null; used when the failure is an exception rather than a
     * server reply.
     */
    public ErrorResponse(Throwable throwable) {
        this.throwable = throwable;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getErrBody() {
        return errBody;
    }

    public void setErrBody(String errBody) {
        this.errBody = errBody;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    /**
     * Returns the literal text "null" when no exception is held; otherwise it returns the
     * exception's own message, which may itself be null.
     */
    public String getThrowableString() {
        if (throwable == null) {
            return "null";
        }

        return throwable.getMessage();
    }

    @Override
    public String toString() {
        return "ErrorResponse{" +
                "code=" + code +
                ", errBody='" + errBody + '\'' +
                ", throwable=" + getThrowableString() +
                '}';
    }
}
