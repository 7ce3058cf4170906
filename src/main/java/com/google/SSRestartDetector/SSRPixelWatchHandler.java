package com.google.SSRestartDetector;

import android.content.Context;
import android.content.Intent;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.ss_restart_detector.SubsystemRestartInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * Send subsystem restart reports to the Companion and LogUploader receivers on a Pixel Watch.
 */
public final class SSRPixelWatchHandler {

  /**
   * How long a WAC crash waits for its snapshot before it is sent without one.
   */
  private static final Duration WAC_SNAPSHOT_TIMEOUT = Duration.ofMinutes(2);

  final Context mContext;

  SSRPixelWatchHandler(Context context) {
    mContext = context;

    // Fixed at construction. dumpPath() is cached, so this stays consistent with the ramdump paths
    // built in upload().
    Path path = Paths.get(RuntimeConstants.dumpPath(), "wac_snapshots");
    mSnapshotsDirectoryObserver =
        new FileObserver(
            path.toFile(),
            FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO) {
          @Override
          public void onEvent(int event, String file) {
            switch (event) {
              case FileObserver.CLOSE_WRITE:
              case FileObserver.MOVED_TO:
                Log.d(TAG, "snapshot available " + file);
                // The event name is relative to the watched directory. This runs on the observer's
                // own thread, hence the locking in handleSnapshotFile.
                handleSnapshotFile(path.resolve(file));
                break;
              // stopWatching() produces this event, so it is expected and not an error.
              case EVENT_IGNORED:
                break;
              default:
                Log.e(TAG, "Unexpected event " + event);
            }
          }
        };

    mWacSnapshotTimeoutHandler =
        new Handler(Looper.getMainLooper()) {
          @Override
          public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_SNAPSHOT_TIMEOUT) {
              handleWacSnapshotTimeoutOrCancel();
            } else {
              Log.d(TAG, "Invalid message: " + msg);
            }
          }
        };
  }

  /**
   * Proto string setters reject null, so absent fields are sent as empty strings.
   */
  private static String valueOrEmpty(String value) {
    return value == null ? "" : value;
  }

  /**
   * Encode telemetry and crash data into PixelWatchSubsystemDumpMetadata proto.
   *
   * @param ssrInfo Information about the ramdump
   */
  private static byte[] encodeSsrInfoIntoBinaryProto(SSRInfo ssrInfo) {
    return SubsystemRestartInfo.PixelWatchSubsystemDumpMetadata.newBuilder()
        .setSubsystemName(ssrInfo.getSubsystem())
        .setCrashReason(valueOrEmpty(ssrInfo.getReason()))
        .setTimestamp(valueOrEmpty(ssrInfo.getTimeStamp()))
        .setBuildVersion(valueOrEmpty(ssrInfo.getBuildVersion()))
        .setUid(valueOrEmpty(ssrInfo.getUID()))
        .setExtraBuildVersion(valueOrEmpty(ssrInfo.getExtraBuildVersion()))
        .setCrashCount(ssrInfo.getCrashCount())
        .setExtraSocId(valueOrEmpty(ssrInfo.getExtraSocId()))
        .setStacktrace(valueOrEmpty(ssrInfo.getStacktrace()))
        .build()
        .toByteArray();
  }

  public void upload(SSRInfo ssrInfo) {
    String subsystem = ssrInfo.getSubsystem();
    // Canonicalization resolves relative segments and links. If it fails, the report is dropped.
    File ramdump = Paths.get(RuntimeConstants.dumpPath(), ssrInfo.getRamdumpFile()).toFile();
    final String ramdumpFile;
    try {
      ramdumpFile = ramdump.getCanonicalPath();
    } catch (IOException e) {
      Log.w(TAG, "Invalid file path: " + ssrInfo.getRamdumpFile());
      return;
    }

    // If this is a WAC crash, we want to include a snapshot in the message.
    // If we are already waiting for a WAC snapshot, send the previous message.
    if (subsystem.equals(WAC)) {
      // WAC keeps only the ramdump path. Its info extra is later the encoded metadata read from
      // that WacDump file.
      startWatchingForWacSnapshot(ramdumpFile);
    } else {
      sendGeneralSubsystemCrashToCompanion(ssrInfo, ramdumpFile, subsystem);
      sendGeneralSubsystemCrashToLogUploader(ssrInfo, ramdumpFile, subsystem);
    }
  }

  private void startWatchingForWacSnapshot(String ramdumpFile) {
    Log.d(TAG, "Found WAC crash; waiting for snapshot");
    synchronized (this) {
      if (mLastWacCrashInfo != null) {
        Log.e(
            TAG,
            "Already waiting for a snapshot; sending older one now and waiting for new one.");
        // The old timeout is removed first so it cannot fire for the new crash. The older crash is
        // then sent without a snapshot. The call re-enters the same lock.
        mWacSnapshotTimeoutHandler.removeMessages(MESSAGE_SNAPSHOT_TIMEOUT);
        handleWacSnapshotTimeoutOrCancel();
      }
      mLastWacCrashInfo = ramdumpFile;

      // Watching starts only after the pending path is set, so an early event finds something to
      // complete.
      mSnapshotsDirectoryObserver.startWatching();
      mWacSnapshotTimeoutHandler.sendEmptyMessageDelayed(
          MESSAGE_SNAPSHOT_TIMEOUT, WAC_SNAPSHOT_TIMEOUT.toMillis());
    }
  }

  /**
   * When snapshot creation is complete, call this.
   *
   * <p>Synchronization is necessary to prevent FileObserver triggering this callback concurrently
   * with the handler for the timeout.
   */
  /* package */ void handleSnapshotFile(Path snapshotFile) {
    String infoFileName;
    // The snapshot path and the timeout race for mLastWacCrashInfo. Whichever clears it sends the
    // report; the other sees null and returns.
    synchronized (this) {
      if (mLastWacCrashInfo == null) {
        Log.e(
            TAG,
            "Trying to handle snapshot file but nothing is pending (or has already timed out).");
        return;
      }

      // Disarm the timeout and observer.
      mWacSnapshotTimeoutHandler.removeMessages(MESSAGE_SNAPSHOT_TIMEOUT);
      mSnapshotsDirectoryObserver.stopWatching();

      // Clear this while we are holding the lock.
      infoFileName = mLastWacCrashInfo;
      mLastWacCrashInfo = null;
    }

    // Here the file extra is the snapshot path, not the ramdump path.
    Intent intent = createIntentForUpload(snapshotFile.toString(), WAC);
    Intent intentForLogUploader = createIntentForLogUploader(snapshotFile.toString(), WAC);
    // On a read or parse failure neither broadcast is sent, and the pending state is already
    // cleared, so the crash is not retried.
    try (FileInputStream ssrInfoStream = new FileInputStream(infoFileName)) {
      // Attach the crash info file's metadata, encoded as for the other subsystems, to both intents.
      final byte[] ssrInfoPayload =
          SubsystemRestartInfo.WacDump.parseFrom(ssrInfoStream).getMetadata().toByteArray();
      intent.putExtra(EXTRA_RAMDUMP_INFO, ssrInfoPayload);
      intentForLogUploader.putExtra(EXTRA_RAMDUMP_INFO, ssrInfoPayload);
    } catch (IOException e) {
      Log.e(TAG, "Error reading crash info file " + infoFileName, e);
      return;
    }

    mContext.sendBroadcast(intent);
    mContext.sendBroadcast(intentForLogUploader);
  }

  /**
   * If WAC has crashed and the snapshot does not shortly follow, send an upload intent with no
   * snapshot.
   *
   * <p>Synchronization is necessary to prevent FileObserver triggering its callback concurrently
   * with this timeout handler.
   */
  /* package */ void handleWacSnapshotTimeoutOrCancel() {
    String infoFileName;
    synchronized (this) {
      if (mLastWacCrashInfo == null) {
        Log.d(TAG, "Got timed out message, but should not be waiting.");
        return;
      }

      Log.e(TAG, "Timed out waiting for WAC snapshot.");

      // Disarm the observer.
      mSnapshotsDirectoryObserver.stopWatching();

      // Clear this while we are holding the lock.
      infoFileName = mLastWacCrashInfo;
      mLastWacCrashInfo = null;
    }

    // Without a snapshot, the ramdump path is sent as the file and no info extra is attached.
    Intent intent = createIntentForUpload(infoFileName, WAC);
    mContext.sendBroadcast(intent);
    Intent intentForLogUploader = createIntentForLogUploader(infoFileName, WAC);
    mContext.sendBroadcast(intentForLogUploader);
  }

  private void sendGeneralSubsystemCrashToCompanion(
      SSRInfo ssrInfo, String ramdumpFile, String subsystem) {
    Log.d(TAG, "Send watch companion upload intent for " + subsystem);

    Intent intent = createIntentForUpload(ramdumpFile, subsystem);
    intent.putExtra(EXTRA_RAMDUMP_INFO, encodeSsrInfoIntoBinaryProto(ssrInfo));
    mContext.sendBroadcast(intent);
  }

  private static Intent createIntentForUpload(String file, String subsystem) {
    Intent intent = new Intent("com.google.android.clockwork.shell.SEND_SUBSYSTEM_RAMDUMP");
    // Explicitly specify package and class names.
    intent.setClassName(
        "com.android.shell",
        "com.google.android.clockwork.shell.SubsystemRestartDumpReceiver");
    intent.putExtra(EXTRA_RAMDUMP_FILE, file).putExtra(EXTRA_SUBSYSTEM, subsystem);
    return intent;
  }

  private void sendGeneralSubsystemCrashToLogUploader(
      SSRInfo ssrInfo, String ramdumpFile, String subsystem) {
    Log.d(TAG, "Send watch LogUploader intent for " + subsystem);

    Intent intent = createIntentForLogUploader(ramdumpFile, subsystem);
    intent.putExtra(EXTRA_RAMDUMP_INFO, encodeSsrInfoIntoBinaryProto(ssrInfo));
    mContext.sendBroadcast(intent);
  }

  static Intent createIntentForLogUploader(String file, String subsystem) {
    Intent intent =
        new Intent(
            "com.google.android.wearable.pixel.loguploader.app.ramdump.RamdumpBroadcastReceiver"
                + ".ACTION_SEND_SUBSYSTEM_RAMDUMP");
    // Explicitly specify package and class names.
    intent.setClassName(
        "com.google.android.wearable.pixel.loguploader",
        "com.google.android.wearable.pixel.loguploader.app.ramdump.RamdumpBroadcastReceiver");
    intent.putExtra(EXTRA_RAMDUMP_FILE, file).putExtra(EXTRA_SUBSYSTEM, subsystem);
    return intent;
  }

  /**
   * Watches the snapshot directory for WAC snapshot files.
   */
  final FileObserver mSnapshotsDirectoryObserver;

  /**
   * Which crash file we are expecting a WAC snapshot to go with.
   *
   * <p>Not null when a WAC ramdump exists and still waiting for a snapshot file to be saved.
   */
  String mLastWacCrashInfo;

  private static final String TAG = "SSRPixelWatchHandler";
  private static final int MESSAGE_SNAPSHOT_TIMEOUT = 1;
  // inotify IN_IGNORED, delivered when the watch is removed.
  static final int EVENT_IGNORED = 32768;
  private static final String WAC = "wac";
  private static final String EXTRA_RAMDUMP_INFO = "ramdumpInfo";
  private static final String EXTRA_RAMDUMP_FILE = "ramdumpFile";
  private static final String EXTRA_SUBSYSTEM = "subsystem";

  Handler mWacSnapshotTimeoutHandler;
}
