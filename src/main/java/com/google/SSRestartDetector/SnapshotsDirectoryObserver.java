package com.google.SSRestartDetector;

import android.content.Intent;
import android.os.FileObserver;
import android.util.Log;

import com.google.ss_restart_detector.SubsystemRestartInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Path;

// Used to observe the snapshots directory for snapshot files that have been closed after writing
// or moved into it.
public final class SnapshotsDirectoryObserver extends FileObserver {
  private static final String TAG = "SSRPixelWatchHandler";

  // Used to create a Path to the file that is the subject of the FileObserver event. We don't
  // expect to see any events in any other directory, so we assume to parent of the object for
  // any file that is the subject of an event will be the same.
  public final Path snapshotsDir;

  // Used to interact with state related to the SSRPixelWatchHandler instance that is currently
  // waiting for a new WAC snapshot to be written.
  public final SSRPixelWatchHandler watchHandler;

  /**
   * snapshotsDirPath should name the same directory as snapshotsDir, because event paths are
   * resolved against it.
   */
  public SnapshotsDirectoryObserver(SSRPixelWatchHandler watchHandler, File snapshotsDir,
      Path snapshotsDirPath) {
    super(snapshotsDir, CLOSE_WRITE | MOVED_TO);
    this.snapshotsDir = snapshotsDirPath;
    this.watchHandler = watchHandler;
  }

  @Override
  public final void onEvent(int event, String path) {
    switch (event) {
      case CLOSE_WRITE, MOVED_TO -> {
        Log.d(TAG, "snapshot available " + path);
        // FileObserver reports the name relative to the watched directory, so a file "x" becomes
        // snapshotsDir/x.
        Path snapshotPath = snapshotsDir.resolve(path);
        String crashInfoPath;
        // This is the same lock as the timeout path. Cancelling the timeout message and clearing
        // the pending crash info here lets the first snapshot win. Later events and any already
        // queued timeout then find null and return.
        synchronized (watchHandler) {
          if (watchHandler.mLastWacCrashInfo == null) {
            Log.e(TAG,
                "Trying to handle snapshot file but nothing is pending (or has already timed out).");
            return;
          }
          watchHandler.mWacSnapshotTimeoutHandler.removeMessages(
              WacSnapshotTimeoutHandler.MSG_WAC_SNAPSHOT_TIMED_OUT);
          // Stop after the first snapshot so later writes to the directory are not taken as this
          // crash's snapshot.
          watchHandler.mSnapshotsDirectoryObserver.stopWatching();
          crashInfoPath = watchHandler.mLastWacCrashInfo;
          watchHandler.mLastWacCrashInfo = null;
        }
        String snapshotFile = snapshotPath.toString();
        Intent shellIntent = new Intent("com.google.android.clockwork.shell.SEND_SUBSYSTEM_RAMDUMP");
        shellIntent.setClassName("com.android.shell",
            "com.google.android.clockwork.shell.SubsystemRestartDumpReceiver");
        shellIntent.putExtra("ramdumpFile", snapshotFile).putExtra("subsystem", "wac");
        Intent logUploaderIntent =
            SSRPixelWatchHandler.createIntentForLogUploader(snapshotPath.toString(), "wac");
        // Attach the crash info file's encoded metadata to the snapshot before handing it off.
        try (FileInputStream stream = new FileInputStream(crashInfoPath)) {
          byte[] crashInfo =
              SubsystemRestartInfo.WacDump.parseFrom(stream).getMetadata().toByteArray();
          shellIntent.putExtra("ramdumpInfo", crashInfo);
          logUploaderIntent.putExtra("ramdumpInfo", crashInfo);
        } catch (IOException e) {
          Log.e(TAG, "Error reading crash info file " + crashInfoPath, e);
          return;
        }
        watchHandler.mContext.sendBroadcast(shellIntent);
        watchHandler.mContext.sendBroadcast(logUploaderIntent);
      }
      case SSRPixelWatchHandler.EVENT_IGNORED -> {
        // The watch was removed; nothing to do.
      }
      default -> Log.e(TAG, "Unexpected event " + event);
    }
  }
}
