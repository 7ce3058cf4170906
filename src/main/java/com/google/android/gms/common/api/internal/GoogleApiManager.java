/*
 * A process-wide singleton that owns a dedicated handler thread and a map from API key to
 * GoogleApiManager$zza holders. Public entry points only post messages; handleMessage runs on that
 * thread and does all holder creation, call dispatch, sign-out, timeouts and idle checks. Each
 * submitted call is stamped with the sign-out counter zzjxs, so a call submitted before a sign-out
 * is failed instead of run. The delay fields set the timers the holders use.
 */
package com.google.android.gms.common.api.internal;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.media.session.MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver$$ExternalSyntheticThrowCCEIfNotNull0;
import android.util.Log;

import androidx.collection.ArraySet;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.internal.zzdwz;
import com.google.android.gms.tasks.Task;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class GoogleApiManager implements Handler.Callback {
    /**
     * The single instance; it is created and read under lock.
     */
    private static GoogleApiManager zzjxo;
    public static final Status zzjxj = new Status(4, "Sign-out occurred while this API call was in progress.");
    static final Status zzjxk = new Status(4, "The user must be signed in to make this API call.");
    /**
     * Guards the singleton; GoogleApiManager$zza.zzh also synchronizes on it.
     */
    static final Object lock = new Object();
    /**
     * Holders keyed by zzi; a ConcurrentHashMap with concurrency level 1.
     */
    final Map zzjxt;
    final Context context;
    final Handler handler;
    final GoogleApiAvailability zzjxp;
    final com.google.android.gms.common.internal.zzr zzjxq;
    /**
     * Delays in milliseconds, set in the constructor: zzjxl 5000 (resume and feature retry), zzjxm
     * 120000 (resume and feature deadline), and zzjxn 10000 (idle check, changed to 300000 by
     * messages 1 and 6).
     */
    long zzjxl;
    long zzjxm;
    long zzjxn;
    /**
     * zzjxr hands out instance ids starting at 1; zzjxs is the sign-out counter starting at 0.
     */
    private final AtomicInteger zzjxr, zzjxs;
    private final Set zzjxv;
    /**
     * Keys of holders whose client requires sign-in; message 10 removes those holders.
     */
    private final Set zzjxw;

    /**
     * Creates the instance on the first call, on a new HandlerThread with priority 9, using the
     * application context; later calls ignore their context.
     */
    public static GoogleApiManager zzct(Context context) {
        Looper looper;
        synchronized (lock) {
            if (GoogleApiManager.zzjxo == null) {
                HandlerThread thread = new HandlerThread("GoogleApiHandler", 9);
                thread.start();
                looper = thread.getLooper();
                GoogleApiManager.zzjxo = new GoogleApiManager(context.getApplicationContext(), looper, GoogleApiAvailability.getInstance());
            }
            return GoogleApiManager.zzjxo;
        }
    }

    /**
     * Throws through checkNotNull if zzct has never created the instance.
     */
    public static GoogleApiManager zzbhe() {
        synchronized (lock) {
            Preconditions.checkNotNull(GoogleApiManager.zzjxo, "Must guarantee manager is non-null before using getInstance");
            return GoogleApiManager.zzjxo;
        }
    }

    /**
     * Does nothing when there is no instance. It increments the counter at once, so calls
     * submitted afterwards carry the new value, and puts message 10 at the front of the queue.
     */
    public static void reportSignOut() {
        synchronized(lock) {
            GoogleApiManager manager = GoogleApiManager.zzjxo;
            if (manager != null) {
                manager.zzjxs.incrementAndGet();
                Handler handler = manager.handler;
                handler.sendMessageAtFrontOfQueue(handler.obtainMessage(10));
            }
        }
    }

    private GoogleApiManager(Context context, Looper looper, GoogleApiAvailability availability) {
        zzjxl = 5000L;
        zzjxm = 120000L;
        zzjxn = 10000L;
        zzjxr = new AtomicInteger(1);
        zzjxs = new AtomicInteger(0);
        zzjxt = new ConcurrentHashMap(5, 0.75f, 1);
        zzjxv = new ArraySet();
        zzjxw = new ArraySet();
        this.context = context;
        handler = new zzdwz(looper, this);
        this.zzjxp = availability;
        zzjxq = new com.google.android.gms.common.internal.zzr(availability);
        // Message 6 is the first message the new thread handles.
        handler.sendMessage(handler.obtainMessage(6));
    }

    /**
     * Returns 1, 2, 3 and so on, one id per call.
     */
    public final int zzbhf() {
        return zzjxr.getAndIncrement();
    }

    public final void zza(GoogleApi api) {
        Handler handler = this.handler;
        handler.sendMessage(handler.obtainMessage(7, api));
    }

    private final void zzb(GoogleApi api) {
        zzi apiKey = api.zzbfk();
        GoogleApiManager$zza holder = (GoogleApiManager$zza) zzjxt.get(apiKey);
        if (holder == null) {
            holder = new GoogleApiManager$zza(this, api);
            zzjxt.put(apiKey, holder);
        }
        if (holder.requiresSignIn()) {
            zzjxw.add(apiKey);
        }
        holder.connect();
    }

    /**
     * Returns the tracker's task, which message 2 fills in on the handler thread.
     */
    public final Task zze(Iterable clients) {
        zzk tracker = new zzk(clients);
        Handler handler = this.handler;
        handler.sendMessage(handler.obtainMessage(2, tracker));
        return tracker.getTask();
    }

    public final void zzbfp() {
        Handler handler = this.handler;
        handler.sendMessage(handler.obtainMessage(3));
    }

    /**
     * Like reportSignOut, but message 10 goes to the back of the queue.
     */
    final void maybeSignOut() {
        zzjxs.incrementAndGet();
        Handler handler = this.handler;
        handler.sendMessage(handler.obtainMessage(10));
    }

    /**
     * The counter value is taken now, when the call is submitted, not when it is handled.
     */
    public final void zza(GoogleApi api, int callType, BaseImplementation$ApiMethodImpl method) {
        zze call = new zze(callType, method);
        Handler handler = this.handler;
        handler.sendMessage(handler.obtainMessage(4, new zzce(call, zzjxs.get(), api)));
    }

    @Override
    public boolean handleMessage(Message message) {
        Iterator iterator;
        GoogleApiManager$zza client;
        switch(message.what) {
        // Sets the idle interval from the Boolean, drops every pending message 12, and re-posts
        // one for each key with the new interval.
        case 1:
            if ((Boolean) message.obj) {
                zzjxn = 10000;
            } else {
                zzjxn = 300000;
            }

            handler.removeMessages(12);

            iterator = zzjxt.keySet().iterator();

            while(iterator.hasNext()) {
                zzi keys = (zzi)iterator.next();
                handler.sendMessageDelayed(handler.obtainMessage(12, keys), zzjxn);
            }

            return true;
        // For each key: a missing holder reports code 13 and ends the loop; a connected holder
        // reports success with its package; a saved failure is reported as it is; otherwise the
        // tracker is registered and a connect is started.
        case 2:
            zzk tracker = (zzk)message.obj;

            for(iterator = tracker.zzbfq().iterator(); iterator.hasNext(); ) {
                zzi key = (zzi)iterator.next();
                GoogleApiManager$zza apiClientHolder = (GoogleApiManager$zza)zzjxt.get(key);
                if (apiClientHolder == null) {
                    tracker.zza(key, new ConnectionResult(13), null);
                    break;
                }

                if (apiClientHolder.isConnected()) {
                    tracker.zza(key, ConnectionResult.RESULT_SUCCESS, apiClientHolder.zzbgd().getEndpointPackageName());
                    continue;
                }

                if (apiClientHolder.zzbhn() != null) {
                    tracker.zza(key, apiClientHolder.zzbhn(), null);
                } else {
                    apiClientHolder.zza(tracker);
                    apiClientHolder.connect();
                }
            }

            return true;
        // Clears every holder's saved failure and reconnects it.
        case 3:
            Iterator holders = zzjxt.values().iterator();

            while(holders.hasNext()) {
                client = (GoogleApiManager$zza)holders.next();
                client.zzbhm();
                client.connect();
            }

            return true;
        // Creates and connects a holder if there is none. A sign-in client whose counter has moved
        // since submission fails the call and signs out. Example: a call stamped 0, then
        // reportSignOut makes the counter 1, so the call fails with zzjxj.
        case 4:
        case 8:
        case 13:
            zzce info = (zzce)message.obj;
            client = (GoogleApiManager$zza)zzjxt.get(info.zzjzq.zzbfk());
            if (client == null) {
                zzb(info.zzjzq);
                client = (GoogleApiManager$zza)zzjxt.get(info.zzjzq.zzbfk());
            }

            if (client.requiresSignIn() && zzjxs.get() != info.zzjzp) {
                info.zzjzo.zzt(GoogleApiManager.zzjxj);
                client.signOut();
            } else {
                client.zza(info.zzjzo);
            }

            return true;
        // Finds the holder with this instance id; client is reset to null after each miss, so it
        // ends as null when none matches.
        case 5:
            int id = message.arg1;
            ConnectionResult fcr = (ConnectionResult)message.obj;
            Iterator candidates = zzjxt.values().iterator();
            client = null;

            while(candidates.hasNext()) {
                client = (GoogleApiManager$zza)candidates.next();
                if (client.getInstanceId() == id) {
                    break;
                }

                client = null;
            }

            if (client != null) {
                String faceCode = zzjxp.getErrorString(fcr.getErrorCode());
                String errorMessage = fcr.getErrorMessage();
                // 69 is the fixed text: 67 chars of prefix plus ": ".
                int length = String.valueOf(faceCode).length() + 69 + String.valueOf(errorMessage).length();
                StringBuilder builder = new StringBuilder(length);
                builder.append("Error resolution was canceled by the user, original error message: ");
                builder.append(faceCode);
                builder.append(": ");
                builder.append(errorMessage);
                client.zzv(new Status(17, builder.toString()));
            } else {
                // 76 covers 65 chars of fixed text plus 11 for the longest int, "-2147483648".
                StringBuilder logMessage = new StringBuilder(76);
                logMessage.append("Could not find API instance ");
                logMessage.append(id);
                logMessage.append(" while trying to fail enqueued calls.");
                Log.wtf("GoogleApiManager", logMessage.toString(), new Exception());
            }

            return true;
        // Needs an Application context. It registers a zzbi listener and sets the idle interval to
        // 300000 when readCurrentStateIfPossible(true) returns false.
        case 6:
            if (PlatformVersion.isAtLeastIceCreamSandwich() && context.getApplicationContext() instanceof Application) {
                BackgroundDetector.initialize((Application) context.getApplicationContext());
                BackgroundDetector.getInstance().addListener(new zzbi(this));
                if (!BackgroundDetector.getInstance().readCurrentStateIfPossible(true)) {
                    zzjxn = 300000;
                }
            }

            return true;
        case 7:
            zzb((GoogleApi)message.obj);
            return true;
        case 9:
            // Messages 9, 11, 12, 15 and 16 are ignored when their holder has been removed since
            // they were posted.
            if (zzjxt.containsKey(message.obj)) {
                ((GoogleApiManager$zza) zzjxt.get(message.obj)).resume();
            }

            return true;
        // Removes every sign-in holder from the map and signs it out, so the next call for that
        // key creates a new holder.
        case 10:
            iterator = zzjxw.iterator();

            while(true) {
                if (!iterator.hasNext()) {
                    zzjxw.clear();
                    return true;
                }

                client = (GoogleApiManager$zza)zzjxt.remove((zzi)iterator.next());
                client.signOut();
            }

        case 11:
            if (zzjxt.containsKey(message.obj)) {
                ((GoogleApiManager$zza) zzjxt.get(message.obj)).zzbgx();
            }

            return true;
        case 12:
            if (zzjxt.containsKey(message.obj)) {
                ((GoogleApiManager$zza) zzjxt.get(message.obj)).zzbhq();
            }

            return true;
        case 14:
            // no handler remains for this message type; this always throws
            MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver$$ExternalSyntheticThrowCCEIfNotNull0.m(message.obj);
            throw null;
        // The object is a GoogleApiManager$zzb; its zzjym field gives the holder.
        case 15:
            GoogleApiManager$zzb key1 = (GoogleApiManager$zzb)message.obj;
            if (zzjxt.containsKey(key1.zzjym)) {
                ((GoogleApiManager$zza) zzjxt.get(key1.zzjym)).zza(key1);
            }

            return true;
        case 16:
            GoogleApiManager$zzb key2 = (GoogleApiManager$zzb)message.obj;
            if (zzjxt.containsKey(key2.zzjym)) {
                ((GoogleApiManager$zza) zzjxt.get(key2.zzjym)).zzb(key2);
            }

            return true;
        // An unknown id is logged and returns false.
        default:
            StringBuilder warning = new StringBuilder(31);
            warning.append("Unknown message id: ");
            warning.append(message.what);
            Log.w("GoogleApiManager", warning.toString());
            return false;
        }
    }

    /**
     * Builds a PendingIntent for the holder's sign-in intent; it returns null when there is no
     * holder or no sign-in coordinator.
     */
    final PendingIntent zza(zzi key, int requestCode) {
        GoogleApiManager$zza client = (GoogleApiManager$zza)zzjxt.get(key);
        if (client == null) {
            return null;
        }

        com.google.android.gms.signin.zzd cli = client.zzbhr();
        if (cli == null) {
            return null;
        }
        return PendingIntent.getActivity(context, requestCode, cli.getSignInIntent(), 134217728);
    }

    /**
     * True means GoogleApiAvailability.zza handled the failure for this instance.
     */
    final boolean zzc(ConnectionResult fcr, int instanceId) {
        return zzjxp.zza(context, fcr, instanceId);
    }

    /**
     * Posts message 5, which fails that instance's queue, only when zzc does not handle the
     * failure.
     */
    public final void zza(ConnectionResult fcr, int instanceId) {
        if (!zzc(fcr, instanceId)) {
            Handler handler = this.handler;
            handler.sendMessage(handler.obtainMessage(5, instanceId, 0, fcr));
        }
    }
}
