/*
 * Performs JSON HTTP GET and POST requests with fixed three-second timeouts, trying each up to
 * three times. The async methods run the request on the IO thread, parse the body as a JSONObject
 * and report success or an ApiException through a Callback on the main thread. The quiet methods
 * run through ThreadHelper.runSerial and only log failures. Each request passes through a retry
 * loop into doGet or doPost, which open a connection with the shared User-Agent and timeouts and
 * turn any status of 400 or more into an ApiException carrying that status.
 */
package com.tapsdk.moment;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

/**
 * Internal http message exchange client.
 *
 */
public class HttpClient {
    private static final String TAG = "f";

    /**
     * Max retry times when request failed.
     */
    private static final int MAX_RETRIES = 3;

    /**
     * Int.
     * Http connect timeout. Defaults to 3 seconds.
     */
    private static final int CONNECT_TIMEOUT = 3 * 1000;

    /**
     * Int.
     * Http read timeout. Defaults to 3 seconds.
     */
    private static final int READ_TIMEOUT = 3 * 1000;

    private static String buildUserAgent() {
        // If the http.agent property is unset, string concatenation appends the text null.
        return "TapMomentAndroid/1.0.0.a " + System.getProperty("http.agent");
    }

    public static HttpURLConnection openConnection(String url) throws IOException {
        URL requestEndpoint = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) requestEndpoint.openConnection();
        connection.addRequestProperty("User-Agent", buildUserAgent());
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        // Disables the HTTP response cache so each request goes to the server.
        connection.setUseCaches(false);
        return connection;
    }

    /**
     * Same as openConnection, but the given headers are added first. A null map adds none. The
     * User-Agent is then added alongside any the caller passed.
     */
    public static HttpURLConnection openConnectionWithHeaders(String url , Map<String, String> headers) throws IOException {
        URL requestEndpoint = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) requestEndpoint.openConnection();
        if(headers != null){
            for(String key: headers.keySet()){
                connection.addRequestProperty(key, headers.get(key));
            }
        }
        connection.addRequestProperty("User-Agent", buildUserAgent());
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        connection.setUseCaches(false);
        return connection;
    }

    /**
     * Runs on the IO thread. The callback always runs on the main thread, with either the parsed
     * object or an ApiException: the server's own, carrying its HTTP status, or one wrapping any
     * other failure, including retries running out.
     */
    public static void getAsync(final String url, final Map<String, String> headers, final Callback<JSONObject> callback) {
        ThreadHelper.runOnIo(new Runnable() {
            @Override
            public void run() {
                try {
                    String response = getWithRetry(url, headers);
                    // The response should be a json string, thus or not, we need check it.
                    JSONObject object = new JSONObject(response);
                    notifySuccess(callback, object);
                } catch (Exception e) {
                    Log.e(TAG, "Async get:" + url + " Error:" + e.getMessage());
                    // An ApiException from the server keeps its HTTP status; anything else, such
                    // as a JSONException from a non-JSON body, is wrapped with code 0.
                    notifyError(callback, e instanceof ApiException ? (ApiException) e : new ApiException(e.getMessage(), e));
                }
            }
        });
    }

    /**
     * Same flow as the header variant, but the request carries no extra headers.
     */
    public static void getAsync(final String url, final Callback<JSONObject> callback) {
        ThreadHelper.runOnIo(new Runnable() {
            @Override
            public void run() {
                try {
                    String response = getWithRetry(url);
                    // The response should be a json string, thus or not, we need check it.
                    JSONObject object = new JSONObject(response);
                    notifySuccess(callback, object);
                } catch (Exception e) {
                    Log.e(TAG, "Async get:" + url + " Error:" + e.getMessage());
                    notifyError(callback, e instanceof ApiException ? (ApiException) e : new ApiException(e.getMessage(), e));
                }
            }
        });
    }

    /**
     * Same delivery rules as getAsync: results and errors reach the callback on the main thread.
     */
    public static void postAsync(final String url, final String body, final Callback<JSONObject> callback) {
        ThreadHelper.runOnIo(new Runnable() {
            @Override
            public void run() {
                try {
                    String response = postWithRetry(url, body);
                    // The response should be a json string, thus or not, we need check it.
                    JSONObject object = new JSONObject(response);
                    notifySuccess(callback, object);
                } catch (Exception e) {
                    Log.e(TAG, "Async post:" + url + " Body: " + body + " Error:" + e.getMessage());
                    // Wrapped failures get an explicit code 0, matching the default of the
                    // code-less constructor used by getAsync.
                    notifyError(callback, e instanceof ApiException ? (ApiException) e : new ApiException(0, e.getMessage(), e));
                }
            }
        });
    }

    /**
     * Fire-and-forget GET queued through ThreadHelper.runSerial; the response is discarded and a
     * failure, after all attempts, is only logged.
     */
    public static void getQuietly(final String url) {
        ThreadHelper.runSerial(new Runnable() {
            @Override
            public void run() {
                try {
                    getWithRetry(url);
                } catch (Exception e) {
                    Log.e(TAG, "Quiet get:" + url + " Error:" + e.getMessage());
                }
            }
        });
    }

    /**
     * Fire-and-forget POST with the same attempts and logging as getQuietly.
     */
    public static void postQuietly(final String url, final String body) {
        ThreadHelper.runSerial(new Runnable() {
            @Override
            public void run() {
                try {
                    postWithRetry(url, body);
                } catch (Exception e) {
                    Log.e(TAG, "Quiet post:" + url + " Body: " + body + " Error:" + e.getMessage());
                }
            }
        });
    }

    /**
     * Tries doGet up to MAX_RETRIES times, sleeping one second between attempts: i is 1 on the
     * first try and a failure at i equal to 3 is rethrown, so the worst case is three attempts and
     * two seconds of sleep on top of the timeouts.
     */
    private static String getWithRetry(String url) throws IOException, ApiException, InterruptedException {
        int i = 0;
        while (true) {
            ++i;
            try {
                return doGet(url);
            } catch (Exception e) {
                Log.e(TAG, "Get:" + url + " Retry:" + i + " Error:" + e.getMessage());
                if (i == MAX_RETRIES) {
                    // The last attempt's exception is rethrown unchanged, so an ApiException keeps
                    // its status code for the caller.
                    throw e;
                }
                // If the thread is interrupted here, the InterruptedException leaves the loop at
                // once and the async caller wraps it as an ApiException.
                Thread.sleep(1000L);
            }
        }
    }

    /**
     * Same three-attempt loop as getWithRetry(url), sending the given headers on each attempt.
     */
    private static String getWithRetry(String url, Map<String, String> headers) throws IOException, ApiException, InterruptedException {
        int i = 0;
        while (true) {
            ++i;
            try {
                return doGet(url, headers);
            } catch (Exception e) {
                Log.e(TAG, "Get:" + url + " Retry:" + i + " Error:" + e.getMessage());
                if (i == MAX_RETRIES) {
                    throw e;
                }
                Thread.sleep(1000L);
            }
        }
    }

    /**
     * Same three-attempt loop for POST; the body is sent again in full on each attempt.
     */
    private static String postWithRetry(String url, String body) throws IOException, ApiException, InterruptedException {
        int i = 0;
        while (true) {
            ++i;
            try {
                return doPost(url, body);
            } catch (Exception e) {
                Log.e(TAG, "Post:" + url + " Retry:" + i + " Error:" + e.getMessage());
                if (i == MAX_RETRIES) {
                    throw e;
                }
                Thread.sleep(1000L);
            }
        }
    }

    private static String doGet(String url) throws IOException, ApiException {
        HttpURLConnection connection = openConnection(url);
        connection.setRequestMethod("GET");
        int responseCode = connection.getResponseCode();
        // Statuses 200 to 399 count as success and return the body; for example 404 reads the
        // error stream and throws ApiException with code 404.
        if (responseCode >= 200 && responseCode < 400) {
            return StreamUtil.readString(connection.getInputStream());
        } else {
            String error = StreamUtil.readString(connection.getErrorStream());
            throw new ApiException(responseCode, error);
        }
    }

    /**
     * Header-carrying twin of doGet(url) with the same status handling.
     */
    private static String doGet(String url, Map<String, String> headers) throws IOException, ApiException {
        HttpURLConnection connection = openConnectionWithHeaders(url, headers);
        connection.setRequestMethod("GET");
        int responseCode = connection.getResponseCode();
        if (responseCode >= 200 && responseCode < 400) {
            return StreamUtil.readString(connection.getInputStream());
        } else {
            String error = StreamUtil.readString(connection.getErrorStream());
            throw new ApiException(responseCode, error);
        }
    }

    private static String doPost(String url, String body) throws IOException, ApiException {
        OutputStream out = null;
        try {
            HttpURLConnection httpConnection = openConnection(url);
            // Use json as the post message content type.
            httpConnection.setRequestProperty("Content-Type", "application/json");
            httpConnection.setRequestMethod("POST");
            // The output stream is opened even when body is null, so such a POST goes out with an
            // empty body.
            out = httpConnection.getOutputStream();
            if (body != null) {
                // getBytes uses the platform default charset.
                out.write(body.getBytes());
                out.flush();
            }
            int responseCode = httpConnection.getResponseCode();
            if (responseCode >= 200 && responseCode < 400) {
                return StreamUtil.readString(httpConnection.getInputStream());
            } else {
                String error = StreamUtil.readString(httpConnection.getErrorStream());
                throw new ApiException(responseCode, error);
            }
        } finally {
            // Closes the request stream on every exit, including when an ApiException is thrown
            // for the status.
            MomentUtils.closeQuietly(out);
        }
    }

    private static void notifySuccess(final Callback<JSONObject> callback, final JSONObject result) {
        // Delivery is posted to the main thread so callbacks can touch the UI.
        ThreadHelper.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * Takes a raw Callback so it serves any callback type; only onError is called.
     */
    private static void notifyError(final Callback callback, final ApiException error) {
        ThreadHelper.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(error);
            }
        });
    }

    /**
     * Receives the results of the async methods; both methods are called on the main thread.
     */
    public interface Callback<T> {
        void onSuccess(T jsonObject);

        void onError(ApiException apiException);
    }
}
