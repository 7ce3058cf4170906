package com.google.android.gms.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.common.wrappers.Wrappers;

/**
 * General methods used by client library packages.
 */
public abstract class ClientLibraryUtils {
    /**
     * Always false here, so the Google Play services shortcut in isLibraryPackage is never taken.
     */
    public static boolean isPackageSide() {
        return false;
    }

    /**
     * Returns true if the given package is installed and has flag 0x200000 set in its application
     * info. Always false for the Google Play services package on the package side.
     */
    public static boolean isLibraryPackage(Context context, String packageName) {
        if ("com.google.android.gms".equals(packageName) && isPackageSide()) {
            return false;
        }

        try {
            // The ApplicationInfo is never null when the NameNotFoundException is not thrown, so
            // the NullPointerException is impossible here.
            @SuppressWarnings("nullness:dereference.of.nullable")
            boolean modular =
                    (Wrappers.packageManager(context).getApplicationInfo(packageName, 0).flags
                            & 0x200000)
                    != 0;
            return modular;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed is never reported as a library package.
            return false;
        }
    }
}
