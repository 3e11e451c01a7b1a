// Stand-in for TapCommon's TdsHttp: an HTTP client with its own interceptor chain, over okhttp.
package com.tds.common.net;

import java.io.IOException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.internal.http.HttpMethod;

public final class TdsHttp {

    private TdsHttp() {
    }

    public static Client.Builder newClientBuilder() {
        return new Client.Builder();
    }

    public interface Interceptor {
        Response intercept(Chain chain) throws IOException;

        interface Chain {
            Request request();

            Response proceed(Request request) throws IOException;
        }
    }

    public static final class Request {
        public final String url;
        public final String method;
        public final RequestBody body;
        public final Map<String, String> headers;

        private Request(Builder builder) {
            url = builder.url;
            method = builder.method;
            body = builder.body;
            headers = builder.headers;
        }

        public String url() {
            return url;
        }

        public String method() {
            return method;
        }

        public Builder newBuilder() {
            Builder builder = new Builder().url(url).method(method, body);
            builder.headers.putAll(headers);
            return builder;
        }

        public static final class Builder {
            private String url;
            private String method = "GET";
            private RequestBody body;
            private final Map<String, String> headers = new LinkedHashMap<>();

            public Builder url(String url) {
                this.url = url;
                return this;
            }

            public Builder method(String method, RequestBody body) {
                this.method = method;
                this.body = body;
                return this;
            }

            public Builder header(String name, String value) {
                headers.put(name, value);
                return this;
            }

            public Request build() {
                return new Request(this);
            }
        }
    }

    public static final class Response {
        private final int code;
        private final String body;

        Response(int code, String body) {
            this.code = code;
            this.body = body;
        }

        public int code() {
            return code;
        }

        public String body() {
            return body;
        }
    }

    public static final class Call {
        private final Client client;
        private final Request request;

        Call(Client client, Request request) {
            this.client = client;
            this.request = request;
        }

        public Response execute() throws IOException {
            return client.proceed(0, request);
        }
    }

    public static final class Client {
        private final List<Interceptor> interceptors;
        private final List<EventListener> eventListeners;
        private final OkHttpClient okHttpClient;

        private Client(Builder builder) {
            interceptors = new ArrayList<>(builder.interceptors);
            eventListeners = new ArrayList<>(builder.eventListeners);
            okHttpClient = builder.okHttp.build();
        }

        public Call newCall(Request request) {
            return new Call(this, request);
        }

        Response proceed(final int index, Request request) throws IOException {
            if (index < interceptors.size()) {
                final Request current = request;
                return interceptors.get(index).intercept(new Interceptor.Chain() {
                    @Override
                    public Request request() {
                        return current;
                    }

                    @Override
                    public Response proceed(Request next) throws IOException {
                        return Client.this.proceed(index + 1, next);
                    }
                });
            }
            return send(request);
        }

        private Response send(Request request) throws IOException {
            RequestBody body = request.body;
            if (body == null && HttpMethod.requiresRequestBody(request.method)) {
                body = RequestBody.create(null, new byte[0]);
            }
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                    .url(request.url)
                    .method(request.method, body);
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            try (okhttp3.Response response = okHttpClient.newCall(builder.build()).execute()) {
                Response result = new Response(response.code(),
                        response.body() != null ? response.body().string() : "");
                for (EventListener listener : eventListeners) {
                    listener.callEnd(request.url);
                }
                return result;
            } catch (IOException e) {
                for (EventListener listener : eventListeners) {
                    listener.callFailed(request.url, e);
                }
                throw e;
            }
        }

        public static final class Builder {
            private final List<Interceptor> interceptors = new ArrayList<>();
            private final List<EventListener> eventListeners = new ArrayList<>();
            private final OkHttpClient.Builder okHttp = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS);

            public Builder trustAllCerts(boolean trustAll) {
                if (trustAll) {
                    try {
                        X509TrustManager trustManager = new X509TrustManager() {
                            @Override
                            public void checkClientTrusted(X509Certificate[] chain, String authType) {
                            }

                            @Override
                            public void checkServerTrusted(X509Certificate[] chain, String authType) {
                            }

                            @Override
                            public X509Certificate[] getAcceptedIssuers() {
                                return new X509Certificate[0];
                            }
                        };
                        SSLContext context = SSLContext.getInstance("TLS");
                        context.init(null, new TrustManager[]{trustManager}, new SecureRandom());
                        okHttp.sslSocketFactory(context.getSocketFactory(), trustManager);
                        okHttp.hostnameVerifier(new HostnameVerifier() {
                            @Override
                            public boolean verify(String hostname, SSLSession session) {
                                return true;
                            }
                        });
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }
                return this;
            }

            public Builder addEventListener(EventListener listener) {
                eventListeners.add(listener);
                return this;
            }

            public Builder addInterceptor(Interceptor interceptor) {
                interceptors.add(interceptor);
                return this;
            }

            public Client build() {
                return new Client(this);
            }
        }
    }
}
