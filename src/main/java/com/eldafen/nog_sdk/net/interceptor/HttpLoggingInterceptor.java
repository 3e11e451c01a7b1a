/*
 * An OkHttp interceptor that logs each call in steps: the request line, then its headers at
 * HEADERS or above, then its body at BODY. After the call it logs the response line with the
 * elapsed time, then the response headers and body at the same levels. Logging never changes the
 * request or response that is passed along, and NONE skips all of the work.
 */
package com.eldafen.nog_sdk.net.interceptor;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Writes each request and its response to a Logger. The amount written follows {@link #level}.
 */
public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {
        NONE,
        BASIC,
        HEADERS,
        BODY
    }

    public interface Logger {
        void log(String message);
    }

    /** Bodies larger than this are not copied into the log. */
    private static final long MAX_BODY_LOG = 64 * 1024;

    public final Logger logger;
    /**
     * level is public and read on every call, so changing it takes effect from the next request.
     */
    public Level level = Level.NONE;

    public HttpLoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        logger.log("--> " + request.method() + " " + request.url());
        if (level == Level.HEADERS || level == Level.BODY) {
            logHeaders(request.headers());
        }
        RequestBody requestBody = request.body();
        // Only bodies whose declared length is at most 64 KiB are written into a separate Buffer,
        // which keeps large uploads out of memory.
        if (level == Level.BODY && requestBody != null && requestBody.contentLength() <= MAX_BODY_LOG) {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            logger.log(buffer.readString(Charset.forName("UTF-8")));
        }
        // Timing starts after the request is logged, so the elapsed time covers only the call
        // itself.
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            logger.log("<-- HTTP FAILED: " + e);
            throw e;
        }
        // Nanoseconds become milliseconds by integer division, so 12,700,000 ns logs as 12ms.
        long tookMs = (System.nanoTime() - start) / 1000000L;
        logger.log("<-- " + response.code() + " " + response.message() + " " + response.request().url() + " (" + tookMs + "ms)");
        if (level == Level.HEADERS || level == Level.BODY) {
            logHeaders(response.headers());
        }
        if (level == Level.BODY) {
            // peekBody leaves the body readable for the caller.
            ResponseBody peeked = response.peekBody(MAX_BODY_LOG);
            logger.log(peeked.string());
        }
        return response;
    }

    private void logHeaders(Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            logger.log(headers.name(i) + ": " + headers.value(i));
        }
    }
}
