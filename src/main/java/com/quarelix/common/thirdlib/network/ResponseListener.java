/*
 * Receives a request's outcome: onSuccess with the body text, or onError with the failure.
 */
package com.quarelix.common.thirdlib.network;

/**
 * 网络请求数据回传接口类
 *
 */

public interface ResponseListener {

    void onError(ErrorResponse error);
    void onSuccess(String body);
}
