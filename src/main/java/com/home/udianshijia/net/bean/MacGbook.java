/*
 * Plain data holder for a single guestbook message and its reply, exposed through paired getters
 * and setters with no validation or derived values. The two timestamp fields are primitive long
 * and read as 0 when never set, while the other numeric fields are boxed Integer and stay null
 * until assigned.
 */
package com.home.udianshijia.net.bean;

public class MacGbook {
    private Integer gbookId;
    private String gbookContent;
    private Integer gbookIp;
    private String gbookName;
    /**
     * Primitive, so an unset reply time reads as 0 rather than null; a 0 here means no time was
     * stored.
     */
    private long gbookReplyTime;
    private Integer gbookRid;
    private Integer gbookStatus;
    private long gbookTime;
    private Integer userId;
    private String gbookReply;

    public Integer getGbookId() {
        return gbookId;
    }

    public void setGbookId(Integer gbookId) {
        this.gbookId = gbookId;
    }

    public Integer getGbookRid() {
        return gbookRid;
    }

    public void setGbookRid(Integer gbookRid) {
        this.gbookRid = gbookRid;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    /**
     * May return null when no status was set; unboxing that into an int throws
     * NullPointerException.
     */
    public Integer getGbookStatus() {
        return gbookStatus;
    }

    public void setGbookStatus(Integer gbookStatus) {
        this.gbookStatus = gbookStatus;
    }

    public String getGbookName() {
        return gbookName;
    }

    public void setGbookName(String gbookName) {
        this.gbookName = gbookName;
    }

    public Integer getGbookIp() {
        return gbookIp;
    }

    public void setGbookIp(Integer gbookIp) {
        this.gbookIp = gbookIp;
    }

    public long getGbookTime() {
        return gbookTime;
    }

    public void setGbookTime(long gbookTime) {
        this.gbookTime = gbookTime;
    }

    public long getGbookReplyTime() {
        return gbookReplyTime;
    }

    public void setGbookReplyTime(long gbookReplyTime) {
        this.gbookReplyTime = gbookReplyTime;
    }

    public String getGbookContent() {
        return gbookContent;
    }

    public void setGbookContent(String gbookContent) {
        this.gbookContent = gbookContent;
    }

    public String getGbookReply() {
        return gbookReply;
    }

    public void setGbookReply(String gbookReply) {
        this.gbookReply = gbookReply;
    }
}
