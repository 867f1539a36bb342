/*
 * Sends untyped HTTP requests described by RequestParams through one shared Retrofit service and
 * hands the raw response text to a ResponseListener. Each public static method picks a verb and a
 * body style: a JSON string, form fields or multipart parts. It then builds a Call<ResponseBody>
 * on RetrofitAPIService and passes it to execute. execute posts any Authorization response header
 * as a new-token event. It parses a 200 body as BaseResponseBean only to spot an embedded 401, and
 * otherwise delivers the body string; other statuses and failures become ErrorResponse objects.
 * Calls can be cancelled all at once or by request tag through the client's dispatcher.
 */
package com.quarelix.common.thirdlib.network;

import com.quarelix.common.thirdlib.eventbus.EventBusUtils;
import com.quarelix.common.thirdlib.eventbus.EventParam;
import com.quarelix.common.constant.CommonConstant;
import com.quarelix.common.util.Lg;
import com.quarelix.common.util.StringUtils;
import com.google.gson.Gson;
import com.fenlatro.ymcourier.bean.BaseResponseBean;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * <p>类功能描述：网络请求封装（底层Retrofit OKhttp）</p>
 */
public final class RetrofitUtils {
    private static volatile RetrofitUtils mInstance;
    private OkHttpClient mOkHttpClient;
    /**
     * Created once in the constructor and reused by every request method.
     */
    private RetrofitAPIService apiService;

    private RetrofitUtils() {
        //新建log拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String retrofitBack) {
                Lg.i("RetrofitUtils", "retrofitBack = " + retrofitBack);
            }
        });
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
        // No converter factory is added, so the service can only exchange raw RequestBody and
        // ResponseBody values, which matches the Call<ResponseBody> used throughout.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://sina.com.cn/") //设置服务器路径
                .client(mOkHttpClient)
                .build();
        apiService = retrofit.create(RetrofitAPIService.class);
    }

    /**
     * Private: outside code reaches the instance only through the static request methods, which
     * build it on first use.
     */
    private static RetrofitUtils getInstance() {
        if (mInstance == null) {
            synchronized (RetrofitUtils.class) {
                if (mInstance == null) {
                    mInstance = new RetrofitUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * GET提交请求
     *
     * @param requestParams
     * @param responseListener
     */
    private void _get(RequestParams requestParams, final ResponseListener responseListener) {
        // GET has no body, so the parameters and the headers both go to the service as maps.
        Call<ResponseBody> call = apiService.get(requestParams.getRequestUrl(), requestParams.convertParamToMap(),
                requestParams.convertHeadToMap());
        execute(call, responseListener);
    }

    /**
     * DELETE提交请求
     *
     * @param requestParams
     * @param responseListener
     */
    private void _delete(RequestParams requestParams, final ResponseListener responseListener, boolean isJson) {
        Call<ResponseBody> call;
        // With isJson the body is the getParamWithJson string sent as application/json. Otherwise
        // the parameter map goes to the form-style service method.
        if (isJson) {
            call = apiService.deleteJson(requestParams.getRequestUrl(), buildJsonRequestBody(requestParams),
                    requestParams.convertHeadToMap());
        } else {
            call = apiService.delete(requestParams.getRequestUrl(), requestParams.convertParamToMap(),
                    requestParams.convertHeadToMap());
        }
        execute(call, responseListener);
    }

    /**
     * PUT提交请求
     *
     * @param requestParams
     * @param responseListener
     */
    private void _put(RequestParams requestParams, final ResponseListener responseListener, boolean isJson) {
        Call<ResponseBody> call;
        if (isJson) {
            call = apiService.putJson(requestParams.getRequestUrl(), buildJsonRequestBody(requestParams),
                    requestParams.convertHeadToMap());
        } else {
            call = apiService.put(requestParams.getRequestUrl(), requestParams.convertParamToMap(),
                    requestParams.convertHeadToMap());
        }
        execute(call, responseListener);
    }

    /**
     * POST提交请求
     *
     * @param requestParams
     * @param responseListener
     */
    private void _post(RequestParams requestParams, final ResponseListener responseListener, boolean isJson) {
        Call<ResponseBody> call;
        if (isJson) {
            call = apiService.postJson(requestParams.getRequestUrl(), buildJsonRequestBody(requestParams),
                    requestParams.convertHeadToMap());
        } else {
            call = apiService.post(requestParams.getRequestUrl(), requestParams.convertParamToMap(),
                    requestParams.convertHeadToMap());
        }
        execute(call, responseListener);
    }

    /**
     * 提交上传文件请求
     *
     * @param requestParams
     * @param responseListener
     */
    private void _postFile(RequestParams requestParams, final ResponseListener
            responseListener) {
        // Text fields and files travel together as a single map of multipart parts, built by
        // buildMultiRequestBodys.
        Call<ResponseBody> call = apiService.postFile(requestParams.getRequestUrl(),
                buildMultiRequestBodys(requestParams), requestParams.convertHeadToMap());
        execute(call, responseListener);
    }

    /**
     * 提交请求
     *
     * @param call             请求接口
     * @param responseListener 请求返回数据
     */
    private void execute(Call<ResponseBody> call, final ResponseListener responseListener) {
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // With no listener the body is never read, and no token or 401 event is posted.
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

                    // Only exactly 200 counts as success; 201 or 204 go to the error branch with
                    // their status code.
                    if (response.code() == 200) {
                        // A response body can be read only once, so the text is kept here and
                        // reused both for the 401 check and for onSuccess.
                        String responseString = response.body().string();
                        // The inner try makes the 401 check best effort. A body that is not a JSON
                        // object throws here, is printed, and its text still reaches onSuccess.
                        // For example, a body of ok fails to parse and onSuccess("ok") is called.
                        try {
                            if (response.body() != null) {
                                Gson gson = new Gson();
                                BaseResponseBean baseResponseBean = gson.fromJson(responseString, BaseResponseBean.class);
                                // A 401 status inside the body posts CODE_CODE_401 with its message
                                // and returns without calling either listener method.
                                if (baseResponseBean.getStatus() == 401) {
                                    // Subscribers to CODE_CODE_401 receive the message from the
                                    // body.
                                    EventBusUtils.postEvent(new EventParam(EventParam.CODE_CODE_401, baseResponseBean.getMsg()));
                                    // Returning skips onSuccess, so the caller's listener hears
                                    // nothing for this request.
                                    return;
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        String resultStr = (response.body() == null) ? "" : responseString;
                        // Delivered as a raw string; callers parse it themselves.
                        responseListener.onSuccess(resultStr);
                    } else {
                        ErrorResponse errorResponse = new ErrorResponse();
                        errorResponse.setCode(response.code());
                        // The error body is read fully into text; if there is none, the listener
                        // gets an empty string along with the status code.
                        String body = (response.errorBody() == null) ? "" : response.errorBody().string();
                        errorResponse.setErrBody(body);
                        responseListener.onError(errorResponse);
                    }
                } catch (Exception e) {
                    // An exception from reading the body or from the listener's onSuccess lands
                    // here and is reported through onError with that exception.
                    responseListener.onError(new ErrorResponse(e));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (null != responseListener) {
                    // Network errors, timeouts and cancelled calls all arrive here, without a
                    // status code.
                    responseListener.onError(new ErrorResponse(t));
                }
            }
        });
    }

    /**
     * 构造postJson请求参数RequestBody
     * 将BEAN转JsonString
     *
     * @param requestParams
     * @return
     */
    private RequestBody buildJsonRequestBody(RequestParams requestParams) {
        // The JSON string from getParamWithJson is sent unchanged and labelled as UTF-8 JSON.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                requestParams.getParamWithJson());
    }

    /**
     * 构造文件上传参数MapRequestBody
     *
     * @param requestParams
     * @return
     */
    private Map<String, RequestBody> buildMultiRequestBodys(RequestParams requestParams) {
        // A HashMap keeps one part per key and no order. A text field and a file part with the
        // same final key overwrite each other, and the later put wins.
        Map<String, RequestBody> partMap = new HashMap<>();
        //－－－装配参数
        for (int i = 0; i < requestParams.getParams().size(); i++) {
            // Text parts are created with a null media type, so they carry no Content-Type of
            // their own.
            partMap.put(requestParams.getParams().get(i).getKey(),
                    RequestBody.create(null, requestParams.getParams().get(i).getValue()));
        }
        //－－－装配待上传文件
        //文件上传用key含有" 的方式解决
        for (int g = 0; g < requestParams.getFiles().size(); g++) {
            RequestParams.Part partFile = requestParams.getFiles().get(g);
            for (int h = 0; h < partFile.getFiles().size(); h++) {
                File file = partFile.getFiles().get(h);
                // The MIME type comes from the file. If MediaType.parse cannot read the returned
                // string, it yields null and the part is sent without a content type.
                String mimeType = StringUtils.getMimeType(file);
                // The key carries a filename inside the part name. When the key is written into
                // name="...", key avatar and file a.png give name="avatar"; filename="a.png". Two
                // files with the same name under one key produce the same map key, so only the
                // last one is kept.
                partMap.put(partFile.getKey() + "\"; filename=\"" + file.getName(),
                        RequestBody.create(MediaType.parse(mimeType), file));
            }
        }
        return partMap;
    }

    /**
     * @description 取消所有请求
     */
    private void _cancleAll() {
        // Cancels every queued and running call on the shared client; each cancelled call then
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
                // Matching uses equals against each request's tag, covering calls still queued as
                // well as those already running.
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
    public static void get(RequestParams requestParams, ResponseListener responseListener) {
        // Each entry point builds the singleton on first use and runs the matching private method.
        // The Json variants send getParamWithJson as the body instead of the parameter map.
        getInstance()._get(requestParams, responseListener);
    }

    public static void postFile(RequestParams requestParams,
                                ResponseListener responseListener) {
        // Text parameters and files from requestParams go out together as one multipart request.
        getInstance()._postFile(requestParams, responseListener);
    }

    public static void post(RequestParams requestParams, ResponseListener responseListener) {
        getInstance()._post(requestParams, responseListener, false);
    }

    public static void put(RequestParams requestParams, ResponseListener responseListener) {
        getInstance()._put(requestParams, responseListener, false);
    }

    public static void delete(RequestParams requestParams, ResponseListener responseListener) {
        getInstance()._delete(requestParams, responseListener, false);
    }

    public static void postJson(RequestParams requestParams, ResponseListener responseListener) {
        getInstance()._post(requestParams, responseListener, true);
    }

    public static void putJson(RequestParams requestParams, ResponseListener responseListener) {
        getInstance()._put(requestParams, responseListener, true);
    }

    public static void deleteJson(RequestParams requestParams, ResponseListener responseListener) {
        getInstance()._delete(requestParams, responseListener, true);
    }

    public static void cancleAll() {
        // Also fires onError for every cancelled call that has a listener.
        getInstance()._cancleAll();
    }

    public static void cancleWithTag(Object tag) {
        getInstance()._cancleWithTag(tag);
    }
}
