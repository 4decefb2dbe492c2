/*
 * Drives login and the first full download through the real LoginActivity and the screen it opens,
 * so tests start from state the app built itself. logIn starts the server, fills the form and
 * returns the intent the login launched. allData then builds that activity and waits for it to
 * finish downloading and open the next screen. logInWithAllData is logIn followed by allData.
 */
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
        return logIn(StandInServerProcess.USERNAME, StandInServerProcess.PASSWORD);
    }

    /** Logs the user in on Wi-Fi and returns the screen the app opened next. */
    public static Intent logIn(String user, String password) throws Exception {
        StandInServerProcess.start();
        // getNextStartedActivity consumes the intent and returns null if the login started no
        // activity.
        return shadowOf(loginScreen(user, password)).getNextStartedActivity();
    }

    /** Types the user's name and password into the login screen on Wi-Fi, taps log-in; returns that screen. */
    public static LoginActivity loginScreen(String user, String password) {
        // Wi-Fi is set before the activity is built, so any connectivity check during creation or
        // login sees it.
        Device.network(NetworkCapabilities.TRANSPORT_WIFI);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_user)).setText(user);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        // Runs the login request's services and delivers their results before the screen is
        // returned.
        Device.runStartedServices();
        return login;
    }

    /** Logs in and lets the download-all screen fetch every record; returns the intent it opens. */
    public static Intent logInWithAllData() throws Exception {
        return logInWithAllData(StandInServerProcess.USERNAME, StandInServerProcess.PASSWORD);
    }

    /** Logs the user in and lets the download-all screen fetch every record; returns the intent it opens. */
    public static Intent logInWithAllData(String user, String password) throws Exception {
        return allData(logIn(user, password));
    }

    /** Lets the download-all screen that the intent opens fetch every record; returns the intent it opens next. */
    public static Intent allData(Intent download) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(download.getComponent().getClassName()).asSubclass(Activity.class), download).setup().get();
        Device.runStartedServices();
        long deadline = System.currentTimeMillis() + 10_000;
        // Waits up to 10 s for both the finished-download flag and a started next activity; peek
        // leaves the intent queued, and on timeout whatever is pending is returned, possibly null.
        while ((!PrefsUtil.getBoolean("DownloadAllDataActivity.PREFS_INITIAL_DOWNLOAD_FINISHED")
                || shadowOf(activity).peekNextStartedActivity() == null)
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        return shadowOf(activity).getNextStartedActivity();
    }
}
