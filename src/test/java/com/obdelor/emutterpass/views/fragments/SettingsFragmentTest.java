/*
 * Checks the settings list reached from drawer row 8. It covers choosing and storing the sync
 * mode, and a sync-now that reloads the downloads, keeps note reminders and writes an audit entry.
 * It also covers the no-network case and switching to German, which restarts the app at login and
 * shows German texts after the next sync. Tests settle the main screen before and after opening
 * settings, because both the startup download and the settings list load asynchronously.
 */
package com.obdelor.emutterpass.views.fragments;

import static com.obdelor.emutterpass.testsupport.Screens.drawer;
import static com.obdelor.emutterpass.testsupport.Screens.mainScreen;
import static com.obdelor.emutterpass.testsupport.Screens.openFromDrawer;
import static com.obdelor.emutterpass.testsupport.Screens.row;
import static com.obdelor.emutterpass.testsupport.Screens.rows;
import static com.obdelor.emutterpass.testsupport.Screens.settle;
import static com.obdelor.emutterpass.testsupport.Screens.shownList;
import static com.obdelor.emutterpass.testsupport.Screens.texts;
import static com.obdelor.emutterpass.testsupport.Screens.waitForList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.DatabaseHelper;
import com.obdelor.emutterpass.helper.PrefsUtil;
import com.obdelor.emutterpass.helper.Util;
import com.obdelor.emutterpass.testsupport.AppSession;
import com.obdelor.emutterpass.testsupport.AppTestRunner;
import com.obdelor.emutterpass.testsupport.Device;
import com.obdelor.emutterpass.views.activities.LoginActivity;
import com.obdelor.emutterpass.views.activities.MainActivity;
import com.obdelor.emutterpass.views.activities.mypregnancy.PregnancySummaryActivity;
import com.obdelor.emutterpass.views.cells.SimpleCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;

@RunWith(AppTestRunner.class)
public class SettingsFragmentTest {

    /** Opens Settings the user's way: log in, download, drawer row 8; returns its list. */
    private static RecyclerView openSettings(MainActivity main) throws Exception {
        // Settling first lets the startup download finish so it cannot overtake the drawer click;
        // settling afterwards lets the list bind.
        settle(main);
        RecyclerView list = openFromDrawer(main, 8);
        settle(main);
        return list;
    }

    private static SimpleCell cell(RecyclerView list, int position) {
        // row lays out and returns the item view; its holder is then cast, which fails if that row
        // is not a SimpleCell.
        return (SimpleCell) list.getChildViewHolder(row(list, position));
    }

    @Test
    public void syncModeIsChosenInTheDialogAndStored() throws Exception {
        MainActivity main = mainScreen();
        RecyclerView list = openSettings(main);
        assertEquals("Sync when connected", cell(list, 1).subtitleText.getText().toString());

        row(list, 1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = dialog.getListView();
        // Item 0, the connected-only mode, is checked by default.
        assertEquals(0, choices.getCheckedItemPosition());
        // Clicks choice 2 the way the list itself would, passing position 2 and id 2; the dialog
        // is expected to close and store 2.
        choices.performItemClick(choices.getAdapter().getView(2, null, choices), 2, 2);
        Device.idleMain();

        assertFalse(dialog.isShowing());
        assertEquals(2, PrefsUtil.getInt(main.getString(R.string.pref_key_syncMode)));
        assertEquals("Never sync", cell(list, 1).subtitleText.getText().toString());
    }

    @Test
    public void syncNowRunsTheDownloadsAgain() throws Exception {
        MainActivity main = mainScreen();
        RecyclerView list = openSettings(main);
        DatabaseHelper db = EmutterPassApplication.getDatabaseHelper();
        // Empties the laboratories table so the sync's refill is visible: 0 rows before, 11 after.
        db.deleteLaboratoryNotIn(new ArrayList<>());
        assertEquals(0, db.getAllLaboratories().size());

        cell(list, 1).syncButton.performClick();
        settle(main);

        // syncStep ends at 19 once every download step has run, and no sync dialog is left
        // pending.
        assertEquals(19, SettingsFragment.syncStep);
        assertEquals(11, db.getAllLaboratories().size());
        assertEquals(0, main.pendingDialogs);
        // The audit entry may be written after settle returns, so the table is polled for up to 10
        // seconds.
        long deadline = System.currentTimeMillis() + 10_000;
        boolean logged = false;
        while (!logged && System.currentTimeMillis() < deadline) {
            try (Cursor rows = db.getReadableDatabase().rawQuery("SELECT Action FROM AuditLog", null)) {
                while (rows.moveToNext())
                    logged |= "SYNCHRONIZE DATA CORRECT".equals(Util.decryptString(rows.getString(0)));
            }
            Thread.sleep(10);
        }
        assertTrue(logged);
    }

    @Test
    public void syncNowKeepsTheRemindersOfNotes() throws Exception {
        ActivityController<MainActivity> main = MyNotesFragmentTest.openNotes();
        Calendar at = MyNotesFragmentTest.tomorrowAt(9, 30);
        MyNotesFragmentTest.createNote(main, "Eisen nehmen", "Eisentablette nach dem Frühstück", null, at);

        cell(openSettings(main.get()), 1).syncButton.performClick();
        settle(main.get());

        // Alarms due at the reminder time are fired after the sync; the note's text appearing
        // shows that its reminder survived.
        Device.fireDueAlarms(at.getTimeInMillis());
        assertTrue(MyNotesFragmentTest.postedTexts().contains("Eisentablette nach dem Frühstück"));
    }

    @Test
    public void syncNowWithoutNetworkExplainsAndDownloadsNothing() throws Exception {
        MainActivity main = mainScreen();
        RecyclerView list = openSettings(main);
        // The network is removed only after settings has loaded, so only the sync button meets the
        // missing connection.
        Device.network(null);

        cell(list, 1).syncButton.performClick();

        assertEquals(main.getString(R.string.error_noConnectionAvailable), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // No service is started and no progress dialog is left counted.
        assertNull(shadowOf(main.getApplication()).getNextStartedService());
        assertEquals(0, main.pendingDialogs);
    }

    @Test
    public void germanIsStoredAndTheRestartedAppSpeaksIt() throws Exception {
        MainActivity main = mainScreen();
        RecyclerView list = openSettings(main);
        assertEquals(main.getString(R.string.english), cell(list, 3).subtitleText.getText().toString());

        row(list, 3).performClick();
        // Item 1 of the language dialog is German.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        assertEquals("de", PrefsUtil.getString("PREFS_LANGUAGE_SELECTED"));
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), restart.getComponent().getClassName());
        // The restart intent clears the task and starts a new one, so the login screen replaces
        // everything below it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, restart.getFlags());

        // the restarted app logs in with the stored account, syncs and shows German screens
        Activity login = Robolectric.buildActivity(LoginActivity.class, restart).setup().get();
        // Runs the sync service the login screen started, so the restarted main screen has data.
        Device.runStartedServices();
        // The intent that login started is passed through AppSession.allData before the main
        // screen is built; drawer row 0 must then read in German.
        MainActivity german = Robolectric.buildActivity(MainActivity.class, AppSession.allData(shadowOf(login).getNextStartedActivity())).setup().get();
        assertEquals("Startseite\n", texts(row(drawer(german), 0)));

        row(drawer(german), 1).performClick();
        Device.idleMain();
        row(shownList(german), 0).performClick();
        // waitForList waits until the summary's list is filled; rows maps each label to its value,
        // here the planned delivery date.
        Activity summary = waitForList(Robolectric.buildActivity(PregnancySummaryActivity.class, shadowOf(german).getNextStartedActivity()).setup().get());
        assertEquals("21.12.2026", rows(summary).get("Geplanter Geburtstermin:"));
    }
}
