/*
 * One page of a picture gallery, showing "page/total", the picture's id as its title, and the
 * picture itself. The image is loaded from a local file, or downloaded first when that file is
 * missing and the device is online. newInstance packs the zero-based page index, the page count
 * and the picture into the arguments; onCreate unpacks them, and onCreateView fills the views and
 * starts loadPhoto. A finished download comes back through onDownloadSuccess, which runs loadPhoto
 * again, while a failed one shows an error and the placeholder image. The hosting activity must be
 * a BaseActivity, which supplies the progress dialog and messages.
 */
package com.obdelor.emutterpass.views.fragments;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.DownloadOperation;
import com.obdelor.emutterpass.datamodel.FileDataModel;
import com.obdelor.emutterpass.datamodel.RemoteDataModel;
import com.obdelor.emutterpass.datamodel.objects.BabyPicture;
import com.obdelor.emutterpass.datamodel.objects.DatabaseObject;
import com.obdelor.emutterpass.datamodel.objects.UsPicture;
import com.obdelor.emutterpass.helper.Connectivity;
import com.obdelor.emutterpass.views.activities.BaseActivity;

import java.io.File;

public class GalleryDetailFragment extends BaseFragment {

    private static final String ARG_PAGE = "GalleryDetailFragment.ARG_PAGE";
    private static final String ARG_NUM_PAGES = "GalleryDetailFragment.ARG_NUM_PAGES";
    private static final String ARGS_IMAGE = "GalleryDetailFragment.ARGS_IMAGE";

    public int pageNumber;
    public int pageCount;
    /**
     * A BabyPicture or a UsPicture; any other type gets a null label in loadPhoto.
     */
    public DatabaseObject picture;

    public TextView titleView;
    public ImageView photoView;

    /*
     * Init
     */

    public static GalleryDetailFragment newInstance(int pageNumber, int pageCount, DatabaseObject picture) {
        GalleryDetailFragment galleryDetailFragment = new GalleryDetailFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        args.putInt(ARG_NUM_PAGES, pageCount);
        args.putSerializable(ARGS_IMAGE, picture);
        galleryDetailFragment.setArguments(args);

        return galleryDetailFragment;
    }

    /*
     * Activity methods
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored one-based for display, so newInstance(2, 7, picture) shows "3/7".
        pageNumber = getArguments().getInt(ARG_PAGE) + 1;
        pageCount = getArguments().getInt(ARG_NUM_PAGES);
        picture = (DatabaseObject) getArguments().getSerializable(ARGS_IMAGE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery_detail, container, false);

        final TextView numberTextView = view.findViewById(R.id.numberTextView);
        titleView = view.findViewById(R.id.titleTextView);
        photoView = view.findViewById(R.id.photoView);

        // Setup custom Typeface
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.BOLD, numberTextView);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.BOLD, titleView);

        // Fill data
        numberTextView.setText(String.format("%s/%s", String.valueOf(pageNumber), String.valueOf(pageCount)));
        loadPhoto();

        return view;
    }

    /*
     * DataModelListener
     */

    @Override
    public void onDownloadSuccess(DownloadOperation operation, int resultCode,
                                  Object object) {
        super.onDownloadSuccess(operation, resultCode, object);

        // Runs the lookup again after the download has finished, so the file check in loadPhoto is
        // repeated.
        loadPhoto();
    }

    @Override
    public void onDownloadError(DownloadOperation operation, int error) {
        super.onDownloadError(operation, error);

        ((BaseActivity)getActivity()).showMessage(R.string.downloading, R.string.error_allDataDownload);

        // Falls back to the placeholder image as the final content of this page.
        Picasso.get()
                .load(R.drawable.noimage)
                .centerInside()
                .placeholder(R.drawable.noimage)
                .error(R.drawable.noimage)
                .fit()
                .tag(getActivity())
                .into(photoView);
    }

    @Override
    public void onDownloadStarted(DownloadOperation operation) {
        super.onDownloadStarted(operation);
    }

    /*
     * Getters
     */

    public BitmapDrawable getPhotoDrawable() {
        // Hands callers the image currently shown in photoView as a BitmapDrawable; the result is
        // null while the view has no drawable.
        return (BitmapDrawable)photoView.getDrawable();
    }

    /*
     * Helper methods
     */

    public final void loadPhoto() {
        final BaseActivity activity = (BaseActivity)getActivity();
        // Shown here and hidden at the end of the UI-thread block, including on the early return,
        // so each loadPhoto call is balanced.
        activity.showProgressDialog();

        new Thread(new Runnable() {
            @Override
            public void run() {
                final String imageLabel;
                final boolean isBabyDownload;

                // The label serves as the title and as the key for FileDataModel.getFile and the
                // download. A BabyPicture uses its numeric id and a baby download; a UsPicture
                // uses its picture id and a Us download.
                if (picture instanceof BabyPicture) {
                    BabyPicture babyPicture = (BabyPicture)picture;
                    imageLabel = String.valueOf(babyPicture.getNumericId());
                    isBabyDownload = true;
                } else if (picture instanceof UsPicture) {
                    UsPicture usPicture = (UsPicture)picture;
                    imageLabel = String.valueOf(usPicture.getPictureIdValue());
                    isBabyDownload = false;
                } else {
                    // Any other picture type gets no label and takes the baby download path.
                    imageLabel = null;
                    isBabyDownload = true;
                }

                // All view and Picasso work happens on the main thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been detached while the worker ran. The captured
                        // activity is used to hide the dialog because getActivity() now returns
                        // null.
                        if (getActivity() == null) {
                            activity.hideProgressDialog();
                            return;
                        }
                        // set title
                        titleView.setText(imageLabel);

                        // update image
                        final File imageFile = FileDataModel.getFile(FileDataModel.FileType.IMAGE, imageLabel);
                        // A local file is shown directly, and no download is started.
                        if (imageFile.exists()) {
                            Picasso.get()
                                    .load(imageFile)
                                    .centerInside()
                                    .placeholder(R.drawable.noimage)
                                    .error(R.drawable.noimage)
                                    .fit()
                                    .tag(getActivity())
                                    .into(photoView);
                        } else {
                            // The placeholder stays visible while the image is missing or being
                            // fetched.
                            Picasso.get()
                                    .load(R.drawable.noimage)
                                    .centerInside()
                                    .placeholder(R.drawable.noimage)
                                    .error(R.drawable.noimage)
                                    .fit()
                                    .tag(getActivity())
                                    .into(photoView);

                            // When online, this fragment is passed as the listener, so the
                            // download's callbacks arrive in onDownloadStarted, onDownloadSuccess
                            // and onDownloadError above.
                            if (Connectivity.isConnected(getActivity())) {
                                if (isBabyDownload) {
                                    RemoteDataModel.downloadBabyImage(GalleryDetailFragment.this, imageLabel);
                                } else {
                                    RemoteDataModel.downloadUsImage(GalleryDetailFragment.this, imageLabel);
                                }
                            } else {
                                // The no-connection message appears only while the activity's
                                // receiverRegistered flag is false; setting the flag afterwards
                                // keeps later loads from repeating the message.
                                if (!((BaseActivity) getActivity()).receiverRegistered) {
                                    ((BaseActivity) getActivity()).showMessage(R.string.no_internet_connection, R.string.error_noConnectionAvailable);
                                    ((BaseActivity) getActivity()).receiverRegistered = true;
                                }
                            }
                        }
                        ((BaseActivity)getActivity()).hideProgressDialog();
                    }
                });

            }
        }).start();
    }

}
