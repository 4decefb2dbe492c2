/*
 * Drives the picture detail pager the way the gallery opens it. openDetail opens the gallery,
 * optionally switches to the baby tab, runs the grid's downloads and taps a picture. tapPicture
 * builds GalleryDetailActivity from the recorded intent and waits until its page shows a title.
 * page() returns the current page, and showsPicture tells a real picture from the placeholder by
 * its 4:3 shape. Images only arrive as looper time advances, so every check on them goes through
 * waitFor. Share and save are verified through Robolectric's records of started activities,
 * content inserts, toasts and permission requests.
 */
package com.obdelor.emutterpass.views.activities;

import static com.obdelor.emutterpass.testsupport.Screens.laidOut;
import static com.obdelor.emutterpass.testsupport.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.FileDataModel;
import com.obdelor.emutterpass.testsupport.AppTestRunner;
import com.obdelor.emutterpass.testsupport.Device;
import com.obdelor.emutterpass.views.fragments.GalleryDetailFragment;
import com.obdelor.emutterpass.views.fragments.GalleryFragment;
import com.obdelor.emutterpass.views.fragments.GalleryFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The picture detail pager opened from the gallery: n/total, prev/next, share, save to the gallery. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real JPEG encoding/decoding, as the device's share and MediaStore get
public class GalleryDetailActivityTest {

    @Test
    public void tappedPictureOpensItsPageAndPrevNextMoveThroughTheList() throws Exception {
        // The baby tab holds two pictures here, so position 1 is the last one and reads 2/2.
        GalleryDetailActivity detail = openDetail(true, 1);
        ViewPager pager = detail.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", number(page(detail)));
        assertEquals("602", title(page(detail)));
        waitFor(() -> showsPicture(page(detail)));
        // the page found the file the gallery downloaded under the same picture id: no second download
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().isEmpty());

        detail.findViewById(R.id.previousImageButton).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals("1/2", number(page(detail)));
        assertEquals("601", title(page(detail)));
        // Previous on the first page stays at 0, and a second next on the last page stays at 1, so
        // the buttons stop at both ends.
        detail.findViewById(R.id.previousImageButton).performClick();
        assertEquals(0, pager.getCurrentItem());
        detail.findViewById(R.id.nextImageButton).performClick();
        detail.findViewById(R.id.nextImageButton).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", number(page(detail)));
    }

    @Test
    public void pageOfAPictureStillDownloadingAsksForTheSameImageAndShowsItWhenItLands() throws Exception {
        // No services have run yet, so picture 503 has not been stored when its page opens.
        GalleryFragment gallery = GalleryFragmentTest.openGallery(null);
        GalleryDetailActivity detail = tapPicture(gallery, 0);
        assertEquals("1/1", number(page(detail)));
        List<String> requested = new ArrayList<>();
        for (Intent service : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            // Each recorded service intent carries its request parameters as a serialized HashMap
            // under this key; imageId names the image it fetches.
            HashMap<?, ?> parameters = (HashMap<?, ?>) service.getSerializableExtra(
                    "com.obdelor.emutterpass.datamodel.DataDownloadService.ARG_PARAMETERS");
            requested.add((String) parameters.get("imageId"));
        }
        assertEquals(List.of("503", "503"), requested); // the grid's request, then the page's

        // Running both requests stores the file, and the open page then shows it without being
        // rebuilt.
        Device.runStartedServices();
        waitFor(() -> showsPicture(page(detail)));
        // The stored bytes equal the server's, so two requests for the same id still leave one
        // complete file.
        assertArrayEquals(GalleryFragmentTest.serverImage("us-503.jpg"),
                Files.readAllBytes(FileDataModel.getFile(FileDataModel.FileType.IMAGE, "503").toPath()));
    }

    @Test
    public void shareSendsTheShownPictureThroughTheFileProvider() throws Exception {
        // Default tab, first picture.
        GalleryDetailActivity detail = openDetail(false, 0);
        waitFor(() -> showsPicture(page(detail)));
        assertNotNull(shadowOf(detail).getOptionsMenu().findItem(R.id.action_share));
        shadowOf(detail).clickMenuItem(R.id.action_share);

        // The share action starts a chooser that wraps a SEND intent; only the recorded intent is
        // inspected.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        assertEquals("com.obdelor.emutterpass.fileprovider", image.getAuthority());
        // the URI names the picture the app wrote into its shared cache folder (res/xml/file_paths.xml)
        assertEquals("/images/image.jpg", image.getPath());
        byte[] jpeg = Files.readAllBytes(new File(detail.getCacheDir(), "images/image.jpg").toPath());
        // FF D8 is the JPEG start-of-image marker, so the cached file was really encoded. NATIVE
        // graphics mode makes that encoding possible.
        assertTrue(jpeg.length > 2 && jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
    }

    @Test
    public void saveCopiesThePictureIntoTheGalleryOnceStorageIsAllowed() throws Exception {
        GalleryDetailActivity detail = openDetail(false, 0);
        waitFor(() -> showsPicture(page(detail)));
        // Granted before the tap, so the save runs straight away with no permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(detail).clickMenuItem(R.id.action_download);

        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(detail.getContentResolver()).getInsertStatements();
        // One save makes exactly one MediaStore insert.
        assertEquals(1, inserts.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        assertEquals(detail.getString(R.string.imageCopied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveWithoutPermissionAsksForItAndExplainsARefusal() throws Exception {
        GalleryDetailActivity detail = openDetail(false, 0);
        waitFor(() -> showsPicture(page(detail)));
        shadowOf(detail).clickMenuItem(R.id.action_download);
        // The activity's storage request uses code 2, and the same code must be passed back into
        // onRequestPermissionsResult.
        ShadowActivity.PermissionsRequest request = shadowOf(detail).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertTrue(shadowOf(detail.getContentResolver()).getInsertStatements().isEmpty());

        // the user refuses: the app explains why it needs storage and saves nothing
        detail.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // The refusal is checked by the explanation dialog's title.
        assertEquals(detail.getString(R.string.dialog_permission_external_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(shadowOf(detail.getContentResolver()).getInsertStatements().isEmpty());

        // the user allows it on the next try: the picture is saved
        shadowOf(detail).clickMenuItem(R.id.action_download);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, shadowOf(detail.getContentResolver()).getInsertStatements().size());
    }

    // --- the app as the user drives it ---

    /** Opens the gallery, lets the grid's images land, taps picture {@code position} and starts the detail screen. */
    private static GalleryDetailActivity openDetail(boolean babyTab, int position) throws Exception {
        GalleryFragment gallery = GalleryFragmentTest.openGallery(null);
        if (babyTab) {
            GalleryFragmentTest.selectBabyTab(gallery);
        }
        Device.runStartedServices();
        return tapPicture(gallery, position);
    }

    private static GalleryDetailActivity tapPicture(GalleryFragment gallery, int position) throws InterruptedException {
        // Laid out at 1920 px, so only positions on the grid's first screen have a holder to tap.
        RecyclerView grid = laidOut(gallery.getView().findViewById(R.id.recyclerView));
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent intent = shadowOf(gallery.getActivity()).getNextStartedActivity();
        assertEquals(GalleryDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the recorded intent, as the system would start it.
        GalleryDetailActivity detail = Robolectric.buildActivity(GalleryDetailActivity.class, intent).setup().get();
        // An empty title means the page has not bound its picture yet; waiting here keeps later
        // reads off a blank page.
        waitFor(() -> title(page(detail)).length() > 0);
        return detail;
    }

    /** The page the pager shows (the same lookup the activity's menu actions use). */
    private static GalleryDetailFragment page(GalleryDetailActivity detail) {
        ViewPager pager = detail.findViewById(R.id.viewPager);
        return (GalleryDetailFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    /** The data set's pictures are 4:3; the "no image" placeholder is square. */
    private static boolean showsPicture(GalleryDetailFragment page) {
        ImageView photo = page.getView().findViewById(R.id.photoView);
        // Anything other than a BitmapDrawable, including no drawable yet, counts as not loaded.
        if (!(photo.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // Integer test of width:height = 4:3. For 640 x 480, 640*3 = 1920 = 480*4, so it passes.
        // For a 100 x 100 placeholder, 300 is not 400, so it fails.
        return bitmap.getWidth() * 3 == bitmap.getHeight() * 4;
    }

    private static String title(GalleryDetailFragment page) {
        return ((TextView) page.getView().findViewById(R.id.titleTextView)).getText().toString();
    }

    private static String number(GalleryDetailFragment page) {
        return ((TextView) page.getView().findViewById(R.id.numberTextView)).getText().toString();
    }
}
