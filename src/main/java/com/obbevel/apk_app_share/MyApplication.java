/*
 * Application class built on MultiDexApplication so the app can load code from several dex files.
 */
package com.obbevel.apk_app_share;

import android.support.multidex.MultiDexApplication;

public class MyApplication extends MultiDexApplication{
}
