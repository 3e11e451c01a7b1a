/*
 * Holds a finished request and runs it through an HttpRequestImpl. The constructor copies the
 * parameters and headers into the holder's own maps. It then makes sure an HttpRequestImpl exists
 * and configures it once with all the fields. get and postRaw only choose the HTTP method and the
 * path, and pass the callback through.
 */
package sdk.core.base.net;

import com.eldafen.nog_sdk.net.HttpMethod;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.RequestBody;

import sdk.core.base.net.callback.RequestCallBack;
import sdk.core.base.net.request.HttpRequest;
import sdk.core.base.net.request.HttpRequestImpl;

public final class RequestHolder {

    public final WeakHashMap<String, Object> params = new WeakHashMap<>();
    public final WeakHashMap<String, String> headers = new WeakHashMap<>();

    public final RequestBody body;
    public final File file;
    public final String url;

    public final int connectTimeout;
    public final int readTimeout;
    public final boolean showLoading;
    /**
     * This field is not final, so it can be replaced after construction; get and postRaw guard
     * against it having been set to null.
     */
    public HttpRequest httpRequest = null;

    // constructor
    public RequestHolder(Map<String, Object> params, WeakHashMap<String, String> headers, RequestBody body, File file, String url, int connectTimeout, int readTimeout,
                  boolean showLoading, HttpRequest httpRequest) {
        this.params.putAll(params);
        this.headers.putAll(headers);
        this.body = body;
        this.file = file;
        this.url = url;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.showLoading = showLoading;
        this.httpRequest = httpRequest;
        if (this.httpRequest == null) {
            this.httpRequest = new HttpRequestImpl();
        }
        ((HttpRequestImpl) this.httpRequest).configure(this.params, this.headers, this.body, this.file, this.url, this.connectTimeout, this.readTimeout, this.showLoading);
    }


    public final void get(String mapiUrl, RequestCallBack callBack) {
        if (httpRequest == null) {
            throw new NullPointerException("httpRequest  is null!");
        }
        ((HttpRequestImpl) httpRequest).execute(HttpMethod.GET, mapiUrl, callBack);

    }

    public final void postRaw(String mapiUrl, RequestCallBack callBack) {
        if (httpRequest == null) {
            throw new NullPointerException("httpRequest  is null!");
        }
        ((HttpRequestImpl) httpRequest).execute(HttpMethod.POST_RAW, mapiUrl, callBack);

    }


}
