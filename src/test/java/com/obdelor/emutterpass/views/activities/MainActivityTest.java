/*
 * Drives MainActivity through the shared Screens helpers. One test chains a finished download into
 * the main screen and walks every drawer row, checking the fragment shown, the title and which row
 * is highlighted. The other taps the last drawer row and checks that logout clears the stored
 * keys, the download flag and the database tables. The main screen is built from the exact intent
 * that DownloadAllDataActivity started, so it receives what the app itself passed along.
 */
package com.obdelor.emutterpass.views.activities;

import static com.obdelor.emutterpass.testsupport.Screens.drawer;
import static com.obdelor.emutterpass.testsupport.Screens.mainScreen;
import static com.obdelor.emutterpass.testsupport.Screens.row;
import static com.obdelor.emutterpass.testsupport.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.DatabaseHelper;
import com.obdelor.emutterpass.helper.PrefsUtil;
import com.obdelor.emutterpass.testsupport.AppSession;
import com.obdelor.emutterpass.testsupport.AppTestRunner;
import com.obdelor.emutterpass.testsupport.Device;
import com.obdelor.emutterpass.views.fragments.DeliveryFragment;
import com.obdelor.emutterpass.views.fragments.GalleryFragment;
import com.obdelor.emutterpass.views.fragments.GuidebooksFragment;
import com.obdelor.emutterpass.views.fragments.Handbook2023Fragment;
import com.obdelor.emutterpass.views.fragments.HandbookFragment;
import com.obdelor.emutterpass.views.fragments.HomeFragment;
import com.obdelor.emutterpass.views.fragments.ImportantLinksFragment;
import com.obdelor.emutterpass.views.fragments.MyNotesFragment;
import com.obdelor.emutterpass.views.fragments.MyPregnancyFragment;
import com.obdelor.emutterpass.views.fragments.PostpartumFragment;
import com.obdelor.emutterpass.views.fragments.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class MainActivityTest {

    @Test
    public void downloadShowsProgressThenDrawerRowsOpenTheirScreens() throws Exception {
        // AppSession.logIn() supplies the intent the download screen is started with.
        DownloadAllDataActivity download = Robolectric.buildActivity(DownloadAllDataActivity.class, AppSession.logIn()).setup().get();
        Device.runStartedServices();
        // A progress of 100 shows the download ran to the end once the started services were run.
        assertEquals(100, ((ProgressBar) download.findViewById(R.id.progressBar)).getProgress());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(download).getNextStartedActivity()).setup().get();
        // settle is called after every build and every click, so fragment transactions and title
        // changes are applied before they are read.
        settle(main);

        // screens and titles are parallel arrays indexed by drawer row. A new row needs an entry
        // at the same position in both arrays, or the modulo walk below pairs the wrong fragment
        // with the wrong title.
        Class<?>[] screens = {HomeFragment.class, MyPregnancyFragment.class, DeliveryFragment.class, PostpartumFragment.class,
                GalleryFragment.class, Handbook2023Fragment.class, GuidebooksFragment.class, MyNotesFragment.class,
                SettingsFragment.class, ImportantLinksFragment.class, HandbookFragment.class};
        int[] titles = {R.string.title_home, R.string.title_myPregnancy, R.string.title_delivery, R.string.title_postpartum,
                R.string.title_gallery, R.string.title_handbook_2023, R.string.title_guidebooks, R.string.title_myNotes,
                R.string.title_settings, R.string.important_links, R.string.title_handbooks};
        RecyclerView drawer = drawer(main);
        for (int i = 0; i < screens.length; i++) {
            // Worked example: with 11 screens, i = 0 opens row 1, i = 9 opens row 10, and i = 10
            // gives 11 % 11 = 0, so the walk returns to Home. The row opened just before is always
            // row i, which is why row i must lose its activation. That also holds for i = 0,
            // because Home is shown first.
            int shown = (i + 1) % screens.length;   // rows 1..10, then back to Home
            row(drawer, shown).performClick();
            settle(main);
            // The shown screen is whatever fragment currently sits in fragment_container.
            Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            assertEquals(screens[shown], fragment.getClass());
            assertEquals(main.getString(titles[shown]), ((TextView) main.findViewById(R.id.titleTextView)).getText().toString());
            assertTrue(row(drawer, shown).isActivated());
            assertFalse(row(drawer, i).isActivated());
        }
    }

    @Test
    public void logoutClearsKeysAndRecordsAndReturnsToLogin() throws Exception {
        MainActivity main = mainScreen();
        settle(main);
        RecyclerView drawer = drawer(main);
        // Logout is found as the last row by item count, so rows added above it do not break the
        // test.
        row(drawer, drawer.getAdapter().getItemCount() - 1).performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The main screen must finish itself so the user cannot return to it after logging out.
        assertTrue(main.isFinishing());
        // The key is passed as the assertion message, so a failure names the value that survived
        // logout.
        for (String key : new String[]{"PREFS_SECRET_KEY", "PREFS_IV", "PREFS_KEY_PATIENT", "PREFS_KEY_PATIENT_PASSWORD", "PREFS_KEY_PREGNANCY_ID"})
            assertNull(key, PrefsUtil.getString(key));
        // Clearing this flag puts the app back in the state before the first download.
        assertFalse(PrefsUtil.getBoolean("DownloadAllDataActivity.PREFS_INITIAL_DOWNLOAD_FINISHED"));
        DatabaseHelper db = EmutterPassApplication.getDatabaseHelper();
        // All four record tables must be empty after logout.
        assertEquals(0, db.getAllLaboratories().size());
        assertEquals(0, db.getAllMedications().size());
        assertEquals(0, db.getPregnancyExaminations().size());
        assertEquals(0, db.getAllGeburtKinds().size());
    }
}
