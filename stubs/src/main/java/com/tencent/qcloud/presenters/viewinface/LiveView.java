// Stand-in for the Tencent IM and audio/video call SDK (not served): what a call screen hears from
// the other party.
package com.tencent.qcloud.presenters.viewinface;

public interface LiveView {
    void readyToQuit();

    void memberJoin(String id, String name);

    void memberQuit(String id, String name);

    void showInviteDialog();

    void hideInviteDialog();

    void finishOrder();

    void refreshText(String text, String name);

    void refreshUI(String id);

    boolean showInviteView(String id);

    void aggreInvite(String id);

    void refuseInvite(String id);

    void cancelMemberView(String id);
}
