/*
 * Checks the log-in screen against the server process, which is started once before any test of
 * the class runs. The right credentials lead to the download screen and leave an Argon2i key, an
 * IV and the encrypted patient name in preferences. Wrong, blank and long inputs are tried, and a
 * device whose build tags mark it as rooted is refused. AppSession.loginScreen fills in and
 * submits the form. Results are read from the recorded next activity, the latest alert dialog and
 * PrefsUtil.
 */
package com.obdelor.emutterpass.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.helper.PrefsUtil;
import com.obdelor.emutterpass.helper.Util;
import com.obdelor.emutterpass.testsupport.AppSession;
import com.obdelor.emutterpass.testsupport.AppTestRunner;
import com.obdelor.emutterpass.testsupport.Device;
import com.obdelor.emutterpass.testsupport.StandInServerProcess;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

@RunWith(AppTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        // One server serves the whole class. It is not stopped here, and start() reuses a server
        // that is already running.
        StandInServerProcess.start();
    }

    @Test
    public void rightPasswordOpensDownloadAndStoresDerivedKey() {
        LoginActivity activity = AppSession.loginScreen(StandInServerProcess.USERNAME, StandInServerProcess.PASSWORD);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadAllDataActivity.class.getName(), next.getComponent().getClassName());
        // The stored key is an Argon2i encoded hash string, recognised by its prefix.
        assertTrue(Util.getSecretKey().startsWith("$argon2i$"));
        assertEquals(16, Util.getIv().length());
        // The name is stored encrypted; decrypting it with the stored key and IV must give back
        // the user name.
        assertEquals(StandInServerProcess.USERNAME, Util.decryptString(PrefsUtil.getString("PREFS_KEY_PATIENT")));
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.versionNameTextView)).getText().toString());
    }

    @Test
    public void nameAndPasswordLongerThanOneBase64LineLogIn() {
        // Encoding these values yields more than one Base64 line, and log-in must still reach the
        // download screen.
        LoginActivity activity = AppSession.loginScreen("katharina.beispiel-muster@hebammenpraxis.example", "Kinderwagen-2026");
        assertEquals(DownloadAllDataActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity activity = AppSession.loginScreen(StandInServerProcess.USERNAME, "wrong");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.error_unknown), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A refused log-in leaves no secret key behind.
        assertNull(PrefsUtil.getString("PREFS_SECRET_KEY"));
    }

    @Test
    public void emptyFieldIsRefusedWithoutAsking() {
        // A single space counts as empty, so the screen refuses with its own message and the
        // server is never contacted.
        LoginActivity activity = AppSession.loginScreen(StandInServerProcess.USERNAME, " ");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.error_loginDataIncomplete), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void rootedDeviceIsRefusedAndClosed() {
        // test-keys in the tags marks the device as rooted. The tags are set before the activity
        // is built because the dialog already shows right after setup.
        ShadowBuild.setTags("release-keys,test-keys");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.root_error_message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the button's handler, which finishes the activity without starting another.
        Device.idleMain();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
