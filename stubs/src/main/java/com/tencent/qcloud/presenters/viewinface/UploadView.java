// Stand-in for the Tencent IM and audio/video call SDK (not served): upload progress and results.
package com.tencent.qcloud.presenters.viewinface;

public interface UploadView {
    void onUploadProcess(int percent);

    void onUploadResult(int code, String url);
}
