/*
 * Sends a request body as an HTTP POST, retrying over a list of host addresses and following
 * redirects itself, and turns the outcome into a NetResponse. The response code is 0, an HTTP
 * status, or a negative error code. buildRequest parses a URL into a NetRequest. request stamps
 * its start time and hands it to sendWithRetry, which runs one attempt per loop pass, reports each
 * finished attempt through ReportManager and the request's onReport, and decides whether to stop.
 * isTimeout limits how long one attempt may take before retrying stops, and rethrow lets a failure
 * caught inside the loop escape after reporting and cleanup.
 */
package app.net;

import android.text.TextUtils;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;

/**
 * All methods are static and each attempt builds its own DefaultHttpClient, so no connection is
 * kept between calls.
 */
public final class HttpSender {

    /**
     * startTime set here is the origin for the request.timeout budget and for the queueTime and
     * totalTime measured in sendWithRetry, so it must be set before that call. A throwable from
     * anywhere inside, including one rethrown from the retry loop, yields a fresh response with
     * code -19 and no data.
     */
    public static NetResponse request(NetRequest request) {
        try {
            request.startTime = System.currentTimeMillis();
            String startLog = "doRequest... key:" + request.key;
            Logger.debug();
            NetResponse netResponse = sendWithRetry(request);
            long costTime = System.currentTimeMillis() - request.startTime;
            String endLog = "endRequest... key:" + request.key + "costTime: " + costTime;
            Logger.debug();
            return netResponse;
        } catch (Throwable e) {
            NetResponse netResponse = new NetResponse();
            netResponse.code = -19;
            return netResponse;
        }
    }

    public static NetRequest buildRequest(String url, byte[] body) throws UrlFormatException {
        try {
            URL url1 = new URL(UrlUtils.normalizeUrl(url));
            int port = url1.getPort();
            int[] ports = {port};
            NetRequest netRequest = new NetRequest(url1.getHost(), ports);
            if(!TextUtils.isEmpty(url) && url.toLowerCase().startsWith("https://")) {
                netRequest.isHttps = true;
            }
            netRequest.path = url1.getFile();
            netRequest.body = body;
            return netRequest;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            throw new UrlFormatException("url format error:" + url);
        }
    }

    /**
     * Tells whether one attempt that began at start ran too long to be worth retrying: more than 6
     * s on a fast network, otherwise more than 10 s. An attempt that took 7 s on a fast network
     * returns true, and the loop gives up with that attempt's result.
     */
    private static boolean isTimeout(long start) {
        boolean isTimeout = true;
        if(NetworkState.isFastNetwork()) {
            isTimeout = System.currentTimeMillis() - start > 6 * 1000;
        } else if(NetworkState.isMediumNetwork()) {
            isTimeout = System.currentTimeMillis() - start > 10 * 1000;
        } else {
            isTimeout = System.currentTimeMillis() - start > 10 * 1000;
        }
        return isTimeout;
    }

    /**
     * Each pass is one attempt: pick a host, build the URL, execute a POST with redirects off, map
     * the status or exception to a code, advance the counters, report, clean up, then return or
     * loop. Without timeouts the loop makes at most maxRetry + 1 counted attempts, since count
     * starts at 0 and the condition is count <= maxRetry. Redirect hops do not advance count.
     */
    private static NetResponse sendWithRetry(NetRequest request) {
        NetResponse netResponse = new NetResponse();
        HostRouter hostRouter = new HostRouter(request);
        List<HostAddress> iplist = hostRouter.hosts;
        String domain = hostRouter.domain;
        // The last entry of the host list is treated as the domain-resolved host, and all earlier
        // entries are addressed directly by IP.
        int localDNSsize = iplist.size() - 1;
        int iplistsize = iplist.size();
        int count = 0;
        // redirects followed in a row; more than 6 count as one failed attempt
        int jumpCount = 0;
        String jumpUrl = "";
        boolean isJump = false;
        // Measured once, so every attempt reports the same delay between request start and the
        // first attempt.
        int queueTime = (int)(System.currentTimeMillis() - request.startTime);
        // Kept across attempts, so a report carries the Content-Type of the latest response that
        // had one.
        String contentType = "";
        boolean isTimeOut = false;
        while (count <= request.maxRetry && !isTimeOut) {
            long start = System.currentTimeMillis();
            netResponse = new NetResponse();
            RequestReport requestReport = new RequestReport();
            requestReport.domain = domain;
            requestReport.queueTime = queueTime;
            requestReport.routeTag = hostRouter.routeTag;
            boolean isUseHostDNS = false;
            DefaultHttpClient httpClient = null;
            // set when this attempt ends the request regardless of the retry rules
            boolean termination = false;
            Throwable failure = null;
            // progress marker written in front of the error message
            int stage = 2;
            // The final counted attempt is marked as using host DNS even if the host chosen for it
            // is a direct IP.
            if(count == request.maxRetry) {
                isUseHostDNS = true;
            }
            try {
                // Hosts are used in rotation. With three hosts, counts 0 and 1 go to direct IPs
                // with Host and x-tx-host headers naming the real domain, count 2 goes to the last
                // host, and count 3 wraps back to index 0. An empty host list makes the modulo
                // throw ArithmeticException, which the generic catch below turns into an error
                // code.
                int indexDns = count % iplistsize;
                if(indexDns < localDNSsize) {
                    requestReport.directIp = true;
                    request.addHeader("Host", request.host);
                    request.addHeader("x-tx-host", request.host);
                }
                HostAddress httpHost = iplist.get(indexDns);
                requestReport.address = httpHost;
                requestReport.tag = request.tag;
                requestReport.isHttps = request.isHttps;
                requestReport.maxRetry = request.maxRetry;
                // Once the overall budget request.timeout is spent, this attempt is forced onto
                // the last host and the loop ends after it.
                if(System.currentTimeMillis() - request.startTime > request.timeout) {
                    httpHost = iplist.get(iplist.size() - 1);
                    isTimeOut = true;
                    requestReport.timedOut = true;
                }

                String url;
                // A pending redirect target replaces the whole URL. It is cleared here so it is
                // followed only once, and the next redirect sets it again.
                if(TextUtils.isEmpty(jumpUrl)) {
                    if(!request.isHttps) {
                        // A port of -1 means none was given, so the scheme's default port applies.
                        if(httpHost.port != -1) {
                            url = "http://" + httpHost.host + ":" + httpHost.port;
                        } else {
                            url = "http://" + httpHost.host;
                        }
                    } else if(httpHost.port != -1) {
                        url = "https://" + httpHost.host + ":" + httpHost.port;
                    } else {
                        url = "https://" + httpHost.host;
                    }

                    String urlPath = request.path;
                    if(!TextUtils.isEmpty(urlPath)) {
                        if(urlPath.startsWith("/")) {
                            url += urlPath;
                        } else {
                            url += "/" + urlPath;
                        }
                    }
                    requestReport.url = url;
                } else {
                    url = jumpUrl;
                    jumpUrl = null;
                    requestReport.jumpUrl = url;
                }
                // stage advances as the attempt progresses and is written in front of the error
                // message, so a failure during execute reads as "5 " followed by the message.
                stage = 3;
                String retryLog = "retry:" + count + ",url:" + url + ",isJump:" + isJump + ",accessIP:" + httpHost;
                Logger.verbose();
                HttpUriRequest httpUriRequest;
                httpUriRequest = new HttpPost(url);
                Map<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.putAll(request.headers);
                // On a normal attempt the stored headers are sent and, behind a proxy,
                // X-Online-Host names the request host. After any redirect the same headers are
                // sent, but the proxy header names the redirect target's host instead.
                if(extraHeaders.size() > 0 && !isJump) {
                    for(String key:extraHeaders.keySet()) {
                        httpUriRequest.setHeader(key, extraHeaders.get(key));
                    }
                    if(NetworkState.useProxy) {
                        httpUriRequest.setHeader("X-Online-Host", request.host);
                    }
                }
                // The value joins the SDK version, the request key and the attempt count, e.g.
                // key:abc-2 on passes where count is 2.
                httpUriRequest.setHeader("Halley-sdk", "sdk:" + DeviceInfo.getSdkVersion() + " key:" + request.key + "-" + count);
                if(isJump) {
                    for(String key:extraHeaders.keySet()) {
                        httpUriRequest.setHeader(key, extraHeaders.get(key));
                    }
                    if(NetworkState.useProxy) {
                        httpUriRequest.setHeader("X-Online-Host", UrlUtils.getHost(url));
                    }
                }
                byte[] body = request.body;
                if(body != null && body.length > 0) {
                    ((HttpPost)httpUriRequest).setEntity(new ByteArrayEntity(body));
                }
                stage = 4;
                BasicHttpParams httpParams = new BasicHttpParams();
                // Redirects are turned off so 3xx responses reach the switch below and are
                // followed by this loop.
                HttpClientParams.setRedirecting(httpParams, false);
                DefaultHttpClient newClient = new DefaultHttpClient(httpParams);
                NetworkState.applyProxy(newClient);
                // Values are in seconds and converted to milliseconds below: connect/socket
                // timeouts are 10/20 when no speed class matches, 5/5 on fast, 10/10 on medium and
                // 15/10 on slow networks.
                int connectTimeout = 10;
                int socketTimeout = 20;
                if(NetworkState.isFastNetwork()) {
                    connectTimeout = 5;
                    socketTimeout = 5;
                } else if(NetworkState.isMediumNetwork()) {
                    connectTimeout = 10;
                    socketTimeout = 10;
                } else if(NetworkState.isSlowNetwork()) {
                    connectTimeout = 15;
                    socketTimeout = 10;
                }
                newClient.getParams().setParameter(
                        CoreConnectionPNames.CONNECTION_TIMEOUT, connectTimeout * 1000);
                newClient.getParams().setParameter(
                        CoreConnectionPNames.SO_TIMEOUT, socketTimeout * 1000);
                // Zero retries inside the client means every retry is one pass of this loop and
                // gets its own report.
                newClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
                // only a fully set-up client is shut down afterwards
                httpClient = newClient;
                stage = 5;
                // prepareTime covers everything from the start of the attempt to just before
                // execute, including client setup.
                requestReport.prepareTime = (int)(System.currentTimeMillis() - start);
                long beforeExe = System.currentTimeMillis();
                HttpResponse httpResponse = httpClient.execute(httpUriRequest);
                netResponse.connectTime = (int)(System.currentTimeMillis() - beforeExe);
                stage = 6;
                String connectLog = "connectTime:" + netResponse.connectTime;
                Logger.verbose();
                int responseCode = httpResponse.getStatusLine().getStatusCode();
                netResponse.response = httpResponse;
                if(httpResponse != null) {
                    if(httpResponse.getFirstHeader("Content-Type") != null) {
                        contentType = httpResponse.getFirstHeader("Content-Type").getValue();
                    }
                }
                requestReport.connectTime = netResponse.connectTime;
                stage = 7;

                switch(responseCode) {
                    case HttpStatus.SC_OK:
                        InputStream responseStream = httpResponse.getEntity().getContent();
                        isUseHostDNS = true;
                        stage = 8;
                        // When readResponse is false the stream is left open and code is 0, so the
                        // client is not shut down below and the caller reads the body through
                        // netResponse.response.
                        if(request.readResponse) {
                            int length = 0;
                            int readSize = 0;
                            // The buffer is sized to maxResponseSize and filled until it is full
                            // or the stream ends.
                            int size = request.maxResponseSize;
                            byte[] buffer = null;
                            try {
                                buffer = new byte[size];
                            } catch(OutOfMemoryError e) {
                                e.printStackTrace();
                                try {
                                    responseStream.close();
                                } catch(Exception e1) {
                                    e1.printStackTrace();
                                }
                                netResponse.code = -8;
                                requestReport.errorMessage = "OutOfMemory buffSize:" + size;
                                requestReport.dataSize = size;
                                termination = true;
                                // This break leaves the switch, not a loop. termination makes the
                                // method return this -8 result after reporting.
                                break;
                            }

                            long readStart = System.currentTimeMillis();
                            while(length < size) {
                                readSize = responseStream.read(buffer, length,
                                        size - length);
                                if(readSize == -1) {
                                    break;
                                }
                                length = length + readSize;
                            }
                            stage = 9;
                            netResponse.readTime = (int)(System.currentTimeMillis() - readStart);
                            requestReport.readTime = netResponse.readTime;
                            requestReport.dataSize = length;

                            // A body that fills the buffer exactly is treated as too long, because
                            // more bytes may remain. With maxResponseSize 1024, a 300-byte body is
                            // copied into a 300-byte array with code 0, while reading 1024 bytes
                            // gives code -1 and the next attempt is tried.
                            if(length < size) {
                                try {
                                    netResponse.data = new byte[length];
                                } catch(OutOfMemoryError e) {
                                    e.printStackTrace();
                                    try {
                                        responseStream.close();
                                    } catch(Exception e1) {
                                        e1.printStackTrace();
                                    }
                                    netResponse.code = -8;
                                    requestReport.errorMessage = "OutOfMemory buffSize:" + size;
                                    termination = true;
                                    break;
                                }
                                System.arraycopy(buffer, 0, netResponse.data, 0, length);
                                netResponse.code = 0;
                            } else {
                                requestReport.errorMessage = "Response data too long,size:" + length;
                                netResponse.code = -1;
                            }

                            try {
                                responseStream.close();
                            } catch(Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Logger.debug();
                            netResponse.code = 0;
                        }
                        // Only a success ends the loop here; a -1 result falls through to a retry.
                        if(netResponse.code == 0) {
                            requestReport.failState = 0;
                            termination = true;
                        }
                        break;
                    case HttpStatus.SC_MOVED_PERMANENTLY:
                    case HttpStatus.SC_SEE_OTHER:
                    case HttpStatus.SC_TEMPORARY_REDIRECT:
                    case HttpStatus.SC_MOVED_TEMPORARILY:
                        // -21 marks a redirect hop, and attempts that end with this code are not
                        // reported below.
                        netResponse.code = -21;
                        stage = 10;
                        Header header = httpResponse.getFirstHeader("location");
                        if(header != null) {
                            jumpUrl = header.getValue();
                            String jumpLog = "jumpUrl:" + jumpUrl;
                            Logger.debug();
                        }
                        isJump = true;
                        requestReport.redirected = true;
                        // With a target and allowRedirect off, the request ends at -7. With no
                        // Location header the code is -6 and no target is set, so the next attempt
                        // uses the normal URL while the headers still take the redirect branch.
                        if(!TextUtils.isEmpty(jumpUrl)) {
                            if(!request.allowRedirect) {
                                Logger.debug();
                                netResponse.code = -7;
                                termination = true;
                                break;
                            }
                            isJump = true;
                        } else {
                            jumpUrl = null;
                            netResponse.code = -6;
                            isJump = true;
                        }
                        break;
                    case HttpStatus.SC_NO_CONTENT:
                    case HttpStatus.SC_REQUEST_TIMEOUT:
                    case HttpStatus.SC_BAD_GATEWAY:
                    case HttpStatus.SC_SERVICE_UNAVAILABLE:
                    case HttpStatus.SC_GATEWAY_TIMEOUT:
                        // These statuses, and any other, become the code itself without setting
                        // termination, so the loop moves on to the next host until retries or time
                        // run out.
                        netResponse.code = responseCode;
                        break;
                    default:
                        netResponse.code = responseCode;
                        break;
                }
            } catch(Exception e) {
                try {
                    Logger.error();
                    requestReport.exceptionName = e.getClass().getSimpleName();
                    requestReport.errorMessage = stage + " " + UrlUtils.getErrorMessage(e);

                    // Exception types are mapped to negative codes only when the network is up.
                    // Without a network every failure is -4, which stops the loop after this
                    // attempt. A message containing Permission overrides both with -18.
                    if(NetworkState.isNetworkAvailable()) {
                        if(e instanceof ConnectTimeoutException) {
                            netResponse.code = -10;
                        } else if(e instanceof SocketTimeoutException) {
                            netResponse.code = -11;
                        } else if(e instanceof NoHttpResponseException) {
                            netResponse.code = -13;
                        } else if(e instanceof UnknownHostException) {
                            netResponse.code = -14;
                        } else if(e instanceof HttpHostConnectException) {
                            netResponse.code = -15;
                        } else if(e instanceof IllegalArgumentException) {
                            netResponse.code = -16;
                        } else if(e instanceof IllegalStateException) {
                            netResponse.code = -22;
                        } else if(e instanceof SocketException) {
                            netResponse.code = -12;
                        } else {
                            netResponse.code = -3;
                        }
                    } else {
                        netResponse.code = -4;
                    }
                    if(requestReport.errorMessage.contains("Permission")) {
                        netResponse.code = -18;
                    }
                } catch(Throwable e1) {
                    // An error while classifying is held until after reporting and cleanup, then
                    // rethrown.
                    failure = e1;
                }
            } catch(Throwable e) {
                // errors that are not exceptions are dropped; the attempt is counted as usual
            }
            requestReport.key = request.key + "-" + count;
            requestReport.retryIndex = count;
            // A pending redirect target keeps count in place, so the hop does not use up a retry.
            // The seventh consecutive hop advances count, resets jumpCount and sets -5, while the
            // target stays set and is still followed on the next pass.
            if(!TextUtils.isEmpty(jumpUrl)) {
                jumpCount++;
                if(jumpCount > 6) {
                    count++;
                    jumpCount = 0;
                    netResponse.code = -5;
                }
            } else {
                count++;
                jumpCount = 0;
            }

            // Reports are sent only when an app id is set, and never for a -21 hop, so a followed
            // redirect chain yields one report for its last attempt.
            if(!TextUtils.isEmpty(DeviceInfo.getAppId())) {
                if(netResponse.code != -21) {
                    netResponse.totalTime = (int)(System.currentTimeMillis() - request.startTime);
                    requestReport.resultCode = netResponse.code;
                    requestReport.contentType = contentType;
                    requestReport.totalTime = netResponse.totalTime;
                    requestReport.costTime = (int)(System.currentTimeMillis() - start);
                    requestReport.jumpUrl = jumpUrl;
                    if(request.body != null) {
                        requestReport.bodyLength = request.body.length;
                    } else {
                        requestReport.bodyLength = 0;
                    }
                    requestReport.useHostDns = isUseHostDNS;
                    // failState 1 marks a failure on the host-DNS attempt; success sets 0 in the
                    // 200 branch.
                    if(isUseHostDNS && requestReport.resultCode != 0) {
                        requestReport.failState = 1;
                    }
                    requestReport.extra = request.extra;
                    // Report delivery failures are swallowed so they cannot change the result.
                    try {
                        ReportManager.getInstance().post(new ReportEvent(requestReport));
                        request.onReport(requestReport);
                        String reportLog = requestReport.address.host + ":" + requestReport.toString()
                                + " key:" + requestReport.key + ":" + requestReport.toString();
                        Logger.debug();
                    } catch(Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
            // The client is kept open only for a successful attempt whose body is left unread,
            // because the caller still reads from its connection. A client that was never fully
            // set up is null and skipped.
            if(request.readResponse || netResponse.code != 0) {
                if(httpClient != null) {
                    httpClient.getConnectionManager().shutdown();
                }
            }

            // The order of these checks matters. No network (-4), code -17 or a too-slow attempt
            // returns at once, before any held failure is rethrown. Otherwise a held failure is
            // rethrown, and then termination returns.
            boolean igoreRetry = isTimeout(start);
            if(netResponse.code == -4 || netResponse.code == -17 || igoreRetry) {
                return netResponse;
            }
            if(failure != null) {
                throw HttpSender.<RuntimeException>rethrow(failure);
            }
            if(termination) {
                return netResponse;
            }
        }
        return netResponse;
    }

    /**
     * Throws any throwable without declaring it. With T given as RuntimeException at the call
     * site, checked exceptions pass the compiler, and the RuntimeException return type lets
     * callers write throw so the compiler sees the path end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
