// Stand-in for the Tencent IM and audio/video call SDK (not served): the call in progress in this
// process.
package com.tencent.qcloud.model;

/**
 * Holds the current call's details in static fields shared across the process; each setter
 * replaces the last value, which MyReciver.invite fills from an incoming invite.
 */
public class CurLiveInfo {
    private static String title, hostID, hostName, hostAvator, orderId, chatRoomId, translateName, translateNickName;
    private static int roomNum, members, currentRequestCount;

    public static String getTitle() { return title; }
    public static void setTitle(String v) { title = v; }
    public static String getHostID() { return hostID; }
    public static void setHostID(String v) { hostID = v; }
    public static String getHostName() { return hostName; }
    public static void setHostName(String v) { hostName = v; }
    public static String getHostAvator() { return hostAvator; }
    public static void setHostAvator(String v) { hostAvator = v; }
    public static String getOrderId() { return orderId; }
    public static void setOrderId(String v) { orderId = v; }
    public static String getChatRoomId() { return chatRoomId; }
    public static void setChatRoomId(String v) { chatRoomId = v; }
    public static String getTranslateName() { return translateName; }
    public static void setTranslateName(String v) { translateName = v; }
    public static String getTranslateNickName() { return translateNickName; }
    public static void setTranslateNickName(String v) { translateNickName = v; }
    public static int getRoomNum() { return roomNum; }
    public static void setRoomNum(int v) { roomNum = v; }
    public static int getMembers() { return members; }
    public static void setMembers(int v) { members = v; }
    public static void setCurrentRequestCount(int v) { currentRequestCount = v; }
}
