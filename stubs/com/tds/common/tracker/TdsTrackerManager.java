// Stand-in for TapCommon's TdsTrackerManager: sends log records to the collector of a tracker type.
package com.tds.common.tracker;

import android.util.Log;

import com.tds.common.net.TdsHttp;
import com.tds.common.net.util.HttpUtil;
import com.tds.common.tracker.model.NetworkStateModel;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A record goes as a GET to https://{project}.{endPoint}/logstores/{logStore}/track with its
 * fields as the query; failures are only logged. The setting "tap.host.{project}.{endPoint}" (a
 * Java system property, e.g. http://127.0.0.1:8080) replaces the collector's https://{host}.
 */
public class TdsTrackerManager {

    private static final Map<Integer, TdsTrackerConfig> CONFIGS = new ConcurrentHashMap<>();
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();
    private static final TdsHttp.Client CLIENT = TdsHttp.newClientBuilder().build();

    private int trackerType;
    private NetworkStateModel networkStateModel;

    public static void registerTracker(TdsTrackerConfig config) {
        CONFIGS.put(config.trackerType, config);
    }

    /** A new record to fill and track. */
    public static TdsTrackerManager getInstance() {
        return new TdsTrackerManager();
    }

    public TdsTrackerManager withTrackerType(int trackerType) {
        this.trackerType = trackerType;
        return this;
    }

    public TdsTrackerManager withNetworkStateModel(NetworkStateModel model) {
        this.networkStateModel = model;
        return this;
    }

    public void track() {
        final TdsTrackerConfig config = CONFIGS.get(trackerType);
        if (config == null) {
            Log.w("TdsTracker", "no tracker registered for type " + trackerType);
            return;
        }
        final Map<String, String> query = new LinkedHashMap<>();
        query.put("APIVersion", "0.6.0");
        query.put("access_key_id", config.accessKeyId);
        query.put("sdk_version", String.valueOf(config.sdkVersion));
        query.put("sdk_version_name", config.sdkVersionName);
        query.put("package_name", config.packageName);
        if (networkStateModel != null) {
            query.putAll(networkStateModel.toMap());
        }
        SENDER.execute(new Runnable() {
            @Override
            public void run() {
                String host = config.projectName + "." + config.endPoint;
                String url = System.getProperty("tap.host." + host, "https://" + host)
                        + "/logstores/" + config.logStore + "/track";
                try {
                    CLIENT.newCall(new TdsHttp.Request.Builder().url(HttpUtil.buildUrl(url, query)).build()).execute();
                } catch (Exception e) {
                    Log.w("TdsTracker", "track failed: " + e);
                }
            }
        });
    }
}
