// Stand-in for the Tencent location SDK (not served). The device's position is the system property
// yytx.location ("lat,lng"), default 39.9087,116.3975; requestLocationUpdates reports it once, on
// the main thread, unless removeUpdates comes first.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class TencentLocationManager {
    private static TencentLocationManager instance;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) instance = new TencentLocationManager();
        return instance;
    }

    /**
     * Unlike the SDK, which keeps reporting at the request's interval until removeUpdates and may
     * return a non-zero error, this ignores the request, reports once and returns 0.
     */
    public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
        main.removeCallbacksAndMessages(listener);
        main.postAtTime(new Runnable() {
            @Override
            public void run() {
                String[] p = System.getProperty("yytx.location", "39.9087,116.3975").split(",");
                TencentLocation fix = null;
                try {
                    fix = new TencentLocation(Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()));
                } catch (RuntimeException e) {
                }
                if (fix != null) listener.onLocationChanged(fix, TencentLocation.ERROR_OK, "OK");
                else listener.onLocationChanged(null, 1, "bad yytx.location");
            }
        }, listener, SystemClock.uptimeMillis());
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        main.removeCallbacksAndMessages(listener);
    }
}
