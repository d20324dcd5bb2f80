// Stand-in for the Tencent location SDK (not served): the request; each request gets one fix.
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    public static TencentLocationRequest create() { return new TencentLocationRequest(); }

    /**
     * The interval is ignored: each request gets one fix, where the SDK keeps reporting fixes at
     * that interval.
     */
    public TencentLocationRequest setInterval(long interval) { return this; }
}
