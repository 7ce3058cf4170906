package com.google.SSRestartDetector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.UserHandle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class RadioStateReceiver$1 extends BroadcastReceiver {
    public final RadioStateReceiver radioStateReceiver;

    public RadioStateReceiver$1(final com.google.SSRestartDetector.RadioStateReceiver radioReceiver) {
        this.radioStateReceiver = radioReceiver;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // Only the system user acts on the broadcast; other users log it and drop it.
        if (SsrUserManager.isSystemUser(context)) {
            final String action = intent.getAction();
            if (action.equals("qualcomm.intent.action.ACTION_RADIO_STATE_CHANGED")) {
                // A missing extra reads as -1, the same as the initial state, so it is ignored
                // until a real state arrives.
                final byte byteExtra = intent.getByteExtra("radio_state", (byte) -1);
                if (byteExtra != RadioStateReceiver.mRadioState) {
                    Log.d("RadioStateReceiver", "new radio state " + byteExtra);
                    RadioStateReceiver.mRadioState = byteExtra;
                    // Only a change to state 1 builds crash info, always for "remoteproc-mss".
                    if (byteExtra == 1) {
                        final Intent intent2 = new Intent("com.google.SSRestartDetector.intent.action.ACTION_CRASH_REASON_AVAILABLE");
                        radioStateReceiver.mSSRInfoFactory = new SSRInfoFactory();
                        final SSRInfo subsystemSSRInfo = radioStateReceiver.mSSRInfoFactory.getSubsystemSSRInfo("remoteproc-mss", null);
                        if (subsystemSSRInfo != null) {
                            // The broadcast is sent only when the timestamp differs from the last
                            // one sent, so the same crash is not reported twice. A null stored
                            // timestamp always lets the broadcast through.
                            if (RadioStateReceiver.mTimeStamp == null || !RadioStateReceiver.mTimeStamp.equals(subsystemSSRInfo.mTimeStamp)) {
                                RadioStateReceiver.mTimeStamp = subsystemSSRInfo.mTimeStamp;
                                intent2.putExtra("SSRInfo", subsystemSSRInfo);
                                LocalBroadcastManager.getInstance(radioStateReceiver.mContext).sendBroadcast(intent2);
                            }
                        }
                        else {
                            Log.d("RadioStateReceiver", "null ssrInfo");
                        }
                    }
                }
            }
        }
        else {
            Log.d("RadioStateReceiver", "Skip this intent [" + intent + "] for user: " + UserHandle.myUserId());
        }
    }
}
