package com.obdelor.emutterpass.views.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.testsupport.AppSession;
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
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
public class Handbook2023FragmentTest {

    /**
     * The patient's main screen after log-in and the download of all data, on a device as Android
     * starts an app: its content providers created (Picasso's) and its shared storage mounted.
     */
    public static MainActivity mainScreen() throws Exception {
        return Robolectric.buildActivity(MainActivity.class, AppSession.logInWithAllData()).setup().get();
    }

    public static RecyclerView laidOut(RecyclerView rv) {
        Device.idleMain();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /** Taps drawer row {@code row}, lets the screen download what it shows and returns its list. */
    public static RecyclerView openFromDrawer(MainActivity main, int row) {
        RecyclerView drawer = (RecyclerView) ((DrawerLayout) main.findViewById(R.id.drawer_layout)).getChildAt(1);
        laidOut(drawer).findViewHolderForAdapterPosition(row).itemView.performClick();
        Device.runStartedServices();
        return laidOut((RecyclerView) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .getView().findViewById(R.id.recyclerView));
    }

    public static Path serverFile(String path) {
        return StandInServerProcess.root().resolve("stubs/server/data/content/files").resolve(path);
    }

    /** The image addresses the screen asked Picasso to show, in order. */
    private static List<String> requestedImages() {
        List<String> urls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Picasso")) {
            if (item.msg.contains("created")) {
                urls.add(item.msg.replaceAll(".*Request\\{(\\S+).*", "$1"));
            }
        }
        return urls;
    }

    private static void awaitImage(ImageView view) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (view.getDrawable() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(10);
        }
    }

    @Test
    public void handbookCoverOpensItsPdf() throws Exception {
        MainActivity main = mainScreen();
        Picasso.get().setLoggingEnabled(true);
        RecyclerView list = openFromDrawer(main, 5);

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(List.of("https://content.portal.example/media/handbooks/cover-2023-en.jpg",
                "https://content.portal.example/media/handbooks/cover-stillen-en.jpg"), requestedImages());
        ImageView cover = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView);
        awaitImage(cover);
        assertNotNull(cover.getDrawable());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent pdf = shadowOf(main).getNextStartedActivity();
        assertEquals(HandbookPdfViewerActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("https://content.portal.example/media/handbooks/handbook-2023-en.pdf", pdf.getStringExtra("ARG_PDF_URL"));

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
        Robolectric.buildActivity(HandbookPdfViewerActivity.class, handbook).setup();
        Device.runStartedServices();

        // opened again: the stored file is shown, nothing is downloaded
        HandbookPdfViewerActivity again = Robolectric.buildActivity(HandbookPdfViewerActivity.class, handbook).setup().get();
        assertNull(shadowOf(again.getApplication()).peekNextStartedService());
        assertEquals(1, ((PDFView) again.findViewById(R.id.pdfView)).getPageCount());

        // a PDF the server does not have
        Intent missing = new Intent().putExtra("ARG_PDF_URL", "https://content.portal.example/media/handbooks/missing.pdf");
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
