/*
 * Read-only holder for one notice. Each field has only a getter, and unset fields read null or 0.
 */
package net.obtator.yytx.model;

/**
 * A notice from message.json.
 */
public class Message {

    private String title;
    private String summary;
    private String thumb;
    private long createTime;

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getThumb() {
        return thumb;
    }

    public long getCreateTime() {
        return createTime;
    }
}
