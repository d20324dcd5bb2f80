// Stand-in for the Tencent IM and audio/video call SDK (not served): one text message of a room's
// chat list.
package com.tencent.qcloud.model;

public class ChatEntity {
    private String senderName, content;

    public ChatEntity(String senderName, String content) {
        this.senderName = senderName;
        this.content = content;
    }

    public String getSenderName() { return senderName; }
    public String getContent() { return content; }
}
