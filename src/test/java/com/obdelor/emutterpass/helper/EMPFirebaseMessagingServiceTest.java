/*
 * Checks that a fresh push token reaches the server. The messaging service is built and created
 * under Robolectric, and the main looper is drained so the launch's token fetch finishes.
 * onNewToken then queues a registration that runs with the started services. The server's user
 * list, fetched over its URL, must then contain the token, while the clipboard must hold no clip
 * before or after.
 */
package com.obdelor.emutterpass.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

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
        // The server process has to be up before the registration request is sent.
        StandInServerProcess.start();
        // A random token means a match in the server's list can only come from this call.
        String token = UUID.randomUUID().toString();
        EMPFirebaseMessagingService service = Robolectric.buildService(EMPFirebaseMessagingService.class).create().get();
        ClipboardManager clipboard = (ClipboardManager) service.getSystemService(Context.CLIPBOARD_SERVICE);
        shadowOf(Looper.getMainLooper()).idle(); // the launch's token fetch has completed
        assertFalse(clipboard.hasPrimaryClip());
        service.onNewToken(token);
        Device.runStartedServices();

        assertFalse(clipboard.hasPrimaryClip());
        // Reading the server's list after the services have run shows the token was sent by the
        // registration work.
        try (InputStream in = new URL("https://content.portal.example/push-notification-users").openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(token));
        }
    }
}
