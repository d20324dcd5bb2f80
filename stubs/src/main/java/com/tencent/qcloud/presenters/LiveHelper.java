// Stand-in for the Tencent IM and audio/video call SDK (not served): the call's signals between the
// screens of this process. sendGroupMessage reaches the rest of the sender's room, sendC2CMessage
// the room member with the given id; an invite (2049) goes to MyReciver of the signed-in callee. A
// screen that listens (initTIMListener) hears, on the main thread: 1 member join, 2 member quit
// (from the caller it becomes the broadcast ACTION_HOST_LEAVE), 2051 accept, 2052 refuse, 2057
// invite timed out. The speaker switch keeps its state here; the mic (a device) has none.
package com.tencent.qcloud.presenters;

import android.content.Context;
import android.content.Intent;

import com.tencent.qcloud.MyReciver;
import com.tencent.qcloud.model.CurLiveInfo;
import com.tencent.qcloud.model.MySelfInfo;
import com.tencent.qcloud.presenters.viewinface.LiveView;

import java.util.ArrayList;
import java.util.List;

public class LiveHelper {
    private static final List<LiveHelper> helpers = new ArrayList<>();
    private final Context context;
    private final LiveView view;
    private boolean listening, speaker;

    public LiveHelper(Context context, LiveView view) {
        this.context = context;
        this.view = view;
        if (!helpers.isEmpty() && helpers.get(0).context.getApplicationContext() != context.getApplicationContext()) {
            helpers.clear();
        }
        helpers.add(this);
    }

    public void initTIMListener(String groupId) { listening = true; }

    public void onDestory() { helpers.remove(this); }

    public void sendGroupMessage(int cmd, String param) {
        if (cmd == 2057) MyReciver.cancelNotify();
        EnterLiveHelper me = EnterLiveHelper.of(context);
        if (me != null) send(me.id, me.status == 1, me.others(), cmd, param);
    }

    public void sendC2CMessage(int cmd, final String param, String ext, final String to) {
        EnterLiveHelper me = EnterLiveHelper.of(context);
        if (cmd == 2049) {
            EnterLiveHelper.MAIN.post(new Runnable() {
                @Override
                public void run() { MyReciver.invite(context, to, param); }
            });
            return;
        }
        List<EnterLiveHelper> list = new ArrayList<>();
        for (EnterLiveHelper m : EnterLiveHelper.members) if (m != me && m.id != null && m.id.equals(to)) list.add(m);
        if (me != null) send(me.id, me.status == 1, list, cmd, param);
        else send(MySelfInfo.getInstance().getId(), MySelfInfo.getInstance().getIdStatus() == 1, list, cmd, param);
    }

    static void send(final String from, final boolean fromCaller, List<EnterLiveHelper> to, final int cmd, String param) {
        for (final EnterLiveHelper m : to) {
            EnterLiveHelper.MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (!EnterLiveHelper.members.contains(m)) return;
                    if (cmd == 2 && fromCaller) {
                        m.context.sendBroadcast(new Intent("com.tencent.qcloud.suixinbo.ACTION_HOST_LEAVE"));
                        return;
                    }
                    LiveHelper h = null;
                    for (LiveHelper l : helpers) if (l.context == m.context && l.listening) h = l;
                    if (h == null) return;
                    switch (cmd) {
                        case 1: h.view.memberJoin(from, from); break;
                        case 2: h.view.memberQuit(from, from); break;
                        case 2051: h.view.aggreInvite(from); break;
                        case 2052: h.view.refuseInvite(from); break;
                        case 2057: h.view.hideInviteDialog(); break;
                    }
                }
            });
        }
    }

    /** The callee takes the call: the accept goes to the caller. */
    public void changeAuthandRole(boolean on, long auth, String role) {
        if (on) sendC2CMessage(2051, "", "", CurLiveInfo.getHostID());
    }

    public void perpareQuitRoom(boolean byPurpose) { closeCameraAndMic(); }

    public void openMic() { }

    public void closeCameraAndMic() { }

    public void setSpeaker(boolean on) { speaker = on; }

    public void cloaseSpeaker() { speaker = false; }

    public void toggleSpeaker() { speaker = !speaker; }

    public boolean isSpeakerOpen() { return speaker; }
}
