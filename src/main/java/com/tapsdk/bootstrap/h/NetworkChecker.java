/*
 * Probes the three primary hosts and reports each result to the tracker, with checkNetwork
 * returning early after its first run. checkNetwork tags the probes with one shared session id and
 * starts a pingHost per host on the io scheduler. pingHost times a single blocking request through
 * a lazily built shared client, and reportNetworkState turns the outcome, response or error, into
 * a type-2 network-state event.
 */
package com.tapsdk.bootstrap.h;

import android.os.SystemClock;

import com.tapsdk.bootstrap.d.TimedResponse;
import com.tapsdk.bootstrap.log.BootstrapLogger;
import com.tds.common.net.TdsHttp;
import com.tds.common.reactor.Observable;
import com.tds.common.reactor.Subscriber;
import com.tds.common.reactor.functions.Action1;
import com.tds.common.reactor.schedulers.Schedulers;
import com.tds.common.tracker.TdsTrackerManager;
import com.tds.common.tracker.model.NetworkStateModel;
import com.tds.common.utils.GUIDHelper;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * check network
 */
public class NetworkChecker {
    static class NetworkCheckerHolder {
        static NetworkChecker instance = new NetworkChecker();
    }

    public static NetworkChecker getInstance() {
        return NetworkCheckerHolder.instance;
    }

    private boolean checked = false;
    private TdsHttp.Client client;

    /**
     * Synchronized lazy build so concurrent pings on io threads share one client.
     */
    private synchronized TdsHttp.Client getClient() {
        if (client != null) {
            return client;
        }

        client = TdsHttp.newClientBuilder()
                .trustAllCerts(false)
                .build();
        return client;
    }

    private Observable<TimedResponse> pingHost(final String host) {
        return Observable.create(new Observable.OnSubscribe<TimedResponse>() {
            @Override
            public void call(final Subscriber<? super TimedResponse> subscriber) {
                String healthUrl = host + "/api/v1/network";
                TdsHttp.Request request = new TdsHttp.Request.Builder()
                        .url(healthUrl)
                        .build();

                // elapsedRealtime is monotonic and unaffected by wall-clock changes, so the
                // difference is the request's real duration in milliseconds.
                long startTimestamp = SystemClock.elapsedRealtime();

                try {
                    TdsHttp.Response response = getClient().newCall(request).execute();
                    long endTimestamp = SystemClock.elapsedRealtime();
                    // Emits one item without calling onCompleted; any exception from executing the
                    // call goes to onError instead.
                    subscriber.onNext(new TimedResponse(response, endTimestamp - startTimestamp));
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    private void reportNetworkState(final String sessionId, final String host) {
        pingHost(host)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<TimedResponse>() {
                    @Override
                    public void call(TimedResponse timedResponse) {
                        TdsTrackerManager.getInstance()
                                .withTrackerType(2)
                                .withNetworkStateModel(
                                        new NetworkStateModel()
                                                .withHttpCode(timedResponse.response.code())
                                                .withSessionId(sessionId)
                                                .withDelay(timedResponse.elapsedMillis)
                                                .withHost(host)
                                ).track();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        TdsTrackerManager.getInstance()
                                .withTrackerType(2)
                                .withNetworkStateModel(
                                        new NetworkStateModel()
                                                .withHttpCode(9999)
                                                .withSessionId(sessionId)
                                                .withDelay(0L)
                                                .withHost(host)
                                ).track();
                    }
                });
    }

    public void checkNetwork() {
        if (checked) return;

        BootstrapLogger.info("checkNetwork");

        List<String> hosts = Arrays.asList(
                HostManager.host("https://primary0.service.example"),
                HostManager.host("https://primary1.service.example"),
                HostManager.host("https://primary2.service.example")
        );
        // One id shared by the three reports of this check: the device GUID followed by a random
        // UUID, so repeated checks on one device get different ids.
        String sessionId = GUIDHelper.INSTANCE.getUID() + UUID.randomUUID();

        for (String host : hosts) {
            reportNetworkState(sessionId, host);
        }

        // Set once the pings are dispatched, not when they finish, so later calls return early
        // even if every ping fails.
        checked = true;
    }
}
