/*
 * Runs one SSRDropBoxManager.DropBoxTask by hand, first against a context with no dropbox service
 * and then with it, checking that the timer is cancelled only after the entry is added and that
 * exactly one entry results.
 */
package com.google.SSRestartDetector;

import static com.google.SSRestartDetector.TestDevice.*;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.DropBoxManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Timer;
import java.util.TimerTask;

/** The dropbox task tries again until the dropbox is there, then stops its timer. */
@RunWith(RobolectricTestRunner.class)
public class DropBoxTaskTest {
    /**
     * While false, the wrapped context hands out no system service;
     * Context.getSystemService(Class) delegates to the string overload, so addToDropBox sees null
     * and returns false.
     */
    private boolean mDropBoxUp;

    /**
     * Scheduling this task on a cancelled Timer throws IllegalStateException, which is how the
     * test tells whether the task cancelled its timer.
     */
    private static TimerTask noop() {
        return new TimerTask() {
            @Override
            public void run() {}
        };
    }

    @Test
    public void taskRetriesUntilAddedThenCancelsItsTimer() throws Exception {
        reset();
        writeMsmSubsystem("modem", "modem wdog", "1");
        Context context = new ContextWrapper(app()) {
            @Override
            public Object getSystemService(String name) {
                return mDropBoxUp ? super.getSystemService(name) : null;
            }
        };
        Timer timer = new Timer();
        TimerTask task = new SSRDropBoxManager.DropBoxTask(new SSRDropBoxManager(), timer,
                context, new MSMSSRInfo("modem", "ramdump_modem_1.elf"));

        task.run();
        // Not added yet, so the timer still runs.
        timer.schedule(noop(), 60_000);

        mDropBoxUp = true;
        task.run();
        assertThrows(IllegalStateException.class, () -> timer.schedule(noop(), 60_000));
        DropBoxManager dropBox = app().getSystemService(DropBoxManager.class);
        DropBoxManager.Entry entry = dropBox.getNextEntry(SSRDropBoxManager.DROPBOX_TAG, 0);
        assertTrue(entry.getText(4096).contains("Reason: modem wdog\n"));
        // No later entry with this tag, so the run that failed added nothing.
        assertNull(dropBox.getNextEntry(SSRDropBoxManager.DROPBOX_TAG, entry.getTimeMillis()));
    }
}
