/*
 * Keeps a weakly keyed set of held listeners and empties it in release. Because the set is backed
 * by a WeakHashMap, an entry disappears once its key is no longer reachable from elsewhere.
 */
package com.google.android.gms.common.api.internal;

import android.support.v4.media.session.MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver$$ExternalSyntheticThrowCCEIfNotNull0;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

public class ListenerHolders {
   private final Set zzjzj = Collections.newSetFromMap(new WeakHashMap());

   public final void release() {
      Iterator iterator = this.zzjzj.iterator();

      // any remaining element fails the cast check and aborts the release
      if (iterator.hasNext()) {
         MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver$$ExternalSyntheticThrowCCEIfNotNull0.m(iterator.next());
         throw null;
      }

      // Reached only when the set is already empty.
      this.zzjzj.clear();
   }
}
