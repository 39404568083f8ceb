package com.jallanex.aximemodule.entity;

/**
 * The update host's answer on the newest app version, as VersionInfoParser reads it.
 */
public class VersionInfo {

    private String version;
    private int versionCode;
    private String updateTime;
    private String apkName;
    private String md5Code;
    private String downloadURL;
    private String displayMessage;
    private boolean versionUpdateStatus;

    public void setVersion(String version) {
        this.version = version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public void setMd5Code(String md5Code) {
        this.md5Code = md5Code;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }

    public boolean getVersionUpdateStatus() {
        return versionUpdateStatus;
    }

    public void setVersionUpdateStatus(boolean versionUpdateStatus) {
        this.versionUpdateStatus = versionUpdateStatus;
    }
}
