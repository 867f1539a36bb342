/*
 * Builds one shared Retrofit instance over an OkHttp client that logs full bodies, creates typed
 * service proxies from it, and runs their calls. Callers get a proxy through create, build a Call,
 * and pass it to execute, which enqueues the call and routes the outcome to a TResponseListener.
 * Any response with an Authorization header is posted as a new-token event. A 401 status inside a
 * 200 BaseResponseBean body is posted as an event instead of reaching the listener, and other
 * statuses become ErrorResponse objects. The base URL is read once, when the singleton is built,
 * so initBaseUrl must run before the first getInstance.
 */
package com.quarelix.common.thirdlib.network;

import com.quarelix.common.thirdlib.eventbus.EventBusUtils;
import com.quarelix.common.thirdlib.eventbus.EventParam;
import com.quarelix.common.constant.CommonConstant;
import com.quarelix.common.util.Lg;
import com.quarelix.common.util.StringUtils;
import com.google.gson.GsonBuilder;
import com.fenlatro.ymcourier.bean.BaseResponseBean;

import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * <p>类功能描述：网络请求封装（底层Retrofit OKhttp）</p>
 */
public final class RetrofitGsonUtils {
    /**
     * volatile, so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile RetrofitGsonUtils mInstance;
    private OkHttpClient mOkHttpClient;
    private final Retrofit retrofit;

    /**
     * Default base URL; only the value held here when the constructor runs is used.
     */
    private static String sBaseUrl = "http://sina.com.cn/";

    private RetrofitGsonUtils() {
        //新建log拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String retrofitBack) {
                Lg.i("RetrofitGsonUtils", "retrofitBack = " + retrofitBack);
            }
        });
        // BODY logs headers and full request and response bodies through Lg. Redacting
        // Authorization keeps the token value out of those logs.
        loggingInterceptor.level(HttpLoggingInterceptor.Level.BODY);
        //日志中隐藏令牌
        loggingInterceptor.redactHeader("Authorization");

        //设置OKhttp参数
        mOkHttpClient = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                //设置请求的连接超时时间
                .connectTimeout(CommonConstant.CONNECTION_TIME_OUT, TimeUnit.MILLISECONDS)
                //设置请求的获取数据内容读取的超时时间
                .readTimeout(CommonConstant.READ_TIME_OUT, TimeUnit.MILLISECONDS)
                .build();
        // excludeFieldsWithModifiers replaces Gson's default exclusion of static and transient
        // fields, so only protected fields are skipped when bodies are converted.
        retrofit = new Retrofit.Builder()
                .baseUrl(sBaseUrl) //设置服务器路径
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .excludeFieldsWithModifiers(Modifier.PROTECTED)
                        .create())) //设置gson Converter
                .client(mOkHttpClient)
                .build();
    }

    public static RetrofitGsonUtils getInstance() {
        if (mInstance == null) {
            synchronized (RetrofitGsonUtils.class) {
                if (mInstance == null) {
                    // The constructor reads sBaseUrl here, so initBaseUrl calls made after this
                    // point do not change the instance.
                    mInstance = new RetrofitGsonUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * 创建接口实例
     */
    public <T> T create(Class<T> service) {
        // Each service method returns a Call bound to this Retrofit's base URL, client and Gson
        // converter, ready to pass to execute.
        return this.retrofit.create(service);
    }

    /**
     * 初始化基地址
     */
    public static void initBaseUrl(String baseUrl) {
        // Takes effect only if the singleton has not been built yet; afterwards the stored
        // Retrofit keeps its URL.
        sBaseUrl = baseUrl;
    }

    /**
     * 提交请求
     *
     * @param call             请求接口
     * @param responseListener 请求返回数据
     * @param <T>              数据对象Bean
     */
    private <T> void _execute(Call<T> call, final TResponseListener<T> responseListener) {
        // enqueue runs the call asynchronously, so the result reaches the caller only through
        // these callbacks.
        call.enqueue(new Callback<T>() {

            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // With no listener the response is dropped, and the token check below is skipped
                // too.
                if (responseListener == null) return;
                try {
                    Headers headers = response.headers();
                    // Checked before the status code, so a token in this header is forwarded as
                    // CODE_NEW_TOKEN even on error responses.
                    if (null != headers && !StringUtils.isEmpty(headers.get("Authorization"))) {
                        String token = headers.get("Authorization");
                        Lg.d("Token替换中");
                        EventBusUtils.postEvent(new EventParam(EventParam.CODE_NEW_TOKEN, token));
                    }

                    if (response.code() == 200) {
                        // A 401 status inside a 200 body posts CODE_CODE_401 with its message and
                        // calls neither listener method.
                        if (response.body() != null && response.body() instanceof BaseResponseBean && ((BaseResponseBean) response.body()).getStatus() == 401) {
                            String msg = ((BaseResponseBean) response.body()).getMsg();
                            EventBusUtils.postEvent(new EventParam(EventParam.CODE_CODE_401, msg));
                        } else {
                            // A 200 with an empty body delivers null here. An exception thrown by
                            // onSuccess itself is caught below and reported again through onError.
                            responseListener.onSuccess(response.body());
                        }
                    } else {
                        ErrorResponse errorResponse = new ErrorResponse();
                        errorResponse.setCode(response.code());
                        // Every status other than 200, including other 2xx codes, ends up here.
                        // The error body is read fully as text, or left empty when there is none.
                        String body = (response.errorBody() == null) ? "" : response.errorBody().string();
                        errorResponse.setErrBody(body);
                        responseListener.onError(errorResponse);
                    }
                } catch (Exception e) {
                    // Catches failures reading the error body and exceptions from event posting or
                    // from the listener; the ErrorResponse carries the exception.
                    responseListener.onError(new ErrorResponse(e));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                if (null != responseListener) {
                    // Reached on network errors, timeouts and cancellation, none of which has a
                    // status code.
                    responseListener.onError(new ErrorResponse(t));
                }
            }
        });
    }

    /**
     * @description 取消所有请求
     */
    private void _cancleAll() {
        // Cancels both queued and running calls on the shared client; each cancelled call then
        // ends in onFailure.
        mOkHttpClient.dispatcher().cancelAll();
    }

    /**
     * @param tag
     * @description 根据标记取消请求
     */
    private void _cancleWithTag(Object tag) {
        Dispatcher dispatcher = mOkHttpClient.dispatcher();
        // Holding the dispatcher lock keeps both lists stable while they are scanned. A null tag
        // throws on equals.
        synchronized (dispatcher) {
            List<okhttp3.Call> calls = dispatcher.queuedCalls();
            for (okhttp3.Call call : calls) {
                // Matching uses equals, so every request whose tag equals the given object is
                // cancelled, whether it is still queued or already running.
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }

            calls = dispatcher.runningCalls();
            for (okhttp3.Call call : calls) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }
    }


    /**
     * @description 提供给外部的方法调用
     */
    public static <T> void execute(Call<T> call, TResponseListener<T> responseListener) {
        // The first call of any static method builds the singleton and fixes its base URL.
        getInstance()._execute(call, responseListener);
    }

    public static void cancleAll() {
        getInstance()._cancleAll();
    }

    public static void cancleWithTag(Object tag) {
        getInstance()._cancleWithTag(tag);
    }
}
