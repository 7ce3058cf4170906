package com.google.SSRestartDetector;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Adds one record to the dropbox on a timer, trying again at each run until the dropbox takes it,
 * and then cancels the timer.
 */
public final class SSRDropBoxManager$DropBoxTask extends TimerTask {
    private final SSRDropBoxManager mDropBoxManager;
    private final Timer mTimer;
    private final Context mContext;
    private final SSRInfo mSSRInfo;

    public SSRDropBoxManager$DropBoxTask(SSRDropBoxManager dropBoxManager, Timer timer,
            Context context, SSRInfo ssrInfo) {
        mDropBoxManager = dropBoxManager;
        mTimer = timer;
        mContext = context;
        mSSRInfo = ssrInfo;
    }

    @Override
    public void run() {
        if (mDropBoxManager.addToDropBox(mContext, mSSRInfo)) {
            mTimer.cancel();
        }
    }
}
