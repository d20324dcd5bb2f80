// Stand-in for the Tencent IM and audio/video call SDK (not served): the answer to a sign-in.
package com.tencent.qcloud.presenters.viewinface;

public interface LoginView {
    void LoginSucc();

    void LoginFail(String msg);
}
