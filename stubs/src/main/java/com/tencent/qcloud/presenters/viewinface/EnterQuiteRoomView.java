// Stand-in for the Tencent IM and audio/video call SDK (not served): what a call screen hears about
// entering and leaving its room.
package com.tencent.qcloud.presenters.viewinface;

import com.tencent.qcloud.model.LiveInfoJson;

public interface EnterQuiteRoomView {
    void EnterRoomComplete(int id_status, boolean succ);

    void QuiteRoomComplete(int id_status, boolean succ, LiveInfoJson liveinfo);

    void memberQuiteLive(String[] list);

    void memberJoinLive(String[] list);

    void alreadyInLive(String[] list);
}
