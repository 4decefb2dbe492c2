/*
 * Tests the handbook list opened from drawer row 5 and HandbookPdfViewerActivity. Cover images are
 * requested through Picasso with logging on, and requestedImages() reads the requested addresses
 * back from Picasso's log. Clicking a cover starts the viewer with ARG_PDF_URL. The viewer
 * downloads through a started service run by Device.runStartedServices, stores the file, shows it
 * in a PDFView and reuses the stored file on later openings. It reports a failed download or a
 * missing address with an alert.
 */
package com.obdelor.emutterpass.views.fragments;

import static com.obdelor.emutterpass.testsupport.Screens.mainScreen;
import static com.obdelor.emutterpass.testsupport.Screens.openFromDrawer;
import static com.obdelor.emutterpass.testsupport.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.testsupport.AppTestRunner;
import com.obdelor.emutterpass.testsupport.Device;
import com.obdelor.emutterpass.testsupport.StandInServerProcess;
import com.obdelor.emutterpass.views.activities.HandbookPdfViewerActivity;
import com.obdelor.emutterpass.views.activities.MainActivity;
import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
public class Handbook2023FragmentTest {

    /**
     * Builds the path of a content file as the server holds it, for comparison with the file the
     * viewer stored.
     */
    public static Path serverFile(String path) {
        return StandInServerProcess.root().resolve("stubs/server/data/content/files").resolve(path);
    }

    /** The image addresses the screen asked Picasso to show, in order. */
    private static List<String> requestedImages() {
        List<String> urls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Picasso")) {
            // Only log lines containing "created" are kept. The regex takes the first run of
            // non-space characters after "Request{" as the address, and a line without that shape
            // is added unchanged, since replaceAll leaves a non-matching string as it is.
            if (item.msg.contains("created")) {
                urls.add(item.msg.replaceAll(".*Request\\{(\\S+).*", "$1"));
            }
        }
        return urls;
    }

    @Test
    public void handbookCoverOpensItsPdf() throws Exception {
        MainActivity main = mainScreen();
        // Logging is turned on before the drawer row opens, so the cover requests are written to
        // the log.
        Picasso.get().setLoggingEnabled(true);
        RecyclerView list = openFromDrawer(main, 5);

        // Two handbooks are listed, and their covers are requested in list order with the English
        // variants.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(List.of("https://content.portal.example/media/handbooks/cover-2023-en.jpg",
                "https://content.portal.example/media/handbooks/cover-stillen-en.jpg"), requestedImages());
        ImageView cover = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView);
        // The cover arrives asynchronously, so the test polls until the ImageView has a drawable.
        waitFor(() -> cover.getDrawable() != null);
        assertNotNull(cover.getDrawable());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent pdf = shadowOf(main).getNextStartedActivity();
        assertEquals(HandbookPdfViewerActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("https://content.portal.example/media/handbooks/handbook-2023-en.pdf", pdf.getStringExtra("ARG_PDF_URL"));

        // The viewer is built from the exact intent the click started, and then the service runs.
        // PDFView must show one page from a file holding the server's bytes.
        HandbookPdfViewerActivity viewer = Robolectric.buildActivity(HandbookPdfViewerActivity.class, pdf).setup().get();
        Device.runStartedServices();
        PDFView pdfView = viewer.findViewById(R.id.pdfView);
        assertEquals(1, pdfView.getPageCount());
        assertArrayEquals(Files.readAllBytes(serverFile("handbooks/handbook-2023-en.pdf")), Files.readAllBytes(pdfView.getFile().toPath()));
    }

    @Test
    @Config(qualifiers = "de")
    public void germanDeviceShowsGermanCoversAndOpensGermanPdf() throws Exception {
        MainActivity main = mainScreen();
        Picasso.get().setLoggingEnabled(true);
        RecyclerView list = openFromDrawer(main, 5);

        // With German qualifiers, the covers and the second handbook's PDF address switch to their
        // de variants.
        assertEquals(List.of("https://content.portal.example/media/handbooks/cover-2023-de.jpg",
                "https://content.portal.example/media/handbooks/cover-stillen-de.jpg"), requestedImages());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("https://content.portal.example/media/handbooks/stillen-de.pdf",
                shadowOf(main).getNextStartedActivity().getStringExtra("ARG_PDF_URL"));
    }

    @Test
    public void pdfViewerUsesStoredFileAndReportsMissingPdf() throws Exception {
        mainScreen();
        Intent handbook = new Intent().putExtra("ARG_PDF_URL", "https://content.portal.example/media/handbooks/stillen-en.pdf");
        // The first opening downloads and stores the PDF. The second opening below must start no
        // service and still show one page.
        Robolectric.buildActivity(HandbookPdfViewerActivity.class, handbook).setup();
        Device.runStartedServices();

        // opened again: the stored file is shown, nothing is downloaded
        HandbookPdfViewerActivity again = Robolectric.buildActivity(HandbookPdfViewerActivity.class, handbook).setup().get();
        assertNull(shadowOf(again.getApplication()).peekNextStartedService());
        assertEquals(1, ((PDFView) again.findViewById(R.id.pdfView)).getPageCount());

        // a PDF the server does not have
        Intent missing = new Intent().putExtra("ARG_PDF_URL", "https://content.portal.example/media/handbooks/missing.pdf");
        // A file the server lacks ends in the download-error alert and leaves the PDFView with
        // zero pages.
        HandbookPdfViewerActivity viewer = Robolectric.buildActivity(HandbookPdfViewerActivity.class, missing).setup().get();
        Device.runStartedServices();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(viewer.getString(R.string.error_allDataDownload), shadowOf(dialog).getMessage().toString());
        assertEquals(0, ((PDFView) viewer.findViewById(R.id.pdfView)).getPageCount());

        // no address at all
        HandbookPdfViewerActivity none = Robolectric.buildActivity(HandbookPdfViewerActivity.class, new Intent()).setup().get();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(none.getString(R.string.error_pdf_is_not_available), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idleMain();
        assertTrue(none.isFinishing());
    }
}
