/*
 * Holds one installed package's ApplicationInfo together with a label, icon and APK byte size that
 * are fixed at construction; the selection flag is the only state that changes afterwards.
 */
package com.obbevel.apk_app_share;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

/**
 * One installed app as the grid shows it: its label, icon, APK size and selection.
 */
public class AppInfo {
    private ApplicationInfo applicationInfo;
    /**
     * This field is package-private as well as returned by getApp_name, so classes in this package
     * can read or reassign it directly.
     */
    String app_name;
    private Drawable icon;
    /**
     * Bytes, as Utils.getApplicationList reads them from the APK file; File.length gives 0 when
     * that file can't be read.
     */
    private long size;
    private boolean isChecked;

    public AppInfo(ApplicationInfo applicationInfo, String app_name, Drawable icon, long size) {
        this.applicationInfo = applicationInfo;
        this.app_name = app_name;
        this.icon = icon;
        this.size = size;
    }

    public ApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }

    /**
     * Reads packageName through applicationInfo, so an AppInfo built with a null ApplicationInfo
     * throws NullPointerException here.
     */
    public String getPkgName() {
        return applicationInfo.packageName;
    }

    public String getApp_name() {
        return app_name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public long getSize() {
        return size;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
