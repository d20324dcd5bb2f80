// Stand-in for the Tencent IM and audio/video call SDK (not served): logging.
package com.tencent.qcloud.utils;

import android.util.Log;

public class SxbLog {
    public static void d(String tag, String msg) { Log.d(tag, msg); }
}
