package com.google.SSRestartDetector;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Intent;
import android.os.DropBoxManager;
import android.os.Looper;
import android.os.SystemProperties;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * A device for the tests: a dump directory and a sysfs tree in one temporary folder, which the
 * properties point at, and the app's parts started as Android starts them.
 */
final class TestDevice {
    /** The app reads the dump path once per process, so one folder serves every test. */
    static final Path ROOT = createRoot();
    static final Path DUMP = ROOT.resolve("dump");
    static final Path SYSFS = ROOT.resolve("sysfs");

    private TestDevice() {}

    private static Path createRoot() {
        try {
            return Files.createTempDirectory("ssr");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Empties the folders, points the properties at them and drops the last test's receivers. */
    static void reset() throws IOException {
        if (Files.exists(ROOT)) {
            try (Stream<Path> paths = Files.walk(ROOT)) {
                for (Path path : paths.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
                    if (!path.equals(ROOT)) {
                        Files.delete(path);
                    }
                }
            }
        }
        Files.createDirectories(DUMP);
        Files.createDirectories(SYSFS);
        SystemProperties.set("vendor.debug.ssrdump.path", DUMP + "/");
        SystemProperties.set("debug.ssrdump.ss_root", SYSFS.toString());
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SSRestartDetectorService startService() {
        return Robolectric.buildService(SSRestartDetectorService.class).create().get();
    }

    /** Runs a scheduled job once, as JobScheduler does, and gives its service. */
    static JobService runJob(JobInfo job) throws ClassNotFoundException {
        JobService service = Robolectric.buildService(
                Class.forName(job.getService().getClassName()).asSubclass(JobService.class))
                .create().get();
        service.onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(), null, null,
                0, false, false, false, null, null, null));
        return service;
    }

    static Path write(Path file, String text) throws IOException {
        Files.createDirectories(file.getParent());
        return Files.write(file, text.getBytes(StandardCharsets.UTF_8));
    }

    /** An MSM subsystem directory as sysfs has it. */
    static void writeMsmSubsystem(String name, String reason, String count) throws IOException {
        Path dir = SYSFS.resolve("subsys_" + name);
        write(dir.resolve("name"), name + "\n");
        if (reason != null) {
            write(dir.resolve("crash_reason"), reason + "\n");
        }
        write(dir.resolve("crash_count"), count + "\n");
        write(dir.resolve("crash_timestamp"), "2026-12-16 10:00:00\n");
    }

    /** A ramdump file closed in the dump directory, as the kernel reports it to the observer. */
    static void closeWrite(SSRestartDetectorService service, String fileName) throws IOException {
        write(DUMP.resolve(fileName), "dump");
        service.mSSRObserver.onEvent(android.os.FileObserver.CLOSE_WRITE, fileName);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets 3.5 seconds pass, in the app's clock as in real time, so that the dropbox tasks run.
     */
    static void letTimePass() throws InterruptedException {
        for (int i = 0; i < 70; i++) {
            stepTime();
        }
    }

    private static void stepTime() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(50);
    }

    /**
     * Lets time pass, up to 10 seconds on a slow machine until the expected number of entries is
     * there, then gives the texts of the entries that the app added to the dropbox.
     */
    static List<String> dropBoxEntries(int expected) throws InterruptedException {
        letTimePass();
        for (int i = 0; i < 130 && dropBox().size() < expected; i++) {
            stepTime();
        }
        List<String> entries = new ArrayList<>();
        for (DropBoxManager.Entry entry : dropBox()) {
            entries.add(entry.getText(4096));
        }
        return entries;
    }

    /** Every entry in the dropbox, oldest first. */
    static List<DropBoxManager.Entry> dropBox() {
        DropBoxManager dropBox = app().getSystemService(DropBoxManager.class);
        List<DropBoxManager.Entry> entries = new ArrayList<>();
        long time = 0;
        DropBoxManager.Entry entry;
        while ((entry = dropBox.getNextEntry(null, time)) != null) {
            entries.add(entry);
            time = entry.getTimeMillis();
        }
        return entries;
    }

    /** The broadcasts sent to the given package's explicit receivers. */
    static List<Intent> broadcastsTo(String packageName) {
        List<Intent> result = new ArrayList<>();
        for (Intent intent : shadowOf(app()).getBroadcastIntents()) {
            ComponentName component = intent.getComponent();
            if (component != null && component.getPackageName().equals(packageName)) {
                result.add(intent);
            }
        }
        return result;
    }
}
