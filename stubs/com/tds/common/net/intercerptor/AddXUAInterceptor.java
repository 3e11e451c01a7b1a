// Stand-in for TapCommon's AddXUAInterceptor: adds the X-UA header to each request.
package com.tds.common.net.intercerptor;

import com.tds.common.net.TdsHttp;
import com.tds.common.net.XUAParams;

import java.io.IOException;

public class AddXUAInterceptor implements TdsHttp.Interceptor {

    private final XUAParams params;

    public AddXUAInterceptor(XUAParams params) {
        this.params = params;
    }

    @Override
    public TdsHttp.Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().header("X-UA", params.getXUAValue()).build());
    }
}
