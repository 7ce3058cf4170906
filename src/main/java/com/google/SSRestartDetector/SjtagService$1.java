package com.google.SSRestartDetector;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.invoke.VarHandle;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Handles one client request on the given looper: what 1 reads the status, 2 prepares
 * authentication for a block, 3 submits a signature, 4 ends all sessions, and any other value only
 * records an error. Every reply carries the request's own what, except the unlocked-block shortcut
 * in case 2, which replies with 3.
 */
public final class SjtagService$1 extends Handler {
    public SjtagService$1(Looper looper) {
        super(looper);
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        Log.d("SjtagService", String.format("Receive a message from a client. (what: %d)", Integer.valueOf(message.what)));
        // A fresh state object per message, so errors and results from one request never reach the
        // reply to another.
        SjtagService$MessageHandler messageHandler = new SjtagService$MessageHandler();
        messageHandler.mResult = new Bundle();
        messageHandler.mResultErrors = new ArrayList();
        messageHandler.mSjtagUnlockedStatus = new Bundle();
        messageHandler.mReceivedMessage = message;
        // Every known block starts as locked; later reads only flip blocks to true.
        for (String block : SjtagService.BLOCKS) {
            messageHandler.mSjtagUnlockedStatus.putBoolean(block, false);
        }
        VarHandle.storeStoreFence();
        // Defaults, so a reply sent from the unavailable-nodes path still carries every key. These
        // are overwritten only once both nodes pass their checks.
        messageHandler.mResult.putBoolean("KEY_IS_DEVICE_NODE_AVAILABLE", false);
        messageHandler.mResult.putBoolean("KEY_IS_SJTAG_NOT_ENFORCED", false);
        messageHandler.mResult.putBoolean("KEY_IS_PRIVILEGED_DEBUGGING", false);
        messageHandler.mResult.putBoolean("KEY_IS_AUTH_PROCESS_SKIPPED", false);
        messageHandler.mResult.putString("KEY_USER_CONSENT_STATUS", null);
        messageHandler.mResult.putBundle("KEY_SJTAG_UNLOCKED_STATUS", messageHandler.mSjtagUnlockedStatus);
        // Availability needs both a readable AP status node and a writable GSA auth node. A
        // missing node only logs, while an unreadable or unwritable node, or a SecurityException,
        // also adds to KEY_ERRORS.
        File file = new File(SjtagService$MessageHandler.getNodePath("sjtag_ap", "status"));
        // Leaving this block means the device nodes are unavailable.
        nodesAvailable: {
            try {
                if (!file.exists()) {
                    Log.d("SjtagService", file + " doesn't exist.");
                    break nodesAvailable;
                } else if (!file.canRead()) {
                    messageHandler.putErrorToResult("Cannot read: " + file);
                    break nodesAvailable;
                }
            } catch (SecurityException e) {
                messageHandler.putErrorToResult(String.format("Failed to check whether %s can be read: %s", file, e));
                break nodesAvailable;
            }
            File file2 = new File(SjtagService$MessageHandler.getNodePath("sjtag_gsa", "auth"));
            try {
                if (!file2.exists()) {
                    Log.d("SjtagService", file2 + " doesn't exist.");
                    break nodesAvailable;
                } else if (!file2.canWrite()) {
                    messageHandler.putErrorToResult("Cannot write: " + file2);
                    break nodesAvailable;
                }
            } catch (SecurityException e) {
                messageHandler.putErrorToResult(String.format("Failed to check whether %s can be written: %s", file2, e));
                break nodesAvailable;
            }
            // One status string per block. A failed read yields an empty string plus an error,
            // which never counts as unlocked.
            Bundle readStatus = messageHandler.readStatus();
            // A status of "00000000" marks the block as unlocked.
            for (String block : SjtagService.BLOCKS) {
                if ("00000000".equals(readStatus.getString(block))) {
                    messageHandler.mSjtagUnlockedStatus.putBoolean(block, true);
                }
            }
            // True only when every block reads as unlocked, and then privileged debugging is
            // reported without checking the auth-passed statuses.
            boolean sjtagNotEnforced = messageHandler.isSjtagNotEnforced();
            Bundle bundle = messageHandler.mResult;
            if (sjtagNotEnforced) {
                bundle.putBoolean("KEY_IS_PRIVILEGED_DEBUGGING", true);
            } else {
                bundle.putBoolean("KEY_IS_PRIVILEGED_DEBUGGING", SjtagService$MessageHandler.isPrivilegedDebugging(readStatus));
            }
            messageHandler.mResult.putBoolean("KEY_IS_DEVICE_NODE_AVAILABLE", true);
            messageHandler.mResult.putBoolean("KEY_IS_SJTAG_NOT_ENFORCED", sjtagNotEnforced);
            Bundle bundle2 = messageHandler.mResult;
            // readNode returns "" on failure, so trim never sees null. Consent is matched exactly
            // as "1" after trimming.
            String consentStatus = messageHandler.readNode("sjtag_ap", "consent").trim();
            Log.d("SjtagService", "SJTAG consent status: " + consentStatus);
            bundle2.putString("KEY_USER_CONSENT_STATUS", consentStatus);
            messageHandler.mResult.putBundle("KEY_SJTAG_UNLOCKED_STATUS", messageHandler.mSjtagUnlockedStatus);
            // Authentication counts as skipped when every block is already unlocked or consent is
            // "1".
            if (messageHandler.isSjtagNotEnforced() || "1".equals(messageHandler.mResult.getString("KEY_USER_CONSENT_STATUS"))) {
                messageHandler.mResult.putBoolean("KEY_IS_AUTH_PROCESS_SKIPPED", true);
            }
            int what = messageHandler.mReceivedMessage.what;
            if (what == 1) {
                Log.d("SjtagService", "Complete reading SJTAG status.");
            } else if (what == 2) {
                // getBlock returns "" for a missing, blank or unknown name, which the isEmpty
                // checks below turn into an error.
                String block = messageHandler.getBlock();
                Log.d("SjtagService", "Prepare the authentication process: " + block);
                if (messageHandler.isSjtagNotEnforced() || "1".equals(messageHandler.mResult.getString("KEY_USER_CONSENT_STATUS"))) {
                    Log.d("SjtagService", "Skip the authentication process.");
                } else if (block.isEmpty()) {
                    messageHandler.putErrorToResult("A SJTAG block is not specified!");
                } else if (messageHandler.mSjtagUnlockedStatus.getBoolean(block, false)) {
                    Log.d("SjtagService", "Skip authentication because " + block + " is unlocked.");
                    messageHandler.mResult.putString("KEY_BLOCK", block);
                    messageHandler.mResult.putBoolean("KEY_IS_PRIVILEGED_DEBUGGING", SjtagService$MessageHandler.isPrivilegedDebugging(messageHandler.readStatus()));
                    messageHandler.returnMessage(3);
                    return;
                } else {
                    // Any earlier session for the block is closed first. A failure here is only
                    // logged, because a new session is attempted anyway.
                    try {
                        messageHandler.endSession(block);
                    } catch (IOException e) {
                        Log.w("SjtagService", "Ignore the exception on ending the session for " + block + ": " + e);
                    }
                    // Empty defaults, so the reply always carries these keys even when no session
                    // can be started.
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("KEY_PRODUCT_ID", "");
                    bundle3.putString("KEY_PKHASH", "");
                    bundle3.putString("KEY_PREAUTH", "");
                    if (block.isEmpty()) {
                        messageHandler.putErrorToResult("Failed to initiate a session because the SJTAG block is null!");
                    } else {
                        String string = messageHandler.readStatus().getString(block, "");
                        // begin is written only when the status is not already in
                        // STATUS_PUBLIC_KEY_ACCEPTED, so a repeated prepare does not restart an
                        // accepted session.
                        if (!Arrays.asList(SjtagService.STATUS_PUBLIC_KEY_ACCEPTED).contains(string)) {
                            try {
                                SjtagService$MessageHandler.writeNode(block, "begin", "1");
                            } catch (IOException e) {
                                messageHandler.putErrorToResult("Failed to initiate a session for " + block + ": " + e);
                            }
                        }
                        // These reads run even after a failed begin; each failure adds its own
                        // error and leaves "" in the reply.
                        bundle3.putString("KEY_PRODUCT_ID", messageHandler.readNode(block, "product_id"));
                        bundle3.putString("KEY_PKHASH", messageHandler.readNode(block, "pkhash"));
                        bundle3.putString("KEY_PREAUTH", messageHandler.readNode(block, "preauth"));
                    }
                    // Success is judged by the status read back after begin, not by whether the
                    // write threw.
                    Bundle readStatus2 = messageHandler.readStatus();
                    if (!Arrays.asList(SjtagService.STATUS_PUBLIC_KEY_ACCEPTED).contains(readStatus2.getString(block, ""))) {
                        messageHandler.putErrorToResult("Failed to initiate a session: " + block);
                    }
                    messageHandler.mResult.putBoolean("KEY_IS_PRIVILEGED_DEBUGGING", SjtagService$MessageHandler.isPrivilegedDebugging(readStatus2));
                    messageHandler.mResult.putString("KEY_BLOCK", block);
                    messageHandler.mResult.putString("KEY_PRODUCT_ID", bundle3.getString("KEY_PRODUCT_ID"));
                    messageHandler.mResult.putString("KEY_PKHASH", bundle3.getString("KEY_PKHASH"));
                    messageHandler.mResult.putString("KEY_PREAUTH", bundle3.getString("KEY_PREAUTH"));
                }
            } else if (what == 3) {
                String block2 = messageHandler.getBlock();
                Log.d("SjtagService", "Start the authentication process: " + block2);
                if (messageHandler.isSjtagNotEnforced() || "1".equals(messageHandler.mResult.getString("KEY_USER_CONSENT_STATUS"))) {
                    Log.d("SjtagService", "Skip the authentication process.");
                } else if (block2.isEmpty()) {
                    messageHandler.putErrorToResult("A SJTAG block is not specified!");
                } else {
                    // The signature is written unchanged to the block's auth node. A null or empty
                    // signature is rejected without touching the node.
                    String signature = messageHandler.mReceivedMessage.getData().getString("KEY_SIGNATURE");
                    if (signature != null && !signature.isEmpty()) {
                        try {
                            SjtagService$MessageHandler.writeNode(block2, "auth", signature);
                        } catch (IOException e) {
                            messageHandler.putErrorToResult("Failed to verify the signature for " + block2 + ": " + e);
                        }
                        // As with begin, pass or fail comes from the status read back, not from
                        // the write.
                        Bundle readStatus3 = messageHandler.readStatus();
                        if (!Arrays.asList(SjtagService.STATUS_AUTH_PASSED).contains(readStatus3.getString(block2, ""))) {
                            messageHandler.putErrorToResult("Authentication is not passed: " + block2);
                        }
                        messageHandler.mResult.putBoolean("KEY_IS_PRIVILEGED_DEBUGGING", SjtagService$MessageHandler.isPrivilegedDebugging(readStatus3));
                        messageHandler.mResult.putString("KEY_BLOCK", block2);
                        // The status is read again, and the property is set when the block either
                        // passed authentication or reads as unlocked.
                        String currentStatus = messageHandler.readStatus().getString(block2, "");
                        if (Arrays.asList(SjtagService.STATUS_AUTH_PASSED).contains(currentStatus) || "00000000".equals(currentStatus)) {
                            String propertyName = "ro.vendor." + block2 + "_is_unlocked";
                            Process process;
                            int exitCode;
                            try {
                                // stderr is merged into stdout, so the single line logged on
                                // failure can come from either stream.
                                ProcessBuilder processBuilder = new ProcessBuilder().command("/vendor/bin/toolbox", "setprop", propertyName, "true").redirectErrorStream(true);
                                process = processBuilder.start();
                                exitCode = process.waitFor();
                            } catch (IOException | InterruptedException e) {
                                // A failed launch or wait replies immediately and skips the rest,
                                // with no entry in KEY_ERRORS.
                                Log.e("SjtagService", "Failed to run setprop", e);
                                messageHandler.returnMessage(messageHandler.mReceivedMessage.what);
                                return;
                            }
                            if (exitCode == 0) {
                                Log.d("SjtagService", "block " + block2 + " auth passed so prop '" + propertyName + "' is true now");
                            } else {
                                try {
                                    // Only the first output line is logged together with the exit
                                    // code.
                                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                                    try {
                                        Object[] formatArgs = new Object[3];
                                        formatArgs[0] = propertyName;
                                        formatArgs[1] = Integer.valueOf(exitCode);
                                        formatArgs[2] = bufferedReader.readLine();
                                        Log.e("SjtagService", String.format("'setprop %s' returned failure: %d -- %s", formatArgs));
                                    } catch (Throwable error) {
                                        try {
                                            bufferedReader.close();
                                        } catch (Throwable suppressed) {
                                            error.addSuppressed(suppressed);
                                        }
                                        throw error;
                                    }
                                    bufferedReader.close();
                                } catch (IOException e) {
                                    Log.e("SjtagService", "Failed to read setprop outputs", e);
                                }
                            }
                        }
                    } else {
                        messageHandler.putErrorToResult("There is no signature for authentication!");
                    }
                }
            } else if (what != 4) {
                messageHandler.putErrorToResult("Receive an unknown message and do nothing!");
            } else {
                // End the sessions in reverse block order.
                for (int index = SjtagService.BLOCKS.length - 1; index >= 0; index--) {
                    try {
                        // endSession writes end only for blocks whose status shows a passed
                        // authentication.
                        messageHandler.endSession(SjtagService.BLOCKS[index]);
                    } catch (IOException e) {
                        messageHandler.putErrorToResult("Failed to end the session for " + SjtagService.BLOCKS[index] + ": " + e);
                    }
                }
                // After the end writes, every block must read back a status in
                // STATUS_INITIAL_AND_FINISHED, or an error is recorded for that block.
                Bundle readStatus4 = messageHandler.readStatus();
                messageHandler.mResult.putBoolean("KEY_IS_PRIVILEGED_DEBUGGING", SjtagService$MessageHandler.isPrivilegedDebugging(readStatus4));
                for (String block : SjtagService.BLOCKS) {
                    if (!Arrays.asList(SjtagService.STATUS_INITIAL_AND_FINISHED).contains(readStatus4.getString(block))) {
                        messageHandler.putErrorToResult("Failed to end the session: " + block);
                    }
                }
            }
            messageHandler.returnMessage(messageHandler.mReceivedMessage.what);
            return;
        }
        // Reached only through a break above. Authentication is reported as skipped, and the other
        // keys keep their false or null defaults.
        Log.d("SjtagService", "Skip the process because SJTAG device nodes are unavailable.");
        messageHandler.mResult.putBoolean("KEY_IS_AUTH_PROCESS_SKIPPED", true);
        messageHandler.returnMessage(messageHandler.mReceivedMessage.what);
    }
}
