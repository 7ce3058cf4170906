/*
 * Checks whether a package's signing certificate history shares any certificate with an allowed
 * list. The encoded certificates from the history are copied into a growable array and wrapped in
 * a zzolu. Each one is then compared byte for byte against every allowed entry, and the check
 * stops at the first match.
 */
package com.google.android.gms.common.util;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import com.google.android.gms.internal.zzoha;
import com.google.android.gms.internal.zzohd;
import com.google.android.gms.internal.zzolu;
import com.google.protobuf.Protobuf$$ExternalSyntheticBUOutline0;

import java.util.Arrays;
import java.util.List;

public abstract class AndroidUtilsLight {
    /**
     * Returns false when signingInfo is null, has several signers, or yields a null or empty
     * history; in those cases it first passes a message to
     * Protobuf$$ExternalSyntheticBUOutline0.m.
     */
    public static boolean isPackageSignatureValid(PackageInfo packageInfo, zzolu allowedCertificates) {
        zzolu certificateHistory;
        SigningInfo signingInfo = packageInfo.signingInfo;
        if (signingInfo != null && !signingInfo.hasMultipleSigners() && packageInfo.signingInfo.getSigningCertificateHistory() != null) {
            zzoha emptyIterator = zzohd.zza;
            Object[] certificates = new Object[4];
            int i = 0;
            for (Signature signature : packageInfo.signingInfo.getSigningCertificateHistory()) {
                byte[] byteArray = signature.toByteArray();
                // Dereferences the bytes so that a null from toByteArray fails here with a
                // NullPointerException.
                byteArray.getClass();
                int length = certificates.length;
                int newCount = i + 1;
                // newCount becomes negative only once i has reached Integer.MAX_VALUE.
                if (newCount < 0) {
                    Protobuf$$ExternalSyntheticBUOutline0.m("cannot store more than Integer.MAX_VALUE elements");
                    return false;
                }
                // Grow the backing array when it is full
                int capacity;
                if (newCount <= length) {
                    capacity = length;
                } else {
                    // Grows by half plus one: a full array of 4 becomes 2 + 4 + 1 = 7 slots.
                    capacity = (length >> 1) + length + 1;
                    if (capacity < newCount) {
                        capacity = Integer.highestOneBit(i) << 1;
                    }
                    // If the growth arithmetic overflows to a negative value, it is clamped to
                    // Integer.MAX_VALUE.
                    if (capacity < 0) {
                        capacity = Integer.MAX_VALUE;
                    }
                }
                if (capacity > length) {
                    certificates = Arrays.copyOf(certificates, capacity);
                }
                certificates[i] = byteArray;
                i = newCount;
            }
            if (i == 0) {
                certificateHistory = zzolu.zza;
            } else {
                // Passes the filled count i, because the array may still hold unused trailing
                // slots.
                certificateHistory = new zzolu(certificates, i);
            }
        } else {
            zzoha emptyIterator = zzohd.zza;
            certificateHistory = zzolu.zza;
        }
        // Each history certificate is checked against every allowed one with Arrays.equals.
        if (!certificateHistory.isEmpty()) {
            List list = certificateHistory.zzh();
            int size = list.size();
            for (int index = 0; index < size; index++) {
                byte[] certificate = (byte[]) list.get(index);
                zzoha iterator = allowedCertificates.listIterator(0);
                while (iterator.hasNext()) {
                    if (Arrays.equals(certificate, (byte[]) iterator.next())) {
                        return true;
                    }
                }
            }
            return false;
        }
        Protobuf$$ExternalSyntheticBUOutline0.m("Unable to obtain package certificate history.");
        return false;
    }
}
