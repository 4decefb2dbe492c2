package com.obdelor.emutterpass.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.objects.DatabaseObject;
import com.obdelor.emutterpass.testsupport.AppSession;
import com.obdelor.emutterpass.testsupport.AppTestRunner;
import com.obdelor.emutterpass.testsupport.Device;
import com.obdelor.emutterpass.views.activities.LoginActivity;
import com.obdelor.emutterpass.views.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class UtilTest {

    @Test
    public void loginKeyEncryptsDeterministicallyAndAnotherLoginCannotDecrypt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppSession.logInWithAllData()).setup().get();
        String key = Util.getSecretKey();
        assertTrue(key.startsWith("$argon2i$"));
        String secret = Util.encryptString("38+2");
        assertNotEquals("38+2", secret);
        assertEquals(secret, Util.encryptString("38+2"));
        assertEquals("38+2", Util.decryptString(secret));
        assertEquals(17, Util.decryptInt(Util.encryptString("17")));
        assertEquals("24.12.2026", DatabaseObject.dateFormat.format(Util.decryptDate(Util.encryptString("24.12.2026"))));

        // log out through the drawer's last row, then the other patient logs in
        RecyclerView drawer = (RecyclerView) ((ViewGroup) main.findViewById(R.id.drawer_layout)).getChildAt(1);
        Device.idleMain();
        drawer.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        drawer.layout(0, 0, 1080, 1920);
        drawer.findViewHolderForAdapterPosition(drawer.getAdapter().getItemCount() - 1).itemView.performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.edit_user)).setText("lea.beispiel");
        ((EditText) login.findViewById(R.id.edit_password)).setText("Wiege-2026");
        login.findViewById(R.id.login_button).performClick();
        Device.runStartedServices();

        assertTrue(Util.getSecretKey().startsWith("$argon2i$"));
        assertNotEquals(key, Util.getSecretKey());
        assertNotEquals(secret, Util.encryptString("38+2"));
        assertNotEquals("38+2", Util.decryptString(secret));
    }

    @Test
    public void missingValuesDecryptToDefaults() {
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
