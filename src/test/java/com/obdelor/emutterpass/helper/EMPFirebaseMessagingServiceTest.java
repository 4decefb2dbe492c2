/*
 * Checks that a new push token reaches the server: the service is created and handed a token, the
 * services it started are run, then the test reads the token back from the clipboard and from the
 * server's list of registered push users.
 */
package com.obdelor.emutterpass.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import com.obdelor.emutterpass.testsupport.AppTestRunner;
import com.obdelor.emutterpass.testsupport.Device;
import com.obdelor.emutterpass.testsupport.StandInServerProcess;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class EMPFirebaseMessagingServiceTest {

    @Test
    public void newTokenIsRegisteredWithTheServer() throws Exception {
        StandInServerProcess.start();
        // A random token, so a match on the server can only come from this run.
        String token = UUID.randomUUID().toString();
        EMPFirebaseMessagingService service = Robolectric.buildService(EMPFirebaseMessagingService.class).create().get();
        service.onNewToken(token);
        // Registration happens in a started service, so nothing reaches the server until this runs
        // it.
        Device.runStartedServices();

        ClipboardManager clipboard = (ClipboardManager) service.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(token, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        try (InputStream in = new URL("https://content.portal.example/push-notification-users").openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(token));
        }
    }
}
