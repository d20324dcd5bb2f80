// Stand-in for the Tencent IM and audio/video call SDK (not served): the audio/video session: a
// context and the ids signed in (LoginHelper starts it, stopContext ends it) and the members whose
// video views are shown.
package com.tencent.qcloud.avcontrollers;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class QavsdkControl {
    private static final QavsdkControl instance = new QavsdkControl();
    private Context context;
    private final Set<String> signedIn = new HashSet<>();
    private final List<String> videoMembers = new ArrayList<>();
    private String selfId;

    public static QavsdkControl getInstance() { return instance; }

    public void startContext(Context c, String id) {
        if (context != c.getApplicationContext()) signedIn.clear();
        context = c.getApplicationContext();
        if (id != null) signedIn.add(id);
    }

    public boolean isSignedIn(String id) { return context != null && signedIn.contains(id); }

    public Context getAVContext() { return context; }

    public void stopContext() {
        context = null;
        signedIn.clear();
    }

    public void onResume() {}

    public void onPause() {}

    public void onDestroy() { clearVideoMembers(); }

    public void setSelfId(String id) { selfId = id; }

    public void setLocalHasVideo(boolean on, String id) { setRemoteHasVideo(on, id, 0); }

    public void setRemoteHasVideo(boolean on, String id, int videoSrcType) {
        videoMembers.remove(id);
        if (on) videoMembers.add(id);
    }

    public void closeMemberView(String id) { videoMembers.remove(id); }

    public void clearVideoMembers() { videoMembers.clear(); }

    /** The first free view index from start on, or -1 when all four views are taken. */
    public int getAvailableViewIndex(int start) {
        return videoMembers.size() < 4 ? Math.max(start, videoMembers.size()) : -1;
    }
}
