/*
 * Tests the picture gallery against the server's image files. Each test opens the gallery from the
 * drawer, waits until the adapter and the date label are ready, and checks the labels in the grid.
 * It then runs the started services and compares the downloaded bytes with the server's copies.
 * Images are fetched only when Device.runStartedServices runs the services the screen queued, so a
 * file is absent until then. The static helpers hold no state and are shared with other tests that
 * drive the same screen.
 */
package com.obdelor.emutterpass.views.fragments;

import static com.obdelor.emutterpass.testsupport.Screens.drawer;
import static com.obdelor.emutterpass.testsupport.Screens.laidOut;
import static com.obdelor.emutterpass.testsupport.Screens.mainScreen;
import static com.obdelor.emutterpass.testsupport.Screens.row;
import static com.obdelor.emutterpass.testsupport.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.FileDataModel;
import com.obdelor.emutterpass.testsupport.AppTestRunner;
import com.obdelor.emutterpass.testsupport.Device;
import com.obdelor.emutterpass.testsupport.StandInServerProcess;
import com.obdelor.emutterpass.views.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The picture gallery (drawer row 4): ultrasound and baby tabs, date choice, images downloaded on demand. */
@RunWith(AppTestRunner.class)
public class GalleryFragmentTest {

    /**
     * The ultrasound tab is active by default and shows the newest date. Its single image reaches
     * the IMAGE file for id 503 only after the queued service runs.
     */
    @Test
    public void ultrasoundTabShowsNewestDateAndDownloadsItsImage() throws Exception {
        GalleryFragment gallery = openGallery(null);
        assertTrue(gallery.getView().findViewById(R.id.button_echography).isActivated());
        assertEquals("09.11.2026", dateShown(gallery));
        assertEquals(List.of("Profil Zwilling 1, 34+0 SSW"), labels(gallery));

        File image = FileDataModel.getFile(FileDataModel.FileType.IMAGE, "503");
        // Checked before the services run, so the file later found must come from this download.
        assertFalse(image.exists());
        Device.runStartedServices();
        assertArrayEquals(serverImage("us-503.jpg"), Files.readAllBytes(image.toPath()));
    }

    @Test
    public void dateChoiceShowsThatDatesPictures() throws Exception {
        GalleryFragment gallery = openGallery(null);
        gallery.getView().findViewById(R.id.button_sort).performClick();
        // The sort button opens a list dialog of dates, newest first, so clicking index 2 picks
        // the oldest of the three.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<String> dates = new ArrayList<>();
        for (CharSequence item : shadowOf(dialog).getItems()) {
            dates.add(item.toString());
        }
        assertEquals(List.of("09.11.2026", "03.08.2026", "22.06.2026"), dates);

        shadowOf(dialog).clickOnItem(2);
        // The date label changes after the choice, so the test polls for it before reading the
        // labels.
        waitFor(() -> "22.06.2026".equals(dateShown(gallery)));
        assertEquals(List.of("Zwillinge 14+0 SSW"), labels(gallery));
        Device.runStartedServices();
        assertArrayEquals(serverImage("us-501.jpg"),
                Files.readAllBytes(FileDataModel.getFile(FileDataModel.FileType.IMAGE, "501").toPath()));
    }

    @Test
    public void babyTabShowsBirthPicturesAndDownloadsBoth() throws Exception {
        GalleryFragment gallery = openGallery(null);
        // The baby tab shows its own date and two labelled pictures, and both images are
        // downloaded, one jpg and one png.
        selectBabyTab(gallery);
        assertEquals("30.11.2026", dateShown(gallery));
        assertEquals(List.of("Lena", "Noah"), labels(gallery));

        Device.runStartedServices();
        assertArrayEquals(serverImage("baby-601.jpg"),
                Files.readAllBytes(FileDataModel.getFile(FileDataModel.FileType.IMAGE, "601").toPath()));
        assertArrayEquals(serverImage("baby-602.png"),
                Files.readAllBytes(FileDataModel.getFile(FileDataModel.FileType.IMAGE, "602").toPath()));
    }

    @Test
    public void offlineGalleryTellsOnceAndDownloadsNothing() throws Exception {
        // Device.network(null) runs before the drawer click, so the screen first loads with no
        // connection. Labels still show, but no service starts and no image file is written.
        GalleryFragment gallery = openGallery(() -> Device.network(null));
        selectBabyTab(gallery);
        assertEquals(List.of("Lena", "Noah"), labels(gallery));

        String title = RuntimeEnvironment.getApplication().getString(R.string.no_internet_connection);
        int shown = 0;
        // Alerts are counted across all shown dialogs by title. A second no-internet alert, for
        // example one raised by switching tabs, would make the count 2 and fail.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && title.contentEquals(shadowOf((AlertDialog) dialog).getTitle())) {
                shown++;
            }
        }
        assertEquals(1, shown);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertFalse(FileDataModel.getFile(FileDataModel.FileType.IMAGE, "601").exists());
    }

    // --- the app as the user drives it (also used by GalleryDetailActivityTest) ---

    /** Logs in with all data, opens the gallery from the drawer (row 4) and waits for its first tab. */
    public static GalleryFragment openGallery(Runnable beforeOpening) throws Exception {
        MainActivity main = mainScreen();
        // The hook runs after login but before the drawer click, so whatever device state it sets
        // applies when the gallery first loads.
        if (beforeOpening != null) {
            beforeOpening.run();
        }
        row(drawer(main), 4).performClick();
        // Idling the main looper lets the fragment transaction complete, so findFragmentById
        // returns the gallery.
        Device.idleMain();
        GalleryFragment gallery = (GalleryFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The gallery counts as ready only when its adapter exists and the date label is visible
        // and not empty.
        waitFor(() -> gallery.adapter != null && !dateShown(gallery).isEmpty());
        return gallery;
    }

    public static void selectBabyTab(GalleryFragment gallery) throws InterruptedException {
        // Clicks the baby tab, then polls until the baby tab's fixed date from the test data
        // replaces the ultrasound date.
        gallery.getView().findViewById(R.id.button_baby).performClick();
        waitFor(() -> "30.11.2026".equals(dateShown(gallery)));
    }

    /** The labels under the grid's pictures, in order. */
    public static List<String> labels(GalleryFragment gallery) {
        // laidOut binds the rows so findViewHolderForAdapterPosition returns a holder for each
        // index. An unbound row would give null and fail on itemView.
        RecyclerView grid = laidOut(gallery.getView().findViewById(R.id.recyclerView));
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            labels.add(((TextView) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.textView)).getText().toString());
        }
        return labels;
    }

    public static String dateShown(GalleryFragment gallery) {
        TextView date = gallery.getView().findViewById(R.id.text_view_date);
        // Returns an empty string while the date view is hidden, which openGallery treats as not
        // loaded yet.
        return date.getVisibility() == View.VISIBLE ? date.getText().toString() : "";
    }

    public static byte[] serverImage(String name) throws Exception {
        // Reads the image as the server holds it, under its records images folder, for a
        // byte-for-byte comparison with the download.
        return Files.readAllBytes(StandInServerProcess.root().resolve("stubs/server/data/records/images").resolve(name));
    }
}
