/*
 * Manages one API client for the manager and keeps all of its state on the manager's handler
 * thread: callbacks that arrive on other threads are reposted there, and most public methods check
 * that they are running on it. Each call (zzb) goes through zza. If the client is connected and
 * has the call's required features, the call runs at once; otherwise it waits in the queue zzjxy,
 * which zzbhk drains after a connect and zzv fails as a whole. Connection results are pushed to
 * waiting zzk trackers by zzi. Handler messages 9, 11, 12, 15 and 16 drive resume timeouts, idle
 * disconnects and missing-feature retries, and the manager routes them back here.
 */
package com.google.android.gms.common.api.internal;

import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Looper;
import android.os.Message;
import android.support.v4.media.session.MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver$$ExternalSyntheticThrowCCEIfNotNull0;

import androidx.collection.ArrayMap;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Api$AnyClient;
import com.google.android.gms.common.api.Api$Client;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.GoogleApiClient$ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient$OnConnectionFailedListener;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.UnsupportedApiCallException;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.ArrayUtils;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

public final class GoogleApiManager$zza implements GoogleApiClient$ConnectionCallbacks, GoogleApiClient$OnConnectionFailedListener, zzr {
    /**
     * The client is built by api.zza from the handler's looper, with this holder passed in.
     */
    final Api$Client zzjxz;
    private final Api$AnyClient zzjya;
    /**
     * The key of this API: it is the object of messages 9, 11 and 12, the key in the manager's
     * map, and the value reported to trackers.
     */
    private final zzi zzjvd;
    final GoogleApiManager zzjxx;
    private final zzab zzjyb;
    private final int zzjye;
    /**
     * Set only when the client requires sign-in; connect and onConnectionFailed rely on that
     * pairing.
     */
    private final zzco zzjyf;
    /**
     * Pending zzb calls, kept in the order they were added.
     */
    private final Queue zzjxy;
    /**
     * Trackers that wait for the next connection result; zzi notifies them once and then clears
     * the set.
     */
    private final Set zzjyc;
    /**
     * Registered listeners keyed by ListenerHolder$ListenerKey; while any are present, the idle
     * check does not disconnect.
     */
    private final Map zzjyd;
    /**
     * Missing-feature keys; each one has message 15 and/or 16 pending until
     * zzb(GoogleApiManager$zzb) removes it.
     */
    private final List zzjyh;
    /**
     * The failure recorded while the queue was empty; zza replays it for the next call if it has a
     * resolution.
     */
    private ConnectionResult zzjyi;
    /**
     * True while a suspended or retried connection waits to resume; messages 9 and 11 for zzjvd
     * are pending while it is set.
     */
    private boolean zzjyg;


    public GoogleApiManager$zza(GoogleApiManager manager, GoogleApi api) {
        zzjxy = new LinkedList();
        zzjyc = new HashSet();
        zzjyd = new HashMap();
        zzjyh = new ArrayList();
        zzjyi = null;
        this.zzjxx = manager;

        this.zzjxz = api.zza(manager.handler.getLooper(), this);
        this.zzjya = zzjxz;
        this.zzjvd = api.zzbfk();
        this.zzjyb = new zzab();
        this.zzjye = api.getInstanceId();
        if (this.zzjxz.requiresSignIn()) {
            this.zzjyf = api.zza(manager.context, manager.handler);
        } else {
            this.zzjyf = null;
        }
    }


    @Override
    public final void onConnected(Bundle connectionHint) {
        // Already on the handler thread, it handles the connection directly; otherwise it posts a
        // zzbj carrying this holder, so state is only touched on one thread.
        if (Looper.myLooper() == zzjxx.handler.getLooper()) {
            zzbhi();
        } else {
            zzjxx.handler.post(new zzbj(this));
        }
    }

    /**
     * Runs on a successful connect: it clears the saved failure, reports success to the trackers
     * and cancels the resume timers, all before any queued call runs.
     */
    final void zzbhi() {
        zzbhm();
        zzi(ConnectionResult.RESULT_SUCCESS);
        zzbho();
        Iterator listeners = zzjyd.values().iterator();

        if (listeners.hasNext()) {
            // always throws when a listener is registered
            MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver$$ExternalSyntheticThrowCCEIfNotNull0.m(listeners.next());
            throw null;
        }

        // Drains the queue, then arms the idle check, so the idle timer counts from after the
        // queued calls were dispatched.
        zzbhk();
        zzbhp();
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        if (Looper.myLooper() == zzjxx.handler.getLooper()) {
            zzbhj();
        } else {
            zzjxx.handler.post(new zzbk(this));
        }
    }

    /**
     * On suspension it marks a resume as pending and schedules two timers: message 9 after zzjxl
     * (5000 ms by default) retries the connect through resume, and message 11 after zzjxm (120000
     * ms by default) gives up through zzbgx if the resume flag is still set.
     */
    final void zzbhj() {
        zzbhm();
        zzjyg = true;
        zzjyb.zzbgk();
        zzjxx.handler.sendMessageDelayed(Message.obtain(this.zzjxx.handler, 9, zzjvd), this.zzjxx.zzjxl);
        this.zzjxx.handler.sendMessageDelayed(Message.obtain(this.zzjxx.handler, 11, zzjvd), this.zzjxx.zzjxm);
        zzjxx.zzjxq.flush();
    }

    /**
     * Disconnects first, then handles the result as a normal connection failure; it must run on
     * the handler thread.
     */
    public final void zzg(ConnectionResult result) {
        Preconditions.checkHandlerThread(zzjxx.handler);
        zzjxz.disconnect();
        onConnectionFailed(result);
    }

    private final boolean zzh(ConnectionResult result) {
        synchronized (GoogleApiManager.lock) {
            return (false);
        }
    }

    @Override
    public final void zza(ConnectionResult result, Api api, boolean flag) {
        if (Looper.myLooper() == this.zzjxx.handler.getLooper()) {
            this.onConnectionFailed(result);
        } else {
            this.zzjxx.handler.post(new zzbl(this, result));
        }
    }

    /**
     * On failure it stops the sign-in coordinator, clears the saved failure and reports the result
     * to the trackers. Then it either fails the queue, keeps the result for later, leaves the
     * result to the manager, or schedules a retry.
     */
    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        Preconditions.checkHandlerThread(zzjxx.handler);
        if (zzjyf != null) {
            zzjyf.zzbhw();
        }
        zzbhm();
        zzjxx.zzjxq.flush();
        zzi(result);
        // Code 4 fails every queued call with the status that says the user must be signed in.
        if (result.getErrorCode() == 4) {
            zzv(GoogleApiManager.zzjxk);
        } else {
            // With nothing queued, the result is only stored; zza replays it later if it has a
            // resolution.
            if (zzjxy.isEmpty()) {
                zzjyi = result;
                return;
            }
            // The manager's zzc passes the result and this instance id to
            // GoogleApiAvailability.zza; when that returns true, the queue is left as it is.
            if (!zzh(result) && !zzjxx.zzc(result, zzjye)) {
                if (result.getErrorCode() == 18) {
                    zzjyg = true;
                }
                // A pending resume, whether set by zzbhj or by code 18 just above, schedules a
                // reconnect after zzjxl and keeps the queued calls instead of failing them.
                if (zzjyg) {
                    zzjxx.handler.sendMessageDelayed(Message.obtain(this.zzjxx.handler, 9, zzjvd), this.zzjxx.zzjxl);
                    return;
                }
                String faceCode = zzjvd.zzbfo();
                int nameLength = String.valueOf(faceCode).length();
                // The capacity is a size hint: "API: " (5 chars) plus " is not available on this
                // device." (33 chars) gives 38, added to the name length.
                StringBuilder builder = new StringBuilder(nameLength + 38);
                builder.append("API: ");
                builder.append(faceCode);

                builder.append(" is not available on this device.");
                zzv(new Status(17, builder.toString()));
            }
        }
    }

    /**
     * Iterates over a copy, because zzb removes entries from the real queue during the loop. It
     * stops as soon as the client is no longer connected, leaving the rest queued; calls for which
     * zzb returns false also stay queued.
     */
    private final void zzbhk() {
        Object snapshot = new ArrayList(zzjxy);
        int size = ((List) snapshot).size();
        int i = 0;
        while (i < size) {
            Object call = ((List<?>) snapshot).get(i);
            ++i;
            zzb pending = (zzb)call;
            if (!this.zzjxz.isConnected()) {
                return;
            }
            if (zzb(pending)) {
                this.zzjxy.remove(pending);
            }
        }
    }

    /**
     * When connected, the call runs now and the idle check is re-armed; if a missing feature
     * blocks it, the call is queued. When not connected, the call is queued and then either the
     * saved failure is replayed (if it has a resolution) or a connect is started. With a non-empty
     * queue, that replay reaches the branch that offers the result to the manager's zzc.
     */
    public final void zza(zzb call) {
        Preconditions.checkHandlerThread(zzjxx.handler);
        if (this.zzjxz.isConnected()) {
            if (this.zzb(call)) {
                this.zzbhp();
                return;
            }

            this.zzjxy.add(call);
            return;
        }

        this.zzjxy.add(call);
        ConnectionResult fcr = this.zzjyi;
        if (fcr != null && fcr.hasResolution()) {
            this.onConnectionFailed(this.zzjyi);
        } else {
            this.connect();
        }

    }

    /**
     * Fails queued calls with the sign-out status and then, for each registered listener key,
     * submits a zzh with a new TaskCompletionSource. The keys are first copied to an array, so the
     * loop does not iterate the live key set. It then reports code 4 to the trackers and, if
     * connected, asks the client to sign the user out with a zzbm callback.
     */
    public final void signOut() {
        Preconditions.checkHandlerThread(zzjxx.handler);
        zzv(GoogleApiManager.zzjxj);
        this.zzjyb.zzbgj();
        ListenerHolder$ListenerKey[] keys = (ListenerHolder$ListenerKey[]) this.zzjyd.keySet().toArray(new ListenerHolder$ListenerKey[zzjyd.size()]);

        for (ListenerHolder$ListenerKey key : keys) {
            this.zza(new zzh(key, new TaskCompletionSource()));
        }

        this.zzi(new ConnectionResult(4));
        if (this.zzjxz.isConnected()) {
            this.zzjxz.onUserSignOut(new zzbm(this));
        }

    }

    public final Api$Client zzbgd() {
        return this.zzjxz;
    }

    public final Map zzbhl() {
        return this.zzjyd;
    }

    /**
     * Clears the saved failure; the success, suspension and failure paths each begin with this
     * call.
     */
    public final void zzbhm() {
        Preconditions.checkHandlerThread(zzjxx.handler);
        zzjyi = null;
    }

    public final ConnectionResult zzbhn() {
        Preconditions.checkHandlerThread(zzjxx.handler);
        return zzjyi;
    }

    /**
     * Returns true when the call was executed, false when it stays behind. A call that is not a
     * zzc runs directly. For a zzc, the first missing required feature decides the outcome: if
     * none is missing, the call runs. If one is missing and featGate.zzc(this) is true, the
     * feature is tracked for retry. Otherwise the call is failed with UnsupportedApiCallException.
     */
    private final boolean zzb(zzb call) {
        if (call instanceof zzc) {
            zzc featGate = (zzc) call;
            Feature feature = this.zza(featGate.zzb(this));
            if (feature == null) {
                this.zzc(call);
                return true;
            }

            if (featGate.zzc(this)) {
                GoogleApiManager$zzb fKey = new GoogleApiManager$zzb(this.zzjvd, feature);
                int index = this.zzjyh.indexOf(fKey);
                if (index >= 0) {
                    // The stored instance is used instead of fKey because Handler.removeMessages
                    // matches the object by identity, not by equals. The retry timer restarts from
                    // this call; the message 16 deadline does not move.
                    GoogleApiManager$zzb existing = (GoogleApiManager$zzb) this.zzjyh.get(index);
                    this.zzjxx.handler.removeMessages(15, existing);
                    this.zzjxx.handler.sendMessageDelayed(Message.obtain(this.zzjxx.handler, 15, existing), this.zzjxx.zzjxl);
                } else {
                    // The first miss for this feature schedules a retry (15) after zzjxl and a
                    // final deadline (16) after zzjxm, and offers a code-2 result to the manager.
                    this.zzjyh.add(fKey);
                    this.zzjxx.handler.sendMessageDelayed(Message.obtain(this.zzjxx.handler, 15, fKey), this.zzjxx.zzjxl);
                    this.zzjxx.handler.sendMessageDelayed(Message.obtain(this.zzjxx.handler, 16, fKey), this.zzjxx.zzjxm);
                    ConnectionResult result = new ConnectionResult(2, null);
                    if (!zzh(result)) {
                        zzjxx.zzc(result, zzjye);
                    }
                }
            } else {
                featGate.zzb(new UnsupportedApiCallException(feature));
            }

            return false;
        } else {
            this.zzc(call);
            return true;
        }
    }

    /**
     * Gives the call zzjyb and the sign-in flag, then runs it against this holder. A
     * DeadObjectException is treated as a suspension with cause 1, which sets the resume timers,
     * and only then disconnects the client.
     */
    private final void zzc(zzb call) {
        call.zza(this.zzjyb, this.requiresSignIn());

        try {
            call.zza(this);
        } catch (DeadObjectException e) {
            this.onConnectionSuspended(1);
            this.zzjxz.disconnect();
        }

    }

    /**
     * Fails every queued call with the given status and empties the queue; trackers and listeners
     * are not affected.
     */
    public final void zzv(Status status) {
        Preconditions.checkHandlerThread(zzjxx.handler);
        Iterator queued = this.zzjxy.iterator();

        while (queued.hasNext()) {
            zzb call = (zzb) queued.next();
            call.zzt(status);
        }

        this.zzjxy.clear();
    }

    /**
     * Target of message 9: it reconnects only while a resume is still pending.
     */
    public final void resume() {
        Preconditions.checkHandlerThread(zzjxx.handler);
        if (this.zzjyg) {
            this.connect();
        }

    }

    /**
     * Cancels both resume timers for this key and clears the flag; it does nothing when no resume
     * is pending.
     */
    private final void zzbho() {
        if (this.zzjyg) {
            this.zzjxx.handler.removeMessages(11, zzjvd);
            this.zzjxx.handler.removeMessages(9, zzjvd);

            this.zzjyg = false;
        }

    }

    /**
     * Target of message 11, the resume deadline. If the resume has still not happened, it clears
     * the flag and fails the queue with status 8, choosing the message by whether the availability
     * check returns 18, then disconnects.
     */
    public final void zzbgx() {
        Preconditions.checkHandlerThread(zzjxx.handler);
        if (this.zzjyg) {
            this.zzbho();
            Status status;
            if (zzjxx.zzjxp.isGooglePlayServicesAvailable(zzjxx.context) == 18) {
                status = new Status(8, "Connection timed out while waiting for Google Play services update to complete.");
            } else {
                status = new Status(8, "API failed to connect while resuming due to an unknown error.");
            }

            this.zzv(status);
            this.zzjxz.disconnect();
        }

    }

    /**
     * Restarts the idle check: it drops any pending message 12 for this key and posts a new one
     * after zzjxn (10000 ms by default).
     */
    private final void zzbhp() {
        this.zzjxx.handler.removeMessages(12, zzjvd);
        this.zzjxx.handler.sendMessageDelayed(this.zzjxx.handler.obtainMessage(12, zzjvd), this.zzjxx.zzjxn);
    }

    public final boolean zzbhq() {
        return this.zzcr(true);
    }

    /**
     * Disconnects an idle client only when it is connected and has no registered listeners, and
     * zzjyb.zzbgi returns false. If zzbgi returns true, the client stays connected and, when
     * reschedule is set, the check is re-armed. In every other case it returns false without
     * re-arming, so checks stop until the next zzbhp.
     */
    private final boolean zzcr(boolean reschedule) {
        Preconditions.checkHandlerThread(zzjxx.handler);
        if (this.zzjxz.isConnected() && this.zzjyd.size() == 0) {
            if (this.zzjyb.zzbgi()) {
                if (reschedule) {
                    this.zzbhp();
                }

                return false;
            } else {
                this.zzjxz.disconnect();
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Does nothing while the client is connected or connecting. A non-zero code from zzjxq.zza
     * becomes a ConnectionResult and is handled as a failure without contacting the client.
     * Otherwise one GoogleApiManager$zzc serves as the callback both for the sign-in coordinator,
     * which starts first, and for the client's connect.
     */
    public final void connect() {
        Preconditions.checkHandlerThread(zzjxx.handler);
        if (!this.zzjxz.isConnected() && !this.zzjxz.isConnecting()) {
            int availability = this.zzjxx.zzjxq.zza(this.zzjxx.context, this.zzjxz);
            if (availability != 0) {
                ConnectionResult result = new ConnectionResult(availability, null);
                this.onConnectionFailed(result);
            } else {
                GoogleApiManager$zzc callbacks = new GoogleApiManager$zzc(zzjxx, this.zzjxz, zzjvd);
                if (this.zzjxz.requiresSignIn()) {
                    this.zzjyf.zza(callbacks);
                }

                this.zzjxz.connect(callbacks);
            }
        }

    }

    /**
     * The tracker is told the next result exactly once, when zzi runs.
     */
    public final void zza(zzk tracker) {
        Preconditions.checkHandlerThread(zzjxx.handler);
        this.zzjyc.add(tracker);
    }

    /**
     * Each tracker gets the key, the result, and the endpoint package (only on success; otherwise
     * null). The set is then cleared.
     */
    private final void zzi(ConnectionResult result) {
        Iterator requests = this.zzjyc.iterator();

        while (requests.hasNext()) {
            zzk tracker = (zzk) requests.next();
            String pkg = null;
            if (Objects.equal(result, ConnectionResult.RESULT_SUCCESS)) {
                pkg = this.zzjxz.getEndpointPackageName();
            }

            tracker.zza(zzjvd, result, pkg);
        }

        this.zzjyc.clear();
    }

    final boolean isConnected() {
        return this.zzjxz.isConnected();
    }

    public final boolean requiresSignIn() {
        return zzjxz.requiresSignIn();
    }

    public final int getInstanceId() {
        return zzjye;
    }

    final com.google.android.gms.signin.zzd zzbhr() {
        zzco inCoord = zzjyf;

        return inCoord == null ? null : inCoord.zzbhr();
    }

    /**
     * Returns the first required feature that the client lacks or has at a lower version, or null
     * if all are present. A null or empty requirement list returns null. The client's features are
     * mapped by name, and a later duplicate name overwrites an earlier one. Example: required
     * ("x", 3) against available ("x", 2) returns ("x", 3); against ("x", 3) it passes.
     */
    private final Feature zza(Feature[] features) {
        if (features != null && features.length != 0) {
            Feature[] availableFeatures = this.zzjxz.getAvailableFeatures();
            if (availableFeatures == null) {
                availableFeatures = new Feature[0];
            }

            ArrayMap versions = new ArrayMap(availableFeatures.length);
            Feature[] array = availableFeatures;
            int length = availableFeatures.length;

            int i;
            for (i = 0; i < length; ++i) {
                Feature available = array[i];
                versions.put(available.getName(), available.getVersion());
            }

            array = features;
            length = features.length;

            for (i = 0; i < length; ++i) {
                Feature required = array[i];
                Long version = (Long) versions.get(required.getName());
                if (version == null || version < required.getVersion()) {
                    return required;
                }
            }
        }

        return null;
    }

    /**
     * Target of message 15: if the feature is still tracked and no resume is pending, it
     * reconnects when disconnected, or else re-drains the queue so blocked calls are checked
     * again.
     */
    void zza(GoogleApiManager$zzb key) {
        if (zzjyh.contains(key)) {
            if (!zzjyg) {
                if (!this.zzjxz.isConnected()) {
                    this.connect();
                } else {
                    this.zzbhk();
                }
            }
        }
    }

    /**
     * Target of message 16: if the key was still tracked, it drops that key's 15 and 16 messages,
     * then fails every queued zzc call that requires that feature with
     * UnsupportedApiCallException. The matching calls are collected first, so the queue is not
     * changed while it is being iterated.
     */
    void zzb(GoogleApiManager$zzb key) {
        if (this.zzjyh.remove(key)) {
            zzjxx.handler.removeMessages(15, key);
            zzjxx.handler.removeMessages(16, key);
            Feature feature = key.zzjry;
            ArrayList arrayList = new ArrayList(this.zzjxy.size());
            Iterator queued = zzjxy.iterator();

            zzb call;
            Feature[] features;
            while (queued.hasNext()) {
                call = (zzb) queued.next();
                if (call instanceof zzc) {
                    features = ((zzc) call).zzb(this);
                    if (features != null && ArrayUtils.contains(features, feature)) {
                        arrayList.add(call);
                    }
                }
            }

            Iterator unsupported = arrayList.iterator();

            while (unsupported.hasNext()) {
                call = (zzb) unsupported.next();
                this.zzjxy.remove(call);
                call.zzb(new UnsupportedApiCallException(feature));
            }
        }
    }
}
