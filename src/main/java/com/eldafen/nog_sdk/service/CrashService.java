/*
 * Uploads a crash report when started, then ends its own process. onStartCommand reads the report
 * and request context from intent extras. It adds common app parameters, a version, a nonce, a
 * timestamp and a signature to the report, then posts it as JSON to /sdk/api/log on the given base
 * URL. An OkHttp interceptor sends the token, uid, game id, channel and unique code as headers.
 * The post runs asynchronously, and its answer is only logged before the process is killed.
 */
package com.eldafen.nog_sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.eldafen.nog_sdk.util.NOGUtils;
import com.xm.xmcommon.XMParam;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper;
import sdk.core.base.net.ApiService;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class CrashService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is used only through start
        // requests.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent carries no report, so nothing is sent.
        if (intent == null){
            return super.onStartCommand(intent, flags, startId);
        }

        try {
            // A missing or empty string extra becomes an empty string, so the map and header calls
            // never get null; a missing uid defaults to 0.
            String crashInfo = TextUtils.isEmpty(intent.getStringExtra("crash_info")) ? "" : intent.getStringExtra("crash_info");

            String baseUrl = TextUtils.isEmpty(intent.getStringExtra("base_url")) ? "" : intent.getStringExtra("base_url");
            final String gid = TextUtils.isEmpty(intent.getStringExtra("game_id")) ? "" : intent.getStringExtra("game_id");
            final String accessToken = TextUtils.isEmpty(intent.getStringExtra("accessToken")) ? "" : intent.getStringExtra("accessToken");
            final int uid = intent.getIntExtra("uid", 0);
            final String channelId = TextUtils.isEmpty(intent.getStringExtra("channelId")) ? "" : intent.getStringExtra("channelId");
            final String uniqueCode = TextUtils.isEmpty(intent.getStringExtra("uniqueCode")) ? "" : intent.getStringExtra("uniqueCode");


            // The report must be a JSON object; Gson reads its top-level fields into a map, with
            // numbers as Double.
            HashMap<String, Object> map = new Gson().fromJson(crashInfo, HashMap.class);

            // Common parameters go in after the report, so on a key clash they overwrite the
            // report's value.
            map.putAll(XMParam.getAppCommonParamMap());

            map.put("sdkversion", NOGUtils.getSDKVersionName());
            map.put("nonce", NOGUtils.getUUID());
            map.put("ts", System.currentTimeMillis());
            // The sign is computed once version, nonce and timestamp are in the map, and it is
            // added last so it is not part of its own input.
            String sign = NOGUtils.createSign(map);
            map.put("sign", sign);

            String content = NOGUtils.toJson(map);


            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), content);

            NorreDorHelper.logError("上传内容: " + content);
            // Retrofit is built anew for each upload from the intent's base URL; the scalars
            // converter hands the reply back as a plain String.
            Retrofit.Builder builder = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(ScalarsConverterFactory.create());

            OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
            okBuilder.connectTimeout(10, TimeUnit.SECONDS);
            okBuilder.readTimeout(10, TimeUnit.SECONDS);
            // The interceptor captures the final locals, so every request through this client
            // carries the values read from this intent.
            okBuilder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    Request.Builder requestBuilder = request.newBuilder();
                    requestBuilder.addHeader("accessToken", accessToken);
                    requestBuilder.addHeader("uid", String.valueOf(uid));
                    requestBuilder.addHeader("gid", String.valueOf(gid));
                    requestBuilder.addHeader("channelId", channelId);
                    requestBuilder.addHeader("uniqueCode", uniqueCode);
                    return chain.proceed(requestBuilder.build());
                }
            });
            builder.client(okBuilder.build());


            ApiService nogReportApi = builder.build().create(ApiService.class);
            Call<String> call = nogReportApi.postRaw("/sdk/api/log", body);
            // enqueue returns at once, so onStartCommand finishes before the reply arrives and the
            // callbacks run later.
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {

                    if (response != null && !TextUtils.isEmpty(response.body())) {

                        String body = response.body();

                        try {
                            JSONObject jsonObject = new JSONObject(body);

                            // The reply is read as JSON with code, message and data; these are
                            // only logged, and nothing branches on code.
                            int code = jsonObject.optInt("code");
                            String message = jsonObject.optString("message");
                            String data = jsonObject.optString("data");

                            NorreDorHelper.logError("上传日志结果:  " + data + "   message: " + message +"     code: " + code);
                        } catch (Exception e) {
                            NorreDorHelper.logError("try 上传日志失败:  " + e);
                        }


                    } else {
                        NorreDorHelper.logError("上传日志失败:  body is null");
                    }
                    // The kill runs whether or not the reply parsed, and it ends everything in
                    // this process once the upload has an answer.
                    Process.killProcess(Process.myPid());
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    NorreDorHelper.logError("上传日志失败:  " + t);
                    Process.killProcess(Process.myPid());
                }
            });

        } catch (Exception e) {
            // An exception before the call is queued, such as crash_info that does not parse to a
            // map, is only printed; no request is sent and the process stays alive.
            e.printStackTrace();
        }


        // Returns Service's default start mode whether or not the upload was queued.
        return super.onStartCommand(intent, flags, startId);
    }
}
