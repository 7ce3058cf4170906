/*
 * Shares one platform service binding among several client connections for the same config: bind
 * goes through the manager's ConnectionTracker, and connect or disconnect events are forwarded to
 * every registered connection under the manager's zzkhb lock. mState is 3 while a bind is pending,
 * 1 once connected and 2 otherwise. A successful bind posts message 1 on the manager's handler as
 * a timeout, which connect, disconnect or unbind removes again.
 */
package com.google.android.gms.common.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;

import com.google.android.gms.common.stats.ConnectionTracker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class ClientServiceConnection implements ServiceConnection {
    private final GmsClientSupervisor$ConnectionStatusConfig statusConfig;
    /**
     * Keys identify registrations for lookup and removal; the values are the connections that
     * receive forwarded events.
     */
    private final Map connections;
    private int mState;
    private boolean bound;
    private IBinder serviceBinder;
    private ComponentName mComponentName;
    private final zzn manager;

    public ClientServiceConnection(zzn manager, GmsClientSupervisor$ConnectionStatusConfig config) {
        this.manager = manager;
        this.statusConfig = config;
        this.connections = new HashMap();
        this.mState = 2;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Object lock = this.manager.zzkhb;
        synchronized(lock) {
            // Cancels the bind timeout, which is keyed by what 1 and this config.
            this.manager.mHandler.removeMessages(1, this.statusConfig);
            this.serviceBinder = iBinder;
            this.mComponentName = componentName;
            Iterator iterator = this.connections.values().iterator();
            while (iterator.hasNext()) {
                ServiceConnection serviceConnection = (ServiceConnection)iterator.next();
                serviceConnection.onServiceConnected(componentName, iBinder);
            }
            // State changes only after forwarding, so callbacks still see the previous state.
            this.mState = 1;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        Object lock = this.manager.zzkhb;
        synchronized(lock) {
            this.manager.mHandler.removeMessages(1, this.statusConfig);
            this.serviceBinder = null;
            // The binder is cleared but the component name is kept, so getComponentName still
            // reports the last component.
            this.mComponentName = componentName;
            Iterator iterator = this.connections.values().iterator();
            while (iterator.hasNext()) {
                ServiceConnection serviceConnection = (ServiceConnection)iterator.next();
                serviceConnection.onServiceDisconnected(componentName);
            }
            this.mState = 2;
        }
    }

    public final void bind(String name) {
        this.mState = 3;
        // bound records whether the tracker accepted the bind, made with the config's start intent
        // and bind flags.
        this.bound = this.manager.zzkhc.zza(this.manager.mApplicationContext, name, this.statusConfig.getStartServiceIntent(this.manager.mApplicationContext), this, this.statusConfig.getBindFlags());
        if (this.bound) {
            // Schedule a timeout for the pending bind.
            Message message = this.manager.mHandler.obtainMessage(1, this.statusConfig);
            // Fires after zzkhe unless connect, disconnect or unbind removes it first.
            this.manager.mHandler.sendMessageDelayed(message, this.manager.zzkhe);
        } else {
            this.mState = 2;
            // A failed bind is still unbound; IllegalArgumentException, which unbindService throws
            // for an unregistered connection, is ignored.
            try {
                this.manager.zzkhc.unbindService(this.manager.mApplicationContext, this);
                return;
            }
            catch (IllegalArgumentException illegalArgumentException) {
                return;
            }
        }
    }

    public final void unbind(String name) {
        this.manager.mHandler.removeMessages(1, this.statusConfig);
        this.manager.zzkhc.unbindService(this.manager.mApplicationContext, this);
        this.bound = false;
        this.mState = 2;
    }

    public final void addConnection(ServiceConnection serviceConnection, ServiceConnection targetConnection, String name) {
        ConnectionTracker connectionTracker = this.manager.zzkhc;
        Context context = this.manager.mApplicationContext;
        this.statusConfig.getStartServiceIntent(this.manager.mApplicationContext);
        // put replaces an earlier target for the same key, so each connection has one entry.
        this.connections.put(serviceConnection, targetConnection);
    }

    public final void removeConnection(ServiceConnection serviceConnection, String name) {
        ConnectionTracker connectionTracker = this.manager.zzkhc;
        Context context = this.manager.mApplicationContext;
        // Removal does not unbind; bound and mState are unchanged.
        this.connections.remove(serviceConnection);
    }

    public final boolean isBound() {
        return this.bound;
    }

    public final int getState() {
        return this.mState;
    }

    public final boolean hasConnection(ServiceConnection serviceConnection) {
        return this.connections.containsKey(serviceConnection);
    }

    public final boolean hasNoConnections() {
        return this.connections.isEmpty();
    }

    public final IBinder getBinder() {
        return this.serviceBinder;
    }

    public final ComponentName getComponentName() {
        return this.mComponentName;
    }
}
