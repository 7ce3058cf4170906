/*
 * Reports which queried APIs could not connect, from a map of API keys to connection results.
 * getMessage lists each entry and picks its opening sentence by whether any result succeeded.
 */
package com.google.android.gms.common.api;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.zzi;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Exception indicating that some or all of the queried APIs are not available.
 */
public class AvailabilityException extends Exception  {
    private final ArrayMap resultMap;

    public AvailabilityException(ArrayMap resultMap) {
      this.resultMap = resultMap;
    }

    @Override
    public String getMessage() {
      List<String> messageList = new ArrayList<>();
      // Stays true only when no result succeeds; for example, results {failed, success} give
      // "Some…", while an empty map gives "None…" with nothing after it.
      boolean allUnavailable = true;
      for (zzi name : (Set<zzi>) resultMap.keySet()) {
        // Each key must map to a non-null ConnectionResult, or isSuccess throws.
        ConnectionResult result = (ConnectionResult) resultMap.get(name);
          if (result.isSuccess()) {
            allUnavailable = false;
          }
        messageList.add(name.zzbfo() + ": " + result);
      }
      StringBuilder builder = new StringBuilder();
      if (allUnavailable) {
        builder.append("None of the queried APIs are available. ");
      } else {
        builder.append("Some of the queried APIs are unavailable. ");
      }
      builder.append(TextUtils.join("; ", messageList));
      return builder.toString();
    }
  }
