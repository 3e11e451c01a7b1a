/*
 * Rewrites each outgoing request so it goes to the host that HostManager selects, keeping the
 * scheme, path and query of the original URL. intercept reads the selected base URL, takes its
 * authority and passes it to replaceHost; if any step throws, the request goes to its original URL
 * instead. The rebuilt request keeps the original method and body.
 */
package com.tapsdk.bootstrap.hostreplace;

import com.tapsdk.bootstrap.h.HostManager;
import com.tds.common.net.TdsHttp;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class HostReplaceInterceptor implements TdsHttp.Interceptor {
    @Override
    public TdsHttp.Response intercept(TdsHttp.Interceptor.Chain chain) throws IOException {
        TdsHttp.Request request = chain.request();
        TdsHttp.Request.Builder builder = new TdsHttp.Request.Builder();

        String realUrl;
        try {
            URL urlWrapper = new URL(HostManager.getInstance().selectHost().baseUrl);
            realUrl = replaceHost(request.url, urlWrapper.getAuthority());
        } catch (Exception e) {
            // This also catches the RuntimeException that replaceHost throws, so a bad URL falls
            // back instead of stopping the request.
            realUrl = request.url;
        }
        builder.url(realUrl);

        builder.method(request.method, request.body);
        TdsHttp.Request newRequest = builder.url(realUrl).build();

        return chain.proceed(newRequest);
    }

    private static String replaceHost(String originalUrl, String newHost){
        if(originalUrl == null||newHost == null)
            return originalUrl;
        try {
            URL parsedUrl = new URL(originalUrl);
            boolean hasNewPort = newHost.indexOf(":") != -1;
            int newPort = -1;
            int originalPort = parsedUrl.getPort();
            if (hasNewPort) {
                URL newHostUrl = new URL("http://" + newHost);
                newHost = newHostUrl.getHost();
                newPort = newHostUrl.getPort();
            }

            boolean isHttps = parsedUrl.getProtocol().equals("https");
            // default ports are left out of the rebuilt url
            boolean unNecessaryPort = ((newPort == 443 && isHttps) || ((newPort == 80) && !isHttps));
            if (unNecessaryPort) {
                newPort = -1;
            }
            URL url = new URL(parsedUrl.getProtocol(), newHost, newPort, parsedUrl.getFile());
            return url.toString();
        }catch (MalformedURLException e){
            throw new RuntimeException("Couldnt replace host in url, originalUrl=" + originalUrl + ", newHost=" + newHost);
        }
    }

}
