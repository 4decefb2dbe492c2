/*
 * Shows a two-tab picture gallery, one tab of echography pictures and one of baby pictures, each
 * filtered by a chosen date. onCreateView builds the views, then loads each tab's date ids on a
 * worker thread, decodes and sorts them newest first, and on the UI thread installs the adapter
 * and clicks the echography tab. Each tab click or date choice runs loadPictures, which queries
 * one date's pictures off the UI thread and swaps them in only if that tab and date are still
 * chosen. Cells show a local image file when it exists; otherwise they start a one-time download
 * and show a placeholder until onDownloadSuccess rebinds the grid.
 */
package com.obdelor.emutterpass.views.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.DownloadOperation;
import com.obdelor.emutterpass.datamodel.FileDataModel;
import com.obdelor.emutterpass.datamodel.RemoteDataModel;
import com.obdelor.emutterpass.datamodel.objects.BabyPicture;
import com.obdelor.emutterpass.datamodel.objects.UsPicture;
import com.obdelor.emutterpass.helper.Connectivity;
import com.obdelor.emutterpass.helper.ItemClickSupport;
import com.obdelor.emutterpass.helper.SectionSLMAdapter;
import com.obdelor.emutterpass.helper.Util;
import com.obdelor.emutterpass.views.activities.BaseActivity;
import com.obdelor.emutterpass.views.activities.GalleryDetailActivity;
import com.tonicartos.superslim.LayoutManager;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class GalleryFragment extends BaseFragment {
    /**
     * Formats dates as day.month.year for the header label and the sort dialog entries; both rely
     * on this one pattern.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN);

    /**
     * Stay null until the first background load in onCreateView completes, so the click handlers
     * and loadPictures assume that load has finished.
     */
    public ArrayList<Date> echographyDates;
    public ArrayList<Date> babyDates;
    public ArrayList<UsPicture> echographyPictures = new ArrayList<>();
    public ArrayList<BabyPicture> babyPictures = new ArrayList<>();
    /**
     * Maps each decoded date back to the raw id string it came from, because the database queries
     * take that string, not the Date.
     */
    public HashMap<Date, String> echographyIds;
    public HashMap<Date, String> babyIds;
    /**
     * Index into the active tab's date list, with 0 as the newest date; -1 means the active tab
     * has no dates, which hides the header and leaves the grid empty.
     */
    public int selectedIndex;

    public RecyclerView recyclerView;
    public SectionSLMAdapter adapter;
    public TextView dateTextView;
    public TextView sortTextView;
    public Button echographyButton;
    public Button babyButton;
    public Button sortButton;
    /**
     * Ids whose download has been requested, guarded by its own monitor so that a rebind never
     * requests the same file twice.
     */
    public final ArrayList<String> pendingDownloads = new ArrayList<>();

    /**
     * Keeps the no-connection message to one showing per fragment, however many cells fail to
     * download.
     */
    public boolean noConnectionShown = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_gallery, container, false);

        // Set-up header
        echographyButton = (Button) EmutterPassApplication.applyTypefaceById(R.id.button_echography,
                v, EmutterPassApplication.TypefaceType.BOLD, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        echographyButton.setActivated(true);
                        babyButton.setActivated(false);
                        // The list is sorted newest first, so index 0 opens the latest date; for
                        // example, with three dates the most recent one is shown.
                        if (echographyDates.size() > 0) {
                            selectedIndex = 0;
                        }
                        else {
                            selectedIndex = -1;
                        }
                        loadPictures();
                    }
                });
        babyButton = (Button) EmutterPassApplication.applyTypefaceById(R.id.button_baby, v,
                EmutterPassApplication.TypefaceType.BOLD, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        echographyButton.setActivated(false);
                        babyButton.setActivated(true);
                        if (babyDates.size() > 0) {
                            selectedIndex = 0;
                        }
                        else {
                            selectedIndex = -1;
                        }
                        loadPictures();
                    }
                });
        sortButton = (Button) EmutterPassApplication.applyTypefaceById(R.id.button_sort, v,
                EmutterPassApplication.TypefaceType.REGULAR, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With -1 there are no dates to offer, so no dialog opens.
                        if (selectedIndex == -1) {
                            return;
                        }

                        // Labels are built in the same order as the active date list, so the index
                        // the dialog returns can be stored directly as selectedIndex.
                        String[] items = null;
                        if (!echographyButton.isActivated()) {
                            items = new String[babyDates.size()];
                            for (int i = 0; i < babyDates.size(); i++) {
                                items[i] = dateFormat.format(babyDates.get(i));
                            }
                        }
                        else {
                            items = new String[echographyDates.size()];
                            for (int i = 0; i < echographyDates.size(); i++) {
                                items[i] = dateFormat.format(echographyDates.get(i));
                            }
                        }

                        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                        dialog.setTitle(R.string.sortByDate);
                        dialog.setItems(items, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                selectedIndex = item;
                                loadPictures();
                            }
                        });
                        dialog.show();
                    }
                });
        dateTextView = (TextView) v.findViewById(R.id.text_view_date);
        sortTextView = (TextView) v.findViewById(R.id.text_view_sort);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, dateTextView);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, sortTextView);

        // Set-up recycler view
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LayoutManager(getActivity()));
        ItemClickSupport.obtain(recyclerView).setItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position, View v) {
                // The second value is the position inside the section; a negative value marks a
                // click that did not land on an image cell.
                Pair<Integer, Integer> section = adapter.findSectionPosition(position);

                // Ignore not clicked on image
                if (section.second < 0) {
                    return;
                }

                Intent detail = new Intent(getActivity(), GalleryDetailActivity.class);
                Serializable extra;
                if (echographyButton.isActivated()) {
                    // The same index picks from whichever list is currently displayed, and the
                    // whole list is sent along so the detail screen has the selected picture and
                    // its neighbours.
                    extra = echographyPictures.get(section.second);
                    detail.putExtra("GalleryDetailActivity.ARGS_IMAGE", extra);
                    detail.putExtra("GalleryDetailActivity.ARGS_LIST_IMAGE", echographyPictures);
                }
                else {
                    extra = babyPictures.get(section.second);
                    detail.putExtra("GalleryDetailActivity.ARGS_IMAGE", extra);
                    detail.putExtra("GalleryDetailActivity.ARGS_LIST_IMAGE", babyPictures);
                }

                startActivity(detail);
            }
        });

        // Load data
        final BaseActivity activity = (BaseActivity) getActivity();
        // The activity is kept in a final local because the worker's callback must still reach it
        // to hide the dialog if the fragment has been detached.
        activity.showProgressDialog();
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Load lists of image ids
                ArrayList<String> echographyDateIds = EmutterPassApplication.getDatabaseHelper().listUsPictureDates();
                // Both queries run on this worker thread so the UI thread is not blocked by
                // database access.
                ArrayList<String> babyDateIds = EmutterPassApplication.getDatabaseHelper().getBabyPictureBirthDates();

                // Convert ids to dates
                echographyDates = new ArrayList<>();
                babyDates = new ArrayList<>();
                echographyIds = new HashMap<>();
                babyIds = new HashMap<>();
                // If two ids decode to the same Date, the list holds that date twice while the map
                // keeps only the later id.
                for (String id : echographyDateIds) {
                    Date d = Util.decryptDate(id);
                    echographyDates.add(d);
                    echographyIds.put(d, id);
                }

                for (String id : babyDateIds) {
                    Date d = Util.decryptDate(id);
                    babyDates.add(d);
                    babyIds.put(d, id);
                }

                // Sort by date descending
                Collections.sort(echographyDates, Collections.reverseOrder());
                Collections.sort(babyDates, Collections.reverseOrder());

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When the fragment is no longer attached, its views must not be touched,
                        // but the progress dialog is still hidden so it does not stay on screen.
                        if (!isAdded()) {
                            activity.hideProgressDialog();
                            return;
                        }
                        adapter = new SectionSLMAdapter(getActivity());
                        adapter.setSectionAdapter(new RecyclerViewAdapter());
                        recyclerView.setAdapter(adapter);
                        // Runs the echography click handler, which activates that tab, sets the
                        // index and starts the first picture load.
                        echographyButton.performClick();

                        activity.hideProgressDialog();
                    }
                });
            }
        }).start();

        return v;
    }

    private void loadPictures() {
        final BaseActivity activity = (BaseActivity) getActivity();
        activity.showProgressDialog();
        // The tab and date are taken on the UI thread, so each load reads one selection even when
        // another is chosen while it runs.
        final boolean babySelected = !echographyButton.isActivated();
        final int index = selectedIndex;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<UsPicture> loadedEchographyPictures = new ArrayList<>();
                ArrayList<BabyPicture> loadedBabyPictures = new ArrayList<>();
                // Stays empty, and both lists stay empty, when there is no selection, so the UI
                // branch below only has to hide the header.
                String date = "";

                // Decided on the worker but captured as final so the UI callback can pick between
                // showing and hiding the date header.
                final boolean hasSelection = index != -1;
                if (hasSelection) {
                    if (babySelected) {
                        // Reads the date lists on the worker thread; it relies on them not being
                        // replaced by the setters while this load is running.
                        date = dateFormat.format(babyDates.get(index));
                        String id = babyIds.get(babyDates.get(index));
                        loadedBabyPictures = EmutterPassApplication.getDatabaseHelper().getBabyPicturesByBirthDate(id);
                    }
                    else {
                        date = dateFormat.format(echographyDates.get(index));
                        String id = echographyIds.get(echographyDates.get(index));
                        loadedEchographyPictures = EmutterPassApplication.getDatabaseHelper().getUsPicturesByDate(id);
                    }
                }

                final String dateFinal = date;
                final ArrayList<UsPicture> echographyPicturesFinal = loadedEchographyPictures;
                final ArrayList<BabyPicture> babyPicturesFinal = loadedBabyPictures;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A load whose tab or date is no longer chosen is dropped; the load of the
                        // newer choice shows its own pictures.
                        if (!isAdded() || babySelected == echographyButton.isActivated() || index != selectedIndex) {
                            activity.hideProgressDialog();
                            return;
                        }
                        // The lists are replaced here, on the UI thread, right before the adapter
                        // is notified.
                        echographyPictures = echographyPicturesFinal;
                        babyPictures = babyPicturesFinal;
                        // With no date for this tab, the date label, the sort label and the sort
                        // button all disappear together.
                        if (!hasSelection) {
                            dateTextView.setVisibility(View.GONE);
                            sortTextView.setVisibility(View.GONE);
                            sortButton.setVisibility(View.GONE);
                        }
                        else {
                            dateTextView.setText(dateFinal);
                            dateTextView.setVisibility(View.VISIBLE);
                            sortTextView.setVisibility(View.VISIBLE);
                            sortButton.setVisibility(View.VISIBLE);
                        }

                        // Makes the adapter ask again for the count and the cells, which now come
                        // from the lists swapped in just above.
                        adapter.notifyDataSetChanged();
                        activity.hideProgressDialog();
                    }
                });
            }
        }).start();
    }

    /**
     * Describes a single two-column grid section without a header, whose items and count come from
     * whichever tab is active, so both must be read after the picture lists are swapped.
     */
    public class RecyclerViewAdapter implements SectionSLMAdapter.SectionSLMBaseAdapter {

        @Override
        public boolean isSectionHeader(int position) {
            return false;
        }

        @Override
        public int getSectionCount() {
            return 1;
        }

        @Override
        public int getSectionItemCount(int section) {
            // The active tab is read each time, so switching tabs without notifying the adapter
            // would leave counts and cells out of step.
            if (echographyButton.isActivated()) {
                return echographyPictures.size();
            }
            else {
                return babyPictures.size();
            }
        }

        @Override
        public int getColumnCount(int section) {
            return 2;
        }

        @Override
        public SectionSLMAdapter.LayoutType getLayoutType(int section) {
            return SectionSLMAdapter.LayoutType.GRID;
        }

        @Override
        public int getItemViewType(int section, int position) {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return new GalleryCell(LayoutInflater.from(getActivity()).inflate(R.layout.cell_gallery, parent, false));
        }

        @Override
        public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
            // Headers are never requested in practice, since isSectionHeader answers false for
            // every position.
            return null;
        }

        @Override
        public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, int section, int position) {
            // The cell's id serves two purposes: it names the local image file and it is the key
            // for downloading that image.
            GalleryCell cell = (GalleryCell) holder;
            String id;
            String comment;
            boolean isBaby;
            if (echographyButton.isActivated()) {
                isBaby = false;
                UsPicture usPicture = (UsPicture) getItem(position);
                id = String.valueOf(usPicture.getPictureIdValue());
                comment = usPicture.getImageLabelText();
                // An empty or missing label falls back to the id, so a picture with id 42 and no
                // label is captioned "42".
                if (comment == null || comment.isEmpty()) {
                    comment = id;
                }
            }
            else {
                isBaby = true;
                BabyPicture babyPicture = (BabyPicture) getItem(position);
                id = String.valueOf(babyPicture.getNumericId());
                comment = babyPicture.getDecodedImageLabel();
                if (comment == null || comment.isEmpty()) {
                    comment = id;
                }
            }

            // Whether this file exists decides the branch: load it now, or request it and show a
            // placeholder.
            File file = FileDataModel.getFile(FileDataModel.FileType.IMAGE, id);
            if (file.exists()) {
                cell.bindFile(comment, file);
            }
            else {
                // Prevent double download of same file
                boolean download = true;
                // The check and the add happen under one lock, so two rebinds of the same id
                // cannot both start a download.
                synchronized (pendingDownloads) {
                    if (pendingDownloads.contains(id)) {
                        download = false;
                    }
                    else {
                        pendingDownloads.add(id);
                    }
                }

                // Only the first bind of an id reaches here, so an id that was added while offline
                // is not tried again by later binds.
                if (download) {
                    if (Connectivity.isConnected(getActivity())) {
                        if (isBaby) {
                            RemoteDataModel.downloadBabyImage(GalleryFragment.this, id);
                        }
                        else {
                            RemoteDataModel.downloadUsImage(GalleryFragment.this, id);
                        }
                    }
                    else {
                        if (!noConnectionShown) {
                            ((BaseActivity) getActivity()).showMessage(R.string.no_internet_connection,
                                    R.string.error_noConnectionAvailable);
                            noConnectionShown = true;
                        }
                    }
                }

                // The placeholder is shown whether or not a download was started; the real image
                // appears after onDownloadSuccess rebinds the cell.
                cell.bindPlaceholder(comment);
            }
        }

        /**
         * Position indexes straight into the active list, matching getSectionItemCount, which
         * counts that same list.
         */
        private Object getItem(int position) {
            if (echographyButton.isActivated()) {
                return echographyPictures.get(position);
            }
            else {
                return babyPictures.get(position);
            }
        }
    }

    @Override
    public void onDownloadStarted(DownloadOperation type) {
    }

    @Override
    public void onDownloadSuccess(DownloadOperation operation, int resultCode, Object result) {
        // Rebinds every visible cell; any cell whose file has arrived now takes the bindFile
        // branch and shows the image.
        adapter.notifyDataSetChanged();
    }

    /**
     * On error the cell keeps its placeholder, and because the id stays pending, no new attempt is
     * made from binding.
     */
    @Override
    public void onDownloadError(DownloadOperation operation, int resultCode) {
    }

    /**
     * Holds one grid cell's image and caption, looked up once when the cell is created so that
     * binding only sets their content.
     */
    public class GalleryCell extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView textView;

        public GalleryCell(View v) {
            super(v);

            imageView = (ImageView) v.findViewById(R.id.imageView);
            textView = (TextView) v.findViewById(R.id.textView);
            EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.BOLD, textView);
        }

        public void bindPlaceholder(String comment) {
            textView.setText(comment);
            // The placeholder drawable goes through Picasso as well, so it replaces any earlier
            // request on this reused ImageView.
            Picasso.get()
                    .load(R.drawable.noimage)
                    .centerCrop()
                    .placeholder(R.drawable.noimage)
                    .error(R.drawable.noimage)
                    .fit()
                    .tag(getActivity())
                    .into(imageView);
        }

        public void bindFile(String comment, File f) {
            textView.setText(comment);
            // fit scales the decode to the ImageView's size and centerCrop fills it; the no-image
            // drawable shows while loading and if decoding fails.
            Picasso.get()
                    .load(f)
                    .centerCrop()
                    .placeholder(R.drawable.noimage)
                    .error(R.drawable.noimage)
                    .fit()
                    .tag(getActivity())
                    .into(imageView);
        }
    }

    /**
     * Static accessors follow, letting other code read and replace this fragment's fields by
     * passing the instance in.
     */
    public static SimpleDateFormat getDateFormat() {
        return dateFormat;
    }

    /**
     * Reloads the pictures for the current tab and date; it reads views and shows a dialog, so it
     * must be called on the UI thread.
     */
    public static void refresh(GalleryFragment fragment) {
        fragment.loadPictures();
    }

    public static Button getEchographyButton(GalleryFragment fragment) {
        return fragment.echographyButton;
    }

    public static int getSelectedIndex(GalleryFragment fragment) {
        return fragment.selectedIndex;
    }

    public static SectionSLMAdapter getAdapter(GalleryFragment fragment) {
        return fragment.adapter;
    }

    public static Button getBabyButton(GalleryFragment fragment) {
        return fragment.babyButton;
    }

    public static TextView getDateTextView(GalleryFragment fragment) {
        return fragment.dateTextView;
    }

    public static RecyclerView getRecyclerView(GalleryFragment fragment) {
        return fragment.recyclerView;
    }

    public static Button getSortButton(GalleryFragment fragment) {
        return fragment.sortButton;
    }

    public static ArrayList<Date> getEchographyDates(GalleryFragment fragment) {
        return fragment.echographyDates;
    }

    public static HashMap<Date, String> getBabyIds(GalleryFragment fragment) {
        return fragment.babyIds;
    }

    public static TextView getSortTextView(GalleryFragment fragment) {
        return fragment.sortTextView;
    }

    public static ArrayList<BabyPicture> getBabyPictures(GalleryFragment fragment) {
        return fragment.babyPictures;
    }

    public static boolean isNoConnectionShown(GalleryFragment fragment) {
        return fragment.noConnectionShown;
    }

    public static ArrayList<UsPicture> getEchographyPictures(GalleryFragment fragment) {
        return fragment.echographyPictures;
    }

    public static void setEchographyDates(GalleryFragment fragment, ArrayList<Date> dates) {
        fragment.echographyDates = dates;
    }

    public static ArrayList<String> getPendingDownloads(GalleryFragment fragment) {
        return fragment.pendingDownloads;
    }

    public static HashMap<Date, String> getEchographyIds(GalleryFragment fragment) {
        return fragment.echographyIds;
    }

    /**
     * Setting an index outside the active date list makes the next loadPictures fail when it reads
     * that list on the worker thread.
     */
    public static void setSelectedIndex(GalleryFragment fragment, int index) {
        fragment.selectedIndex = index;
    }

    public static ArrayList<Date> getBabyDates(GalleryFragment fragment) {
        return fragment.babyDates;
    }

    /**
     * A replaced date list must stay in step with its id map, because loadPictures takes the date
     * from one and the id from the other.
     */
    public static void setBabyDates(GalleryFragment fragment, ArrayList<Date> babyDates) {
        fragment.babyDates = babyDates;
    }

    public static void setBabyIds(GalleryFragment fragment, HashMap<Date, String> babyIds) {
        fragment.babyIds = babyIds;
    }

    public static void setEchographyIds(GalleryFragment fragment, HashMap<Date, String> echographyIds) {
        fragment.echographyIds = echographyIds;
    }

    public static void setAdapter(GalleryFragment fragment, SectionSLMAdapter adapter) {
        fragment.adapter = adapter;
    }

    public static void setEchographyPictures(GalleryFragment fragment, ArrayList<UsPicture> pictures) {
        fragment.echographyPictures = pictures;
    }

    public static void setBabyPictures(GalleryFragment fragment, ArrayList<BabyPicture> pictures) {
        fragment.babyPictures = pictures;
    }

    public static void setNoConnectionShown(GalleryFragment fragment, boolean noConnectionShown) {
        fragment.noConnectionShown = noConnectionShown;
    }
}
