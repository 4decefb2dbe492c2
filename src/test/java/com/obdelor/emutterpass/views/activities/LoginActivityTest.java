package com.obdelor.emutterpass.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.NetworkCapabilities;
import android.widget.EditText;

import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.helper.PrefsUtil;
import com.obdelor.emutterpass.helper.Util;
import com.obdelor.emutterpass.testsupport.AppTestRunner;
import com.obdelor.emutterpass.testsupport.Device;
import com.obdelor.emutterpass.testsupport.StandInServerProcess;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServerProcess.start();
    }

    private static LoginActivity logIn(String user, String password) {
        Device.network(NetworkCapabilities.TRANSPORT_WIFI);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_user)).setText(user);
        ((EditText) activity.findViewById(R.id.edit_password)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
        Device.runStartedServices();
        return activity;
    }

    @Test
    public void rightPasswordOpensDownloadAndStoresDerivedKey() {
        LoginActivity activity = logIn(StandInServerProcess.USERNAME, StandInServerProcess.PASSWORD);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadAllDataActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Util.getSecretKey().startsWith("$argon2i$"));
        assertEquals(16, Util.getIv().length());
        assertEquals(StandInServerProcess.USERNAME, Util.decryptString(PrefsUtil.getString("PREFS_KEY_PATIENT")));
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity activity = logIn(StandInServerProcess.USERNAME, "wrong");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(PrefsUtil.getString("PREFS_SECRET_KEY"));
    }

    @Test
    public void emptyFieldIsRefusedWithoutAsking() {
        LoginActivity activity = logIn(StandInServerProcess.USERNAME, " ");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(shadowOf(activity.getApplication()).getNextStartedService() != null);
    }
}
