/*
 * Base for callbacks bound to a lifecycle fragment: the subclass passes the fragment to the
 * constructor, and getActivity reads the activity from it. Both static fragment lookups throw
 * instead of returning a fragment.
 */
package com.google.android.gms.common.api.internal;

import android.app.Activity;

public class LifecycleCallback {
   protected LifecycleFragment mLifecycleFragment;

   protected LifecycleCallback(LifecycleFragment lifecycleFragment) {
      this.mLifecycleFragment = lifecycleFragment;
   }

   private static LifecycleFragment getChimeraLifecycleFragmentImpl(LifecycleActivity lifecycleActivity) {
	   throw new IllegalStateException("Method not available in SDK.");
   }
   
   protected static LifecycleFragment getFragment(LifecycleActivity lifecycleActivity) {
      throw null;
   }

   public Activity getActivity() {
      return this.mLifecycleFragment.getLifecycleActivity();
   }
}
