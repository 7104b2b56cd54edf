/*
 * Carries the version-check response: the new version code and name, a minimum version code,
 * whether skipping is allowed, the text shown to the user, and the location and digest of the apk.
 * The class only reads its fields, through getters, and never assigns them itself.
 */
package com.zensaren.adminxtx.view.update;

/**
 * Version info from api/index/version; the apk is at baseUrl + url.
 */
public class UpdateModel {
    private int versionCode;
    private String versionName;
    private int minVersionCode;
    /** 0 lets the user skip the update. */
    private int versionType;
    private String title;
    private String info;
    private String baseUrl;
    private String url;
    /**
     * Digest of the apk, kept as the string received.
     */
    private String md5;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getMinVersionCode() {
        return minVersionCode;
    }

    public int getVersionType() {
        return versionType;
    }

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }
}
