/*
 * A user message with id, invite id, type, title, body, time, read flag and a JSON string of extra
 * values, plus a checkbox flag kept only on the client for batch deletion.
 */
package com.solletra.framworks.http.bean;

/**
 * 消息；extra_field 为附加参数的 JSON 字符串
 */
public class MyMessage {
    private String messageId;
    private String inviteId;
    /**
     * A raw int code that this class does not define; it reads as 0 when never set.
     */
    private int type;
    private String title;
    private String content;
    private String datetime;
    /**
     * Held as raw text; callers parse the JSON themselves and must expect null when it is absent.
     */
    private String extra_field;
    /**
     * The field name gives the getter isIs_read, which callers use as it stands.
     */
    private boolean is_read;
    private boolean isChecked;//批量删除时是否选中，仅本地使用

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getInviteId() {
        return inviteId;
    }

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getExtra_field() {
        return extra_field;
    }

    public void setExtra_field(String extra_field) {
        this.extra_field = extra_field;
    }

    /**
     * Primitive boolean, so a message whose flag was never set reads as unread (false).
     */
    public boolean isIs_read() {
        return is_read;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * The setter is setIsChecked and the getter isChecked; keep both names aligned when renaming.
     */
    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
