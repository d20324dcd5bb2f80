// Stand-in for the Tencent IM and audio/video call SDK (not served): the receiver of incoming
// calls. Declared in the manifest for android.intent.action.INVITE_BROADCAST, which the
// translator's menu sends at its start to sign up for invitations. An invite (LiveHelper, 2049) for
// an id signed in here fills CurLiveInfo from the invite, makes this process the callee (id status
// 0), shows a notification and starts LiveAppointActivity with accept_invite=true; cancelNotify
// takes the notification back.
package com.tencent.qcloud;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.tencent.qcloud.avcontrollers.QavsdkControl;
import com.tencent.qcloud.model.CurLiveInfo;
import com.tencent.qcloud.model.MySelfInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReciver extends BroadcastReceiver {
    private static final int NOTIFY_ID = 2049;
    private static Context app;

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.intent.action.INVITE_BROADCAST".equals(intent.getAction())) app = context.getApplicationContext();
    }

    public static boolean invite(Context from, String to, String json) {
        QavsdkControl av = QavsdkControl.getInstance();
        if (app == null || app != from.getApplicationContext() || app != av.getAVContext() || !av.isSignedIn(to)) {
            return false;
        }
        try {
            JSONObject o = new JSONObject(json);
            CurLiveInfo.setHostID(o.optString("hostId", null));
            CurLiveInfo.setHostName(o.optString("hostName", null));
            CurLiveInfo.setHostAvator(o.optString("hostAvator", null));
            CurLiveInfo.setChatRoomId(o.optString("roomId", null));
            CurLiveInfo.setRoomNum(o.optInt("roomNum"));
            CurLiveInfo.setTitle(o.optString("title", null));
            CurLiveInfo.setOrderId(o.optString("orderId", null));
        } catch (JSONException e) {
            return false;
        }
        MySelfInfo.getInstance().setIdStatus(0);
        Intent call = new Intent().setClassName(app, "com.tencent.qcloud.views.LiveAppointActivity")
                .putExtra("accept_invite", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder b;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel("invite", "Calls", NotificationManager.IMPORTANCE_HIGH));
            b = new Notification.Builder(app, "invite");
        } else {
            b = new Notification.Builder(app);
        }
        nm.notify(NOTIFY_ID, b.setSmallIcon(android.R.drawable.sym_call_incoming)
                .setContentTitle(CurLiveInfo.getHostName()).setContentText(CurLiveInfo.getTitle()).setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(app, 0, call,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)).build());
        app.startActivity(call);
        return true;
    }

    public static void cancelNotify() {
        if (app != null) ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
    }
}
