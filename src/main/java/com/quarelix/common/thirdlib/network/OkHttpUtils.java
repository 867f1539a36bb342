/*
 * Sends HTTP requests asynchronously through one shared OkHttp client and hands each result back
 * on the Android main thread. A public static method picks the verb and body style, and a private
 * builder fills in headers, URL and a "METHOD:url" tag from RequestParams. execute then enqueues
 * the call, and its callback sorts the outcome into success (status 200) or an ErrorResponse.
 * handleSuccess or handleError posts the listener call through a main-looper Handler. The lazily
 * created singleton holds both the client and that handler, and the tags let callers cancel queued
 * or running calls later.
 */
package com.quarelix.common.thirdlib.network;

import android.os.Handler;
import android.os.Looper;

import com.quarelix.common.constant.CommonConstant;
import com.quarelix.common.util.Lg;
import com.quarelix.common.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public final class OkHttpUtils {
    private static final String TAG = "OkHttpUtils";
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile OkHttpUtils mInstance;//单例对象
    private OkHttpClient mOkHttpClient;//okhttp client
    private Handler mDelivery;

    private OkHttpUtils() {
        // Every log line from the interceptor goes through Lg; at BODY level that includes headers
        // and full request and response bodies.
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Lg.i(TAG, "OkHttpUtils = " + message);
            }
        });
        logInterceptor.level(HttpLoggingInterceptor.Level.BODY);
        // Both timeouts are given in TimeUnit.MILLISECONDS, so the constants are read as
        // millisecond counts.
        mOkHttpClient = new OkHttpClient.Builder()
                .addInterceptor(logInterceptor)
                .connectTimeout(CommonConstant.CONNECTION_TIME_OUT, TimeUnit.MILLISECONDS)
                .readTimeout(CommonConstant.READ_TIME_OUT, TimeUnit.MILLISECONDS)
                .build();
        // Bound to the main looper, so listener callbacks run on the UI thread even though OkHttp
        // calls back on its worker threads.
        mDelivery = new Handler(Looper.getMainLooper());
    }

    /**
     * 单例获取OkHttpUtils
     */
    private static OkHttpUtils getInstance() {
        // The first check skips the lock once the instance exists; the second check, inside the
        // lock, stops two threads that both saw null from each building a client.
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils();
                }
            }
        }
        return mInstance;
    }

    private void _get(RequestParams params, ResponseListener responseListener) {
        Request.Builder requestBuilder = new Request.Builder();
        addHeader(params, requestBuilder);
        // GET carries its parameters in the query string, but the tag below uses the bare URL, so
        // all GETs to one URL share a tag whatever their parameters.
        requestBuilder.url(params.getRequestUrlWithParam());
        requestBuilder.tag(params.getRequestTag("GET"));
        execute(requestBuilder.build(), responseListener);
    }


    private void _delete(RequestParams params, ResponseListener responseListener, boolean usingJson) {
        Request.Builder requestBuilder = new Request.Builder();
        addHeader(params, requestBuilder);
        requestBuilder.url(params.getRequestUrl());
        requestBuilder.tag(params.getRequestTag("DELETE"));

        //不带参数的Delete请求
        if (params.getParams().size() == 0) {
            // With no parameters the DELETE goes out without a body even when usingJson is true;
            // otherwise the body follows the same form or JSON rule as PUT and POST.
            requestBuilder.delete();
        } else {
            //带参数的Delete请求
            requestBuilder.delete(buildRequestBody(params, usingJson));
        }
        execute(requestBuilder.build(), responseListener);
    }

    private void _put(RequestParams params, ResponseListener responseListener, boolean usingJson) {
        Request.Builder requestBuilder = new Request.Builder();
        addHeader(params, requestBuilder);
        requestBuilder.url(params.getRequestUrl());
        requestBuilder.tag(params.getRequestTag("PUT"));
        // With no parameters PUT still gets a body: an empty form in form mode, or "{}" in JSON
        // mode.
        requestBuilder.put(buildRequestBody(params, usingJson));
        execute(requestBuilder.build(), responseListener);
    }

    private void _post(RequestParams params, ResponseListener responseListener, boolean usingJson) {
        Request.Builder requestBuilder = new Request.Builder();
        addHeader(params, requestBuilder);
        requestBuilder.url(params.getRequestUrl());
        requestBuilder.tag(params.getRequestTag("POST"));
        requestBuilder.post(buildRequestBody(params, usingJson));
        execute(requestBuilder.build(), responseListener);
    }

    private void _postFile(RequestParams params, ResponseListener responseListener) {
        Request.Builder requestBuilder = new Request.Builder();
        // Builds a multipart/form-data body with all text parameters first, then one file part per
        // file, so a Part holding three files adds three parts under the same key.
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
        multipartBodyBuilder.setType(MultipartBody.FORM);
        //添加普通参数
        for (int i = 0; i < params.getParams().size(); i++) {
            multipartBodyBuilder.addFormDataPart(params.getParams().get(i).getKey(), params.getParams().get(i).getValue());
        }
        //添加文件参数
        for (int i = 0; i < params.getFiles().size(); i++) {
            RequestParams.Part part = params.getFiles().get(i);
            for (int j = 0; j < part.getFiles().size(); j++) {
                File file = part.getFiles().get(j);
                // Each file's content type comes from StringUtils.getMimeType, and its file name
                // is sent as the part's filename.
                String mimeType = StringUtils.getMimeType(file);
                multipartBodyBuilder.addFormDataPart(part.getKey(), part.getFiles().get(j).getName(), RequestBody.create(MediaType.parse(mimeType), file));
            }
        }
        addHeader(params, requestBuilder);
        requestBuilder.url(params.getRequestUrl());
        requestBuilder.tag(params.getRequestTag("POSTFILE"));
        requestBuilder.post(multipartBodyBuilder.build());
        execute(requestBuilder.build(), responseListener);
    }

    /**
     * 构建RequestBody,底层通过表单和json两种方式传递参数
     */
    private RequestBody buildRequestBody(RequestParams params, boolean usingJson) {
        //携带json参数数据到服务器
        if (usingJson) {
            // JSON mode sends the whole parameter list as one JSON object text; form mode sends
            // key=value pairs, keeping duplicates and their order.
            MediaType jsonType = MediaType.parse("application/json; charset=utf-8");
            String strJson = params.getParamWithJson();
            return RequestBody.create(jsonType, strJson);
            //常规的表单提交
        } else {
            FormBody.Builder formBuilder = new FormBody.Builder();
            for (int i = 0; i < params.getParams().size(); i++) {
                formBuilder.add(params.getParams().get(i).getKey(), params.getParams().get(i).getValue());
            }
            return formBuilder.build();
        }
    }

    /**
     * 往requestBuilder添加请求头
     */
    private void addHeader(RequestParams params, Request.Builder requestBuilder) {
        // Uses addHeader rather than header, so a key added twice is sent twice instead of
        // replacing the first value.
        for (int i = 0; i < params.getHeads().size(); i++) {
            requestBuilder.addHeader(params.getHeads().get(i).getKey(), params.getHeads().get(i).getValue());
        }
    }

    /**
     * 请求结果的处理
     */
    private void execute(Request request, final ResponseListener responseListener) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                //错误返回
                handleError(new ErrorResponse(e), responseListener);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body is read into a string once, here; when there is no body the result
                    // is an empty string, and any exception thrown while reading goes to the catch
                    // below.
                    final String result = response.body() == null ? "" : response.body().string();
                    // Only status 200 counts as success; any other code, including other 2xx codes
                    // such as 201 or 204, goes to onError with the code and the server's text.
                    if (response.code() == 200) {
                        Lg.i("response", result);
                        handleSuccess(result, responseListener);
                    } else {
                        Lg.w("ErrorResponse", result);
                        //将服务器返回的错误信息包装后回传
                        ErrorResponse errResponse = new ErrorResponse();
                        errResponse.setCode(response.code());
                        errResponse.setErrBody(result);
                        handleError(errResponse, responseListener);
                    }
                } catch (Exception e) {
                    handleError(new ErrorResponse(e), responseListener);
                }
            }
        });
    }

    /**
     * 错误请求回传
     */
    private void handleError(final ErrorResponse cbResponse, final ResponseListener responseListener) {
        // Posting to the main-thread Handler means the callback runs later on the UI thread; a
        // null listener drops the result.
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (responseListener != null) {
                    responseListener.onError(cbResponse);
                }
            }
        });
    }

    /**
     * 请求成功结果回传
     */
    private void handleSuccess(final String result, final ResponseListener responseListener) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (responseListener != null) {
                    responseListener.onSuccess(result);
                }
            }
        });
    }

    //--------------------------------对外部提供的网络请求方法--------------------------
    private void _cancleAll() {
        // Cancels every queued and running call made through this client, whichever caller started
        // it.
        mOkHttpClient.dispatcher().cancelAll();
    }

    private void _cancleWithTag(Object tag) {
        Dispatcher dispatcher = mOkHttpClient.dispatcher();
        // Locks the dispatcher so its call lists stay fixed while they are scanned. The tag must
        // not be null, and it matches only when equal to a request tag such as "POST:" followed by
        // the URL.
        synchronized (dispatcher) {
            for (Call call : dispatcher.queuedCalls()) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
            for (Call call : dispatcher.runningCalls()) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }
    }

    /**
     * In the entry points below, the plain methods send form-encoded bodies and the Json ones send
     * the parameters as a JSON object; GET and postFile each have only one form.
     */
    public static void get(RequestParams params, ResponseListener responseListener) {
        getInstance()._get(params, responseListener);
    }

    public static void postFile(RequestParams params, ResponseListener responseListener) {
        getInstance()._postFile(params, responseListener);
    }

    public static void post(RequestParams params, ResponseListener responseListener) {
        getInstance()._post(params, responseListener, false);
    }

    public static void put(RequestParams params, ResponseListener responseListener) {
        getInstance()._put(params, responseListener, false);
    }

    public static void delete(RequestParams params, ResponseListener responseListener) {
        getInstance()._delete(params, responseListener, false);
    }

    public static void postJson(RequestParams params, ResponseListener responseListener) {
        getInstance()._post(params, responseListener, true);
    }

    public static void putJson(RequestParams params, ResponseListener responseListener) {
        getInstance()._put(params, responseListener, true);
    }

    public static void deleteJson(RequestParams params, ResponseListener responseListener) {
        getInstance()._delete(params, responseListener, true);
    }

    /**
     * 取消所有请求
     */
    public static void cancleAll() {
        getInstance()._cancleAll();
    }

    /**
     * 根据tag取消特定的网络请求
     */
    public static void cancleWithTag(Object tag) {
        getInstance()._cancleWithTag(tag);
    }

}
