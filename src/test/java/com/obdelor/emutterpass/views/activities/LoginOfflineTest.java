/*
 * Checks where the login screen sends the user at app start and after typing credentials, under
 * different network states and sync-mode preferences. Each test first prepares a session through
 * AppSession and a network state through Device, then builds LoginActivity and reads the result
 * through two helpers. next() pops the next started activity from the Robolectric shadow, and
 * lastMessage() reads the newest alert dialog. Each next() call consumes one intent, so a null
 * result means nothing was started since the previous read.
 */
package com.obdelor.emutterpass.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkCapabilities;
import android.widget.EditText;

import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.helper.PrefsUtil;
import com.obdelor.emutterpass.testsupport.AppSession;
import com.obdelor.emutterpass.testsupport.AppTestRunner;
import com.obdelor.emutterpass.testsupport.Device;
import com.obdelor.emutterpass.testsupport.StandInServerProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(AppTestRunner.class)
public class LoginOfflineTest {

    /** A later start of the app: the login screen, which logs in with the stored credentials. */
    private static LoginActivity start() {
        // setup() runs create, start and resume, so whatever the screen does on launch has
        // happened before the started services are run.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Runs the started services right after launch so that the launch's effects are complete
        // before the caller inspects next() or lastMessage().
        Device.runStartedServices();
        return login;
    }

    /**
     * Always enters StandInServerProcess.USERNAME and varies only the password. The started
     * services run after the click so the outcome is settled before the caller checks it.
     */
    private static void type(LoginActivity login, String password) {
        ((EditText) login.findViewById(R.id.edit_user)).setText(StandInServerProcess.USERNAME);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        Device.runStartedServices();
    }

    private static String next(LoginActivity login) {
        // getNextStartedActivity removes the intent it returns, so a second call returns the next
        // intent, or null.
        Intent next = shadowOf(login).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static CharSequence lastMessage() {
        // Reads only the most recent dialog, so the message of an earlier dialog is no longer
        // visible here.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
    }

    @Test
    public void withoutNetworkStoredCredentialsOpenMainAndWrongPasswordIsRefused() throws Exception {
        AppSession.logInWithAllData();
        // A null transport means no network at all.
        Device.network(null);

        LoginActivity login = start();
        assertEquals(MainActivity.class.getName(), next(login));
        // While offline, logging in with stored data must not start any service.
        assertNull(shadowOf(login.getApplication()).getNextStartedService());

        // Offline, a wrong password starts nothing and shows error_unknown, while the right one
        // still reaches MainActivity without a server.
        type(login, "Storch-2025");
        assertNull(next(login));
        assertEquals(login.getString(R.string.error_unknown), lastMessage());
        type(login, StandInServerProcess.PASSWORD);
        assertEquals(MainActivity.class.getName(), next(login));
    }

    @Test
    public void withoutNetworkBeforeTheFirstDownloadTheLoginExplainsAndStays() throws Exception {
        // logIn() without the full data leaves the first download undone, so there is nothing to
        // open offline and the screen stays with error_noConnectionAvailable.
        AppSession.logIn();
        Device.network(null);

        LoginActivity login = start();
        assertNull(next(login));
        assertEquals(login.getString(R.string.error_noConnectionAvailable), lastMessage());
    }

    @Test
    public void afterTheFirstDownloadLoginFollowsTheSyncMode() throws Exception {
        AppSession.logInWithAllData();
        // Reads the key from resources, so the test writes the same preference that the app reads.
        String syncMode = RuntimeEnvironment.getApplication().getString(R.string.pref_key_syncMode);

        // Each start() builds a fresh login screen, so each call yields one routing decision. With
        // no value stored the app downloads, mode 2 opens MainActivity, and mode 1 downloads on
        // the default network but not after switching to cellular.
        assertEquals(DownloadAllDataActivity.class.getName(), next(start()));   // 0: sync whenever connected
        PrefsUtil.putInt(syncMode, 2);
        assertEquals(MainActivity.class.getName(), next(start()));              // 2: never
        PrefsUtil.putInt(syncMode, 1);
        assertEquals(DownloadAllDataActivity.class.getName(), next(start()));   // 1: Wi-Fi only, on Wi-Fi
        // Only the transport changes here; the sync mode stays at 1.
        Device.network(NetworkCapabilities.TRANSPORT_CELLULAR);
        assertEquals(MainActivity.class.getName(), next(start()));              // 1: on mobile data
    }

    @Test
    public void firstLoginOnMobileDataAsksBeforeDownloading() throws Exception {
        StandInServerProcess.start();
        Device.network(NetworkCapabilities.TRANSPORT_CELLULAR);
        // Built without start() because there are no stored credentials yet, so the services run
        // only after type().
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, StandInServerProcess.PASSWORD);

        // On mobile data nothing starts until the user confirms text_confirmDownloadOverGSM. The
        // positive button is the only path to DownloadAllDataActivity.
        assertNull(next(login));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(login.getString(R.string.text_confirmDownloadOverGSM), shadowOf(ask).getMessage());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the button click run before the started activity is read.
        Device.idleMain();
        assertEquals(DownloadAllDataActivity.class.getName(), next(login));
    }
}
