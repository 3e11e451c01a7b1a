// Stand-in for TapCommon's TdsApiClient: JSON calls to the Tap API through a TdsHttp client.
package com.tds.common.net;

import android.text.TextUtils;

import com.tds.common.net.exception.ServerException;
import com.tds.common.net.json.TypeRef;
import com.tds.common.net.util.HttpUtil;
import com.tds.common.reactor.Observable;
import com.tds.common.reactor.Subscriber;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A path is sent to the base URL, an absolute URL as it is. The answer {"success":..,"data":..}
 * becomes T: a ResponseBean of the data, or T built from the whole answer with T(JSONObject).
 * A status outside 2xx or "success":false is a ServerException, and the error handler registered
 * under the client's name (TDSNetInterceptor) is told first.
 * <p>
 * The base URL is the app's setting passed to {@link #setApiUrl}, else the base URL the caller
 * built the client with.
 */
public class TdsApiClient {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static volatile String apiUrl;

    private final String baseUrl;
    private final TdsHttp.Client client;
    String name;

    private TdsApiClient(Builder builder) {
        baseUrl = builder.baseUrl;
        client = builder.client != null ? builder.client : TdsHttp.newClientBuilder().build();
    }

    /** The app's setting for the Tap API base URL; null or empty keeps the callers' own. */
    public static void setApiUrl(String url) {
        apiUrl = url;
    }

    public <T> Observable<T> postAsync(final Class<T> type, final String path, final Map<String, String> params,
                                       final Map<String, String> headers, final JSONObject body) {
        return call(type, "POST", path, params, headers, body);
    }

    public <T> Observable<T> getAsync(TypeRef<T> typeRef, String path, Map<String, String> params,
                                      Map<String, String> headers) {
        return call(typeRef.getType(), "GET", path, params, headers, null);
    }

    private <T> Observable<T> call(final Type type, final String method, final String path,
                                   final Map<String, String> params, final Map<String, String> headers,
                                   final JSONObject body) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                T result;
                try {
                    @SuppressWarnings("unchecked")
                    T converted = (T) convert(type, execute(method, path, params, headers, body));
                    result = converted;
                } catch (Exception e) {
                    subscriber.onError(e);
                    return;
                }
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        });
    }

    private JSONObject execute(String method, String path, Map<String, String> params,
                               Map<String, String> headers, JSONObject body) throws IOException {
        String url = path.startsWith("http://") || path.startsWith("https://") ? path : base() + path;
        TdsHttp.Request.Builder builder = new TdsHttp.Request.Builder()
                .url(HttpUtil.buildUrl(url, params))
                .method(method, body == null ? null : RequestBody.create(JSON, body.toString()));
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        TdsHttp.Response response = client.newCall(builder.build()).execute();
        JSONObject json;
        try {
            json = new JSONObject(response.body());
        } catch (JSONException e) {
            json = null;
        }
        if (response.code() >= 200 && response.code() < 300 && json != null && json.optBoolean("success", true)) {
            return json;
        }
        JSONObject error = TDSNetInterceptor.errorOf(json == null ? new JSONObject() : json);
        String description = error.optString("error_description", error.optString("msg", "http " + response.code()));
        TDSNetInterceptor.handleError(name, response.code(), error.optString("error"), response.body());
        throw new ServerException(description);
    }

    private String base() {
        String url = TextUtils.isEmpty(apiUrl) ? baseUrl : apiUrl;
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    private static Object convert(Type type, JSONObject json) throws ReflectiveOperationException {
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        if (raw == JSONObject.class) {
            return json;
        }
        if (raw == ResponseBean.class) {
            ResponseBean<Object> bean = new ResponseBean<>();
            bean.success = json.optBoolean("success");
            JSONObject data = json.optJSONObject("data");
            if (data != null && type instanceof ParameterizedType) {
                bean.data = convert(((ParameterizedType) type).getActualTypeArguments()[0], data);
            }
            return bean;
        }
        return raw.getConstructor(JSONObject.class).newInstance(json);
    }

    public static class Builder {
        private String baseUrl;
        private TdsHttp.Client client;

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder tdsClient(TdsHttp.Client client) {
            this.client = client;
            return this;
        }

        public TdsApiClient build() {
            return new TdsApiClient(this);
        }
    }
}
