// Stand-in for the Tencent IM and audio/video call SDK (not served): the cloud upload helper; in-
// process there is no upload signature to fetch.
package com.tencent.qcloud.presenters;

import android.content.Context;

import com.tencent.qcloud.presenters.viewinface.UploadView;

public class UploadHelper {
    public UploadHelper(Context context, UploadView view) {}

    public void updateSig() {}
}
