/*
 * Declares the Retrofit calls that HttpRequestImpl creates through Retrofit.create, one for each
 * HTTP verb or body style. Each method takes a @Url that is resolved against the client's base
 * URL. Except for getStream, each method yields the body as a String through the scalars
 * converter. Map-based calls send their entries as query or form fields, and RequestBody calls
 * send the body as given.
 */
package sdk.core.base.net;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {
    @DELETE
    Call<String> delete(@Url String url, @QueryMap HashMap<String, Object> params);


    @Multipart
    @POST
    Call<String> upload(@Url String url, @Part MultipartBody.Part file);


    @POST
    Call<String> postRaw(@Url String url, @Body RequestBody body);


    @GET
    Call<String> get(@Url String url, @QueryMap HashMap<String, Object> params);


    @POST
    @FormUrlEncoded
    Call<String> post(@Url String url, @FieldMap HashMap<String, Object> params);


    @PUT
    Call<String> put(@Url String url, @Body RequestBody body);


    @Streaming
    @GET
    Call<ResponseBody> getStream(@Url String url);

}
