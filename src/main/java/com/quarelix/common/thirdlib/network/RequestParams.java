/*
 * Collects everything one request needs (URL, headers, text parameters and file parameters) as
 * ordered lists of Part entries. It renders them in the shapes the senders use: a query string, a
 * JSON object text, key/value maps and a tag. The adders turn null values into empty strings, drop
 * text entries with an empty key and skip missing or zero-length files. The lists keep duplicates
 * and insertion order; only the map and JSON conversions collapse a repeated key.
 */
package com.quarelix.common.thirdlib.network;

import android.net.Uri;
import android.text.TextUtils;

import com.quarelix.common.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestParams {
    //普通参数集合
    private final List<Part> params = new ArrayList<Part>();
    //文件参数集合
    private final List<Part> files = new ArrayList<Part>();
    //请求头参数集合
    private final List<Part> heads = new ArrayList<>();
    //请求url
    private String requestUrl = "";

    public RequestParams() {

    }

    public RequestParams(String url) {
        this.requestUrl = url;
    }

    //-----------------------------------------请求头参数方法------------------------------------------

    //添加请求头参数
    public void addHead(String k, String v) {
        // A null value is sent as an empty header value, but an empty key drops the whole header
        // without any signal.
        if (v == null) {
            v = "";
        }

        if (!StringUtils.isEmpty(k)) {
            Part head = new Part(k, v);
            heads.add(head);
        }
    }

    /**
     * The number and boolean overloads store String.valueOf text; for example, 1.5f becomes "1.5"
     * and true becomes "true".
     */
    public void addHead(String k, int v) {
        addHead(k, String.valueOf(v));
    }

    public void addHead(String k, long v) {
        addHead(k, String.valueOf(v));
    }

    public void addHead(String k, float v) {
        addHead(k, String.valueOf(v));
    }

    public void addHead(String k, double v) {
        addHead(k, String.valueOf(v));
    }

    public void addHead(String k, boolean v) {
        addHead(k, String.valueOf(v));
    }

    /**
     * 将请求头参数集合转成Map类型
     */
    public Map<String, String> convertHeadToMap() {
        // When a key was added more than once, the last value wins in the map, and HashMap
        // iteration order is not the add order.
        Map<String, String> headMap = new HashMap<>();
        for (int i = 0; i < heads.size(); i++) {
            headMap.put(heads.get(i).getKey(), heads.get(i).getValue());
        }
        return headMap;
    }
    //-----------------------------------------普通参数方法------------------------------------------

    //添加普通文本参数

    public void add(String k, String v) {
        if (v == null) {
            v = "";
        }

        if (!StringUtils.isEmpty(k)) {
            Part param = new Part(k, v);
            params.add(param);
        }
    }

    public void add(String k, int v) {
        add(k, String.valueOf(v));
    }

    public void add(String k, long v) {
        add(k, String.valueOf(v));
    }

    public void add(String k, float v) {
        add(k, String.valueOf(v));
    }

    public void add(String k, double v) {
        add(k, String.valueOf(v));
    }

    public void add(String k, boolean v) {
        add(k, String.valueOf(v));
    }

    /**
     * 普通参数转成map类型
     */
    public Map<String, String> convertParamToMap() {
        // Follows the same last-value-wins rule for repeated keys as convertHeadToMap.
        Map<String, String> paramMap = new HashMap<>();
        for (int i = 0; i < params.size(); i++) {
            paramMap.put(params.get(i).getKey(), params.get(i).getValue());
        }
        return paramMap;
    }
    //-----------------------------------------文件参数方法------------------------------------------

    //添加一条文件
    public void addFile(String k, File file) {

        // Returns without adding anything on an empty key or on a file that does not exist or has
        // length 0, so the caller gets no sign that the file was left out.
        if (StringUtils.isEmpty(k) || file == null || !file.exists() || file.length() == 0) {
            return;
        }
        Part part = new Part(k, file);
        files.add(part);
    }

    /**
     * Unlike the single-file adder, this one does not check the key; a null key becomes "" inside
     * Part.
     */
    public void addFile(String k, List<File> files) {
        if (files == null || files.size() == 0) {
            return;
        }

        List<File> existedFiles = new ArrayList<>();
        for (File file : files) {
            //只有当文件存在且大小不为0时才添加到集合中
            if (file == null || !file.exists() || file.length() == 0) {
                continue;
            }
            existedFiles.add(file);
        }

        // Adds one Part holding every file that passed the filter, or nothing if none passed.
        if (existedFiles.size() > 0) {
            Part part = new Part(k, existedFiles);
            this.files.add(part);
        }
    }

    //-----------------------------------------公共方法--------------------------------------------

    /**
     * 获取带参数类型url
     */
    public String getRequestUrlWithParam() {
        // Example: URL "/a" with a=1 and b=2 gives "/a?a=1&b=2". With no parameters the final
        // deleteCharAt removes the "?" and leaves "/a". Keys and values are URL-encoded, so a
        // value holding "&", "=", "#" or "+" stays one value.
        StringBuilder urlBuilder = new StringBuilder(requestUrl);
        urlBuilder.append("?");
        for (Part part: params){
            String k = part.getKey();
            String v = part.getValue();
            urlBuilder.append(Uri.encode(k)).append("=").append(Uri.encode(v)).append("&");
        }
        urlBuilder.deleteCharAt(urlBuilder.length() - 1);
        return urlBuilder.toString();
    }

    /**
     * 获取RequestBody中的json参数
     */
    public String getParamWithJson() {
        String json = null;
        try {
            JSONObject jsonObject = new JSONObject();
            for (Part part : params) {
                // Each value goes through StringUtils.convertJsonToObject before it is put, and a
                // later repeated key overwrites the earlier one in the JSONObject.
                jsonObject.put(part.getKey(), StringUtils.convertJsonToObject(part.getValue()));
            }
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //异常情况返回一个空json数据
        if (StringUtils.isEmpty(json)) {
            // Reached with json still null after a JSONException, so the caller then gets "{}".
            json = "{}";
        }
        return json;
    }
    /**
     * 获取请求Tag
     */
    public String getRequestTag(String method){
        // Uses the URL without query parameters, e.g. "GET:/a", so this is the string
        // cancleWithTag must be given.
        return method + ":" + getRequestUrl();
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    //清空数据
    public void clear() {
        // Resets the object to the state left by the no-argument constructor, so it can be reused
        // for another request.
        params.clear();
        files.clear();
        heads.clear();
        requestUrl = "";
    }

    //获取请求头参数集合
    public List<Part> getHeads() {
        // Returns the live list rather than a copy, so changes a caller makes to it change what
        // gets sent.
        return heads;
    }

    //获取文本参数集合
    public List<Part> getParams() {
        return params;
    }

    //获取文件参数集合
    public List<Part> getFiles() {
        return files;
    }

    //获取参数列表
    @Override
    public String toString() {
        // Unlike getRequestUrlWithParam, this does not URL-encode keys or values. File parts show
        // only as FILE[] for several files, FILE for one and NO-FILE for none. The trailing "&",
        // or the lone "?" when both lists are empty, is removed.
        StringBuilder builder = new StringBuilder();
        builder.append(requestUrl);
        builder.append("?");
        for (Part part : params) {
            String k = part.getKey();
            String v = part.getValue();
            builder.append(k).append("=").append(v).append("&");
        }
        for (Part part : files) {
            String k = part.getKey();
            List<File> fs = part.getFiles();
            builder.append(k).append("=");
            if (fs.size() > 1) {
                builder.append("FILE[]");
            } else if (fs.size() == 1) {
                builder.append("FILE");
            } else {
                builder.append("NO-FILE");
            }
            builder.append("&");
        }
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    //公共内部类
    public final class Part {
        /**
         * Part is a non-static inner class, so it can only be created with an enclosing
         * RequestParams instance. Text parts use value and file parts use filelist; a file part's
         * value stays null.
         */
        private String key;
        private String value;
        private List<File> filelist = new ArrayList<File>();

        public Part(String k, File file) {
            setKey(k);
            // Filters the file again, so a Part built directly with a missing or empty file ends
            // up with an empty list.
            if (file != null && file.exists() && file.length() != 0) {
                filelist.add(file);
            }
        }

        public Part(String k, String v) {
            setKey(k);
            setValue(v);
        }

        public Part(String k, List<File> files) {
            setKey(k);
            if (files != null && files.size() > 0) {
                filelist.addAll(files);
            }
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public List<File> getFiles() {
            return filelist;
        }

        protected void setKey(String k) {
            if (k == null) {
                key = "";
            } else {
                key = k;
            }
        }

        protected void setValue(String v) {
            if (v == null) {
                value = "";
            } else {
                value = v;
            }
        }

        @Override
        public boolean equals(Object o) {
            // Compares only key and value, with TextUtils.equals, so two file parts with the same
            // key count as equal whatever files they hold.
            if (o == null || !(o instanceof Part)) {
                return false;
            }
            Part part = (Part) o;
            if (part == null) {
                return false;
            } else {
                if (TextUtils.equals(part.getKey(), getKey()) && TextUtils.equals(part.getValue(), getValue())) {
                    return true;
                }
            }
            return false;
        }
    }

}
