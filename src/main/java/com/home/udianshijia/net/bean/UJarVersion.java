/*
 * Plain data holder describing a jar resource together with the app it belongs to: names,
 * packages, versions, a URL and a publish flag. Every field is a boxed number or a String, so any
 * value not set stays null, and the accessors only read and write fields without checks.
 */
package com.home.udianshijia.net.bean;

public class UJarVersion {
    private Long id;
    private String title;
    private String appName;
    private String appPackage;
    /**
     * Versions are Long objects: compare them with equals, or compare after a null check, since ==
     * compares identity and can be false for equal values outside -128 to 127.
     */
    private Long appVersion;
    private Integer isPublish;
    private String jarName;
    private String jarPackage;
    private Long jarVersion;
    private String url;
    private String typeClass;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public Long getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(Long appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Boxed flag that may be null; unboxing it directly throws NullPointerException.
     */
    public Integer getIsPublish() {
        return isPublish;
    }

    public void setIsPublish(Integer isPublish) {
        this.isPublish = isPublish;
    }

    public String getJarName() {
        return jarName;
    }

    public void setJarName(String jarName) {
        this.jarName = jarName;
    }

    public String getJarPackage() {
        return jarPackage;
    }

    public void setJarPackage(String jarPackage) {
        this.jarPackage = jarPackage;
    }

    public Long getJarVersion() {
        return jarVersion;
    }

    public void setJarVersion(Long jarVersion) {
        this.jarVersion = jarVersion;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTypeClass() {
        return typeClass;
    }

    public void setTypeClass(String typeClass) {
        this.typeClass = typeClass;
    }
}
