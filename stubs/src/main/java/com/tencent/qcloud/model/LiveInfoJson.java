// Stand-in for the Tencent IM and audio/video call SDK (not served): a room's description, handed
// to QuiteRoomComplete.
package com.tencent.qcloud.model;

public class LiveInfoJson {
}
