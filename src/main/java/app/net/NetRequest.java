package app.net;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** One POST request for {@link HttpSender}; build it with {@link HttpSender#buildRequest}. */
public class NetRequest {
    private static final AtomicInteger SEQ = new AtomicInteger();

    public final String host;
    public final int[] ports;
    /**
     * Each request gets a unique default key (req1, req2, ...) from a process-wide atomic counter.
     */
    public String key = "req" + SEQ.incrementAndGet();
    public String tag;
    public String extra;
    public String path;
    public byte[] body;
    public boolean isHttps;
    public int maxRetry = 2;
    /** whole-request budget in ms; past it the last attempt goes to the domain name */
    public long timeout = 30 * 1000;
    public boolean readResponse = true;
    /**
     * 1024 * 1024 = 1048576 bytes.
     */
    public int maxResponseSize = 1024 * 1024;
    public boolean allowRedirect = true;
    public final Map<String, String> headers = new HashMap<String, String>();
    long startTime;

    public NetRequest(String host, int[] ports) {
        this.host = host;
        this.ports = ports;
    }

    /**
     * A repeated name replaces the earlier value, and HashMap keeps no order.
     */
    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    /** Called after each reported attempt; override to collect reports. */
    public void onReport(RequestReport report) {
    }
}
