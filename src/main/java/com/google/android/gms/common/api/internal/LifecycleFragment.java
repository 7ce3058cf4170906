/*
 * Lets callers start an activity for a result and get the hosting activity.
 */
package com.google.android.gms.common.api.internal;

import android.app.Activity;

public interface LifecycleFragment {
   void startActivityForResult();

   Activity getLifecycleActivity();
}
