package com.obdelor.emutterpass.datamodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.database.Cursor;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.datamodel.objects.DatabaseObject;
import com.obdelor.emutterpass.datamodel.objects.Laboratory;
import com.obdelor.emutterpass.datamodel.objects.WochenbettVerlaufKind;
import com.obdelor.emutterpass.helper.Util;
import com.obdelor.emutterpass.testsupport.AppSession;
import com.obdelor.emutterpass.testsupport.AppTestRunner;
import com.obdelor.emutterpass.testsupport.Device;

import java.util.ArrayList;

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
        AppSession.logIn();
        RemoteDataModel.downloadLaboratory(app());
        Device.runStartedServices();

        DatabaseHelper db = EmutterPassApplication.getDatabaseHelper();
        assertEquals(11, db.getAllLaboratories().size());
        String id = Util.encryptString("701");
        try (Cursor c = db.getReadableDatabase().rawQuery("SELECT laborParameter, laborValue FROM Laboratory WHERE rId=?", new String[]{id})) {
            c.moveToFirst();
            assertNotEquals("Blutgruppe", c.getString(0));
            assertEquals(Util.encryptString("Blutgruppe"), c.getString(0));
            assertNotEquals("A", c.getString(1));
        }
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

    @Test
    public void secondSyncOfPostpartumChildUpdatesTheStoredRow() throws Exception {
        AppSession.logIn();
        RemoteDataModel.downloadPregnancy(app()); // gives the pregnancy id of the {pid} routes
        Device.runStartedServices();
        RemoteDataModel.downloadPostnatalCourseChild(app());
        Device.runStartedServices();
        DatabaseHelper db = EmutterPassApplication.getDatabaseHelper();
        db.getWritableDatabase().execSQL("UPDATE WochenbettVerlaufKind SET bemerkungen=?", new Object[]{Util.encryptString("alt")});

        RemoteDataModel.downloadPostnatalCourseChild(app());
        Device.runStartedServices();
        WochenbettVerlaufKind kind = db.getWochenbettVerlaufKindById(Util.encryptString("1201"));
        assertEquals("Phototherapie 24 h wegen Hyperbilirubinämie.", Util.decryptString(kind.getBemerkungen()));
        try (Cursor c = db.getReadableDatabase().rawQuery("SELECT count(*) FROM WochenbettVerlaufKind", null)) {
            c.moveToFirst();
            assertEquals(2, c.getInt(0));
        }
    }
}
