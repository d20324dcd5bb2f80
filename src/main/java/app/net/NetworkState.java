package app.net;

import java.net.NetworkInterface;
import java.util.Collections;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The network as the interfaces that are up show it: a wired or wifi interface is a
 * fast network, a cellular data one (rmnet, ccmni) medium, a dial-up one (ppp) slow.
 */
final class NetworkState {
    /**
     * Ordered by speed, so Math.max keeps the fastest interface that is up.
     */
    private static final int NONE = 0, SLOW = 1, MEDIUM = 2, FAST = 3;

    /** set by {@link #applyProxy} when the system names an http proxy */
    static volatile boolean useProxy;

    private NetworkState() {
    }

    static boolean isNetworkAvailable() {
        // Each call rescans the interfaces; nothing is cached.
        return speed() != NONE;
    }

    static boolean isFastNetwork() {
        return speed() == FAST;
    }

    static boolean isMediumNetwork() {
        return speed() == MEDIUM;
    }

    static boolean isSlowNetwork() {
        return speed() == SLOW;
    }

    /** Routes the client through the system's http proxy (http.proxyHost/http.proxyPort), if any. */
    static void applyProxy(DefaultHttpClient client) {
        String host = System.getProperty("http.proxyHost");
        // An empty proxy host counts as no proxy.
        useProxy = host != null && host.length() > 0;
        if (useProxy) {
            // The port defaults to 80 when http.proxyPort is unset.
            int port = Integer.parseInt(System.getProperty("http.proxyPort", "80"));
            client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(host, port));
        }
    }

    private static int speed() {
        int best = NONE;
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // With only loopback up, speed() is NONE.
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                String name = ni.getName();
                int s = name.startsWith("rmnet") || name.startsWith("ccmni") ? MEDIUM
                        : name.startsWith("ppp") ? SLOW : FAST;
                best = Math.max(best, s);
            }
        } catch (Exception e) {
            // A failed listing, including a null interface enumeration, reads as no network.
            return NONE;
        }
        return best;
    }
}
