/*
 * OkHttp interceptor that rebuilds every request with extra headers. The map given at construction
 * is copied once. Each entry with a non-null key and value replaces any header of the same name
 * already on the request. The five identity headers are then read fresh from NORREDORManage on
 * every call, so they follow login and logout, and each one is skipped when the map holds that
 * name.
 */
package sdk.core.base.net.interceptor;

import com.eldafen.nog_sdk.util.NORREDORManage;

import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the request's own headers, then the headers that tell the server who is calling (the same
 * identity headers the crash report sends): accessToken, uid, gid, channelId and uniqueCode.
 */
public class HeaderInterceptor implements Interceptor {
    public final WeakHashMap<String, String> headers = new WeakHashMap<>();

    public HeaderInterceptor(WeakHashMap<String, String> headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        NORREDORManage manage = NORREDORManage.getInstance();
        // Values the caller set above win; OkHttp rejects null header values, so nulls become "".
        addIfAbsent(builder, "accessToken", manage.getAccessToken());
        addIfAbsent(builder, "uid", String.valueOf(manage.getUid()));
        addIfAbsent(builder, "gid", manage.getKeGameId());
        addIfAbsent(builder, "channelId", manage.getChannelId());
        addIfAbsent(builder, "uniqueCode", manage.uniqueCode());
        return chain.proceed(builder.build());
    }

    private void addIfAbsent(Request.Builder builder, String name, String value) {
        // Checks the map's keys, not the request, so a header already set on the original request
        // is still replaced here.
        if (!headers.containsKey(name)) {
            builder.header(name, value == null ? "" : value);
        }
    }
}
