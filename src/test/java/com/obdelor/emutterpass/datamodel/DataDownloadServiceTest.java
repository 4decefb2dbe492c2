/*
 * Checks the download side of the data model. A download through RemoteDataModel, followed by
 * Device.runStartedServices, fills DatabaseHelper's tables with encrypted column values, and the
 * model objects read them back decrypted. The record parsers are also driven directly from a
 * JsonReader. These tests check that a value that fails to parse leaves the reader at the next
 * record, and that a cut-off nested array surfaces as an IOException. Every test logs in through
 * AppSession before it touches the data.
 */
package com.obdelor.emutterpass.datamodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.util.JsonReader;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.datamodel.objects.AnamnesisPregnancy;
import com.obdelor.emutterpass.datamodel.objects.DatabaseObject;
import com.obdelor.emutterpass.datamodel.objects.GeburtKind;
import com.obdelor.emutterpass.datamodel.objects.GeburtMother;
import com.obdelor.emutterpass.datamodel.objects.Laboratory;
import com.obdelor.emutterpass.datamodel.objects.Medication;
import com.obdelor.emutterpass.datamodel.objects.WochenbettVerlaufKind;
import com.obdelor.emutterpass.datamodel.objects.WochenbettVerlaufMutter;
import com.obdelor.emutterpass.helper.Util;
import com.obdelor.emutterpass.testsupport.AppSession;
import com.obdelor.emutterpass.testsupport.AppTestRunner;
import com.obdelor.emutterpass.testsupport.Device;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class DataDownloadServiceTest {

    /** The application is the app's own listener for downloads nobody waits on (push registration). */
    private static EmutterPassApplication app() {
        return (EmutterPassApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void laboratoryIsStoredEncryptedReadBackAndPruned() throws Exception {
        // The download only queues work, so running the started services is what writes the rows
        // before the assertions read them.
        AppSession.logIn();
        RemoteDataModel.downloadLaboratory(app());
        Device.runStartedServices();

        DatabaseHelper db = EmutterPassApplication.getDatabaseHelper();
        // Eleven laboratory rows, the same eleven the mother's results screen lists.
        assertEquals(11, db.getAllLaboratories().size());
        String id = Util.encryptString("701");
        try (Cursor c = db.getReadableDatabase().rawQuery("SELECT laborParameter, laborValue FROM Laboratory WHERE rId=?", new String[]{id})) {
            // The result of moveToFirst is not checked; with no matching row the getString calls
            // below throw rather than fail an assertion.
            c.moveToFirst();
            assertNotEquals("Blutgruppe", c.getString(0));
            assertEquals(Util.encryptString("Blutgruppe"), c.getString(0));
            assertNotEquals("A", c.getString(1));
        }
        // getLaboratory takes the encrypted id and hands back display values already decrypted.
        Laboratory lab = db.getLaboratory(id);
        assertEquals("Blutgruppe", lab.getParameterDisplay());
        assertEquals("A", lab.getValueDisplay());
        assertEquals("11.05.2026", DatabaseObject.dateFormat.format(lab.getParsedDate()));

        ArrayList<String> keep = new ArrayList<>();
        keep.add(lab.getId());
        db.deleteLaboratoryNotIn(keep);
        ArrayList<?> left = db.getAllLaboratories();
        assertEquals(1, left.size());
        assertEquals("701", Util.decryptString(((Laboratory) left.get(0)).getId()));
    }

    /** Reads a list of two records the way the download does; the first has the failing value. Returns the second's id. */
    private static String idAfterARecordWith(String failingValue, Function<JsonReader, DatabaseObject> parse) throws Exception {
        // Record 1 has the failing field before "bemerkungen", so a parser that stops at the error
        // would leave that field and the closing brace unread. The second parse would then start
        // in the wrong place and not return id 2.
        JsonReader json = new JsonReader(new StringReader("[{\"rId\": 1, " + failingValue + ", \"bemerkungen\": \"x\"}, {\"rId\": 2}]"));
        // The array is opened here because each parser constructor reads exactly one object.
        json.beginArray();
        // The first record's object is discarded; only the reader position it leaves matters.
        parse.apply(json);
        return Util.decryptString(parse.apply(json).getId());
    }

    @Test
    public void aValueThatFailsToParseLeavesTheNextRecordReadable() throws Exception {
        AppSession.logIn();
        // Each case puts a decimal where a whole number is read, or null where a value is read.
        assertEquals("2", idAfterARecordWith("\"geburtsGewicht\": 3250.5", GeburtKind::new));
        assertEquals("2", idAfterARecordWith("\"blutverlust\": 450.5", GeburtMother::new));
        assertEquals("2", idAfterARecordWith("\"twinIndex\": null", WochenbettVerlaufKind::new));
        assertEquals("2", idAfterARecordWith("\"patientInternId\": null", WochenbettVerlaufMutter::new));
        assertEquals("2", idAfterARecordWith("\"durationDays\": 2.5", Medication::new));
    }

    @Test
    public void aTruncatedAnamnesisPregnancyReachesTheDownloadAsAnError() throws Exception {
        AppSession.logIn();
        // The "childs" array is opened but neither it nor its objects are closed, so reading runs
        // off the end of input.
        JsonReader json = new JsonReader(new StringReader("{\"rId\": 1, \"gestationWeek\": \"39\", \"childs\": [{\"rId\": 5"));
        ArrayList<String> childIds = new ArrayList<>();
        assertThrows(IOException.class, () -> new AnamnesisPregnancy(json, EmutterPassApplication.getDatabaseHelper(), childIds));
        // No child id may be recorded when the pregnancy fails to parse.
        assertTrue(childIds.isEmpty());
    }

    @Test
    public void secondSyncOfPostpartumChildUpdatesTheStoredRow() throws Exception {
        AppSession.logIn();
        // Existing comment aside, this download must run first so the postnatal download has a
        // pregnancy to address.
        RemoteDataModel.downloadPregnancy(app()); // gives the pregnancy id of the {pid} routes
        Device.runStartedServices();
        RemoteDataModel.downloadPostnatalCourseChild(app());
        Device.runStartedServices();
        DatabaseHelper db = EmutterPassApplication.getDatabaseHelper();
        // Every row's remarks are overwritten with encrypted "alt"; only a second sync that
        // rewrites existing rows can bring the server text back.
        db.getWritableDatabase().execSQL("UPDATE WochenbettVerlaufKind SET bemerkungen=?", new Object[]{Util.encryptString("alt")});

        RemoteDataModel.downloadPostnatalCourseChild(app());
        Device.runStartedServices();
        // Row 1201 again holds the downloaded remark, so the second sync updated the existing row
        // instead of skipping it.
        WochenbettVerlaufKind kind = db.getWochenbettVerlaufKindById(Util.encryptString("1201"));
        assertEquals("Phototherapie 24 h wegen Hyperbilirubinämie.", Util.decryptString(kind.getBemerkungen()));
        // The count stays at 2, so the second sync did not insert duplicate rows.
        try (Cursor c = db.getReadableDatabase().rawQuery("SELECT count(*) FROM WochenbettVerlaufKind", null)) {
            c.moveToFirst();
            assertEquals(2, c.getInt(0));
        }
    }
}
