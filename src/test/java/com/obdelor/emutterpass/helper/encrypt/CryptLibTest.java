package com.obdelor.emutterpass.helper.encrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CryptLibTest {

    @Test
    public void encryptsDeterministicallyAndDecryptsBack() throws Exception {
        CryptLib cryptLib = new CryptLib();
        String key = "$argon2i$v=19$m=4096,t=3,p=1$abc";
        String iv = CryptLib.randomHex(16);
        String secret = cryptLib.encrypt("38+2", key, iv);
        assertNotEquals("38+2", secret);
        assertEquals(secret, cryptLib.encrypt("38+2", key, iv));
        assertEquals("38+2", cryptLib.decrypt(secret, key, iv));
    }
}
