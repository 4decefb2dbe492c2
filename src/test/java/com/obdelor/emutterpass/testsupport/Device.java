/*
 * Gives tests control over work Android would do on its own: boot sets process settings,
 * runStartedServices drains the queue of started services, fireDueAlarms sends due alarms, and
 * network replaces the active network's capabilities. Each step that can post to the main looper
 * is followed by idleMain, so broadcasts and callbacks are delivered before the caller checks
 * results.
 */
package com.obdelor.emutterpass.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * Plays the part of Android's system that Robolectric leaves to the one who drives it: runs the
 * services the app starts, delivers the broadcasts they send on the main looper, and fires alarms
 * whose time has come. The app's own classes are neither replaced nor bypassed.
 */
public final class Device {

    private Device() {
    }

    /** What the system sets up for the app's process: its Android id, mounted storage, the manifest's content providers. */
    @SuppressWarnings("unchecked")
    public static void boot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A fixed Android id, so anything the app reads from it is the same on every run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c21d7e4b608");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // GET_PROVIDERS lists the manifest's content providers; each is created with its
        // ProviderInfo, as the system does when a process starts.
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name)).create(provider);
        }
    }

    /** Runs every service the app has started (and those they start in turn) until all are done. */
    public static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // Idles first so services started by pending main-thread work are queued before the loop
        // reads them.
        idleMain();
        // getNextStartedService removes each intent, so a service started by another is picked up
        // on a later pass and none runs twice.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            runService(intent);
            idleMain();
        }
    }

    @SuppressWarnings("unchecked")
    private static void runService(Intent intent) {
        try {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            // startCommand(0, 1) delivers the intent with flags 0 and start id 1.
            Service service = Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
            long deadline = System.currentTimeMillis() + 60_000;
            // Waits up to 60 s for the service to call stopSelf, idling the main looper so work it
            // posts there can proceed; at the deadline it is destroyed regardless.
            while (!shadowOf(service).isStoppedBySelf() && System.currentTimeMillis() < deadline) {
                idleMain();
                Thread.sleep(10);
            }
            service.onDestroy();
        } catch (ReflectiveOperationException | InterruptedException e) {
            // Reflection and interrupt failures become AssertionError so the test fails without
            // callers declaring checked exceptions.
            throw new AssertionError(e);
        }
    }

    /** Fires, in time order, each alarm set through AlarmManager whose time is at or before now. */
    public static int fireDueAlarms(long now) throws Exception {
        AlarmManager alarmManager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager shadow = shadowOf(alarmManager);
        int fired = 0;
        ShadowAlarmManager.ScheduledAlarm alarm;
        // Peeks first so an alarm due later stays scheduled; only a due alarm is removed and sent.
        while ((alarm = shadow.peekNextScheduledAlarm()) != null && alarm.getTriggerAtMs() <= now) {
            shadow.getNextScheduledAlarm().operation.send();
            fired++;
            idleMain();
        }
        return fired;
    }

    /** Puts the device on a network: Wi-Fi, mobile data, or none (null). */
    public static void network(Integer transport) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no transport the capabilities stay empty, so Connectivity.isConnected sees no
        // internet.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        if (transport != null) {
            shadowOf(caps).addTransportType(transport);
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        // Replaces the capabilities of the current active network rather than adding a new
        // network.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    public static void idleMain() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
