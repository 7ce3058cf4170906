/*
 * Static helpers for device runtime facts: the ramdump directory, which is read from a property
 * once and cached, whether the build is a user build, whether the device is a watch, and the
 * memory page size.
 */
package com.google.SSRestartDetector;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.SystemProperties;
import android.system.Os;
import android.system.OsConstants;
import android.text.TextUtils;

abstract class RuntimeConstants {
  private static String mDumpPath;

  private static String getDumpPath() {
    String path = SystemProperties.get("vendor.debug.ssrdump.path", "/data/vendor/ssrdump/");
    return path;
  }

  public static String dumpPath() {
    // Read only on first use; later property changes are not seen.
    if (mDumpPath == null) {
      mDumpPath = getDumpPath();
    }
    return mDumpPath;
  }

  public static boolean isUserBuild() {
    return TextUtils.equals(Build.TYPE, "user");
  }

  public static boolean isWatch(Context context) {
    // Differentiate between watch and non-watch devices.
    int uiMode = context.getResources().getConfiguration().uiMode;
    // Masks out the non-type bits of uiMode, such as the night-mode bits, before comparing.
    return (uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_WATCH;
  }

  public static long getPageSize() {
    return Os.sysconf(OsConstants._SC_PAGESIZE);
  }

  public static final class RamdumpServicePackageInfo {
    public String packageName;
    public String subPackageName;
  }
}
