/*
 * Shows a swipeable pager of images passed in the intent, starting at the one passed separately,
 * and lets the user share or save the current image. onCreate matches the selected object's id
 * against the list to pick the start page, and SliderPagerAdapter builds one GalleryDetailFragment
 * per entry. Share and save both first write the page's bitmap to a fixed file in the cache
 * directory, or a placeholder PNG when the fragment has no drawable. Saving then goes through the
 * storage permission check, and the cached path is kept in imagePath so that
 * onRequestPermissionsResult can still save it once the permission is granted.
 */
package com.obdelor.emutterpass.views.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.objects.DatabaseObject;
import com.obdelor.emutterpass.views.fragments.GalleryDetailFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Activity to show image details.
 */
public class GalleryDetailActivity extends BaseActivity {
    private ViewPager viewPager;
    /**
     * Raw list of DatabaseObject entries from the intent; its order defines the page order of the
     * pager.
     */
    private ArrayList images;
    /**
     * Index in images of the object passed as ARGS_IMAGE; it stays 0 if no id matches.
     */
    private int currentIndex;
    /**
     * Path of the cached image waiting to be saved. It is set before the permission check because
     * a grant arrives later, in onRequestPermissionsResult.
     */
    private String imagePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallerydetail);
        initToolbar(R.string.image_detail);

        viewPager = (ViewPager) findViewById(R.id.viewPager);

        findViewById(R.id.previousImageButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The bounds checks keep the buttons from moving past the first or last page.
                if (viewPager.getCurrentItem() > 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
            }
        });

        findViewById(R.id.nextImageButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (viewPager.getCurrentItem() < images.size() - 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            }
        });

        // Both extras must be present, because the loop below dereferences them without a null
        // check.
        images = (ArrayList) getIntent().getSerializableExtra("GalleryDetailActivity.ARGS_LIST_IMAGE");
        DatabaseObject databaseObject = (DatabaseObject) getIntent().getSerializableExtra("GalleryDetailActivity.ARGS_IMAGE");
        for (int i = 0; i < images.size(); i++) {
            // Images are matched by id using equals, and the first match wins.
            if (databaseObject.getId().equals(((DatabaseObject) images.get(i)).getId())) {
                currentIndex = i;
                break;
            }
        }

        SliderPagerAdapter mAdapter = new SliderPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        // Set after setAdapter so the pager already has pages to jump to.
        viewPager.setCurrentItem(currentIndex);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.gallerydetail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            // For a FragmentStatePagerAdapter, instantiateItem returns the fragment already held
            // for the current position when one exists, which is how the visible page's drawable
            // is reached.
            GalleryDetailFragment fragment = (GalleryDetailFragment)viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
            BitmapDrawable d = fragment.getPhotoDrawable();
            Uri imageUri;
            // A null drawable means the page has no photo, so the placeholder is shared as PNG;
            // the MIME type below follows the same test.
            if (d != null) {
                // The cached file is handed out as a FileProvider content URI so the receiving app
                // can read a file that lives in this app's cache.
                imageUri = FileProvider.getUriForFile(this, "com.obdelor.emutterpass.fileprovider", writeJpegToCache(d));
            } else {
                imageUri = FileProvider.getUriForFile(this, "com.obdelor.emutterpass.fileprovider", writePngToCache());
            }
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType(d != null ? "image/jpeg" : "image/png");
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share_image_using)));
        } else if (item.getItemId() == R.id.action_download) {
            GalleryDetailFragment fragment = (GalleryDetailFragment)viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
            BitmapDrawable d = fragment.getPhotoDrawable();
            if (d != null) {
                imagePath = writeJpegToCache(d).getAbsolutePath();
                checkStoragePermissionAndSave();
            } else {
                imagePath = writePngToCache().getAbsolutePath();
                checkStoragePermissionAndSave();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public class SliderPagerAdapter extends FragmentStatePagerAdapter {
        public SliderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page receives its position, the total count and its own object.
            return GalleryDetailFragment.newInstance(position, images.size(), (DatabaseObject) images.get(position));
        }

        @Override
        public int getCount() {
            return images.size();
        }
    }

    /**
     * Writes the bitmap at JPEG quality 100 to images/image.jpg in the cache directory, replacing
     * the previous file. The returned File is built separately from the write, so it is returned
     * even when an IOException occurred and only the stack trace was printed.
     */
    private File writeJpegToCache(BitmapDrawable d) {
        try {
            File cachePath = new File(this.getCacheDir(), "images");
            cachePath.mkdirs(); // don't forget to make the directory
            FileOutputStream stream = new FileOutputStream(cachePath + "/image.jpg"); // overwrites this image every time
            d.getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        File imagesDir = new File(this.getCacheDir(), "images");
        return new File(imagesDir, "image.jpg");
    }

    private File writePngToCache() {
        // Decodes the placeholder drawable that stands in when a page has no photo, then writes it
        // to images/image.png the same way.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.noimage);
        try {
            File cachePath = new File(this.getCacheDir(), "images");
            cachePath.mkdirs(); // don't forget to make the directory
            FileOutputStream stream = new FileOutputStream(cachePath + "/image.png"); // overwrites this image every time
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        File imagesDir = new File(this.getCacheDir(), "images");
        return new File(imagesDir, "image.png");
    }

    /**
     * Copies the given image to the gallery.
     */

    private void saveImageToGallery(String imagePath) {
        try {
            // Inserts the file into the media store with the current time in milliseconds as both
            // title and description; a FileNotFoundException skips the toast.
            MediaStore.Images.Media.insertImage(getContentResolver(), imagePath,
                    String.valueOf(System.currentTimeMillis()), String.valueOf(System.currentTimeMillis()));

            Toast.makeText(this, R.string.imageCopied, Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Check if the storage permission is provided. If yes than copy the image to the gallery. If not than request the permission.
     */
    private void checkStoragePermissionAndSave() {
        // Saves at once when the permission is held; otherwise the request is made and the grant
        // callback completes the save.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission();
        } else {
            saveImageToGallery(imagePath);
        }
    }

    /**
     * Requests the permission to write to the external storage.
     */
    private void requestStoragePermission() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // When Android reports that a rationale should be shown, a snackbar explains the request
        // first, and the request is sent only when the user taps OK.
        boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (shouldProvideRationale) {
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityCompat.requestPermissions(GalleryDetailActivity.this, permissions, 2);
                }
            };
            Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content),
                    R.string.dialog_permission_external_message,
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction(android.R.string.ok, onClickListener).show();
        } else {
            // Request code 2 is the one onRequestPermissionsResult checks.
            ActivityCompat.requestPermissions(this, permissions, 2);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only the storage request is handled here; any other code goes to the base class.
            case 2:
                //If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the imagePath that onOptionsItemSelected set before the request.
                    saveImageToGallery(imagePath);
                } else {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.dialog_permission_external_title)
                            .setMessage(getString(R.string.dialog_permission_external_message))
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
