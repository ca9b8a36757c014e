/*
 * Pairs a display name, a package name and an icon, all set once in the constructor and never
 * changed.
 */
package com.obbevel.apk_app_share;

import android.graphics.drawable.Drawable;

/**
 * One of our own apps on the "our works" screen.
 */
public class OurApp {
    /**
     * This field has no getter; code in this package reads it directly.
     */
    String app_name;
    private String pkgName;
    private Drawable icon;

    public OurApp(String app_name, String pkgName, Drawable icon) {
        this.app_name = app_name;
        this.pkgName = pkgName;
        this.icon = icon;
    }

    public String getPkgName() {
        return pkgName;
    }

    public Drawable getIcon() {
        return icon;
    }
}
