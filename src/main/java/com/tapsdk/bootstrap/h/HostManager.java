/*
 * Keeps five API base URLs, three primary and two backup, and picks one by a weight that counted
 * failures lower and successes reset. init builds the list once with randomly shuffled tie-break
 * orders; HostEventListener feeds call outcomes into onCallEnd and onCallFailed; selectHost
 * re-sorts and returns the best entry. The list and its weights are shared singleton state,
 * guarded by locking on HostManager.class in init, both callbacks and selectHost.
 */
package com.tapsdk.bootstrap.h;

import android.app.Application;
import android.net.Uri;

import com.tapsdk.bootstrap.log.BootstrapLogger;
import com.tds.common.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * 管理host的状态
 */
public class HostManager {
    static class HostManagerHolder {
        static HostManager instance = new HostManager();
    }

    public static HostManager getInstance() {
        return HostManagerHolder.instance;
    }

    /**
     * Must be set before failures arrive, since onCallFailed hands it to the network-availability
     * check.
     */
    public static Application appContext;

    private boolean initialized = false;

    /**
     * The base URL set for a host of the code: the setting "tap.host.<host name>" (a Java system
     * property, e.g. http://127.0.0.1:8080), else the code's own URL.
     */
    public static String host(String url) {
        return System.getProperty("tap.host." + Uri.parse(url).getHost(), url);
    }

    /**
     * Empty until init runs; init replaces it with a fixed-size Arrays.asList, which allows sort,
     * swap and reverse but not add or remove.
     */
    List<HostInfo> hosts = new ArrayList<>(5);
    private HostComparator hostComparator = new HostComparator();

    private String currentHost;

    public void init(String domainPrefix) {
        synchronized (HostManager.class) {
            if (initialized) {
                return;
            }

            // Swaps index 0 with a random index: e.g. nextInt(3) = 2 turns [0, 1, 2] into [2, 1,
            // 0], so primary0 gets order 2 and wins the first tie-break.
            List<Integer> majorOrderList = Arrays.asList(0, 1, 2);
            Random random = new Random(System.currentTimeMillis());
            Collections.swap(majorOrderList, 0, random.nextInt(3));
            BootstrapLogger.info("major order list:" + Arrays.toString(majorOrderList.toArray()));

            List<Integer> backupOrderList = Arrays.asList(0, 1);
            Collections.swap(backupOrderList, 0, random.nextInt(2));
            BootstrapLogger.info("backup order list:" + Arrays.toString(backupOrderList.toArray()));

            hosts = Arrays.asList(
                    new HostInfo(host("https://primary0.service.example"), true, majorOrderList.get(0)),
                    new HostInfo(host("https://primary1.service.example"), true, majorOrderList.get(1)),
                    new HostInfo(host("https://primary2.service.example"), true, majorOrderList.get(2)),
                    new HostInfo(host("https://backup0.service.example"), false, backupOrderList.get(0)),
                    new HostInfo(host("https://backup1.service.example"), false, backupOrderList.get(1))
            );
            hostComparator = new HostComparator();

            // Sort ascending then reverse so the greatest host comes first: highest weight, then
            // primary over backup, then larger defaultOrder.
            Collections.sort(hosts, hostComparator);
            Collections.reverse(hosts);

            initialized = true;
        }
    }

    public HostInfo findHost(String host) {
        for (int i = 0; i < hosts.size(); i++) {
            HostInfo hostInfo = hosts.get(i);
            if (hostInfo != null && hostInfo.baseUrl.equals(host)) {
                return hostInfo;
            }
        }

        return null;
    }

    /**
     * Success clears all penalties on the host the call went to, restoring it to the top weight
     * of 0.
     */
    public void onCallEnd(String host) {
        synchronized (HostManager.class) {
            HostInfo hostInfo = findHost(host);
            if (hostInfo != null) {
                hostInfo.reset();
            }
        }
    }

    public void onCallFailed(String host) {
        synchronized (HostManager.class) {
            // Failures while the device reports no network are not counted, so going offline does
            // not demote every host.
            if (NetworkUtil.isNetworkAvailable(appContext)) {
                HostInfo hostInfo = findHost(host);
                if (hostInfo != null) {
                    hostInfo.penalize();
                }
            }
        }
    }

    /**
     * Requires init first, since before it the list is empty and get(0) throws
     * IndexOutOfBoundsException. E.g. if the top primary (order 2) failed once, its weight is -1,
     * the other primaries at 0 outrank it and the one with order 1 is returned.
     */
    public HostInfo selectHost() {
        synchronized (HostManager.class) {
            Collections.sort(hosts, hostComparator);
            Collections.reverse(hosts);

            currentHost = hosts.get(0).baseUrl;
            return hosts.get(0);
        }
    }

    /**
     * Orders hosts ascending by weight, so a less-penalized host is greater; at equal weight a
     * primary is greater than a backup, otherwise defaultOrder decides.
     */
    static class HostComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareHosts((HostInfo) o1, (HostInfo) o2);
        }

        public int compareHosts(HostInfo lhs, HostInfo rhs) {
            if (lhs.weight == rhs.weight) {

                if (lhs.primary && rhs.primary) {
                    return lhs.defaultOrder - rhs.defaultOrder;
                } else if (lhs.primary) {
                    return 1;
                } else if (rhs.primary) {
                    return -1;
                }

                return lhs.defaultOrder - rhs.defaultOrder;
            } else {
                return lhs.weight - rhs.weight;
            }
        }
    }

    public static class HostInfo {
        public final String baseUrl;
        public final boolean primary;
        /**
         * Starts at 0, its maximum; each counted failure subtracts one and a success sets it back
         * to 0, so it never goes positive.
         */
        private int weight;
        private int defaultOrder;

        public HostInfo(String baseUrl, boolean primary, int defaultOrder) {
            this.baseUrl = baseUrl;
            this.primary = primary;
            this.defaultOrder = defaultOrder;
            this.weight = 0;
        }

        public void reset() {
            this.weight = 0;
        }

        public void penalize() {
            // Stops at Integer.MIN_VALUE so the decrement cannot wrap around to Integer.MAX_VALUE.
            if (this.weight > Integer.MIN_VALUE) {
                this.weight--;
            }
        }

        @Override
        public String toString() {
            return "HostInfo{" +
                    "baseUrl='" + baseUrl + '\'' +
                    ", isPrimary=" + primary +
                    ", weight=" + weight +
                    ", defaultOrder=" + defaultOrder +
                    '}';
        }
    }
}
