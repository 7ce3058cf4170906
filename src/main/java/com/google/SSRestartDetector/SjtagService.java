/*
 * Runs a bound service that takes requests through a Messenger, handles them one at a time on a
 * single high-priority HandlerThread, and reads or writes sysfs nodes under
 * /sys/devices/platform/<block>/interface for the two blocks in BLOCKS. For each request,
 * handleMessage builds a fresh MessageHandler holding the result Bundle, the error list and
 * per-block unlocked flags. It checks that the nodes are available, reads status and consent, then
 * branches on the request code to report status, begin a session and return preauth data, submit a
 * signature, or end sessions. Exactly one reply is sent to the request's replyTo. The thread is
 * started in onCreate, whose looper onBind needs, and is quit in onDestroy. ClientMessageHandler
 * carries the same request steps, split into methods over its own final fields.
 */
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
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

/*
 * This is the SJTAG service. It handles messages from clients on one handler thread
 * and reads or writes the SJTAG device nodes for them.
 */
public class SjtagService extends Service {
  /**
   * Also used as the handler thread's name.
   */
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

  /**
   * Set to true when the nodes are unavailable, when every block reads as unlocked, or when
   * consent equals CONSENT_NOT_GRANTED.
   */
  private static final String KEY_IS_AUTH_PROCESS_SKIPPED = "KEY_IS_AUTH_PROCESS_SKIPPED";

  // The key for which block the result is for.
  // Possible values in the array BLOCKS below or an empty string.
  private static final String KEY_BLOCK = "KEY_BLOCK";

  /**
   * The availability check requires only this block's status node to be readable and only the GSA
   * block's auth node to be writable; other nodes are not probed, so their failures later appear
   * as entries in KEY_ERRORS.
   */
  private static final String BLOCK_AP = "sjtag_ap";
  private static final String BLOCK_GSA = "sjtag_gsa";

  // SJTAG devices.
  private static final String[] BLOCKS = {BLOCK_AP, BLOCK_GSA};

  // Device nodes
  private static final String NODE_ROOT = "/sys/devices/platform";
  /**
   * Paths are NODE_ROOT/block/NODE_SUBFOLDER/node, for example
   * /sys/devices/platform/sjtag_ap/interface/status.
   */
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
  /**
   * Status values are matched exactly as readNode returns them, with no trimming, so surrounding
   * spaces would prevent a match; ending a session is verified by checking that each block's
   * status is in this list.
   */
  private static final String[] STATUS_INITIAL_AND_FINISHED = {"00000000", "00000010",
      "00750000", "00750010"};
  /**
   * A begin request skips writing the begin node when the block's status is already one of these
   * values, and it reports an error unless the status is one of them afterwards.
   */
  private static final String[] STATUS_PUBLIC_KEY_ACCEPTED = {"00000080", "00000090"};
  /**
   * Used by isPrivilegedDebugging and endSession; a session is ended only when the block's status
   * is one of these values.
   */
  private static final String[] STATUS_AUTH_PASSED = {"00000100", "00000110"};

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

    // Started here so that onBind can take its looper.
    mHandlerThread = new HandlerThread(HANDLER_THREAD_NAME, Thread.MAX_PRIORITY);
    mHandlerThread.start();
  }

  @Override
  public IBinder onBind(Intent intent) {
    Log.d(TAG, "Bind the SJTAG service.");
    // Every handler created here shares mHandlerThread's looper, so requests run one after
    // another, and a slow node access or setprop delays the requests queued behind it.
    Handler serviceHandler = new Handler(mHandlerThread.getLooper()) {
      /**
       * Handles one client request on mHandlerThread: what 1 reads the status, 2 prepares
       * authentication for a block, 3 submits a signature, 4 ends all sessions, and any other value
       * only records an error. Every reply carries the request's own what, except the
       * unlocked-block shortcut in case 2, which replies with 3.
       */
      @Override
      public void handleMessage(Message message) {
        super.handleMessage(message);
        Log.d(TAG, String.format("Receive a message from a client. (what: %d)", message.what));
        // All four public fields must be set before any instance method runs, because those
        // methods dereference them; putErrorToResult, for instance, needs both mResultErrors and
        // mResult.
        MessageHandler messageHandler = new MessageHandler();
        messageHandler.mResult = new Bundle();
        messageHandler.mResultErrors = new ArrayList<>();
        messageHandler.mSjtagUnlockedStatus = new Bundle();
        messageHandler.mReceivedMessage = message;
        // Both blocks start as locked, so the flags reflect only what this request reads.
        for (String block : BLOCKS) {
          messageHandler.mSjtagUnlockedStatus.putBoolean(block, false);
        }
        messageHandler.mResult.putBoolean(KEY_IS_DEVICE_NODE_AVAILABLE, false);
        messageHandler.mResult.putBoolean(KEY_IS_SJTAG_NOT_ENFORCED, false);
        messageHandler.mResult.putBoolean(KEY_IS_PRIVILEGED_DEBUGGING, false);
        messageHandler.mResult.putBoolean(KEY_IS_AUTH_PROCESS_SKIPPED, false);
        // Consent stays null on the unavailable path, because it is read only after both node
        // checks pass.
        messageHandler.mResult.putString(KEY_USER_CONSENT_STATUS, null);
        messageHandler.mResult.putBundle(KEY_SJTAG_UNLOCKED_STATUS,
            messageHandler.mSjtagUnlockedStatus);
        File statusNode = new File(MessageHandler.getNodePath(BLOCK_AP, NODE_STATUS));
        // Leaving this block means the device nodes are unavailable.
        nodesAvailable: {
          try {
            // A missing node is only logged, while an unreadable node or a SecurityException also
            // adds an error to the reply.
            if (!statusNode.exists()) {
              Log.d(TAG, statusNode + " doesn't exist.");
              break nodesAvailable;
            } else if (!statusNode.canRead()) {
              messageHandler.putErrorToResult("Cannot read: " + statusNode);
              break nodesAvailable;
            }
          } catch (SecurityException e) {
            messageHandler.putErrorToResult(String.format(
                "Failed to check whether %s can be read: %s", statusNode, e));
            break nodesAvailable;
          }
          File authNode = new File(MessageHandler.getNodePath(BLOCK_GSA, NODE_AUTH));
          try {
            if (!authNode.exists()) {
              Log.d(TAG, authNode + " doesn't exist.");
              break nodesAvailable;
            } else if (!authNode.canWrite()) {
              messageHandler.putErrorToResult("Cannot write: " + authNode);
              break nodesAvailable;
            }
          } catch (SecurityException e) {
            messageHandler.putErrorToResult(String.format(
                "Failed to check whether %s can be written: %s", authNode, e));
            break nodesAvailable;
          }
          // readStatus reads each block's status node once; if a node cannot be read, that block
          // gets "" and an error is recorded.
          Bundle rawStatus = messageHandler.readStatus();
          // A status of "00000000" marks the block as unlocked.
          for (String block : BLOCKS) {
            if (STATUS_SJTAG_NOT_ENFORCED.equals(rawStatus.getString(block))) {
              messageHandler.mSjtagUnlockedStatus.putBoolean(block, true);
            }
          }
          // When both blocks are unlocked, privileged debugging is reported without further
          // checks; otherwise every block must be auth-passed or "00000000". For example, AP
          // "00000100" with GSA "00000000" gives true, and AP "00000080" gives false.
          boolean sjtagNotEnforced = messageHandler.isSjtagNotEnforced();
          if (sjtagNotEnforced) {
            messageHandler.mResult.putBoolean(KEY_IS_PRIVILEGED_DEBUGGING, true);
          } else {
            messageHandler.mResult.putBoolean(KEY_IS_PRIVILEGED_DEBUGGING,
                MessageHandler.isPrivilegedDebugging(rawStatus));
          }
          messageHandler.mResult.putBoolean(KEY_IS_DEVICE_NODE_AVAILABLE, true);
          messageHandler.mResult.putBoolean(KEY_IS_SJTAG_NOT_ENFORCED, sjtagNotEnforced);
          // The value is trimmed so surrounding whitespace does not stop the match against
          // CONSENT_NOT_GRANTED.
          String consentStatus = messageHandler.readNode(BLOCK_AP, NODE_CONSENT).trim();
          Log.d(TAG, "SJTAG consent status: " + consentStatus);
          messageHandler.mResult.putString(KEY_USER_CONSENT_STATUS, consentStatus);
          messageHandler.mResult.putBundle(KEY_SJTAG_UNLOCKED_STATUS,
              messageHandler.mSjtagUnlockedStatus);
          // The same skip condition is tested again in the begin and authentication branches.
          if (messageHandler.isSjtagNotEnforced() || CONSENT_NOT_GRANTED.equals(
              messageHandler.mResult.getString(KEY_USER_CONSENT_STATUS))) {
            messageHandler.mResult.putBoolean(KEY_IS_AUTH_PROCESS_SKIPPED, true);
          }
          int what = messageHandler.mReceivedMessage.what;
          if (what == MSG_PRIVILEGED_DEBUGGING_STATUS) {
            Log.d(TAG, "Complete reading SJTAG status.");
          } else if (what == MSG_AUTHENTICATION_BEGIN) {
            // getBlock returns "" when the data is missing, the name is blank, or the name is not
            // in BLOCKS.
            String block = messageHandler.getBlock();
            Log.d(TAG, "Prepare the authentication process: " + block);
            // A skipped request gets a reply without KEY_BLOCK or preauth data.
            if (messageHandler.isSjtagNotEnforced() || CONSENT_NOT_GRANTED.equals(
                messageHandler.mResult.getString(KEY_USER_CONSENT_STATUS))) {
              Log.d(TAG, "Skip the authentication process.");
            } else if (block.isEmpty()) {
              messageHandler.putErrorToResult("A SJTAG block is not specified!");
            } else if (messageHandler.mSjtagUnlockedStatus.getBoolean(block, false)) {
              Log.d(TAG, "Skip authentication because " + block + " is unlocked.");
              messageHandler.mResult.putString(KEY_BLOCK, block);
              messageHandler.mResult.putBoolean(KEY_IS_PRIVILEGED_DEBUGGING,
                  MessageHandler.isPrivilegedDebugging(messageHandler.readStatus()));
              messageHandler.returnMessage(MSG_AUTHENTICATION);
              return;
            } else {
              try {
                // Ends any auth-passed session first; a failure here is only logged and is not
                // added to the reply's errors.
                messageHandler.endSession(block);
              } catch (IOException e) {
                Log.w(TAG, "Ignore the exception on ending the session for " + block + ": " + e);
              }
              Bundle preauthData = new Bundle();
              preauthData.putString(KEY_PRODUCT_ID, "");
              preauthData.putString(KEY_PKHASH, "");
              preauthData.putString(KEY_PREAUTH, "");
              if (block.isEmpty()) {
                messageHandler.putErrorToResult(
                    "Failed to initiate a session because the SJTAG block is null!");
              } else {
                // The begin node is written only when the status is not already accepted, so a
                // repeated request keeps the current session.
                String status = messageHandler.readStatus().getString(block, "");
                if (!Arrays.asList(STATUS_PUBLIC_KEY_ACCEPTED).contains(status)) {
                  try {
                    MessageHandler.writeNode(block, NODE_BEGIN, ARBITRARY_STRING);
                  } catch (IOException e) {
                    messageHandler.putErrorToResult("Failed to initiate a session for " + block
                        + ": " + e);
                  }
                }
                // Each value is the node's raw content, or "" with a recorded error if the read
                // fails.
                preauthData.putString(KEY_PRODUCT_ID,
                    messageHandler.readNode(block, NODE_PRODUCT_ID));
                preauthData.putString(KEY_PKHASH, messageHandler.readNode(block, NODE_PKHASH));
                preauthData.putString(KEY_PREAUTH, messageHandler.readNode(block, NODE_PREAUTH));
              }
              // The status is read again after begin; if it is not accepted, an error is added,
              // but the block and the preauth values are still returned.
              Bundle blockStatus = messageHandler.readStatus();
              if (!Arrays.asList(STATUS_PUBLIC_KEY_ACCEPTED)
                  .contains(blockStatus.getString(block, ""))) {
                messageHandler.putErrorToResult("Failed to initiate a session: " + block);
              }
              messageHandler.mResult.putBoolean(KEY_IS_PRIVILEGED_DEBUGGING,
                  MessageHandler.isPrivilegedDebugging(blockStatus));
              messageHandler.mResult.putString(KEY_BLOCK, block);
              messageHandler.mResult.putString(KEY_PRODUCT_ID,
                  preauthData.getString(KEY_PRODUCT_ID));
              messageHandler.mResult.putString(KEY_PKHASH, preauthData.getString(KEY_PKHASH));
              messageHandler.mResult.putString(KEY_PREAUTH, preauthData.getString(KEY_PREAUTH));
            }
          } else if (what == MSG_AUTHENTICATION) {
            String block = messageHandler.getBlock();
            Log.d(TAG, "Start the authentication process: " + block);
            if (messageHandler.isSjtagNotEnforced() || CONSENT_NOT_GRANTED.equals(
                messageHandler.mResult.getString(KEY_USER_CONSENT_STATUS))) {
              Log.d(TAG, "Skip the authentication process.");
            } else if (block.isEmpty()) {
              messageHandler.putErrorToResult("A SJTAG block is not specified!");
            } else {
              // The signature is written to the auth node exactly as the client sent it.
              String signature = messageHandler.mReceivedMessage.getData().getString(KEY_SIGNATURE);
              if (signature != null && !signature.isEmpty()) {
                try {
                  MessageHandler.writeNode(block, NODE_AUTH, signature);
                } catch (IOException e) {
                  messageHandler.putErrorToResult("Failed to verify the signature for " + block
                      + ": " + e);
                }
                // A failed write is recorded, but the status is still read and reported.
                Bundle authenticationStatus = messageHandler.readStatus();
                if (!Arrays.asList(STATUS_AUTH_PASSED)
                    .contains(authenticationStatus.getString(block, ""))) {
                  messageHandler.putErrorToResult("Authentication is not passed: " + block);
                }
                messageHandler.mResult.putBoolean(KEY_IS_PRIVILEGED_DEBUGGING,
                    MessageHandler.isPrivilegedDebugging(authenticationStatus));
                messageHandler.mResult.putString(KEY_BLOCK, block);
                // The status is read a third time, and the property is set only when this block is
                // now auth-passed or "00000000". For sjtag_ap the property is
                // ro.vendor.sjtag_ap_is_unlocked.
                String currentStatus = messageHandler.readStatus().getString(block, "");
                if (Arrays.asList(STATUS_AUTH_PASSED).contains(currentStatus)
                    || STATUS_SJTAG_NOT_ENFORCED.equals(currentStatus)) {
                  String propertyName = "ro.vendor." + block + "_is_unlocked";
                  Process process;
                  int exitCode;
                  try {
                    // Stderr is merged into stdout, so the single readLine below sees the first
                    // line of either stream.
                    ProcessBuilder processBuilder = new ProcessBuilder()
                        .command("/vendor/bin/toolbox", "setprop", propertyName, "true")
                        .redirectErrorStream(true);
                    process = processBuilder.start();
                    // Blocks the handler thread until setprop exits.
                    exitCode = process.waitFor();
                  } catch (IOException | InterruptedException e) {
                    // If setprop cannot run or the wait is interrupted, the handler replies at
                    // once with the request's code and adds nothing to KEY_ERRORS.
                    Log.e(TAG, "Failed to run setprop", e);
                    messageHandler.returnMessage(messageHandler.mReceivedMessage.what);
                    return;
                  }
                  // A non-zero exit only logs the first output line; the reply is unchanged.
                  if (exitCode == 0) {
                    Log.d(TAG, "block " + block + " auth passed so prop '" + propertyName
                        + "' is true now");
                  } else {
                    try (BufferedReader bufferedReader =
                        new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                      Log.e(TAG, String.format("'setprop %s' returned failure: %d -- %s",
                          propertyName, exitCode, bufferedReader.readLine()));
                    } catch (IOException e) {
                      Log.e(TAG, "Failed to read setprop outputs", e);
                    }
                  }
                }
              } else {
                messageHandler.putErrorToResult("There is no signature for authentication!");
              }
            }
          } else if (what != MSG_PRIVILEGED_DEBUGGING_END) {
            messageHandler.putErrorToResult("Receive an unknown message and do nothing!");
          } else {
            // End the sessions in reverse block order.
            for (int index = BLOCKS.length - 1; index >= 0; index--) {
              try {
                messageHandler.endSession(BLOCKS[index]);
              } catch (IOException e) {
                messageHandler.putErrorToResult("Failed to end the session for " + BLOCKS[index]
                    + ": " + e);
              }
            }
            // Each block must be back in STATUS_INITIAL_AND_FINISHED; any other status adds one
            // error for that block.
            Bundle statusAfterEnd = messageHandler.readStatus();
            messageHandler.mResult.putBoolean(KEY_IS_PRIVILEGED_DEBUGGING,
                MessageHandler.isPrivilegedDebugging(statusAfterEnd));
            for (String block : BLOCKS) {
              if (!Arrays.asList(STATUS_INITIAL_AND_FINISHED)
                  .contains(statusAfterEnd.getString(block))) {
                messageHandler.putErrorToResult("Failed to end the session: " + block);
              }
            }
          }
          // Single reply for all normal-path requests, echoing the request's code.
          messageHandler.returnMessage(messageHandler.mReceivedMessage.what);
          return;
        }
        // All flags except skipped stay false, and errors from the failed node checks are still
        // included.
        Log.d(TAG, "Skip the process because SJTAG device nodes are unavailable.");
        messageHandler.mResult.putBoolean(KEY_IS_AUTH_PROCESS_SKIPPED, true);
        messageHandler.returnMessage(messageHandler.mReceivedMessage.what);
      }
    };
    // Clients send requests through this binder and must set replyTo; a null replyTo makes
    // returnMessage throw a NullPointerException on the handler thread.
    return new Messenger(serviceHandler).getBinder();
  }

  @Override
  public void onDestroy() {
    Log.d(TAG, "Destroy the SJTAG service.");
    // Quitting stops the looper and discards messages still queued.
    mHandlerThread.quit();
    super.onDestroy();
  }

  /**
   * Holds one request's state in final fields created at construction; handle() runs defaults, the
   * availability check, the status read, the per-code action and the reply, in that order.
   */
  private static class ClientMessageHandler {
    private final Bundle mResult = new Bundle();
    private final ArrayList<String> mResultErrors = new ArrayList<>();
    private final Bundle mSjtagUnlockedStatus = new Bundle();
    private final Message mReceivedMessage;

    /**
     * Both blocks start as locked; setSjtagUnlockedStatus can only set them to true.
     */
    private ClientMessageHandler(Message receivedMessage) {
      mReceivedMessage = receivedMessage;
      for (String block : BLOCKS) {
        mSjtagUnlockedStatus.putBoolean(block, false);
      }
    }

    /**
     * Each path sends exactly one reply: the unavailable path and the unlocked-block shortcut
     * return after their own reply, and every other path reaches the final one.
     */
    private void handle() {
      initResultValues();

      if (!isDeviceNodeAvailable()) {
        Log.d(TAG, "Skip the process because SJTAG device nodes are unavailable.");
        mResult.putBoolean(KEY_IS_AUTH_PROCESS_SKIPPED, true);
        returnMessage(mReceivedMessage.what);
        return;
      }

      checkSjtagStatus();

      switch (mReceivedMessage.what) {
        case MSG_PRIVILEGED_DEBUGGING_STATUS:
          Log.d(TAG, "Complete reading SJTAG status.");
          break;
        case MSG_AUTHENTICATION_BEGIN:
          String blockForBeginning = getBlock();
          Log.d(TAG, "Prepare the authentication process: " + blockForBeginning);

          // Stops when authentication is skipped or the block is empty; the empty-block case also
          // records an error.
          if (stopBlockAuthProcess(blockForBeginning)) {
            break;
          }

          // The reply uses code MSG_AUTHENTICATION instead of the request's code, and no begin is
          // written.
          if (mSjtagUnlockedStatus.getBoolean(blockForBeginning, false)) {
            Log.d(TAG, "Skip authentication because " + blockForBeginning + " is unlocked.");

            mResult.putString(KEY_BLOCK, blockForBeginning);
            Bundle statusForAlreadyUnlockedBlock = readStatus();
            mResult.putBoolean(KEY_IS_PRIVILEGED_DEBUGGING,
                isPrivilegedDebugging(statusForAlreadyUnlockedBlock));

            returnMessage(MSG_AUTHENTICATION);
            return;
          }

          try {
            endSession(blockForBeginning);
          } catch (IOException e) {
            Log.w(TAG, "Ignore the exception on ending the session for " + blockForBeginning
                + ": " + e);
          }

          // initiateSession writes begin only if the block is not already accepted, then reads the
          // product id, pkhash and preauth nodes.
          Bundle preauthData = initiateSession(blockForBeginning);
          // Re-read after begin; an unaccepted status adds an error, but the preauth values are
          // still returned.
          Bundle blockStatus = readStatus();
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
          // A null or empty signature records an error and nothing is written.
          if (signature == null || signature.isEmpty()) {
            putErrorToResult("There is no signature for authentication!");
            break;
          }

          try {
            writeNode(blockForAuthentication, NODE_AUTH, signature);
          } catch (IOException e) {
            putErrorToResult("Failed to verify the signature for " + blockForAuthentication
                + ": " + e);
          }

          // Runs even if the write failed, so the reply still carries the current
          // privileged-debugging state.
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

          // After ending, any block whose status is not in STATUS_INITIAL_AND_FINISHED adds an
          // error.
          Bundle statusAfterEnd = readStatus();
          mResult.putBoolean(KEY_IS_PRIVILEGED_DEBUGGING,
              isPrivilegedDebugging(statusAfterEnd));

          for (String block : BLOCKS) {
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
      String readableNode = getNodePath(BLOCK_AP, NODE_STATUS);
      File node = new File(readableNode);
      try {
        // A missing node is only logged, while an unreadable or unwritable node or a
        // SecurityException also records an error.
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
      // Order matters: the unlocked flags must be set before isSjtagNotEnforced reads them, and
      // consent must be stored in mResult before isAuthProcessSkipped reads it back.
      Bundle rawStatus = readStatus();
      setSjtagUnlockedStatus(rawStatus);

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
      // Only sets flags to true and never clears them, so the result depends on the constructor's
      // false defaults.
      for (String block : BLOCKS) {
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
      // True only if every block in BLOCKS is flagged unlocked.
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
      // A missing status reads as "", which matches neither case and gives false.
      for (String block : BLOCKS) {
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
      String consentStatus = readNode(BLOCK_AP, NODE_CONSENT).trim();
      Log.d(TAG, "SJTAG consent status: " + consentStatus);
      return consentStatus;
    }

    /**
     * Reads consent from mResult, so it depends on checkSjtagStatus having stored it; before that,
     * consent is null and only the unlocked test counts.
     */
    private boolean isAuthProcessSkipped() {
      return isSjtagNotEnforced()
          || CONSENT_NOT_GRANTED.equals(mResult.getString(KEY_USER_CONSENT_STATUS));
    }

    /**
     * Returns "" in three cases, each logged: no data Bundle, a null or blank name, or a name not
     * in BLOCKS.
     */
    private String getBlock() {
      Bundle data = mReceivedMessage.getData();

      if (data == null) {
        Log.e(TAG, "Receive no Bundle data from a client!");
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
      // Lines are joined with the platform separator and no trailing separator, so "a\nb\n"
      // becomes "a" + separator + "b". On an IOException it records an error and returns whatever
      // was read so far, often "".
      String path = getNodePath(blockName, nodeName);
      StringBuilder builder = new StringBuilder();
      Log.d(TAG, "Read: " + path);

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
      // FileWriter truncates the node and writes the value with no newline; IOException goes to
      // the caller.
      String path = getNodePath(blockName, nodeName);
      Log.d(TAG, "Write: " + path);
      try (FileWriter writer = new FileWriter(path)) {
        writer.write(val);
      }
    }

    private String getNodePath(String blockName, String nodeName) {
      return String.format("%s/%s/%s/%s", NODE_ROOT, blockName, NODE_SUBFOLDER, nodeName);
    }

    /**
     * Reads every block's status node on each call, so each call reflects the nodes' current
     * content.
     */
    private Bundle readStatus() {
      Bundle statusBundle = new Bundle();
      for (String block : BLOCKS) {
        String rawStatus = readNode(block, NODE_STATUS);
        statusBundle.putString(block, rawStatus);
        Log.d(TAG, block + " status: " + rawStatus);
      }
      return statusBundle;
    }

    /** Conditionally ends a SJTAG session. */
    private void endSession(String blockName) throws IOException {
      // Writes the end node only when the block's status is in STATUS_AUTH_PASSED; any other
      // status just returns.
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

      // A null or empty name records an error and returns three empty strings.
      if (blockName == null || blockName.isEmpty()) {
        putErrorToResult("Failed to initiate a session because the SJTAG block is null!");
        return result;
      }

      Bundle rawStatus = readStatus();
      String status = rawStatus.getString(blockName, "");
      if (!Arrays.asList(STATUS_PUBLIC_KEY_ACCEPTED).contains(status)) {
        try {
          writeNode(blockName, NODE_BEGIN, ARBITRARY_STRING);
        } catch (IOException e) {
          putErrorToResult("Failed to initiate a session for " + blockName + ": " + e);
        }
      }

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
      // Errors accumulate in arrival order; KEY_ERRORS is absent from the result when no error
      // occurred.
      mResultErrors.add(error);
      mResult.putStringArrayList(KEY_ERRORS, mResultErrors);
    }

    private void returnMessage(int what) {
      final Message response = Message.obtain();
      response.what = what;
      // The reply carries mResult itself, including any errors added so far.
      response.setData(mResult);

      try {
        Log.d(TAG, String.format("Return a message to the client. (what: %d)", what));
        mReceivedMessage.replyTo.send(response);
      } catch (RemoteException e) {
        Log.e(TAG, "Failed to return the message: " + e);
      }
    }
  }

  /**
   * Plain holder whose public fields handleMessage fills in before any instance call; the static
   * methods need no state.
   */
  static final class MessageHandler {
    public Message mReceivedMessage;
    public Bundle mResult;
    public ArrayList<String> mResultErrors;
    public Bundle mSjtagUnlockedStatus;

    public static String getNodePath(String block, String node) {
      // Builds the same layout as NODE_ROOT/block/NODE_SUBFOLDER/node with the root written out.
      return "/sys/devices/platform/" + block + "/interface/" + node;
    }

    public static boolean isPrivilegedDebugging(Bundle bundle) {
      // True only if every block is auth-passed or "00000000"; a missing key reads as "" and gives
      // false.
      for (String block : BLOCKS) {
        String status = bundle.getString(block, "");
        if (!Arrays.asList(STATUS_AUTH_PASSED).contains(status)
            && !STATUS_SJTAG_NOT_ENFORCED.equals(status)) {
          return false;
        }
      }
      return true;
    }

    public static void writeNode(String block, String node, String value) throws IOException {
      String nodePath = getNodePath(block, node);
      Log.d(TAG, "Write: " + nodePath);
      try (FileWriter fileWriter = new FileWriter(nodePath)) {
        fileWriter.write(value);
      }
    }

    public final void endSession(String block) throws IOException {
      // Only an auth-passed status leads to writing the end node; every other status is logged as
      // needing no end.
      String status = readStatus().getString(block, "");
      if (!Arrays.asList(STATUS_AUTH_PASSED).contains(status)
          || STATUS_SJTAG_NOT_ENFORCED.equals(status)) {
        Log.d(TAG, "It's unnecessary to end the session: " + block);
      } else {
        writeNode(block, NODE_END, ARBITRARY_STRING);
      }
    }

    public final String getBlock() {
      String block;
      // Returns "" for missing data, a null or blank name, or an unknown name, logging each case.
      Bundle data = this.mReceivedMessage.getData();
      if (data == null) {
        Log.e(TAG, "Receive no Bundle data from a client!");
        block = "";
      } else {
        block = data.getString(KEY_BLOCK);
        if (block == null || block.trim().isEmpty()) {
          Log.e(TAG, "A SJTAG block is not specified: " + block + "!");
          return "";
        }
        if (!Arrays.asList(BLOCKS).contains(block)) {
          Log.e(TAG, "Unknown SJTAG block: " + block + "!");
          return "";
        }
      }
      return block;
    }

    public final boolean isSjtagNotEnforced() {
      // Requires mSjtagUnlockedStatus to be filled; a block with no flag counts as locked.
      for (String block : BLOCKS) {
        if (!this.mSjtagUnlockedStatus.getBoolean(block, false)) {
          return false;
        }
      }
      Log.d(TAG, "SJTAG is not enforced.");
      return true;
    }

    public final void putErrorToResult(String error) {
      Log.e(TAG, error);
      // Needs both mResultErrors and mResult to be non-null.
      this.mResultErrors.add(error);
      this.mResult.putStringArrayList(KEY_ERRORS, this.mResultErrors);
    }

    public final String readNode(String block, String node) {
      String nodePath = getNodePath(block, node);
      StringBuilder sb = new StringBuilder();
      Log.d(TAG, "Read: " + nodePath);
      // Joins lines with the platform separator and no trailing one; on an IOException it records
      // an error and returns the partial text.
      try (BufferedReader bufferedReader = new BufferedReader(new FileReader(nodePath))) {
        int i = 0;
        while (true) {
          String readLine = bufferedReader.readLine();
          if (readLine == null) {
            break;
          }
          if (i >= 1) {
            sb.append(System.lineSeparator());
          }
          sb.append(readLine);
          i++;
        }
      } catch (IOException e) {
        putErrorToResult("Failed to read " + nodePath + ": " + e);
      }
      return sb.toString();
    }

    public final Bundle readStatus() {
      // One status read per block, so the Bundle holds a key for every block, with "" when a read
      // fails.
      Bundle bundle = new Bundle();
      for (String block : BLOCKS) {
        String status = readNode(block, NODE_STATUS);
        bundle.putString(block, status);
        Log.d(TAG, block + " status: " + status);
      }
      return bundle;
    }

    public final void returnMessage(int what) {
      Message reply = Message.obtain();
      reply.what = what;
      reply.setData(this.mResult);
      try {
        Log.d(TAG, String.format("Return a message to the client. (what: %d)", what));
        // A null replyTo throws a NullPointerException here; a RemoteException is only logged.
        this.mReceivedMessage.replyTo.send(reply);
      } catch (RemoteException e) {
        Log.e(TAG, "Failed to return the message: " + e);
      }
    }
  }
}
