// Stand-in for the Tencent IM and audio/video call SDK (not served): the SDK's start; in-process
// there is nothing to set up.
package com.tencent.qcloud.presenters;

import android.content.Context;

public class InitBusinessHelper {
    public static void initApp(Context context) {}
}
