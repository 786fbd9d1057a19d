/*
 * Stand-in for the unserved library XUpdate, written for this project: the update to offer (whether
 * there is one, whether it is forced, its version name, notes and download URL).
 */
package com.xuexiang.xupdate.entity;

import java.io.Serializable;

public class UpdateEntity implements Serializable {
    private boolean mHasUpdate, mForce;
    private String mVersionName, mUpdateContent, mDownloadUrl;

    public UpdateEntity setHasUpdate(boolean hasUpdate) {
        mHasUpdate = hasUpdate;
        return this;
    }

    public boolean isHasUpdate() {
        return mHasUpdate;
    }

    public UpdateEntity setForce(boolean force) {
        mForce = force;
        return this;
    }

    public boolean isForce() {
        return mForce;
    }

    public UpdateEntity setVersionName(String versionName) {
        mVersionName = versionName;
        return this;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public UpdateEntity setUpdateContent(String updateContent) {
        mUpdateContent = updateContent;
        return this;
    }

    public String getUpdateContent() {
        return mUpdateContent;
    }

    public UpdateEntity setDownloadUrl(String downloadUrl) {
        mDownloadUrl = downloadUrl;
        return this;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    /** Installing the download is the library's part; the stand-in only opens the URL. */
    public UpdateEntity setIsAutoInstall(boolean isAutoInstall) {
        return this;
    }
}
