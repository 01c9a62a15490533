package com.home.udianshijia.net.bean;

/**
 * The newest app version the server offers: its code, title, release note and file URL.
 */
public class AppVersion {
    private long versionCode;
    private String title;
    private String note;
    private String fileUrl;

    public long getVersionCode() {
        return versionCode;
    }

    public String getTitle() {
        return title;
    }

    public String getNote() {
        return note;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
