/*
 * Watches one directory for files that finish being written or are moved into it, and turns each
 * file name into an SSRInfo record through the factory, using the subsystem name read from a
 * system property. Each record gets a UID, then goes three ways in a fixed order: upload through
 * the ramdump service, a local broadcast for dropbox, and, on watches, the watch handler. Uploads
 * are sent singly, or gathered in a bundle that a delayed handler message flushes in one intent.
 * After each upload intent a second delayed message lifts a block that drops further uploads for
 * the configured limit. The bundle map, bundle flag and bundle UID are shared between the observer
 * thread that adds to the bundle and the handler thread that flushes it.
 */
package com.google.SSRestartDetector;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Message;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.UUID;

/**
 * <p>SSRObserver class monitors the configured directory for ramdump file events and gathers
 * information from the file names regarding ramdump. The information can be used for subsystem
 * restart debugging.
 *
 * For a ramdump file name, a SSRInfo object is built and then sent as a local broadcast
 * for a dropbox entry and, when enabled, handed to the ramdump service for upload.
 *
 */

public class SSRObserver extends FileObserver {
    private static final String TAG = "SSRObserver";
    /**
     * Only these two events are requested, and onEvent treats both the same way.
     */
    private static final int mask = CLOSE_WRITE | MOVED_TO;
    private static String mSSRSubsystemNameProperty = "vendor.debug.ssrdump.subsys";
    private static String mSSRRamdumpUploadFlag = "persist.vendor.sys.ssr.ramdump_upload";
    private static String mSSRRamdumpUploadLimit = "persist.vendor.sys.ssr.ramdump_upld_limit";

    private static String mRamdumpServicePackage = "com.android.ramdump";
    private static String mRamdumpServiceClass = "com.android.ramdump.RamdumpService";

    private final int mUploadTimeOutMsg = 1;
    private final int mUploadBundleTimeOutMsg = 2;
    private SSRInfoFactory mSSRInfoFactory = null;
    /**
     * UID of the record that opened the current bundle; every later record in the same bundle
     * reuses it, and it is null when no bundle is open.
     */
    private String mBundleUID = null;

    private boolean mIsRamdumpUploadEnabled;
    private boolean mIsRamdumpUploadBlocked;
    /**
     * Milliseconds during which new uploads are dropped after an upload intent is sent.
     */
    private long mRamdumpUploadLimit;
    /**
     * Milliseconds between opening a bundle and flushing it.
     */
    private long mRamdumpBundleTimeOut;

    /**
     * Guarded by this object's lock, while mBundleUID has its own lock.
     */
    private Boolean mIsRamdumpUploadBundled;
    private Object mBundleUIDLock;
    /**
     * Keyed by subsystem; insertion order decides which subsystem the flush starts from when
     * naming the upload.
     */
    LinkedHashMap<String, ArrayList<SSRInfo>> mBundledSSRInfos;
    /**
     * Matched as case-sensitive substrings of the ramdump file name, so any name containing
     * "modem" opens a bundle.
     */
    String[] mBundleSubsystems = {"smem", "rtel", "modem", "wcss", "GPS",
            "DIAG", "FTM", "ipa_fws", "venus", "adsp", "slpi", "bt", "wlan", "audio_codec",
            "esoc0"
    };

    Context mContext;
    /** Sends each record to the watch's companion and LogUploader; null on other devices. */
    SSRPixelWatchHandler mPixelWatchHandler;
    String mSmemFile;
    String mRtelFile;

    private String getSubsystem() {
        String subsystem = SystemProperties.get(mSSRSubsystemNameProperty, "unavailable");
        return subsystem;
    }

    /**
     * Only the exact strings "1" and "true" enable uploads, and an unset property counts as "1",
     * so "0" or "TRUE" disables them.
     */
    private boolean getRamdumpUploadFlag() {
        String flag = SystemProperties.get(mSSRRamdumpUploadFlag, "1");
        if (TextUtils.equals(flag, "1") || TextUtils.equals(flag, "true")) {
            return true;
        }
        return false;
    }

    private long getRamdumpBundleTimeout() {
        // Treated as seconds: the default "10" gives 10000 ms. A non-numeric value throws
        // NumberFormatException out of the constructor.
        String limit = SystemProperties.get(mSSRRamdumpUploadLimit, "10");
        return Integer.valueOf(limit).intValue() * 1000;
    }

    private long getRamdumpUploadLimit() {
        String limit = SystemProperties.get(mSSRRamdumpUploadLimit, "30");
        // Treated as minutes: the default "30" gives 30 * 60 * 1000 = 1800000 ms. The product is
        // computed in int, so values above 35791 minutes wrap.
        return Integer.valueOf(limit).intValue() * 60 * 1000;
    }

    @Override public void startWatching() {
        super.startWatching();
    }

    @Override public void stopWatching() {
        super.stopWatching();
        // Stop watching and remove all handler callbacks
        mHandler.removeCallbacksAndMessages(null);
    }

     /**
     * <p>Once parsing the ramdump file succeeds and a SSRInfo object is built to gather the
     * information of the file name, that SSRInfo is sent as a local broadcast in order
     * to be logged into dropbox. smem and rtel dumps are not broadcast.
     *
     * Intent parameters - passed into the intent constructor, and reachable with getters:
     *        action - ACTION_RAMDUMP_AVAILABLE, with the SSRInfo as extra
     *
     */
    private void sendSSRInfoForDropBoxEntry(SSRInfo ssrInfo) {
        // Runs after uploadRamdumps, so a record that just opened a bundle already has its UID
        // stored as the bundle UID, and dropbox entries share the UID sent to the upload service.
        if(isRamdumpUploadBundled()) {
            String uid = getBundleUIDForARamdump(ssrInfo);
            ssrInfo.setUID(uid);
        }

        // A null file name, or one containing smem or rtel, produces no broadcast at all.
        if (ssrInfo.getRamdumpFile() != null &&
            (!ssrInfo.getRamdumpFile().contains("smem") && !ssrInfo.getRamdumpFile().contains("rtel"))) {
            Intent intent_for_dropbox = new Intent("com.google.SSRestartDetector.intent.action.ACTION_RAMDUMP_AVAILABLE");
            intent_for_dropbox.putExtra("SSRInfo", (ssrInfo));
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent_for_dropbox);
        }
    }

    private boolean isRamdumpServiceAvailable() {
        boolean isServiceAvailable = false;

        ComponentName componentName = new ComponentName(mRamdumpServicePackage, mRamdumpServiceClass);
        try {
            // A missing component throws NameNotFoundException, which is reported as unavailable;
            // this is checked on every upload attempt.
            mContext.getPackageManager().getServiceInfo(componentName, PackageManager.MATCH_ALL);
            isServiceAvailable = true;
        } catch (PackageManager.NameNotFoundException e) {
            isServiceAvailable = false;
        }
        return isServiceAvailable;
    }

    private boolean isSubsystemToBeBundled(String fileName) {
        if(fileName == null) {
            return false;
        }
        for (String str: mBundleSubsystems) {
            if (fileName.contains(str)) {
                return true;
            }
        }

        return false;
    }

    private boolean isRamdumpUploadBundled() {
        synchronized (this) {
            return mIsRamdumpUploadBundled.booleanValue();
        }
    }

    private void setBundleUid(String uid) {
        synchronized (mBundleUIDLock) {
            mBundleUID = uid;
        }
    }

    private String getBundleUid() {
        synchronized (mBundleUIDLock) {
            return mBundleUID;
        }
    }

    private void setRamdumpUploadBundled(boolean isRamdumpUploadBundled) {
        synchronized (this) {
            mIsRamdumpUploadBundled = isRamdumpUploadBundled;
        }
    }

    private void addSsrInfoToBundle(SSRInfo ssrInfo) {
        // Records are grouped under the subsystem reported by SSRInfo, while the decision to
        // bundle looks at the file name.
        ArrayList<SSRInfo> ssrInfos = mBundledSSRInfos.get(ssrInfo.getSubsystem());
        if(ssrInfos == null) {
            ssrInfos = new ArrayList<SSRInfo>();
            mBundledSSRInfos.put(ssrInfo.getSubsystem(), ssrInfos);
        }
        ssrInfos.add(ssrInfo);
    }

    private void clearSsrInfoBundle(){
        for (String subsystem:mBundledSSRInfos.keySet()) {
            ArrayList<SSRInfo> ssrInfos = mBundledSSRInfos.get(subsystem);
            ssrInfos.clear();
        }

        mBundledSSRInfos.clear();
    }

    private void startBundleTimeOut() {
        Message msg = mHandler.obtainMessage(mUploadBundleTimeOutMsg);
        mHandler.sendMessageDelayed(msg, mRamdumpBundleTimeOut);
    }

    private void sendRamdumpUploadIntent(ArrayList<String> ramdumpFiles, ArrayList<String> uids, String subsystem, ArrayList<String> crashReasons) {
        Log.d(TAG, "send ramdump upload intent for " + subsystem);
        // The explicit class name sends the intent to the ramdump service rather than broadcasting
        // it. The three lists are parallel, so index i of each describes the same dump.
        Intent intent_for_upload = new Intent("com.google.SSRestartDetector.intent.action.ACTION_RAMDUMP_AVAILABLE");
        intent_for_upload.setClassName(mRamdumpServicePackage, mRamdumpServiceClass);
        intent_for_upload.putStringArrayListExtra("ramdumpFile", ramdumpFiles);
        intent_for_upload.putStringArrayListExtra("identifier", uids);
        intent_for_upload.putExtra("subsystem", subsystem);
        intent_for_upload.putStringArrayListExtra("crashReasons", crashReasons);
        mContext.startService(intent_for_upload);

        //Block successive upload requests for a certain time
        mIsRamdumpUploadBlocked = true;
        // The unblock message fires after mRamdumpUploadLimit; until then both upload methods
        // return early.
        Message msg = mHandler.obtainMessage(mUploadTimeOutMsg);
        mHandler.sendMessageDelayed(msg, mRamdumpUploadLimit);
    }

    private boolean ignoreSubsystemName(String subsystemName) {
        String[] ignoreList = { "smem", "rtel", "memshare"};

        // A null name counts as ignorable, which lets the flush replace a null starting name with
        // the first real key.
        if (subsystemName == null)
           return true;

        for (String subsystem:ignoreList) {
            if (subsystemName.contains(subsystem)) {
                return true;
            }
        }
        return false;
    }

    private String getBundleUIDForARamdump(SSRInfo ssrInfo) {
        String uid = getBundleUid();
        if(uid != null)
            return uid;

        // Outside a bundle, the record keeps the UID it was given in broadcastOnRamdumpAvailable.
        return ssrInfo.getUID();
    }

    // The observer thread adds to the bundle while the handler thread flushes it, so both hold
    // this object's lock.
    private synchronized void uploadRamdumpBundle() {
        if (!mIsRamdumpUploadEnabled || mIsRamdumpUploadBlocked || !isRamdumpServiceAvailable()) {
            return;
        }

        Log.d(TAG, "upload ramdump bundle");

        ArrayList<String> ramdumpFiles = new ArrayList<>();
        ArrayList<String> uids = new ArrayList<>();
        ArrayList<String> crashReasons = new ArrayList<>();
        String subsystemName = null;

        // The upload is named after the first subsystem added, unless the loop below finds a
        // better one.
        if (mBundledSSRInfos.keySet().size() != 0) {
            subsystemName = (String)mBundledSSRInfos.keySet().toArray()[0];
        }

        for (String subsystem:mBundledSSRInfos.keySet()) {
            ArrayList<SSRInfo> ssrInfos = mBundledSSRInfos.get(subsystem);
            Log.d(TAG, "subsystem name: " + subsystem);
            // An ignorable name is replaced by the next name that isn't, and "modem" wins whenever
            // present. Keys [smem, adsp, modem]: smem, then adsp replaces it, then modem replaces
            // adsp. Keys [adsp, slpi] stay adsp.
            if ((ignoreSubsystemName(subsystemName) && !ignoreSubsystemName(subsystem))
                || TextUtils.equals(subsystem, "modem")) {
                subsystemName = subsystem;
            }
            for (SSRInfo ssrInfo:ssrInfos) {
                ramdumpFiles.add(ssrInfo.getRamdumpFile());
                uids.add(getBundleUIDForARamdump(ssrInfo));
                crashReasons.add(ssrInfo.getReason());
            }
        }

        sendRamdumpUploadIntent(ramdumpFiles, uids, subsystemName, crashReasons);

        // Resetting the flag, the map and the UID together lets the next bundled file open a fresh
        // bundle with its own UID.
        setRamdumpUploadBundled(false);
        clearSsrInfoBundle();
        setBundleUid(null);
    }

    private synchronized void uploadRamdumps(SSRInfo ssrInfo) {
        if (!mIsRamdumpUploadEnabled || mIsRamdumpUploadBlocked || !isRamdumpServiceAvailable()) {
            return;
        }

        Log.d(TAG, "upload ramdumps");

        // While a bundle is open, every record joins it, whatever its file name, until the timeout
        // flushes it.
        if(isRamdumpUploadBundled()) {
            //bundling timer already started
            addSsrInfoToBundle(ssrInfo);
        } else if(isSubsystemToBeBundled(ssrInfo.getRamdumpFile())) {
            //start bundling with this ssrinfo as primary ssrinfo
            setRamdumpUploadBundled(true);
            addSsrInfoToBundle(ssrInfo);
            setBundleUid(ssrInfo.getUID());
            // Only the opening record starts the timer, so the whole bundle is flushed
            // mRamdumpBundleTimeOut after the first file.
            startBundleTimeOut();
        } else {
            ArrayList<String> ramdumpFiles = new ArrayList<>();
            ArrayList<String> uids = new ArrayList<>();
            ArrayList<String> crashReasons = new ArrayList<>();

            ramdumpFiles.add(ssrInfo.getRamdumpFile());
            uids.add(ssrInfo.getUID());
            crashReasons.add(ssrInfo.getReason());
            sendRamdumpUploadIntent(ramdumpFiles, uids, ssrInfo.getSubsystem(), crashReasons);
        }
    }

    private void broadcastOnRamdumpAvailable(String ramDumpFile) {
        SSRInfo ssrInfo = null;
        String subsystemName = getSubsystem();

        ssrInfo = mSSRInfoFactory.getSubsystemSSRInfo(subsystemName, ramDumpFile);
        if(ssrInfo != null) {
            // When the factory reports a known subsystem, the random UUID and subsystem name are
            // hashed into a name-based UUID; "unavailable" keeps the plain random one.
            String uid = UUID.randomUUID().toString();
            subsystemName = ssrInfo.getSubsystem();
            if(!subsystemName.equals("unavailable")) {
                uid = UUID.nameUUIDFromBytes((uid + subsystemName).getBytes()).toString();
                Log.d(TAG, "subsystem: " + subsystemName + ", uid " + uid);
            }
            ssrInfo.setUID(uid);
            Log.d(TAG, "ssrInfo " + ssrInfo.toString() + ", uid " + uid);
            // upload the ramdump and log it into dropbox
            uploadRamdumps(ssrInfo);
            sendSSRInfoForDropBoxEntry(ssrInfo);
            if (mPixelWatchHandler != null) {
                mPixelWatchHandler.upload(ssrInfo);
            }
        } else {
            Log.d(TAG, "null ssrInfo");
        }
    }

    /**
     * <p>The SSRObserver constructor gets the handle to the context of the calling object,
     * and the path of the directory to be observed. Only CLOSE_WRITE and MOVED_TO
     * events on the observed files are caught.
     *
     * @param      context is the application context
     * @param      path refers to the path handle to be watched for SS file creation event.
    */
    public SSRObserver(Context context, String path) {
        super(path, mask);
        mSSRInfoFactory = new SSRInfoFactory();
        mContext = context;
        mIsRamdumpUploadEnabled = getRamdumpUploadFlag();
        mIsRamdumpUploadBlocked = false;
        mRamdumpUploadLimit = getRamdumpUploadLimit();
        mRamdumpBundleTimeOut = getRamdumpBundleTimeout();
        mSmemFile = null;
        mRtelFile = null;
        mIsRamdumpUploadBundled = false;
        mBundledSSRInfos = new LinkedHashMap<>();
        mBundleUIDLock = new Object();
        if (RuntimeConstants.isWatch(context)) {
            mPixelWatchHandler = new SSRPixelWatchHandler(context);
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the observer, so
     * flushes and unblocks run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
            case mUploadTimeOutMsg:
                mIsRamdumpUploadBlocked = false;
                Log.d(TAG, "ramdump upload blocker removed");
                break;
            case mUploadBundleTimeOutMsg:
                uploadRamdumpBundle();
                Log.d(TAG, "ramdump upload bundle timeout");
                break;
            default:
                Log.d(TAG, "invalid message");
            }
        }
    };

    @Override
    public void onEvent(int event, String path){
        // Events are ignored entirely unless SSRestartDetectorService.canRun returns true; path is
        // the file name relative to the watched directory.
        if (SSRestartDetectorService.canRun()) {
            switch(event) {
                case FileObserver.CLOSE_WRITE:
                case FileObserver.MOVED_TO:
                   broadcastOnRamdumpAvailable(path);
                   Log.d(TAG, "ramdumps available " + path);
                   break;
                default:
                    Log.e(TAG, "Unexpected event " + event);
            }
        }
    }
}
