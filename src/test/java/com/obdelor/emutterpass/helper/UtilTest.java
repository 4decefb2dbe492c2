/*
 * Checks Util's encryption: the key is an Argon2i hash that changes with the logged-in user,
 * encryption is deterministic so equal texts give equal ciphertext, and every decrypt helper turns
 * a missing value into a default.
 */
package com.obdelor.emutterpass.helper;

import static com.obdelor.emutterpass.testsupport.Screens.drawer;
import static com.obdelor.emutterpass.testsupport.Screens.mainScreen;
import static com.obdelor.emutterpass.testsupport.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.datamodel.objects.DatabaseObject;
import com.obdelor.emutterpass.testsupport.AppSession;
import com.obdelor.emutterpass.testsupport.AppTestRunner;
import com.obdelor.emutterpass.views.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class UtilTest {

    @Test
    public void loginKeyEncryptsDeterministicallyAndAnotherLoginCannotDecrypt() throws Exception {
        MainActivity main = mainScreen();
        String key = Util.getSecretKey();
        assertTrue(key.startsWith("$argon2i$"));
        String secret = Util.encryptString("38+2");
        assertNotEquals("38+2", secret);
        // Same input, same output: DatabaseHelper lookups by encrypted id depend on this.
        assertEquals(secret, Util.encryptString("38+2"));
        assertEquals("38+2", Util.decryptString(secret));
        // decryptInt and decryptDate parse the decrypted text, so numbers and dates travel as
        // encrypted strings.
        assertEquals(17, Util.decryptInt(Util.encryptString("17")));
        assertEquals("24.12.2026", DatabaseObject.dateFormat.format(Util.decryptDate(Util.encryptString("24.12.2026"))));

        // log out through the drawer's last row, then the other patient logs in
        RecyclerView drawer = drawer(main);
        row(drawer, drawer.getAdapter().getItemCount() - 1).performClick();
        AppSession.logIn("lea.beispiel", "Wiege-2026");

        assertTrue(Util.getSecretKey().startsWith("$argon2i$"));
        assertNotEquals(key, Util.getSecretKey());
        // Under the second user's key the same text encrypts differently, and the old ciphertext
        // no longer decrypts to the original.
        assertNotEquals(secret, Util.encryptString("38+2"));
        assertNotEquals("38+2", Util.decryptString(secret));
    }

    @Test
    public void missingValuesDecryptToDefaults() {
        // Null and empty input are treated alike: strings give "", numbers 0, booleans false,
        // dates null.
        assertEquals("", Util.decryptString(null));
        assertEquals("", Util.decryptString(""));
        assertEquals(0, Util.decryptInt(null));
        assertEquals(0L, Util.decryptLong(""));
        assertEquals(0d, Util.decryptDouble(null), 0d);
        assertFalse(Util.decryptBoolean(""));
        assertNull(Util.decryptDate(null));
        assertNull(Util.decryptDateTime(""));
    }
}
