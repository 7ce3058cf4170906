/*
 * Forwards background state changes to the manager's handler as message 1, with the flag as a
 * Boolean, so they are processed on the handler's thread.
 */
package com.google.android.gms.common.api.internal;

final class zzbi implements BackgroundDetector$BackgroundStateChangeListener {
    private final GoogleApiManager zzjxx;

    zzbi(GoogleApiManager manager) {
        zzjxx = manager;
    }

    @Override
    public final void onBackgroundStateChanged(boolean isBackground) {
        zzjxx.handler.sendMessage(zzjxx.handler.obtainMessage(1, Boolean.valueOf(isBackground)));
    }
}
