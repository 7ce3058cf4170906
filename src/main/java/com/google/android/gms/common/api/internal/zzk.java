/*
 * Gathers one ConnectionResult and one string per API key into a single Task. The constructor
 * registers each API's zzbfk() key without a result. Each zza call records a result and a string
 * and counts down. At zero the task succeeds with the string map, or fails with an
 * AvailabilityException if any result failed.
 */
package com.google.android.gms.common.api.internal;

import androidx.collection.ArrayMap;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.AvailabilityException;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Iterator;
import java.util.Set;

public final class zzk {
    private final ArrayMap zzjsn = new ArrayMap();
    private final ArrayMap zzjqk = new ArrayMap();
    private final TaskCompletionSource zzjso = new TaskCompletionSource();
    private int zzjsp;
    private boolean zzjsq = false;

    public zzk(Iterable apis) {
        Iterator it = apis.iterator();
        while (it.hasNext()) {
            this.zzjqk.put(((GoogleApi) it.next()).zzbfk(), null);
        }
        // Counted after the loop so keys repeated in the iterable count once.
        this.zzjsp = this.zzjqk.keySet().size();
    }

    public final Set zzbfq() {
        return this.zzjqk.keySet();
    }

    public final Task getTask() {
        return this.zzjso.getTask();
    }

    public final void zza(zzi key, ConnectionResult result, String value) {
        this.zzjqk.put(key, result);
        this.zzjsn.put(key, value);
        // Example: with keys A, B and C and only B failing, the third report fails the task.
        this.zzjsp--;
        if (!result.isSuccess()) {
            this.zzjsq = true;
        }
        if (this.zzjsp != 0) {
            return;
        }
        if (this.zzjsq) {
            this.zzjso.setException(new AvailabilityException(this.zzjqk));
        } else {
            this.zzjso.setResult(this.zzjsn);
        }
    }
}
