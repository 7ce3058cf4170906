package com.google.SSRestartDetector;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.DropBoxManager;
import android.os.FileObserver;
import android.os.Looper;
import android.os.SystemProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

/**
 * Starts the app on a device that Robolectric plays, for the README's start command
 * (mvn test -Dtest=DeviceStart); it is not a test. It plays Android's part and no more: Java
 * system properties named like Android's become device properties, -Dwatch=true makes the device
 * a watch and -DramdumpService=true installs com.android.ramdump/.RamdumpService. Then it boots,
 * starts the service that the app asks for, tells the app's SSRObserver of each file in the dump
 * directory as the kernel does once a file is written, runs each job the app scheduled once, runs
 * the main looper until no task is left, and prints what the app sent to other apps.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceStart {
    private static final List<String> PROPERTY_PREFIXES =
            List.of("vendor.", "persist.", "debug.", "ro.", "gsm.", "sys.");

    @Test
    public void start() throws Exception {
        for (String name : new TreeSet<>(System.getProperties().stringPropertyNames())) {
            if (PROPERTY_PREFIXES.stream().anyMatch(name::startsWith)) {
                SystemProperties.set(name, System.getProperty(name));
            }
        }
        if (Boolean.getBoolean("watch")) {
            RuntimeEnvironment.setQualifiers("+watch");
        }
        Application app = RuntimeEnvironment.getApplication();
        if (Boolean.getBoolean("ramdumpService")) {
            shadowOf(app.getPackageManager()).addServiceIfNotPresent(new ComponentName(
                    "com.android.ramdump", "com.android.ramdump.RamdumpService"));
        }

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent request = shadowOf(app).getNextStartedService();
        if (request == null) {
            System.out.println("Boot started no service.");
            return;
        }
        System.out.println("Boot started " + request.getComponent().flattenToShortString());
        Service service = Robolectric.buildService(
                Class.forName(request.getComponent().getClassName()).asSubclass(Service.class),
                request).create().startCommand(0, 1).get();

        File[] files = new File(RuntimeConstants.dumpPath()).listFiles(File::isFile);
        if (files == null) {
            files = new File[0];
        }
        Arrays.sort(files, Comparator.comparing(File::getName));
        for (File file : files) {
            System.out.println("Written: " + file.getName());
            ((SSRestartDetectorService) service).mSSRObserver.onEvent(
                    FileObserver.CLOSE_WRITE, file.getName());
            TestDevice.letTimePass();
        }
        for (JobInfo job : app.getSystemService(JobScheduler.class).getAllPendingJobs()) {
            System.out.println("Job run: " + job.getService().flattenToShortString());
            TestDevice.runJob(job);
            TestDevice.letTimePass();
        }
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();

        for (DropBoxManager.Entry entry : TestDevice.dropBox()) {
            System.out.println("DropBox entry " + entry.getTag() + ":\n" + entry.getText(4096));
        }
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            print("Broadcast", intent, app);
        }
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            print("Service start", started, app);
        }
    }

    /** Prints an intent that goes to another app, with its extras. */
    private static void print(String what, Intent intent, Application app) {
        ComponentName component = intent.getComponent();
        if (component == null || component.getPackageName().equals(app.getPackageName())) {
            return;
        }
        System.out.println(what + " " + intent.getAction() + " to "
                + component.flattenToShortString());
        Bundle extras = intent.getExtras();
        for (String key : extras == null ? new TreeSet<String>() : new TreeSet<>(extras.keySet())) {
            Object value = extras.get(key);
            System.out.println("  " + key + " = " + (value instanceof byte[]
                    ? ((byte[]) value).length + " bytes" : value));
        }
    }
}
