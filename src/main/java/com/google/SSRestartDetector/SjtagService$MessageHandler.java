package com.google.SSRestartDetector;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Per-request state: the message being answered, the reply Bundle, its accumulated errors and the
 * per-block unlocked flags.
 */
public final class SjtagService$MessageHandler {
    public Message mReceivedMessage;
    public Bundle mResult;
    public ArrayList mResultErrors;
    public Bundle mSjtagUnlockedStatus;

    /**
     * Example: ("sjtag_ap", "status") gives /sys/devices/platform/sjtag_ap/interface/status.
     */
    public static String getNodePath(String block, String node) {
        return "/sys/devices/platform/" + block + "/interface/" + node;
    }

    /**
     * True only if every block's status is in STATUS_AUTH_PASSED or equals "00000000". A missing
     * key is read as "".
     */
    public static boolean isPrivilegedDebugging(Bundle bundle) {
        for (String block : SjtagService.BLOCKS) {
            String string = bundle.getString(block, "");
            String[] authPassed = SjtagService.STATUS_AUTH_PASSED;
            if (!Arrays.asList(authPassed).contains(string) && !"00000000".equals(string)) {
                return false;
            }
        }
        return true;
    }

    public static void writeNode(String block, String node, String value) throws IOException {
        String nodePath = getNodePath(block, node);
        Log.d("SjtagService", "Write: ".concat(nodePath));
        // The writer is closed even when write throws, and the IOException reaches the caller.
        try (FileWriter fileWriter = new FileWriter(nodePath)) {
            fileWriter.write(value);
        }
    }

    /**
     * Writes end only when the status is in STATUS_AUTH_PASSED and is not "00000000"; otherwise
     * nothing is written.
     */
    public final void endSession(String block) throws IOException {
        String string = readStatus().getString(block, "");
        if (!Arrays.asList(SjtagService.STATUS_AUTH_PASSED).contains(string) || "00000000".equals(string)) {
            Log.d("SjtagService", "It's unnecessary to end the session: " + block);
        } else {
            writeNode(block, "end", "1");
        }
    }

    /**
     * Returns "" for absent data, a missing or blank name, or a name not in BLOCKS. Callers treat
     * "" as "not specified".
     */
    public final String getBlock() {
        String string;
        Bundle data = this.mReceivedMessage.getData();
        if (data == null) {
            Log.e("SjtagService", "Receive no Bundle data from a client!");
            string = "";
        } else {
            string = data.getString("KEY_BLOCK");
            if (string == null || string.trim().isEmpty()) {
                Log.e("SjtagService", "A SJTAG block is not specified: " + string + "!");
                return "";
            }
            if (!Arrays.asList(SjtagService.BLOCKS).contains(string)) {
                Log.e("SjtagService", "Unknown SJTAG block: " + string + "!");
                return "";
            }
        }
        return string;
    }

    /**
     * True only when every block was flagged unlocked.
     */
    public final boolean isSjtagNotEnforced() {
        for (String block : SjtagService.BLOCKS) {
            if (!this.mSjtagUnlockedStatus.getBoolean(block, false)) {
                return false;
            }
        }
        Log.d("SjtagService", "SJTAG is not enforced.");
        return true;
    }

    /**
     * The list is put again on each call, so KEY_ERRORS always holds every error so far, in order.
     */
    public final void putErrorToResult(String error) {
        Log.e("SjtagService", error);
        this.mResultErrors.add(error);
        this.mResult.putStringArrayList("KEY_ERRORS", this.mResultErrors);
    }

    /**
     * Lines are joined with the platform separator, with no trailing one. On an IOException an
     * error is recorded and whatever was read is returned, or "" if nothing was.
     */
    public final String readNode(String block, String node) {
        String nodePath = getNodePath(block, node);
        StringBuilder sb = new StringBuilder("");
        Log.d("SjtagService", "Read: ".concat(nodePath));
        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader(nodePath));
            try {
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
            putErrorToResult("Failed to read " + nodePath + ": " + e);
        }
        return sb.toString();
    }

    public final Bundle readStatus() {
        Bundle bundle = new Bundle();
        for (String block : SjtagService.BLOCKS) {
            String status = readNode(block, "status");
            bundle.putString(block, status);
            Log.d("SjtagService", block + " status: " + status);
        }
        return bundle;
    }

    public final void returnMessage(int what) {
        Message reply = Message.obtain();
        reply.what = what;
        // The reply carries mResult. A RemoteException is only logged, and the client then gets no
        // reply.
        reply.setData(this.mResult);
        try {
            Log.d("SjtagService", String.format("Return a message to the client. (what: %d)", Integer.valueOf(what)));
            this.mReceivedMessage.replyTo.send(reply);
        } catch (RemoteException e) {
            Log.e("SjtagService", "Failed to return the message: " + e);
        }
    }
}
