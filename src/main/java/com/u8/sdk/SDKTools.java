/*
 * Static helpers that give the current time as whole Unix seconds in a string and read manifest
 * meta-data as text.
 */
package com.u8.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.u8.sdk.utils.LogUtil;

public class SDKTools {

    // 当前时间，Unix秒
    public static String getTime() {
        // Integer division drops the milliseconds. For example, 12345 ms gives "12".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    // AndroidManifest 中的 meta-data，没有时返回 ""
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                // String.valueOf turns non-string meta-data, such as an integer value, into its
                // text form.
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("getMetaData failed: " + e.getMessage());
        }
        // The empty string covers three cases: an unknown package, a null metaData bundle and a
        // missing key.
        return "";
    }
}
