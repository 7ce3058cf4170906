package com.google.SSRestartDetector;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/*
 * This is the SJTAG service. It handles messages from clients on one handler thread
 * and reads or writes the SJTAG device nodes for them.
 */
public class SjtagService extends Service {
  private static final String TAG = "SjtagService";
  private static final String HANDLER_THREAD_NAME = TAG;

  // Message codes received from clients.
  private static final int MSG_PRIVILEGED_DEBUGGING_STATUS = 1;
  private static final int MSG_AUTHENTICATION_BEGIN = 2;
  private static final int MSG_AUTHENTICATION = 3;
  private static final int MSG_PRIVILEGED_DEBUGGING_END = 4;

  // SJTAG Keys
  private static final String KEY_SIGNATURE = "KEY_SIGNATURE";
  private static final String KEY_PRODUCT_ID = "KEY_PRODUCT_ID";
  private static final String KEY_PKHASH = "KEY_PKHASH";
  private static final String KEY_PREAUTH = "KEY_PREAUTH";

  // Result Keys
  private static final String KEY_IS_DEVICE_NODE_AVAILABLE = "KEY_IS_DEVICE_NODE_AVAILABLE";
  private static final String KEY_IS_SJTAG_NOT_ENFORCED = "KEY_IS_SJTAG_NOT_ENFORCED";
  private static final String KEY_IS_PRIVILEGED_DEBUGGING = "KEY_IS_PRIVILEGED_DEBUGGING";
  private static final String KEY_USER_CONSENT_STATUS = "KEY_USER_CONSENT_STATUS";
  private static final String KEY_SJTAG_UNLOCKED_STATUS = "KEY_SJTAG_UNLOCKED_STATUS";
  private static final String KEY_ERRORS = "KEY_ERRORS";

  private static final String KEY_IS_AUTH_PROCESS_SKIPPED = "KEY_IS_AUTH_PROCESS_SKIPPED";

  // The key for which block the result is for.
  // Possible values in the array BLOCKS below or an empty string.
  private static final String KEY_BLOCK = "KEY_BLOCK";

  private static final String BLOCK_AP = "sjtag_ap";
  private static final String BLOCK_GSA = "sjtag_gsa";

  // SJTAG devices.
  static final String[] BLOCKS = {BLOCK_AP, BLOCK_GSA};

  // Device nodes
  private static final String NODE_ROOT = "/sys/devices/platform";
  private static final String NODE_SUBFOLDER = "interface";
  private static final String NODE_STATUS = "status";
  private static final String NODE_CONSENT = "consent";
  private static final String NODE_AUTH = "auth";
  private static final String NODE_BEGIN = "begin";
  private static final String NODE_END = "end";
  private static final String NODE_PRODUCT_ID = "product_id";
  private static final String NODE_PKHASH = "pkhash";
  private static final String NODE_PREAUTH = "preauth";

  // SJTAG status
  private static final String STATUS_SJTAG_NOT_ENFORCED = "00000000";
  static final String[] STATUS_INITIAL_AND_FINISHED = {"00000000", "00000010",
      "00750000", "00750010"};
  static final String[] STATUS_PUBLIC_KEY_ACCEPTED = {"00000080", "00000090"};
  static final String[] STATUS_AUTH_PASSED = {"00000100", "00000110"};

  // User consent status
  private static final String CONSENT_NOT_GRANTED = "1";

  // Value written to the trigger nodes.
  private static final String ARBITRARY_STRING = "1";

  /**
   * The thread on which messages from clients are handled.
   */
  private HandlerThread mHandlerThread;

  @Override
  public void onCreate() {
    super.onCreate();
    Log.d(TAG, "Create the SJTAG service.");

    // All client messages are handled on this one thread, so node reads and writes from different
    // requests never interleave.
    mHandlerThread = new HandlerThread(HANDLER_THREAD_NAME, Thread.MAX_PRIORITY);
    mHandlerThread.start();
  }

  @Override
  public IBinder onBind(Intent intent) {
    Log.d(TAG, "Bind the SJTAG service.");
    // Each bind creates a new Handler, but every Handler shares the looper of mHandlerThread.
    // SjtagService$1 handles each message with fresh per-request state.
    Handler serviceHandler = new SjtagService$1(mHandlerThread.getLooper());
    return new Messenger(serviceHandler).getBinder();
  }

  @Override
  public void onDestroy() {
    Log.d(TAG, "Destroy the SJTAG service.");
    // quit() drops messages that are still queued, and they get no reply.
    mHandlerThread.quit();
    super.onDestroy();
  }

  private static class ClientMessageHandler {
    private final Bundle mResult = new Bundle();
    private final ArrayList<String> mResultErrors = new ArrayList<>();
    private final Bundle mSjtagUnlockedStatus = new Bundle();
    private final Message mReceivedMessage;

    private ClientMessageHandler(Message receivedMessage) {
      mReceivedMessage = receivedMessage;
      for (String block : BLOCKS) {
        // Every block starts out locked. setSjtagUnlockedStatus only ever changes an entry to
        // true.
        mSjtagUnlockedStatus.putBoolean(block, false);
      }
    }

    private void handle() {
      // Defaults go in first so every reply carries the same keys, even when handling returns
      // early.
      initResultValues();

      if (!isDeviceNodeAvailable()) {
        Log.d(TAG, "Skip the process because SJTAG device nodes are unavailable.");
        mResult.putBoolean(KEY_IS_AUTH_PROCESS_SKIPPED, true);
        returnMessage(mReceivedMessage.what);
        return;
      }

      // This must run before the switch. It stores the consent status that isAuthProcessSkipped
      // later reads back from mResult.
      checkSjtagStatus();

      switch (mReceivedMessage.what) {
        case MSG_PRIVILEGED_DEBUGGING_STATUS:
          Log.d(TAG, "Complete reading SJTAG status.");
          break;
        case MSG_AUTHENTICATION_BEGIN:
          String blockForBeginning = getBlock();
          Log.d(TAG, "Prepare the authentication process: " + blockForBeginning);

          if (stopBlockAuthProcess(blockForBeginning)) {
            break;
          }

          if (mSjtagUnlockedStatus.getBoolean(blockForBeginning, false)) {
            Log.d(TAG, "Skip authentication because " + blockForBeginning + " is unlocked.");

            mResult.putString(KEY_BLOCK, blockForBeginning);
            Bundle statusForAlreadyUnlockedBlock = readStatus();
            mResult.putBoolean(KEY_IS_PRIVILEGED_DEBUGGING,
                isPrivilegedDebugging(statusForAlreadyUnlockedBlock));

            // The reply uses MSG_AUTHENTICATION rather than the received code, so the client sees
            // the block as already authenticated.
            returnMessage(MSG_AUTHENTICATION);
            return;
          }

          try {
            // This clears a session that already passed, so that begin starts fresh. A failure
            // here is only logged so the new session is still attempted.
            endSession(blockForBeginning);
          } catch (IOException e) {
            Log.w(TAG, "Ignore the exception on ending the session for " + blockForBeginning
                + ": " + e);
          }

          Bundle preauthData = initiateSession(blockForBeginning);
          Bundle blockStatus = readStatus();
          // After begin, the block must report an accepted public key. Any other value, including
          // "" from a failed read, is an error.
          if (!Arrays.asList(STATUS_PUBLIC_KEY_ACCEPTED).contains(
              blockStatus.getString(blockForBeginning, ""))) {
            putErrorToResult("Failed to initiate a session: " + blockForBeginning);
          }

          mResult.putBoolean(KEY_IS_PRIVILEGED_DEBUGGING, isPrivilegedDebugging(blockStatus));
          mResult.putString(KEY_BLOCK, blockForBeginning);
          mResult.putString(KEY_PRODUCT_ID, preauthData.getString(KEY_PRODUCT_ID));
          mResult.putString(KEY_PKHASH, preauthData.getString(KEY_PKHASH));
          mResult.putString(KEY_PREAUTH, preauthData.getString(KEY_PREAUTH));
          break;
        case MSG_AUTHENTICATION:
          String blockForAuthentication = getBlock();
          Log.d(TAG, "Start the authentication process: " + blockForAuthentication);

          if (stopBlockAuthProcess(blockForAuthentication)) {
            break;
          }

          String signature = mReceivedMessage.getData().getString(KEY_SIGNATURE);
          if (signature == null || signature.isEmpty()) {
            putErrorToResult("There is no signature for authentication!");
            break;
          }

          // A failed write is recorded, but the status is still read so the reply reflects the
          // block's actual state.
          try {
            writeNode(blockForAuthentication, NODE_AUTH, signature);
          } catch (IOException e) {
            putErrorToResult("Failed to verify the signature for " + blockForAuthentication
                + ": " + e);
          }

          Bundle authenticationStatus = readStatus();
          if (!Arrays.asList(STATUS_AUTH_PASSED).contains(
              authenticationStatus.getString(blockForAuthentication, ""))) {
            putErrorToResult("Authentication is not passed: " + blockForAuthentication);
          }
          mResult.putBoolean(KEY_IS_PRIVILEGED_DEBUGGING,
              isPrivilegedDebugging(authenticationStatus));
          mResult.putString(KEY_BLOCK, blockForAuthentication);
          break;
        case MSG_PRIVILEGED_DEBUGGING_END:
          // End the sessions of all blocks, in reverse order.
          for (int i = BLOCKS.length - 1; i >= 0; i--) {
            try {
              endSession(BLOCKS[i]);
            } catch (IOException e) {
              putErrorToResult("Failed to end the session for " + BLOCKS[i] + ": " + e);
            }
          }

          Bundle statusAfterEnd = readStatus();
          mResult.putBoolean(KEY_IS_PRIVILEGED_DEBUGGING,
              isPrivilegedDebugging(statusAfterEnd));

          for (String block : BLOCKS) {
            // A failed read gives "", which is not in the list and is reported as an error.
            String rawStatus = statusAfterEnd.getString(block);
            if (!Arrays.asList(STATUS_INITIAL_AND_FINISHED).contains(rawStatus)) {
              putErrorToResult("Failed to end the session: " + block);
            }
          }
          break;
        default:
          putErrorToResult("Receive an unknown message and do nothing!");
      }

      returnMessage(mReceivedMessage.what);
    }

    /**
     * Sets the default result values.
     */
    private void initResultValues() {
      mResult.putBoolean(KEY_IS_DEVICE_NODE_AVAILABLE, false);
      mResult.putBoolean(KEY_IS_SJTAG_NOT_ENFORCED, false);
      mResult.putBoolean(KEY_IS_PRIVILEGED_DEBUGGING, false);
      mResult.putBoolean(KEY_IS_AUTH_PROCESS_SKIPPED, false);
      mResult.putString(KEY_USER_CONSENT_STATUS, null);
      mResult.putBundle(KEY_SJTAG_UNLOCKED_STATUS, mSjtagUnlockedStatus);
    }

    /**
     * @return true if the AP status node exists and is readable and the GSA auth node
     *     exists and is writable. Otherwise, false is returned.
     */
    private boolean isDeviceNodeAvailable() {
      // Only these two nodes are probed. A missing node is only logged, since it means there is no
      // SJTAG interface. A node that exists but cannot be accessed is an error.
      String readableNode = getNodePath(BLOCK_AP, NODE_STATUS);
      File node = new File(readableNode);
      try {
        if (!node.exists()) {
          Log.d(TAG, String.format("%s doesn't exist.", readableNode));
          return false;
        } else if (!node.canRead()) {
          putErrorToResult(String.format("Cannot read: %s", readableNode));
          return false;
        }
      } catch (SecurityException e) {
        putErrorToResult(String.format("Failed to check whether %s can be read: %s",
            readableNode, e));
        return false;
      }

      String writableNode = getNodePath(BLOCK_GSA, NODE_AUTH);
      node = new File(writableNode);
      try {
        if (!node.exists()) {
          Log.d(TAG, String.format("%s doesn't exist.", writableNode));
          return false;
        } else if (!node.canWrite()) {
          putErrorToResult(String.format("Cannot write: %s", writableNode));
          return false;
        }
      } catch (SecurityException e) {
        putErrorToResult(String.format("Failed to check whether %s can be " +
            "written: %s", writableNode, e));
        return false;
      }

      return true;
    }

    /**
     * Queries the status of the device's SJTAG state along with other derivative boolean states.
     */
    private void checkSjtagStatus() {
      Bundle rawStatus = readStatus();
      setSjtagUnlockedStatus(rawStatus);

      // When no block is enforced, privileged debugging is reported as true whatever the status
      // values say.
      boolean sjtagNotEnforced = isSjtagNotEnforced();
      if (sjtagNotEnforced) {
        mResult.putBoolean(KEY_IS_PRIVILEGED_DEBUGGING, true);
      } else {
        mResult.putBoolean(KEY_IS_PRIVILEGED_DEBUGGING, isPrivilegedDebugging(rawStatus));
      }

      mResult.putBoolean(KEY_IS_DEVICE_NODE_AVAILABLE, true);
      mResult.putBoolean(KEY_IS_SJTAG_NOT_ENFORCED, sjtagNotEnforced);
      mResult.putString(KEY_USER_CONSENT_STATUS, getUserConsentStatus());
      mResult.putBundle(KEY_SJTAG_UNLOCKED_STATUS, mSjtagUnlockedStatus);

      if (isAuthProcessSkipped()) {
        mResult.putBoolean(KEY_IS_AUTH_PROCESS_SKIPPED, true);
      }
    }

    /**
     * Determines whether each SJTAG block is unlocked. Allows callers to determine whether no block
     * is locked, which is when SJTAG is not enforced.
     */
    private void setSjtagUnlockedStatus(Bundle rawStatus) {
      for (String block : BLOCKS) {
        // This is an exact comparison with no trimming. readNode strips line breaks but no other
        // whitespace.
        if (STATUS_SJTAG_NOT_ENFORCED.equals(rawStatus.getString(block))) {
          mSjtagUnlockedStatus.putBoolean(block, true);
        }
      }
    }

    /**
     * Determines whether SJTAG is enforced.
     *
     * @return true if SJTAG is not enforced.
     */
    private boolean isSjtagNotEnforced() {
      for (String block : BLOCKS) {
        if (!mSjtagUnlockedStatus.getBoolean(block, false)) {
          return false;
        }
      }
      Log.d(TAG, "SJTAG is not enforced.");
      return true;
    }

    /**
     * Determines whether the CPU is in a state in which privileged debugging is permitted.
     *
     * @return true if privileged debugging is permitted.
     */
    private boolean isPrivilegedDebugging(Bundle rawStatus) {
      for (String block : BLOCKS) {
        // An unreadable status reads as "", which makes the result false.
        String status = rawStatus.getString(block, "");
        if (!Arrays.asList(STATUS_AUTH_PASSED).contains(status) &&
            !STATUS_SJTAG_NOT_ENFORCED.equals(status)) {
          return false;
        }
      }
      return true;
    }

    /**
     * Reads user consent status from the AP node.
     */
    private String getUserConsentStatus() {
      // On read failure this is "", which counts as consent not denied because only "1" skips
      // authentication.
      String consentStatus = readNode(BLOCK_AP, NODE_CONSENT).trim();
      Log.d(TAG, "SJTAG consent status: " + consentStatus);
      return consentStatus;
    }

    private boolean isAuthProcessSkipped() {
      // This relies on KEY_USER_CONSENT_STATUS having been stored by checkSjtagStatus. Before that
      // it is null, and only enforcement counts.
      return isSjtagNotEnforced()
          || CONSENT_NOT_GRANTED.equals(mResult.getString(KEY_USER_CONSENT_STATUS));
    }

    private String getBlock() {
      Bundle data = mReceivedMessage.getData();

      if (data == null) {
        Log.e(TAG, "Receive no Bundle data from a client!");
        // Every invalid input maps to "". stopBlockAuthProcess then reports "" as an unspecified
        // block.
        return "";
      }

      String block = data.getString(KEY_BLOCK);
      if (block == null || block.trim().isEmpty()) {
        Log.e(TAG, "A SJTAG block is not specified: " + block + "!");
        return "";
      }

      if (!Arrays.asList(BLOCKS).contains(block)) {
        Log.e(TAG, "Unknown SJTAG block: " + block + "!");
        return "";
      }

      return block;
    }

    /**
     * Checks the preconditions for exiting from the process of unlocking a SJTAG block.
     *
     * @return true if the authentication process is skipped or no block is specified.
     */
    private boolean stopBlockAuthProcess(String block) {
      // Skipping takes precedence, so an invalid block is not reported as an error while
      // authentication is skipped.
      if (isAuthProcessSkipped()) {
        Log.d(TAG, "Skip the authentication process.");
        return true;
      } else if (block.isEmpty()) {
        putErrorToResult("A SJTAG block is not specified!");
        return true;
      }
      return false;
    }

    /**
     * Reads a raw value from device nodes.
     * This is used mainly to read SJTAG-related information from SJTAG block nodes.
     */
    private String readNode(String blockName, String nodeName) {
      String path = getNodePath(blockName, nodeName);
      StringBuilder builder = new StringBuilder();
      Log.d(TAG, "Read: " + path);

      // Lines are joined with the platform separator and no trailing one, so "a\nb\n" reads as "a"
      // + separator + "b". On failure the error is recorded and whatever was read so far, often
      // "", is returned.
      try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
        String line;
        int count = 0;
        while ((line = reader.readLine()) != null) {
          if (count >= 1) {
            builder.append(System.lineSeparator());
          }
          builder.append(line);
          count++;
        }
      } catch (IOException e) {
        putErrorToResult("Failed to read " + path + ": " + e);
      }

      return builder.toString();
    }

    /** Writes a raw string into device nodes.
     * This is used mainly to write SJTAG-related information into SJTAG block nodes.
     */
    private void writeNode(String blockName, String nodeName, String val)
        throws IOException {
      String path = getNodePath(blockName, nodeName);
      Log.d(TAG, "Write: " + path);
      // FileWriter replaces the node content rather than appending to it. val is written as is,
      // with no newline. Errors propagate to the caller, unlike in readNode.
      try (FileWriter writer = new FileWriter(path)) {
        writer.write(val);
      }
    }

    private String getNodePath(String blockName, String nodeName) {
      // For example, sjtag_ap and status give /sys/devices/platform/sjtag_ap/interface/status.
      return String.format("%s/%s/%s/%s", NODE_ROOT, blockName, NODE_SUBFOLDER, nodeName);
    }

    private Bundle readStatus() {
      Bundle statusBundle = new Bundle();
      // Keys are the block names. Every block is read on each call, so each result reflects the
      // current node values.
      for (String block : BLOCKS) {
        String rawStatus = readNode(block, NODE_STATUS);
        statusBundle.putString(block, rawStatus);
        Log.d(TAG, block + " status: " + rawStatus);
      }
      return statusBundle;
    }

    /** Conditionally ends a SJTAG session. */
    private void endSession(String blockName) throws IOException {
      // end is written only when the block reports a passed authentication. Any other status,
      // including "", leaves the session alone.
      String rawStatus = readStatus().getString(blockName, "");
      if (!Arrays.asList(STATUS_AUTH_PASSED).contains(rawStatus) ||
          STATUS_SJTAG_NOT_ENFORCED.equals(rawStatus)) {
        Log.d(TAG, "It's unnecessary to end the session: " + blockName);
        return;
      }
      writeNode(blockName, NODE_END, ARBITRARY_STRING);
    }

    private Bundle initiateSession(String blockName) {
      Bundle result = new Bundle();
      result.putString(KEY_PRODUCT_ID, "");
      result.putString(KEY_PKHASH, "");
      result.putString(KEY_PREAUTH, "");

      if (blockName == null || blockName.isEmpty()) {
        putErrorToResult("Failed to initiate a session because the SJTAG block is null!");
        return result;
      }

      Bundle rawStatus = readStatus();
      String status = rawStatus.getString(blockName, "");
      // begin is written only when no public key has been accepted yet, so a session already in
      // that state is kept.
      if (!Arrays.asList(STATUS_PUBLIC_KEY_ACCEPTED).contains(status)) {
        try {
          writeNode(blockName, NODE_BEGIN, ARBITRARY_STRING);
        } catch (IOException e) {
          putErrorToResult("Failed to initiate a session for " + blockName + ": " + e);
        }
      }

      // These are read even if begin failed. Each field is always present and falls back to ""
      // when its read fails.
      String productId = readNode(blockName, NODE_PRODUCT_ID);
      result.putString(KEY_PRODUCT_ID, productId);

      String pkhash = readNode(blockName, NODE_PKHASH);
      result.putString(KEY_PKHASH, pkhash);

      String preauth = readNode(blockName, NODE_PREAUTH);
      result.putString(KEY_PREAUTH, preauth);

      return result;
    }

    /** Adds an Error to KEY_ERRORS to the result Bundle. */
    private void putErrorToResult(String error) {
      Log.e(TAG, error);
      // The list is re-put after each add, so KEY_ERRORS exists once any error has occurred and is
      // absent otherwise.
      mResultErrors.add(error);
      mResult.putStringArrayList(KEY_ERRORS, mResultErrors);
    }

    private void returnMessage(int what) {
      final Message response = Message.obtain();
      response.what = what;
      response.setData(mResult);

      try {
        Log.d(TAG, String.format("Return a message to the client. (what: %d)", what));
        // The client must set replyTo. Only RemoteException is caught here.
        mReceivedMessage.replyTo.send(response);
      } catch (RemoteException e) {
        Log.e(TAG, "Failed to return the message: " + e);
      }
    }
  }
}
