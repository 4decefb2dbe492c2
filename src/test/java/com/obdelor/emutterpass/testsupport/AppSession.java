package com.obdelor.emutterpass.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkCapabilities;
import android.widget.EditText;

import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.helper.PrefsUtil;
import com.obdelor.emutterpass.views.activities.LoginActivity;

import org.robolectric.Robolectric;

/** Takes the app through its own screens the way a user does: log in, download all data. */
public final class AppSession {

    private AppSession() {
    }

    /** Logs the data set's patient in on Wi-Fi and returns the screen the app opened next. */
    public static Intent logIn() throws Exception {
        StandInServerProcess.start();
        Device.network(NetworkCapabilities.TRANSPORT_WIFI);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_user)).setText(StandInServerProcess.USERNAME);
        ((EditText) login.findViewById(R.id.edit_password)).setText(StandInServerProcess.PASSWORD);
        login.findViewById(R.id.login_button).performClick();
        Device.runStartedServices();
        return shadowOf(login).getNextStartedActivity();
    }

    /** Logs in and lets the download-all screen fetch every record; returns the intent it opens. */
    public static Intent logInWithAllData() throws Exception {
        Intent download = logIn();
        Activity activity = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(download.getComponent().getClassName()).asSubclass(Activity.class), download).setup().get();
        Device.runStartedServices();
        long deadline = System.currentTimeMillis() + 10_000;
        while (!PrefsUtil.getBoolean("DownloadAllDataActivity.PREFS_INITIAL_DOWNLOAD_FINISHED")
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        return shadowOf(activity).getNextStartedActivity();
    }
}
