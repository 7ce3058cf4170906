package com.google.SSRestartDetector;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

// Used to detect if a new snapshot is not created soon enough.
public final class WacSnapshotTimeoutHandler extends Handler {
  private static final String TAG = "SSRPixelWatchHandler";

  static final int MSG_WAC_SNAPSHOT_TIMED_OUT = 1;

  // Used to interact with SSRPixelWatchHandler instance state.
  public final SSRPixelWatchHandler watchHandler;

  /**
   * Messages run on the given looper's thread, not on the FileObserver thread that delivers
   * snapshot events.
   */
  public WacSnapshotTimeoutHandler(SSRPixelWatchHandler watchHandler, Looper looper) {
    super(looper);
    this.watchHandler = watchHandler;
  }

  @Override public final void handleMessage(Message message) {
    switch (message.what) {
      case MSG_WAC_SNAPSHOT_TIMED_OUT:
        watchHandler.handleWacSnapshotTimeoutOrCancel();
        break;
      default:
        Log.d(TAG, "Invalid message: " + message);
    }
  }
}
