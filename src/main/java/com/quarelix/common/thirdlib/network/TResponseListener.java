/*
 * Receives the outcome of a typed RetrofitGsonUtils call: the converted body or an ErrorResponse.
 */
package com.quarelix.common.thirdlib.network;

public interface TResponseListener<T> {
    void onSuccess(T result);

    void onError(ErrorResponse errorResponse);
}
