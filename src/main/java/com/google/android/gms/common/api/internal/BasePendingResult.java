/*
 * Holds the single result of an asynchronous call and delivers it once. A producer calls
 * setResult, zzu for a failed status, or cancel; zzb stores the result, opens the one-count latch
 * that isReady reads, posts the result to a waiting ResultCallback through the handler and
 * notifies each queued status listener. get hands the result out a single time, clearing it and
 * marking it consumed, then tells a release listener if one was set. setResult, cancel, get and
 * the listener methods run under the zzjte lock, and subclasses build the results used for
 * cancellation and timeouts in createFailedResult.
 */
package com.google.android.gms.common.api.internal;

import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResult$StatusListener;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public abstract class BasePendingResult extends PendingResult {
    static final ThreadLocal zzjtd = new zzp();
    private Status mStatus;
    /**
     * Set once get has handed out the result; volatile so reads made outside the lock still see
     * it.
     */
    private volatile boolean zzjtk;
    /**
     * Set by zzu after it stores a failed result, so any later setResult only passes its result to
     * zzc.
     */
    private boolean zzjtl;
    /**
     * Callback waiting for a result that is not ready yet; zzb posts the result to it and get
     * clears it.
     */
    private ResultCallback zzjti;
    private boolean zzjtp = false;
    private Integer zzjtn;
    private Result zzjru;
    private final Object zzjte = new Object();
    private final BasePendingResult$CallbackHandler zzjtf;
    private boolean zzaw;
    /**
     * Status listeners added before the result was ready; zzb notifies them all and then empties
     * the list.
     */
    private final ArrayList zzjth = new ArrayList<>();
    /**
     * Release listener, which get takes out with getAndSet so it is called at most once.
     */
    private final AtomicReference zzjtj = new AtomicReference<>();
    /**
     * Weak, so this result does not keep the client reachable; zzbfv cancels once the reference is
     * cleared.
     */
    private final WeakReference zzjtg;
    /**
     * Counted down when a result is stored, so a count of 0 means the result is ready.
     */
    private final CountDownLatch zzcua = new CountDownLatch(1);

    protected BasePendingResult(GoogleApiClient googleApiClient) {
        // Without a client, callbacks run on the main looper.
        Looper looper = googleApiClient != null ? googleApiClient.getLooper() : Looper.getMainLooper();
        this.zzjtf = new BasePendingResult$CallbackHandler(looper);
        this.zzjtg = new WeakReference<>(googleApiClient);
    }

    protected BasePendingResult(BasePendingResult$CallbackHandler handler) {
        this.zzjtf = (BasePendingResult$CallbackHandler) Preconditions.checkNotNull(handler,
                "CallbackHandler must not be null");
        // The reference is always null here, so zzbfv always cancels results built this way.
        this.zzjtg = new WeakReference<>(null);
    }

    public final boolean isReady() {
        return this.zzcua.getCount() == 0L;
    }

    public final boolean zzbfv() {
        boolean canceled;
        synchronized (zzjte) {
            // cancel when the client is gone or the thread flag was never set
            if (zzjtg.get() == null || !zzjtp) {
                cancel();
            }
            // cancel does nothing once the result has been consumed, so this can still return
            // false.
            canceled = isCanceled();
        }

        return canceled;
    }

    @Override
    public final void setResultCallback(ResultCallback resultCallback) {
        synchronized (zzjte) {
            if (resultCallback != null) {
                Preconditions.checkState(!zzjtk, "Result has already been consumed.");
                Preconditions.checkState(true, "Cannot set callbacks if then() has been called.");
                if (isCanceled()) {
                    return;
                }

                // A ready result is consumed right away through get and posted; otherwise the
                // callback waits in zzjti for zzb.
                if (isReady()) {
                    zzjtf.zza(resultCallback, this.get());
                } else {
                    this.zzjti = resultCallback;
                }

                return;
            }

            // Passing null clears any stored callback.
            this.zzjti = null;
        }
    }

    @Override
    public final void addStatusListener(PendingResult$StatusListener statusListener) {
        Preconditions.checkArgument(statusListener != null, "Callback cannot be null.");
        synchronized (zzjte) {
            if (isReady()) {
                // A ready result reports mStatus at once, on the caller's thread.
                statusListener.onComplete(mStatus);
            } else {
                zzjth.add(statusListener);
            }

        }
    }

    @Override
    public void cancel() {
        synchronized (zzjte) {
            // Cancelling a second time, or after the result was consumed, has no effect.
            if (!zzaw && !zzjtk) {
                zzc(zzjru);
                zzaw = true;
                // The failed result goes through zzb, so queued listeners see RESULT_CANCELED, and
                // because zzaw is already true the stored callback is dropped.
                zzb(createFailedResult(Status.RESULT_CANCELED));
            }

        }
    }

    @Override
    public boolean isCanceled() {
        synchronized (zzjte) {
            return zzaw;
        }
    }

    public final void setResult(Result result) {
        synchronized (zzjte) {
            // After cancel or a timeout, a late result is not stored but passed to zzc.
            if (!zzjtl && !zzaw) {
                boolean ready = isReady();
                Preconditions.checkState(!ready, "Results have already been set");
                Preconditions.checkState(!zzjtk, "Result has already been consumed");
                zzb(result);
            } else {
                zzc(result);
            }

        }
    }

    public final void zzu(Status status) {
        synchronized (zzjte) {
            if (!isReady()) {
                Result result = createFailedResult(status);
                setResult(result);
                // Set only after setResult, so the timeout result itself is stored while any real
                // result that arrives later is dropped.
                zzjtl = true;
            }
        }
    }

    public final void zza(zzdf releaseListener) {
        this.zzjtj.set(releaseListener);
    }

    @Override
    public final Integer zzbfm() {
        return zzjtn;
    }

    public final void zzbfw() {
        // Sticky: once the thread-local value has been true on any call, zzjtp stays true.
        zzjtp = zzjtp || (Boolean) zzjtd.get();
    }

    private final Result get() {
        Result result;
        synchronized (zzjte) {
            Preconditions.checkState(!zzjtk, "Result has already been consumed.");
            Preconditions.checkState(isReady(), "Result is not ready.");
            result = this.zzjru;
            // Clearing the stored result is what limits it to a single hand-out.
            this.zzjru = null;
            zzjti = null;
            zzjtk = true;
        }

        // The release listener is called outside the lock.
        zzdf releaseListener = (zzdf) this.zzjtj.getAndSet(null);
        if (releaseListener != null) {
            releaseListener.zzc(this);
        }

        return result;
    }

    private final void zzb(Result result) {
        this.zzjru = result;
        // The latch opens before the callback is posted, so the isReady check inside get passes.
        zzcua.countDown();
        // The result must not be null, because getStatus is called on it after the latch has
        // already opened.
        mStatus = this.zzjru.getStatus();
        if (zzaw) {
            zzjti = null;
        } else if (zzjti != null) {
            // A result has arrived, so any queued what=2 timeout message is dropped.
            zzjtf.removeMessages(2);
            // get consumes the result here, so a result is handed to a waiting callback as soon as
            // it is stored.
            zzjtf.zza(zzjti, this.get());
        }

        Iterator iterator = zzjth.iterator();

        while (iterator.hasNext()) {
            PendingResult$StatusListener statusListener = (PendingResult$StatusListener) iterator.next();
            statusListener.onComplete(mStatus);
        }

        zzjth.clear();
    }

    public static void zzc(Result result) {
    }

    /**
     * Builds a result that carries the given failure status; cancel and zzu use it.
     */
    protected abstract Result createFailedResult(Status status);

    // accessor used by the callback handler
    static ResultCallback access$1400(ResultCallback callback) {
        return zza(callback);
    }

    private static ResultCallback zza(ResultCallback callback) {
        return callback;
    }
}
