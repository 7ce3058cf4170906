/*
 * Base for API calls that report through a TaskCompletionSource: subclasses implement zzd, and zza
 * turns each kind of failure into a completed task. Status failures become an ApiException, while
 * runtime exceptions pass through as they are. trySetException leaves a task that is already
 * complete unchanged.
 */
package com.google.android.gms.common.api.internal;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

abstract class zzd extends zzc {
    protected final TaskCompletionSource zzhex;

    public zzd(int apiCallId, TaskCompletionSource taskSource) {
        super(apiCallId);
        this.zzhex = taskSource;
    }

    @Override
    public void zzt(Status status) {
        zzhex.trySetException(new ApiException(status));
    }

    @Override
    public void zzb(RuntimeException exception) {
        zzhex.trySetException(exception);
    }

    @Override
    public final void zza(GoogleApiManager$zza apiClientHolder) {
        try {
            // Catch order matters: DeadObjectException extends RemoteException, so it is caught
            // first and rethrown rather than swallowed.
            this.zzd(apiClientHolder);
        } catch (DeadObjectException deadObjectException) {
            this.zzt(zzb.access$1400(deadObjectException));
            // passed on to the caller without being declared
            throw sneakyThrow(deadObjectException);
        } catch (RemoteException remoteException) {
            // Other remote failures only fail the task, and the call then returns normally.
            this.zzt(zzb.access$1400((RemoteException)remoteException));
        } catch (RuntimeException runtimeException) {
            this.zzb(runtimeException);
            return;
        }

        return;
    }

    protected abstract void zzd(GoogleApiManager$zza apiClientHolder) throws RemoteException;

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so a checked exception leaves without being declared; the
        // return type only lets callers write throw.
        throw (T) thrown;
    }
}
