/*
 * Declares Retrofit calls for the same verbs and body styles as OkHttpUtils. Each call takes its
 * URL through @Url and its headers as a map, and returns the raw ResponseBody. The form methods
 * send a string map as URL-encoded fields, and the Json methods take a ready-made RequestBody.
 * postFile sends each PartMap entry as one multipart part named by its key. The string maps match
 * what RequestParams.convertParamToMap and convertHeadToMap return.
 */
package com.quarelix.common.thirdlib.network;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface RetrofitAPIService {

    //----------------------------------------------------------GET------------------------------------------------

    @GET
    Call<ResponseBody> get(@Url String url, @QueryMap Map<String, String> params, @HeaderMap Map<String, String> headers);

    //------------------------------------------------------POST or PUT------------------------------------------------

    @FormUrlEncoded
    @POST
    Call<ResponseBody> post(@Url String url, @FieldMap Map<String, String> params, @HeaderMap Map<String, String> headers);

    @FormUrlEncoded
    @PUT
    Call<ResponseBody> put(@Url String url, @FieldMap Map<String, String> params, @HeaderMap Map<String, String> headers);

    //-----------------------------------------------POST or PUT Json-------------------------------------------------

    @POST
    Call<ResponseBody> postJson(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);

    @PUT
    Call<ResponseBody> putJson(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);

    //---------------------------------------------------DELETE-------------------------------------------------

    @FormUrlEncoded
    @HTTP(method = "DELETE", hasBody = true)
    Call<ResponseBody> delete(@Url String url, @FieldMap Map<String, String> params, @HeaderMap Map<String, String> headers);

    @HTTP(method = "DELETE", hasBody = true)
    Call<ResponseBody> deleteJson(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);

    //-------------------------------------------------POST FILE-----------------------------------------------

    @Multipart
    @POST
    Call<ResponseBody> postFile(@Url String url, @PartMap Map<String, RequestBody> params, @HeaderMap Map<String, String> headers);
}
