/*
 * Sends the same RequestParams-described requests through a single Volley RequestQueue and
 * delivers the response text or an ErrorResponse to a ResponseListener. Each verb method builds a
 * StringRequest with buildRequest, which wires both Volley callbacks to the caller's listener. The
 * method then sets the body, the headers and a per-verb tag, and adds the request to the queue.
 * GET and non-JSON DELETE carry their parameters in the URL. POST and PUT send either form
 * parameters or a JSON string, and postFile sends a multipart entity. Cancellation works on the
 * queue, either for every request or for those with a matching tag.
 */
package com.quarelix.common.thirdlib.network;

import com.android.internal.http.multipart.FilePart;
import com.android.internal.http.multipart.MultipartEntity;
import com.android.internal.http.multipart.Part;
import com.android.internal.http.multipart.StringPart;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.quarelix.common.thirdlib.network.volley.tool.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quarelix.common.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>类功能描述：网络请求封装（底层Volley）</p>
 */
public final class VolleyUtils {

    private static volatile VolleyUtils mInstance;
    /**
     * Volley.newRequestQueue also starts the queue's worker threads, so a request runs as soon as
     * it is added.
     */
    private RequestQueue mRequestQueue;

    private VolleyUtils() {
        if (mRequestQueue == null) {
            // Utils.getApp must already return the application context here, since the first
            // request of any kind builds this queue.
            mRequestQueue = Volley.newRequestQueue(Utils.getApp());
        }
    }

    private static VolleyUtils getInstance() {
        if (mInstance == null) {
            synchronized (VolleyUtils.class) {
                if (mInstance == null) {
                    // volatile plus the second null check under the lock ensure that only one
                    // queue is ever created.
                    mInstance = new VolleyUtils();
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
    private void _get(RequestParams requestParams, ResponseListener responseListener) {
        // GET parameters are encoded into the URL by getRequestUrlWithParam, so no parameter map
        // is set on the request.
        StringRequest stringRequest = buildRequest(Request.Method.GET, requestParams.getRequestUrlWithParam(), responseListener);
        stringRequest.setHeaders(requestParams.convertHeadToMap());
        // The tag is derived from requestParams and the verb, and it is what _cancleWithTag
        // matches against.
        stringRequest.setTag(requestParams.getRequestTag("GET"));
        // Without a queue the request is not sent and the listener never hears back.
        if (mRequestQueue != null) {
            mRequestQueue.add(stringRequest);
        }
    }

    /**
     * DELETE提交请求
     *
     * @param requestParams
     * @param responseListener
     */
    private void _delete(RequestParams requestParams, ResponseListener responseListener, boolean isJson) {
        // Volley sends a DELETE without a body, so without isJson the parameters go in the URL,
        // as for GET.
        StringRequest stringRequest = buildRequest(Request.Method.DELETE, isJson ? requestParams.getRequestUrl()
                : requestParams.getRequestUrlWithParam(), responseListener);
        stringRequest.setHeaders(requestParams.convertHeadToMap());

        // isJson sets getParamWithJson as the body and otherwise the parameter map; Volley sends
        // neither with a DELETE.
        if (!isJson) {
            stringRequest.setParams(requestParams.convertParamToMap());
        } else {
            stringRequest.setJsonRequestBody(requestParams.getParamWithJson());
        }
        // Tagged with the DELETE verb, so it matches a cancel only if that exact tag object is
        // passed.
        stringRequest.setTag(requestParams.getRequestTag("DELETE"));
        if (mRequestQueue != null) {
            mRequestQueue.add(stringRequest);
        }
    }

    /**
     * PUT提交请求
     *
     * @param requestParams
     * @param responseListener
     */
    private void _put(RequestParams requestParams, ResponseListener responseListener, boolean isJson) {
        // PUT and POST keep the bare URL, because their parameters travel in the body instead.
        StringRequest stringRequest = buildRequest(Request.Method.PUT, requestParams.getRequestUrl(), responseListener);

        if (!isJson) {
            stringRequest.setParams(requestParams.convertParamToMap());
        } else {
            stringRequest.setJsonRequestBody(requestParams.getParamWithJson());
        }
        stringRequest.setHeaders(requestParams.convertHeadToMap());
        stringRequest.setTag(requestParams.getRequestTag("PUT"));
        if (mRequestQueue != null) {
            mRequestQueue.add(stringRequest);
        }
    }

    /**
     * POST提交请求
     *
     * @param requestParams
     * @param responseListener
     */
    private void _post(RequestParams requestParams, ResponseListener responseListener, boolean isJson) {
        StringRequest stringRequest = buildRequest(Request.Method.POST, requestParams.getRequestUrl(), responseListener);
        // Without isJson the parameter map becomes a form body; with it, the getParamWithJson
        // string is sent as the body.
        if (!isJson) {
            stringRequest.setParams(requestParams.convertParamToMap());
        } else {
            stringRequest.setJsonRequestBody(requestParams.getParamWithJson());
        }
        stringRequest.setHeaders(requestParams.convertHeadToMap());
        stringRequest.setTag(requestParams.getRequestTag("POST"));
        if (mRequestQueue != null) {
            mRequestQueue.add(stringRequest);
        }
    }

    /**
     * 提交上传文件请求
     *
     * @param requestParams
     * @param responseListener
     */
    private void _postFile(RequestParams requestParams, ResponseListener
            responseListener) {
        StringRequest stringRequest = buildRequest(Request.Method.POST, requestParams.getRequestUrl(), responseListener);
        // The multipart entity is the whole body, and files that could not be opened have already
        // been left out of it.
        stringRequest.setFormEntity(buildMultipartEntity(requestParams));
        stringRequest.setHeaders(requestParams.convertHeadToMap());
        stringRequest.setTag(requestParams.getRequestTag("POSTFILE"));
        if (mRequestQueue != null) {
            mRequestQueue.add(stringRequest);
        }
    }


    /**
     * The same two callbacks serve every verb: a response string goes to onSuccess and any
     * VolleyError to onError. With a null listener, both do nothing.
     */
    private StringRequest buildRequest(int method, String url, final ResponseListener responseListener) {
        return new StringRequest(method, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (null != responseListener) {
                            responseListener.onSuccess(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (null != responseListener) {
                    ErrorResponse errorResponse = new ErrorResponse();
                    // networkResponse is present only when the server answered. For timeouts or
                    // lost connections, the ErrorResponse carries just the throwable, with no code
                    // or body.
                    if (error.networkResponse != null) {
                        errorResponse.setCode(error.networkResponse.statusCode);
                        String body = "";
                        try {
                            // The error bytes are decoded with the charset named in the response
                            // headers. HttpHeaderParser.parseCharset falls back to ISO-8859-1 when
                            // none is given.
                            body = new String(error.networkResponse.data,
                                    HttpHeaderParser.parseCharset(error.networkResponse.headers));
                        } catch (UnsupportedEncodingException e) {
                            // An unsupported charset name falls back to the platform's default
                            // charset.
                            body = new String(error.networkResponse.data);
                        }
                        errorResponse.setErrBody(body);
                    }
                    // The VolleyError is attached in every case, so callers can check its type
                    // even when a status code is set.
                    errorResponse.setThrowable(error);
                    responseListener.onError(errorResponse);
                }
            }
        });
    }

    /**
     * 构造参数
     *
     * @param requestParams
     * @return
     */
    private MultipartEntity buildMultipartEntity(RequestParams requestParams) {
        // The ArrayList keeps parts in order: all text fields first, then the files, grouped by
        // key.
        List<Part> parts = new ArrayList<>();
        //－－－装配参数
        for (int i = 0; i < requestParams.getParams().size(); i++) {
            String key = requestParams.getParams().get(i).getKey();
            String value = requestParams.getParams().get(i).getValue();
            parts.add(new StringPart(key, value));
        }
        //－－－装配待上传文件
        for (int g = 0; g < requestParams.getFiles().size(); g++) {
            String key = requestParams.getFiles().get(g).getKey();
            List<File> files = requestParams.getFiles().get(g).getFiles();
            for (int h = 0; h < files.size(); h++) {
                try {
                    // Each file becomes its own part under its group's key, so a group of three
                    // files adds three parts with the same name.
                    parts.add(new FilePart(key, files.get(h)));
                } catch (FileNotFoundException e) {
                    // A missing file is printed and skipped, and the remaining parts are still
                    // sent.
                    e.printStackTrace();
                }
            }
        }

        Part[] partArray = parts.toArray(new Part[parts.size()]);

        return new MultipartEntity(partArray);
    }

    /**
     * @description 取消所有请求
     */
    private void _cancleAll() {
        if (mRequestQueue != null) {
            // This filter accepts every request, so everything pending in the queue is cancelled
            // whatever its tag.
            mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
        }
    }

    /**
     * @param tag
     * @description 根据标记取消请求
     */
    private void _cancleWithTag(Object tag) {
        if (mRequestQueue != null) {
            // Volley compares tags by reference, so the object passed must be the very one the
            // request was tagged with. A null tag is rejected with an IllegalArgumentException.
            mRequestQueue.cancelAll(tag);
        }
    }


    /**
     * @description 提供给外部的方法调用
     */
    public static void get(RequestParams requestParams, ResponseListener responseListener) {
        // Each entry point builds the singleton, and with it the queue, on first use.
        getInstance()._get(requestParams, responseListener);
    }

    public static void postFile(RequestParams requestParams,
                                ResponseListener responseListener) {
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
        // Sends getParamWithJson as the body of a DELETE to the bare URL.
        getInstance()._delete(requestParams, responseListener, true);
    }

    public static void cancleAll() {
        getInstance()._cancleAll();
    }

    public static void cancleWithTag(Object tag) {
        getInstance()._cancleWithTag(tag);
    }
}
