/*
 * Runs one configured request asynchronously with Retrofit and turns the server's reply into
 * callback calls. configure stores the holder's fields. execute builds a fresh ApiService through
 * createService, signs the parameter map for GET, POST and DELETE, picks the ApiService call for
 * the method and enqueues it. A successful body goes through a.c and is parsed as JSON with code,
 * message and data fields. data is then converted to the callback's mType before onSuccess is
 * called. Failures, non-zero codes and error bodies end in onError, and the loading view is
 * stopped afterwards when showLoading is set.
 */
package sdk.core.base.net.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.eldafen.nog_sdk.bean.CheckOrderStatusBean;
import com.eldafen.nog_sdk.bean.gameuse.AppUpdataBean;
import com.eldafen.nog_sdk.net.HttpMethod;
import com.eldafen.nog_sdk.net.interceptor.HttpLoggingInterceptor;
import com.eldafen.nog_sdk.util.NORREDORManage;
import com.eldafen.nog_sdk.util.NOGUtils;
import com.eldafen.nog_sdk.view.NOGLoading;
import com.tropicana.a;
import com.xm.xmcommon.XMParam;

import java.io.File;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper;
import dralavan.nog_sdk_for.dralavan.nog_sdk_this.FeatureConfig;
import dralavan.nog_sdk_for.dralavan.nog_sdk_this.OrderStatusPage;
import dralavan.nog_sdk_for.dralavan.nog_sdk_this.UserInfo;
import dralavan.nog_sdk_for.dralavan.nog_sdk_this.WechatUserInfo;
import dralavan.nog_sdk_for.dralavan.nog_sdk_this.WithdrawConfig;
import sdk.core.base.net.ApiService;
import sdk.core.base.net.callback.RequestCallBack;
import sdk.core.base.net.interceptor.HeaderInterceptor;

public class HttpRequestImpl implements HttpRequest {

    /**
     * This is a HashMap rather than a WeakHashMap because the ApiService map parameters are typed
     * HashMap.
     */
    public final HashMap<String, Object> params = new HashMap<>();
    public final WeakHashMap<String, String> headers = new WeakHashMap<>();

    public RequestBody body;
    public File file;
    public String url;

    public int connectTimeout;
    public int readTimeout;
    public boolean showLoading;

    /**
     * RequestHolder calls this once before execute; putAll adds to whatever the maps already hold
     * instead of replacing them.
     */
    public void configure(Map<String, Object> params, WeakHashMap<String, String> headers, RequestBody body, File file, String url, int connectTimeout, int readTimeout, boolean showLoading) {
        this.params.putAll(params);
        this.headers.putAll(headers);
        this.body = body;
        this.file = file;
        this.url = url;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.showLoading = showLoading;
    }

    public void execute(HttpMethod method, String mapiUrl, RequestCallBack callBack) {
        // Each call builds a new Retrofit and OkHttpClient from the current url, timeouts and
        // headers.
        ApiService service = createService();

        Call<String> call = null;

        // Only the map-based methods get the common fields and the signature. POST_RAW, PUT,
        // PUT_RAW and UPLOAD send body or file as already prepared.
        if (method == HttpMethod.GET || method == HttpMethod.POST || method == HttpMethod.DELETE) {
            this.params.putAll(XMParam.getAppCommonParamMap());
            this.params.put("sdkversion", NOGUtils.getSDKVersionName());
            this.params.put("nonce", NOGUtils.getUUID());
            this.params.put("ts", System.currentTimeMillis());
            String sign = NOGUtils.createSign(this.params);
            this.params.put("sign", sign);

            // Retrofit's @QueryMap and @FieldMap reject null values, so each null becomes an empty
            // string. Putting a value under an existing key only replaces that value, so changing
            // values while iterating the key set does not throw.
            Set<String> keySet = this.params.keySet();
            for (String key : keySet) {
                if (this.params.get(key) == null) {
                    this.params.put(key, "");
                }
            }
        }

        switch (method) {
            case GET:
                call = service.get(mapiUrl, params);
                break;
            case POST:
                call = service.post(mapiUrl, params);
                break;
            case POST_RAW:
                call = service.postRaw(mapiUrl, body);
                break;
            case PUT_RAW:
            case PUT:
                call = service.put(mapiUrl, body);
                break;
            case DELETE:
                call = service.delete(mapiUrl, params);
                break;
            case UPLOAD:
                // file must be set for UPLOAD. It is sent as a multipart/form-data part named file
                // that carries the file's own name.
                RequestBody requestBody = RequestBody.create(MediaType.parse(MultipartBody.FORM.toString()), file);
                MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
                call = service.upload(mapiUrl, body);
                break;
            default:
                break;
        }

        // enqueue runs the request asynchronously, and on Android Retrofit delivers these
        // callbacks on the main thread.
        call.enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Replacing a null throwable means onError always receives a non-null argument.
                if (t == null) {
                    t = new Throwable();
                }
                if ((t instanceof HttpException) || (t instanceof JsonParseException) || (t instanceof JSONException)
                        || (t instanceof ParseException) || (t instanceof UnknownHostException)
                        || (t instanceof SocketTimeoutException) || (t instanceof InterruptedException)
                        || (t instanceof ConnectException) || (t instanceof SSLHandshakeException)
                        || (t instanceof IllegalArgumentException)) {
                }
                callBack.onError(t);
                // Loading is stopped only after the callback has been told of the failure.
                if (showLoading) {
                    NOGLoading.getInstance().stopLoading();
                }
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Retrofit leaves body null for non-2xx statuses. This branch therefore handles
                // successful replies that have content, and the next branch handles HTTP error
                // statuses.
                if (response != null && !TextUtils.isEmpty(response.body())) {

                    //先用tropicana处理响应内容，再解析json
                    String json = a.c(response.body());

                    try {
                        JSONObject object = new JSONObject(json);
                        // optInt returns 0 when code is missing or not a number, so such a reply
                        // takes the success path. optString turns an object or array under data
                        // into its JSON text, and a missing data into an empty string.
                        int code = object.optInt("code");
                        String message = object.optString("message");
                        String data = object.optString("data");
                        if (code == 0) {
                            // mType chooses the parser by exact class identity, so a subclass of a
                            // listed type falls through to Gson. For example, UserInfo.class sends
                            // data to UserInfo.parse.
                            if (callBack.mType == String.class) {
                                callBack.onSuccess(data, code, message);
                            } else if (callBack.mType == WechatUserInfo.class) {
                                WechatUserInfo bean = WechatUserInfo.parse(data);
                                callBack.onSuccess(bean, code, message);
                            } else if (callBack.mType == CheckOrderStatusBean.class) {
                                CheckOrderStatusBean bean = CheckOrderStatusBean.transformCheckOrderStatusBean(data);
                                callBack.onSuccess(bean, code, message);
                            } else if (callBack.mType == FeatureConfig.class) {

                                FeatureConfig initBean = FeatureConfig.parse(data);
                                callBack.onSuccess(initBean, code, message);

                            } else if (callBack.mType == AppUpdataBean.class) {

                                AppUpdataBean appUpdataBean = AppUpdataBean.transformAppUpdateBean(data);
                                callBack.onSuccess(appUpdataBean, code, message);

                            } else if (callBack.mType == OrderStatusPage.class) {

                                OrderStatusPage billingBean = OrderStatusPage.parse(data);
                                callBack.onSuccess(billingBean, code, message);

                            } else if (callBack.mType == WithdrawConfig.class) {

                                WithdrawConfig payBean = WithdrawConfig.parse(data);
                                callBack.onSuccess(payBean, code, message);

                            } else if (callBack.mType == UserInfo.class) {

                                UserInfo loginBean = UserInfo.parse(data);
                                callBack.onSuccess(loginBean, code, message);

                            } else {
                                // Any other mType is cast to Type, and Gson deserialises data into
                                // it directly.
                                callBack.onSuccess(new Gson().fromJson(data, (Type) callBack.mType), code, message);

                            }


                        } else {
                            callBack.onError(code, message, data);
                        }
                    } catch (Exception e) {
                        // This also catches exceptions thrown by the parsers and by the callback's
                        // own onSuccess, which then reach onError as well.
                        callBack.onError(e);
                        NorreDorHelper.logError("try异常:  " + e.getMessage());

                    }

                } else if (response != null && response.errorBody() != null) {
                    try {
                        ResponseBody body = response.errorBody();
                        // The error body is parsed as plain JSON, without the a.c step that
                        // successful bodies go through.
                        String errorJson = body.string();

                        JSONObject object = new JSONObject(errorJson);
                        int code = object.optInt("code");
                        String message = object.optString("message");
                        String data = object.optString("data");
                        callBack.onError(code, message, data);
                    } catch (Exception e) {
                        // Only non-JSON error text fails here, because the opt lookups never
                        // throw; the callback then gets a generic throwable instead of the parse
                        // exception.
                        callBack.onError(new Throwable("this is errorBody"));
                        NorreDorHelper.logError("try异常:  " + e.getMessage());
                    }

                } else {
                    // Reached when response is null, or when a reply has an empty body and no
                    // error body.
                    callBack.onError(new Throwable("response is null or response.body() is null "));
                }
                if (showLoading) {
                    NOGLoading.getInstance().stopLoading();
                }
            }
        });
    }

    public final ApiService createService() {
        // Starts with the 10-second defaults and the configured base URL; a non-empty url from the
        // holder replaces that base URL below.
        String baseUrl = NORREDORManage.getInstance().baseUrl();
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create());

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(10, TimeUnit.SECONDS);

        if (!TextUtils.isEmpty(this.url)) {
            // Calling baseUrl again overwrites the earlier value, so a request-specific url takes
            // precedence. Retrofit rejects an invalid base URL with IllegalArgumentException.
            builder.baseUrl(this.url);
        } else {
            builder.baseUrl(NORREDORManage.getInstance().baseUrl());
        }

        // A timeout of 0 or less keeps the 10-second default; for example, 30 gives 30 seconds and
        // 0 gives 10.
        if (this.connectTimeout > 0) {
            httpClientBuilder.connectTimeout(this.connectTimeout, TimeUnit.SECONDS);
        }

        if (this.readTimeout > 0) {
            httpClientBuilder.readTimeout(this.readTimeout, TimeUnit.SECONDS);
        }

        //添加一个日志拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(NorreDorHelper::logNetwork);
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
        if (level == null) {
            throw new NullPointerException("level == null. Use Level.NONE instead.");
        }
        // The interceptor logs at BODY level, with NorreDorHelper.logNetwork as its output.
        loggingInterceptor.level = level;

        // The logging interceptor is added before HeaderInterceptor, so as an application
        // interceptor it runs first and sees the request before HeaderInterceptor does.
        httpClientBuilder.addInterceptor(loggingInterceptor);
        httpClientBuilder.addInterceptor(new HeaderInterceptor(headers));

        OkHttpClient client = httpClientBuilder.build();
        builder.client(client);
        Retrofit retrofit = builder.build();
        // Retrofit generates the ApiService implementation, and its calls share this client's
        // timeouts and interceptors.
        return retrofit.create(ApiService.class);
    }


}
