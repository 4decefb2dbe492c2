/*
 * Checks the PDF viewer against the server's files. It covers opening the first guidebook,
 * switching its language, reusing a stored file until the database record says the server has a
 * newer one, and the error dialogs when the file cannot be obtained. Each test gets its intent by
 * tapping through the main screen. open() builds the viewer and runs the download service it
 * started, so the PDFView has its file when the assertions run. Records are edited through
 * DatabaseHelper between launches to steer the viewer's choice between the stored copy and a new
 * download.
 */
package com.obdelor.emutterpass.views.activities;

import static com.obdelor.emutterpass.testsupport.Screens.mainScreen;
import static com.obdelor.emutterpass.testsupport.Screens.openFromDrawer;
import static com.obdelor.emutterpass.views.fragments.Handbook2023FragmentTest.serverFile;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.NetworkCapabilities;

import com.github.barteksc.pdfviewer.PDFView;
import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.DatabaseHelper;
import com.obdelor.emutterpass.datamodel.objects.PdfVersion;
import com.obdelor.emutterpass.testsupport.AppTestRunner;
import com.obdelor.emutterpass.testsupport.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

@RunWith(AppTestRunner.class)
public class DocumentViewerActivityTest {

    /** Taps the first document of the guidebooks screen and returns the viewer it opens. */
    private static Intent firstDocumentFromGuidebooks() throws Exception {
        MainActivity main = mainScreen();
        // Drawer row 6 opens the guidebooks screen, and list position 1 holds its first document.
        openFromDrawer(main, 6).findViewHolderForAdapterPosition(1).itemView.performClick();
        // The tap only records the intent, which lets a test build the viewer from it several
        // times.
        return shadowOf(main).getNextStartedActivity();
    }

    private static DocumentViewerActivity open(Intent intent) {
        DocumentViewerActivity viewer = Robolectric.buildActivity(DocumentViewerActivity.class, intent).setup().get();
        // Without this, the viewer's download service is only recorded and the PDFView gets no
        // file.
        Device.runStartedServices();
        return viewer;
    }

    private static byte[] shown(DocumentViewerActivity viewer) throws Exception {
        // Compares the bytes of the file handed to the PDFView, not the rendered pages.
        return Files.readAllBytes(((PDFView) viewer.findViewById(R.id.pdfView)).getFile().toPath());
    }

    @Test
    public void documentOpensAndLanguageMenuSwitchesVersion() throws Exception {
        Intent intent = firstDocumentFromGuidebooks();
        assertEquals(DocumentViewerActivity.class.getName(), intent.getComponent().getClassName());
        DocumentViewerActivity viewer = open(intent);

        // The viewer starts with the English version, which has one page.
        assertEquals(1, ((PDFView) viewer.findViewById(R.id.pdfView)).getPageCount());
        assertArrayEquals(Files.readAllBytes(serverFile("documents/ernaehrung-en.pdf")), shown(viewer));
        assertEquals("en", shadowOf(viewer).getOptionsMenu().findItem(R.id.action_language).getTitle().toString());

        shadowOf(viewer).clickMenuItem(R.id.action_language);
        // The language item opens a list dialog. Picking item 0 starts a new download, which only
        // completes once the started services run.
        ShadowAlertDialog languages = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("German", languages.getItems()[0].toString());
        languages.clickOnItem(0);
        Device.runStartedServices();
        assertArrayEquals(Files.readAllBytes(serverFile("documents/ernaehrung-de.pdf")), shown(viewer));
        assertEquals("de", shadowOf(viewer).getOptionsMenu().findItem(R.id.action_language).getTitle().toString());
    }

    @Test
    public void storedDocumentIsShownUntilTheServerHasANewerOne() throws Exception {
        Intent intent = firstDocumentFromGuidebooks();
        File stored = ((PDFView) open(intent).findViewById(R.id.pdfView)).getFile();
        // Overwrites the downloaded file with a small fake PDF containing three page markers, so
        // the stored copy and a fresh download differ in page count.
        Files.write(stored.toPath(), "%PDF-1.4 /Type /Page /Type /Page /Type /Page".getBytes(StandardCharsets.ISO_8859_1));

        // downloaded after its last modification: the stored file is shown, nothing is downloaded
        DocumentViewerActivity cached = Robolectric.buildActivity(DocumentViewerActivity.class, intent).setup().get();
        // No recorded service means the viewer used the stored file without downloading; the page
        // count of 3 confirms it is the overwritten copy.
        assertNull(shadowOf(cached.getApplication()).peekNextStartedService());
        assertEquals(3, ((PDFView) cached.findViewById(R.id.pdfView)).getPageCount());

        // modified on the server after the download: downloaded again
        DatabaseHelper db = EmutterPassApplication.getDatabaseHelper();
        PdfVersion version = db.loadPdfVersion("112");
        // Moving lastModification one millisecond past getCreationDate is enough to make the
        // record newer. The viewer then downloads again, replacing the three-page file with the
        // one-page original.
        version.lastModification = new Date(version.getCreationDate().getTime() + 1);
        db.updatePdfVersion(version, false);
        DocumentViewerActivity renewed = open(intent);
        assertEquals(1, ((PDFView) renewed.findViewById(R.id.pdfView)).getPageCount());
        assertArrayEquals(Files.readAllBytes(serverFile("documents/ernaehrung-en.pdf")), shown(renewed));
    }

    @Test
    public void documentThatCannotBeLoadedShowsError() throws Exception {
        Intent intent = firstDocumentFromGuidebooks();

        // not stored yet and no network
        Device.network(null);
        DocumentViewerActivity offline = open(intent);
        assertEquals(offline.getString(R.string.error_noConnectionAvailable),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A null file means nothing was ever handed to the PDFView.
        assertNull(((PDFView) offline.findViewById(R.id.pdfView)).getFile());

        // listed, but not on the server
        Device.network(NetworkCapabilities.TRANSPORT_WIFI);
        DatabaseHelper db = EmutterPassApplication.getDatabaseHelper();
        PdfVersion version = db.loadPdfVersion("112");
        // Points the record at a path the server lacks, so the failure comes from the server
        // rather than the network and shows the general download error.
        version.url = "/media/documents/missing.pdf";
        db.updatePdfVersion(version, false);

        DocumentViewerActivity viewer = open(intent);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(viewer.getString(R.string.error_allDataDownload), shadowOf(dialog).getMessage().toString());
        assertNull(((PDFView) viewer.findViewById(R.id.pdfView)).getFile());
    }
}
