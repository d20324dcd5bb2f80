package app.net;

import org.apache.http.HttpResponse;

/** Result of {@link HttpSender#request}: code 0 with data on success, an HTTP status or a negative code otherwise. */
public class NetResponse {
    /**
     * Negative codes are kept apart from HTTP statuses, which are positive.
     */
    public int code;
    public byte[] data;
    /** the live response; its entity is still open when the request did not read it */
    public HttpResponse response;
    public int connectTime;
    public int readTime;
    public int totalTime;
}
