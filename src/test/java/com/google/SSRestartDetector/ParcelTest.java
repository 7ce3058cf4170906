/*
 * Writes an OemModemSSRInfo to a Parcel and reads it back through CREATOR; the copy keeps the
 * other fields and the derived ramdump name but comes back with crash count 0 and a null soc id.
 */
package com.google.SSRestartDetector;

import static com.google.SSRestartDetector.TestDevice.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;
import android.os.SystemProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Records cross processes as parcels. */
@RunWith(RobolectricTestRunner.class)
public class ParcelTest {
    @Test
    public void recordComesBackFromAParcelWithoutCountAndSocId() throws Exception {
        reset();
        SystemProperties.set("ro.build.type", "userdebug");
        SystemProperties.set("ro.boot.hw.soc.id", "soc7");
        SystemProperties.set("gsm.version.baseband", "MPSS.1.2");
        write(DUMP.resolve("crashinfo_modem_2026-12-16_10-00-00.txt"),
                "crash_reason: modem wdog\ncrash_count: 3\n");
        SSRInfo record = new OemModemSSRInfo("modem", "crashinfo_modem_2026-12-16_10-00-00.txt");
        record.setUID("uid-1");
        assertEquals("soc7", record.getExtraSocId());

        Parcel parcel = Parcel.obtain();
        record.writeToParcel(parcel, 0);
        // Reading must start from the beginning of the data just written.
        parcel.setDataPosition(0);
        SSRInfo copy = OemModemSSRInfo.CREATOR.createFromParcel(parcel);

        assertEquals(record.toString(), copy.toString());
        // The ramdump name is derived from the crash info file name, keeping subsystem and time
        // stamp but changing the prefix to coredump and the extension to .bin.
        assertEquals("coredump_modem_2026-12-16_10-00-00.bin", copy.getRamdumpFile());
        assertEquals("MPSS.1.2", copy.getBuildVersion());
        assertEquals(0, copy.getCrashCount());
        assertNull(copy.getExtraSocId());
    }
}
