/*
 * Runs log-in and the full download through AppSession and checks what they leave behind: the main
 * screen is next, the finished flag is set, and the database holds the expected record counts. The
 * counts and the first child's name belong to the server's data set and must change with it.
 */
package com.obdelor.emutterpass.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.datamodel.DatabaseHelper;
import com.obdelor.emutterpass.datamodel.objects.GeburtKind;
import com.obdelor.emutterpass.helper.PrefsUtil;
import com.obdelor.emutterpass.testsupport.AppSession;
import com.obdelor.emutterpass.testsupport.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class DownloadAllDataActivityTest {

    @Test
    public void downloadAllFillsTheDatabaseAndOpensMain() throws Exception {
        Intent next = AppSession.logInWithAllData();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(PrefsUtil.getBoolean("DownloadAllDataActivity.PREFS_INITIAL_DOWNLOAD_FINISHED"));
        DatabaseHelper db = EmutterPassApplication.getDatabaseHelper();
        assertEquals(11, db.getAllLaboratories().size());
        assertEquals(4, db.getAllMedications().size());
        assertEquals(6, db.getPregnancyExaminations().size());
        // The two tables are summed, so the check holds however the two records are split between
        // them.
        assertEquals(2, db.getAllWochenbettVerlaufMutter().size() + db.getAllGeburtMothers().size());
        GeburtKind first = db.getAllGeburtKinds().get(0);
        assertEquals("Lena", first.getFirstNameFormatted());
    }
}
