/*
 * Gathers the parts of a request in public fields and turns them into a RequestHolder. addParams
 * signs the map it is given and stores the resulting form body in body, which the holder's postRaw
 * later sends. build copies every field into a new RequestHolder.
 */
package sdk.core.base.net;

import com.eldafen.nog_sdk.util.NOGUtils;
import com.tropicana.a;
import com.xm.xmcommon.XMParam;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public final class RequestBuilder {
    public final WeakHashMap<String, Object> params = new WeakHashMap<>();

    public final WeakHashMap<String, String> headers = new WeakHashMap<>();

    public RequestBody body = null;

    public File file = null;
    public String url;

    public boolean showLoading = true;

    public final RequestBuilder addParams(Map<String, Object> mapParams) {
        // The caller's map is changed in place. The sign is computed after sdkversion, nonce and
        // ts are added, so it covers them but not itself.
        mapParams.putAll(XMParam.getAppCommonParamMap());
        mapParams.put("sdkversion", NOGUtils.getSDKVersionName());
        mapParams.put("nonce", NOGUtils.getUUID());
        mapParams.put("ts", System.currentTimeMillis());
        String sign = NOGUtils.createSign(mapParams);
        mapParams.put("sign", sign);


        //先将map转json，再交给tropicana处理，用返回的map生成RequestBody
        String json = NOGUtils.toJson(mapParams);
        Map<String, String> encodeMap = a.a(json);
        Set<Map.Entry<String, String>> entrySet = encodeMap.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();

        FormBody.Builder builder = new FormBody.Builder();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String name = entry.getKey();
            // Null values become empty strings and entries with null names are skipped, because
            // FormBody does not accept nulls.
            String value = entry.getValue() == null ? "" : entry.getValue();
            if (name != null) {
                builder.add(name, value);
            }
        }

        body = builder.build();

        return this;
    }


    public final RequestHolder build() {
        // Timeouts of 0 leave the 10-second defaults from createService in place, and a null
        // HttpRequest makes the holder create an HttpRequestImpl.
        return new RequestHolder(params, headers, body, file, url, 0, 0, showLoading,null);
    }


}
