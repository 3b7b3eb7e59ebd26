/*
 * Reads the app's own version name from the package manager.
 */
package com.lanvinix.tiger_pro.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用包信息
 */
public class PackageInfoUtils {

    /**
     * 清单中的版本名称
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only if the package manager does not know this package; callers then get an
            // empty string instead of an exception.
            return "";
        }
    }
}
