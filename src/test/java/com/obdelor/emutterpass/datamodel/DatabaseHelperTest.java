/*
 * Checks the SQLite schema that DatabaseHelper keeps and the audit log it writes at login. One
 * test compares a fresh database's tables with V1 plus LATER. Another builds a version-1 file from
 * onCreate's own SQL, lets the helper open it so Android runs onUpgrade, then stores a note and a
 * linked notification to show the upgraded columns work. The last counts and decrypts the audit
 * rows written by two logins.
 */
package com.obdelor.emutterpass.datamodel;

import static com.obdelor.emutterpass.testsupport.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.datamodel.objects.AuditLog;
import com.obdelor.emutterpass.datamodel.objects.Note;
import com.obdelor.emutterpass.datamodel.objects.Notification;
import com.obdelor.emutterpass.helper.Util;
import com.obdelor.emutterpass.testsupport.AppSession;
import com.obdelor.emutterpass.testsupport.AppTestRunner;
import com.obdelor.emutterpass.testsupport.Device;
import com.obdelor.emutterpass.views.activities.LoginActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class DatabaseHelperTest {

    /** The 19 tables of schema version 1. */
    private static final List<String> V1 = Arrays.asList("BabyPictures", "CommonCode", "Diagnoses", "Laboratory",
            "Medication", "MutterPassConfig", "Patient", "AnamnesisPersonal", "Pregnancy", "PregnancyExaminations",
            "AnamnesisPregnancy", "AnamnesisPregnancyChild", "AnamnesisFamily", "AntiDProphylaxis", "UsBiometry",
            "UsBiometryFetus", "UsPictures", "Notifications", "AuditLog");
    /** The 14 tables that onUpgrade adds in versions 2 to 6. */
    private static final List<String> LATER = Arrays.asList("Note", "PdfCategory", "Pdf", "PdfVersion",
            "VideoCategory", "Video", "VideoVersion", "GeburtKind", "GeburtMother", "WochenbettVerlaufKind",
            "WochenbettVerlaufMutter", "LaboratoryChild", "Handbook", "CoverImage");

    /**
     * Lists user tables from sqlite_master, leaving out SQLite's internal sqlite_ tables and the
     * android_metadata table that Android adds to databases it opens.
     */
    private static Set<String> tables(SQLiteDatabase db) {
        Set<String> names = new HashSet<>();
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'"
                + " AND name NOT LIKE 'sqlite_%' AND name != 'android_metadata'", null)) {
            while (c.moveToNext())
                names.add(c.getString(0));
        }
        return names;
    }

    @Test
    public void freshDatabaseHasAllTables() {
        SQLiteDatabase db = EmutterPassApplication.getDatabaseHelper().getWritableDatabase();
        assertEquals(6, db.getVersion());
        Set<String> all = new HashSet<>(V1);
        all.addAll(LATER);
        // Guards the two lists themselves: a name in both, or a duplicate, would shrink the set
        // below 33.
        assertEquals(33, all.size());
        assertEquals(all, tables(db));
    }

    @Test
    public void version1DatabaseIsUpgradedStepByStepTo6() {
        Context context = RuntimeEnvironment.getApplication();
        // version 1 as it was: onCreate's tables but the 14 later ones, Notifications without NoteId
        SQLiteDatabase full = SQLiteDatabase.create(null);
        new DatabaseHelper(context).onCreate(full);
        // The same file name the helper opens, so its later getWritableDatabase finds this
        // version-1 file instead of creating a new one.
        File file = context.getDatabasePath("emutterpass.sqlite");
        file.getParentFile().mkdirs();
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(file, null);
        try (Cursor c = full.rawQuery("SELECT name, sql FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite_%'", null)) {
            while (c.moveToNext())
                if (V1.contains(c.getString(0)))
                    v1.execSQL(c.getString(1).replace(", NoteId INTEGER", ""));
        }
        // Version 1 makes the helper call onUpgrade(1, 6) on its next open instead of onCreate.
        v1.setVersion(1);
        assertEquals(new HashSet<>(V1), tables(v1));
        // Both are closed so the helper can open the file itself.
        v1.close();
        full.close();

        DatabaseHelper helper = EmutterPassApplication.getDatabaseHelper();
        SQLiteDatabase db = helper.getWritableDatabase(); // Android runs onUpgrade(1, 6)
        assertEquals(6, db.getVersion());
        assertTrue(tables(db).containsAll(LATER));
        assertEquals(33, tables(db).size());

        Note note = new Note();
        // The note starts with an empty id; saveNoteItem returns the id it was stored under, used
        // below to read it back and to link the reminder.
        note.setId("");
        note.title = "Hebamme anrufen";
        String noteId = helper.saveNoteItem(note);
        assertEquals("Hebamme anrufen", helper.getNote(noteId).getTitle());
        Notification reminder = new Notification();
        reminder.setId("");
        reminder.setMessage("Hebamme anrufen");
        reminder.setDate(new java.util.Date());
        reminder.setTimestamp(Long.parseLong(noteId)); // the NoteId column added by version 2
        helper.saveNotification(reminder);
        ArrayList<?> linked = helper.loadNotificationsByNoteId(noteId);
        assertEquals(1, linked.size());
        assertEquals("Hebamme anrufen", ((Notification) linked.get(0)).getMessage());
    }

    private static Set<String> auditActions(DatabaseHelper db, int rows) throws InterruptedException {
        // Polls until the last expected row exists, then checks rows 1 to rows, each marked synced
        // once decrypted.
        waitFor(() -> db.getAuditLog(String.valueOf(rows)) != null);
        Set<String> actions = new HashSet<>();
        for (int id = 1; id <= rows; id++) {
            AuditLog log = db.getAuditLog(String.valueOf(id));
            assertEquals("true", Util.decryptString(log.getSynced()));
            actions.add(Util.decryptString(log.getAction()));
        }
        return actions;
    }

    @Test
    public void loginEncryptsThePlainAuditLogsOnce() throws Exception {
        AppSession.logIn();
        DatabaseHelper db = EmutterPassApplication.getDatabaseHelper();
        Set<String> expected = new HashSet<>(Arrays.asList("LOGIN SCREEN", "LOGIN CORRECT"));
        // One login writes two actions; comparing sets ignores their order.
        assertEquals(expected, auditActions(db, 2));

        // the next start logs in again by itself: its plain log is encrypted, the earlier ones stay as they are
        Robolectric.buildActivity(LoginActivity.class).setup();
        Device.runStartedServices();
        // The second start adds two more rows, and an empty getUnencryptedAuditLogs shows none was
        // left plain.
        assertEquals(expected, auditActions(db, 4));
        assertTrue(db.getUnencryptedAuditLogs().isEmpty());
    }
}
