package com.google.SSRestartDetector;

import android.content.Context;
import android.os.DropBoxManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Adds one subsystem crash record to the dropbox as a text entry.
 */
public class SSRDropBoxManager {

    private static final String TAG = "SSRDropBoxManager";

    /** dropbox tag of every entry this app adds */
    static final String DROPBOX_TAG = "SYSTEM_SUBSYSTEM_RESTART";

    /** HW revision of the device, added to the entry when set */
    String mHWRevision;

    /** Android build fingerprint, added to the entry when set */
    String mAndroidBuild;

    /**
     * Returns true once the entry is added, and false while the dropbox service is not there.
     */
    boolean addToDropBox(Context context, SSRInfo ssrInfo) {
        DropBoxManager dropBox = context.getSystemService(DropBoxManager.class);
        if (dropBox == null) {
            Log.e(TAG, "The dropbox service is not available");
            return false;
        }

        StringBuilder entry = new StringBuilder();
        entry.append("Subsystem: ").append(ssrInfo.getSubsystem()).append('\n')
            .append("Reason: ").append(ssrInfo.getReason()).append('\n')
            .append("Timestamp: ").append(ssrInfo.getTimeStamp()).append('\n')
            .append("Ramdump: ").append(ssrInfo.getRamdumpFile()).append('\n')
            .append("Build version: ").append(ssrInfo.getBuildVersion()).append('\n')
            .append("UID: ").append(ssrInfo.getUID()).append('\n')
            .append("Extra build version: ").append(ssrInfo.getExtraBuildVersion()).append('\n')
            .append("Soc id: ").append(ssrInfo.getExtraSocId()).append('\n');
        if (!TextUtils.isEmpty(mHWRevision)) {
            entry.append("HW revision: ").append(mHWRevision).append('\n');
        }
        if (!TextUtils.isEmpty(mAndroidBuild)) {
            entry.append("Android build: ").append(mAndroidBuild).append('\n');
        }

        dropBox.addText(DROPBOX_TAG, entry.toString());
        Log.d(TAG, "Added the crash of " + ssrInfo.getSubsystem() + " to the dropbox");
        return true;
    }

    /**
     * Adds one record to the dropbox on a timer, trying again at each run until the dropbox takes
     * it, and then cancels the timer.
     */
    static final class DropBoxTask extends TimerTask {
        private final SSRDropBoxManager mDropBoxManager;
        private final Timer mTimer;
        private final Context mContext;
        private final SSRInfo mSSRInfo;

        DropBoxTask(SSRDropBoxManager dropBoxManager, Timer timer,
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
}
