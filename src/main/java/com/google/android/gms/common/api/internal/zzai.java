/*
 * Runnable that cancels a fixed availability-error notification through the system
 * NotificationManager, using the context and availability object of the zzat it holds.
 */
package com.google.android.gms.common.api.internal;

import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.GooglePlayServicesUtilLight;

public final class zzai implements Runnable {
    public zzat zza;
    @Override
    public final void run() {
        GoogleApiAvailabilityLight availability = zza.zzd;
        Context context = zza.zzc;
        // getClass() only dereferences availability, so a null value throws NullPointerException
        // before anything else runs.
        availability.getClass();
        // getAndSet on the shared static flag lets only the first run in the process cancel; every
        // later run, from any instance, does nothing.
        if (!GooglePlayServicesUtilLight.sCanceledAvailabilityNotification.getAndSet(true)) {
            try {
                NotificationManager notificationManager = (NotificationManager)context.getSystemService("notification");
                if (notificationManager != null) {
                    notificationManager.cancel(10436);
                }
            } catch (SecurityException e) {
                Log.d("GooglePlayServicesUtil", "Suppressing Security Exception %s in cancelAvailabilityErrorNotifications.", e);
            }
        }
    }
}
