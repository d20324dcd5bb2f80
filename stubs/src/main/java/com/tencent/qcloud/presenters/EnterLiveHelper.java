// Stand-in for the Tencent IM and audio/video call SDK (not served): rooms live in this process.
// startEnterRoom puts the screen in the room named by its first argument (both parties pass the
// start of the order id), answers EnterRoomComplete and then broadcasts ACTION_SURFACE_CREATED;
// quiteLive tells the rest of the room (message 2) and answers QuiteRoomComplete, once. Everything
// is answered on the main thread. The rooms belong to one Application: a new one (a new test's)
// starts with none.
package com.tencent.qcloud.presenters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.tencent.qcloud.model.LiveInfoJson;
import com.tencent.qcloud.model.MySelfInfo;
import com.tencent.qcloud.presenters.viewinface.EnterQuiteRoomView;

import java.util.ArrayList;
import java.util.List;

public class EnterLiveHelper {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static final List<EnterLiveHelper> members = new ArrayList<>();
    private static Context process;
    final Context context;
    private final EnterQuiteRoomView view;
    String room, id;
    int status;
    private boolean left;

    public EnterLiveHelper(Context context, EnterQuiteRoomView view) {
        this.context = context;
        this.view = view;
    }

    public void startEnterRoom(String room, int roomNum) {
        if (context.getApplicationContext() != process) {
            process = context.getApplicationContext();
            members.clear();
        }
        this.room = room;
        id = MySelfInfo.getInstance().getId();
        status = MySelfInfo.getInstance().getIdStatus();
        left = false;
        members.add(this);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!members.contains(EnterLiveHelper.this)) return;
                view.EnterRoomComplete(status, true);
                context.sendBroadcast(new Intent("com.tencent.qcloud.suixinbo.ACTION_SURFACE_CREATED"));
            }
        });
    }

    public void quiteLive() {
        if (room == null || left) return;
        left = true;
        members.remove(this);
        LiveHelper.send(id, status == 1, others(), 2, "");
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                view.QuiteRoomComplete(status, true, new LiveInfoJson());
            }
        });
    }

    /** Voice only: there is no video layer to set up. */
    public void initAvUILayer(View avView) {}

    public void onDestory() {
        left = true;
        members.remove(this);
    }

    List<EnterLiveHelper> others() {
        List<EnterLiveHelper> list = new ArrayList<>();
        for (EnterLiveHelper m : members) if (m != this && m.room.equals(room)) list.add(m);
        return list;
    }

    static EnterLiveHelper of(Context context) {
        for (EnterLiveHelper m : members) if (m.context == context) return m;
        return null;
    }
}
