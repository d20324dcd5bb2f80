// Stand-in for the Tencent IM and audio/video call SDK (not served): sign-ins always succeed: they
// fill MySelfInfo (id, signature, own room number), start QavsdkControl's context and answer
// LoginSucc on the main thread.
package com.tencent.qcloud.presenters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qcloud.avcontrollers.QavsdkControl;
import com.tencent.qcloud.model.MySelfInfo;
import com.tencent.qcloud.presenters.viewinface.LoginView;

public class LoginHelper {
    private final Context context;
    private LoginView view;

    public LoginHelper(Context context) { this(context, null); }

    public LoginHelper(Context context, LoginView view) {
        this.context = context;
        this.view = view;
    }

    public void tlsLogin(String id, String password) {
        imLogin(id, Integer.toHexString((id + ":" + password).hashCode()));
    }

    public void imLogin(String id, String sig) {
        MySelfInfo me = MySelfInfo.getInstance();
        if (id != null) {
            me.setId(id);
            me.setUserSig(sig);
            me.setMyRoomNum(100000 + (id.hashCode() & 0x7fffffff) % 900000);
        }
        QavsdkControl.getInstance().startContext(context, id);
        answer();
    }

    public void registerTLS(String id, String password) { answer(); }

    public void onDestory() { view = null; }

    private void answer() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (view != null) view.LoginSucc();
            }
        });
    }
}
