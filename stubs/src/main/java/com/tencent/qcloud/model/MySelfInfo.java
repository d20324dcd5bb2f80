// Stand-in for the Tencent IM and audio/video call SDK (not served): the signed-in account of this
// process (id, signature, own room number) and its role in a call: id status 1 for the caller, 0
// for the callee.
package com.tencent.qcloud.model;

import android.content.Context;

public class MySelfInfo {
    private static final MySelfInfo instance = new MySelfInfo();
    private String id, userSig;
    private int idStatus, myRoomNum;

    public static MySelfInfo getInstance() { return instance; }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getUserSig() { return userSig; }
    public void setUserSig(String userSig) { this.userSig = userSig; }
    public int getIdStatus() { return idStatus; }
    public void setIdStatus(int idStatus) { this.idStatus = idStatus; }
    public int getMyRoomNum() { return myRoomNum; }
    public void setMyRoomNum(int myRoomNum) { this.myRoomNum = myRoomNum; }

    public void clearCache(Context context) {
        id = null;
        userSig = null;
        idStatus = 0;
        myRoomNum = 0;
    }
}
