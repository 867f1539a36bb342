/*
 * Builds a Volley string request whose body comes from whichever source the caller set: a
 * multipart form entity, then a JSON string, then Volley's default form-encoded params. The body
 * and content type are chosen in that same order, so a request with both a form entity and a JSON
 * body sends only the form entity. Custom headers, if set, replace the default ones. The response
 * is decoded with the charset from its headers and counts as a success only on status 200. The
 * listener then gets the text.
 */
package com.quarelix.common.thirdlib.network.volley.tool;

import com.android.internal.http.multipart.MultipartEntity;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 自定义StringRequest 封装了post上传文件和json数据的实现
 */
public class StringRequest extends Request<String> {

    /**
     * May be null, in which case successful responses are decoded but never handed to anyone.
     */
    private final Response.Listener<String> mListener;
    private Map<String, String> params;
    private Map<String, String> headers;

    /**
     * Null means no JSON body; only used when formEntity is also null.
     */
    private String jsonRequestBody = null;
    /**
     * Takes priority over jsonRequestBody in both getBodyContentType and getBody.
     */
    private MultipartEntity formEntity = null;

    /**
     * Creates a new request with the given method.
     *
     * @param method        the request {@link Method} to use
     * @param url           URL to fetch the string at
     * @param listener      Listener to receive the String response
     * @param errorListener Error listener, or null to ignore errors
     */
    public StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    /**
     * 自定义Post参数注入
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley's default getBody encodes these as a form body, which here happens only when
        // neither formEntity nor jsonRequestBody is set; null leaves that default body empty.
        return params;
    }

    /**
     * 自定义Header注入
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A non-null map replaces the inherited headers outright instead of being merged with
        // them.
        if (headers != null)
            return headers;
        return super.getHeaders();
    }

    /**
     * 自定义ContentType 注入 设置application/json
     */
    @Override
    public String getBodyContentType() {
        // Same priority order as getBody, so the declared content type always matches the bytes
        // actually sent.
        if (formEntity != null) {
            return formEntity.getContentType().getValue();
        } else if (jsonRequestBody != null) {
            // Names the same charset that getBody uses to encode jsonRequestBody.
            return String.format("application/json; charset=%s", getParamsEncoding());
        }
        return super.getBodyContentType();
    }

    /**
     * 自定义请求体
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        if (formEntity != null) {
            // 上传文件post实现
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                // The whole multipart body, including any file parts, is buffered in memory before
                // sending.
                formEntity.writeTo(bos);
            } catch (IOException e) {
                VolleyLog.e(e, "error when sending parts to output!");
                // A part that cannot be read fails the request instead of sending a cut body.
                throw new AuthFailureError("error when sending parts to output!", e);
            }
            return bos.toByteArray();
        } else if (jsonRequestBody != null) {
            // json数据POST实现
            try {
                return jsonRequestBody == null ? null : jsonRequestBody.getBytes(getParamsEncoding());
            } catch (UnsupportedEncodingException uee) {
                VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",
                        jsonRequestBody, getParamsEncoding());
                return null;
            }
        }
        // Reached only when neither custom body is set, so Volley encodes getParams() here.
        return super.getBody();
    }

    @Override
    protected void deliverResponse(String response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // The charset comes from the response's Content-Type header, with Volley's default
            // when none is given.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default charset when the header names one Java cannot
            // decode.
            parsed = new String(response.data);
        }

        int statusCode = response.statusCode;
        // Only exactly 200 is a success; a 201 or 204 reaching here becomes a VolleyError carrying
        // the raw response.
        if (statusCode == 200) {
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } else {
            return Response.error(new VolleyError(response));
        }
    }

    // 提供set方法

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    /**
     * 注入JSON数据 保留Post参数和Header注入
     */
    public void setJsonRequestBody(String jsonRequestBody) {
        // The body setters should be called before the request runs, because Volley reads the body
        // and content type when it sends the request.
        this.jsonRequestBody = jsonRequestBody;
    }

    /**
     * 注入FromData数据 用作文件上传post
     */
    public void setFormEntity(MultipartEntity formEntity) {
        // Setting this overrides any JSON body also set on the same request.
        this.formEntity = formEntity;
    }

}
