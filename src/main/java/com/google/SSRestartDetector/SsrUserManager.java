/*
 * Static helpers that report the calling process's user situation using UserManager,
 * ActivityManager and DevicePolicyManager; each helper that needs a system service returns false
 * and logs when that service is unavailable.
 */
package com.google.SSRestartDetector;

import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.UserHandle;
import android.os.UserManager;
import android.util.Log;

import java.util.List;

/**
 * Provides utility methods for handling Android system users.
 */
class SsrUserManager {
  private static final String sTag = SsrUserManager.class.getSimpleName();

  /**
   * Compared against the foreground user's id, so isForegroundAdmin is true only while user 0 is
   * in the foreground.
   */
  private static final int sAdminUserId = 0;

  static boolean hasWorkProfileForCurrentUser(Context context) {
    UserManager userManger = context.getSystemService(UserManager.class);
    if (userManger != null) {
      // getUserProfiles includes the user itself, so a size above 1 means at least one other
      // profile.
      return (userManger.getUserProfiles().size() > 1);
    } else {
      Log.e(sTag, "Doesn't support the system service: UserManager");
      return false;
    }
  }

  static boolean isForegroundAdmin() {
    return (ActivityManager.getCurrentUser() == sAdminUserId);
  }

  static boolean isForegroundUser() {
    return (ActivityManager.getCurrentUser() == UserHandle.myUserId());
  }

  static boolean isSystemUser(Context context) {
    UserManager userManger = context.getSystemService(UserManager.class);
    if (userManger != null) {
      return userManger.isSystemUser();
    } else {
      Log.e(sTag, "Doesn't support the system service: UserManager");
      return false;
    }
  }

  static boolean isRunningInWorkProfile(Context context) {
    DevicePolicyManager devicePolicyManager =
        context.getSystemService(DevicePolicyManager.class);
    if (devicePolicyManager != null) {
      List<ComponentName> admins = devicePolicyManager.getActiveAdmins();
      if (admins != null) {
        for (ComponentName admin : admins) {
          String adminPackage = admin.getPackageName();
          // True on the first active admin package that is a profile owner.
          if (devicePolicyManager.isProfileOwnerApp(adminPackage)) {
            return true;
          }
        }
      }
    } else {
      Log.e(sTag, "Doesn't support the system service: DevicePolicyManager");
    }
    return false;
  }
}
