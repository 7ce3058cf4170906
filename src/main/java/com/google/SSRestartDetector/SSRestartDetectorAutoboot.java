/*
 * Starts SSRestartDetectorService by explicit component when the boot-completed broadcast arrives.
 * Two conditions must hold: the persist.vendor.sys.ssr.ssrdetector.start property, which defaults
 * to true, and SSRestartDetectorService.canStartOnBoot.
 */
package com.google.SSRestartDetector;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemProperties;
import android.util.Log;

/* Handles autostart of the ssr detection service */
public class SSRestartDetectorAutoboot extends BroadcastReceiver {

    private static final String TAG = "SSRestartDetectorAuto";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Checked before the action, so a disabled service ignores every broadcast.
        if (!SystemProperties.getBoolean("persist.vendor.sys.ssr.ssrdetector.start", true)) {
            Log.w(TAG, "The service is disabled.");
            return;
        }

        final String action = intent.getAction();
        if (Intent.ACTION_BOOT_COMPLETED.equals(action) && SSRestartDetectorService.canStartOnBoot(context)) {
            final ComponentName component = new ComponentName(
                context.getPackageName(), SSRestartDetectorService.class.getName());
            ComponentName result = context.startService(new Intent().setComponent(component));
            // startService returns null when the component cannot be found; that is only logged.
            if (result == null) {
                Log.e(TAG, "Can't start the service: " + component.toString());
            }
        }
    }
}
