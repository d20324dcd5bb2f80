/*
 * Holds the record of one attempt as plain public fields that anyone can fill. Its toString gives
 * the logged text of the attempt. That text leaves out the identifying fields key, tag, extra,
 * domain, address, isHttps, timedOut, redirected and useHostDns, so ReportManager logs key and
 * address in front of it.
 */
package app.net;

/** What one attempt of a request did, filled in by {@link HttpSender}. */
public class RequestReport {
    public String key;
    public String tag;
    public String extra;
    public String domain;
    public String routeTag;
    public HostAddress address;
    public String url;
    public String jumpUrl;
    public boolean directIp;
    public boolean isHttps;
    public boolean timedOut;
    public boolean redirected;
    public boolean useHostDns;
    public int retryIndex;
    public int maxRetry;
    public int resultCode;
    /** 0 success, 1 the last allowed attempt failed */
    public int failState = -1;
    public int queueTime;
    public int prepareTime;
    public int connectTime;
    public int readTime;
    public int costTime;
    public int totalTime;
    public int dataSize;
    public int bodyLength;
    public String contentType;
    public String exceptionName;
    public String errorMessage;

    @Override
    public String toString() {
        // Retry shows as index/max, so retryIndex 1 with maxRetry 2 prints "retry=1/2".
        return "{code=" + resultCode + ",retry=" + retryIndex + "/" + maxRetry + ",url=" + url
                + ",jumpUrl=" + jumpUrl + ",directIp=" + directIp + ",route=" + routeTag
                + ",failState=" + failState + ",queue=" + queueTime + ",prepare=" + prepareTime
                + ",connect=" + connectTime + ",read=" + readTime + ",cost=" + costTime
                + ",total=" + totalTime + ",size=" + dataSize + ",body=" + bodyLength
                + ",type=" + contentType + ",exception=" + exceptionName + ",error=" + errorMessage + "}";
    }
}
