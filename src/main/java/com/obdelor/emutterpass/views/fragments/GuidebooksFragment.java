/*
 * Shows guide PDFs and videos grouped by category in one sectioned list, with two toggle buttons
 * choosing which set is shown. The PDF button's activated state is the shared mode flag that the
 * adapter, the tap handler and both buttons read or set. Creating the view starts the PDF category
 * download, and either outcome of that starts the video category download. Either outcome of the
 * video download then builds both section lists from the local database and refreshes the list.
 * Tapping an item opens a document or video viewer with its id and the language, and video cells
 * can share a video URL through a chooser.
 */
package com.obdelor.emutterpass.views.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.DownloadOperation;
import com.obdelor.emutterpass.datamodel.RemoteDataModel;
import com.obdelor.emutterpass.datamodel.objects.Pdf;
import com.obdelor.emutterpass.datamodel.objects.PdfCategory;
import com.obdelor.emutterpass.datamodel.objects.Video;
import com.obdelor.emutterpass.datamodel.objects.VideoCategory;
import com.obdelor.emutterpass.datamodel.objects.VideoVersion;
import com.obdelor.emutterpass.helper.ItemClickSupport;
import com.obdelor.emutterpass.helper.SectionSLMAdapter;
import com.obdelor.emutterpass.views.activities.DocumentViewerActivity;
import com.obdelor.emutterpass.views.activities.VideoViewerActivity;
import com.obdelor.emutterpass.views.cells.HeaderCell;
import com.obdelor.emutterpass.views.cells.SimpleCell;
import com.tonicartos.superslim.LayoutManager;

import java.util.ArrayList;

public class GuidebooksFragment extends BaseFragment implements SimpleCell.OnShareEmailListener {

    /**
     * One adapter serves both modes; the button listeners and loadSections call
     * notifyDataSetChanged on it so it re-reads counts for the current mode.
     */
    public SectionSLMAdapter adapter;

    /**
     * Activated means PDF sections are shown and not activated means video sections; every adapter
     * method and the tap handler branch on this.
     */
    public Button pdfButton;
    public Button videoButton;

    /**
     * Read only once, in the constructor, so a later change of the preferred language is not seen
     * by this instance.
     */
    public String language;

    /**
     * Null until loadSections runs; the outer index is the section (one category), the inner list
     * holds that category's items by position.
     */
    public ArrayList<Pair<PdfCategory, ArrayList<Pdf>>> pdfSections;
    public ArrayList<Pair<VideoCategory, ArrayList<Video>>> videoSections;

    public GuidebooksFragment() {
        super();
        language = EmutterPassApplication.getPreferredLanguage();
    }

    /**
     * Chains the two downloads: the PDF categories finish first, then the video categories are
     * requested, and only their completion builds the lists.
     */
    @Override
    public void onDownloadSuccess(DownloadOperation operation, int statusCode, Object result) {
        super.onDownloadSuccess(operation, statusCode, result);
        if (operation == DownloadOperation.GET_PDF_CATEGORIES) {
            // After getting the PDF categories, also get the videos
            RemoteDataModel.downloadVideoCategories(this);
        } else if (operation == DownloadOperation.GET_VIDEO_CATEGORIES) {
            loadSections();
        }
    }

    /**
     * Mirrors onDownloadSuccess so a failed download still continues the chain and ends in
     * loadSections, which shows whatever the database holds.
     */
    @Override
    public void onDownloadError(DownloadOperation operation, int statusCode) {
        super.onDownloadError(operation, statusCode);
        if (operation == DownloadOperation.GET_PDF_CATEGORIES) {
            // After getting the PDF categories, also get the videos
            RemoteDataModel.downloadVideoCategories(this);
        } else if (operation == DownloadOperation.GET_VIDEO_CATEGORIES) {
            loadSections();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_guidebooks, container, false);

        // Setup PDF selection button
        pdfButton = (Button) EmutterPassApplication.bindTypefaceView((Button) view.findViewById(R.id.documentButton), EmutterPassApplication.TypefaceType.BOLD, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting one button and clearing the other keeps exactly one mode active; the
                // refresh makes the adapter count and bind from the other list.
                pdfButton.setActivated(true);
                videoButton.setActivated(false);
                adapter.notifyDataSetChanged();
            }
        });


        // Setup Video selection button
        videoButton = (Button) EmutterPassApplication.bindTypefaceView((Button) view.findViewById(R.id.videoButton), EmutterPassApplication.TypefaceType.BOLD, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pdfButton.setActivated(false);
                videoButton.setActivated(true);
                adapter.notifyDataSetChanged();
            }
        });

        // Setup RecyclerView
        adapter = new SectionSLMAdapter(getActivity());
        adapter.setSectionAdapter(new GuidebooksAdapter());

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        LayoutManager layoutManager = new LayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);

        // Setup cell click handling
        ItemClickSupport.obtain(recyclerView).setItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position, View v) {
                // Maps the flat adapter position to a (section, item) pair; a negative item index
                // is treated as a header tap and ignored.
                Pair<Integer, Integer> sectionPosition = adapter.findSectionPosition(position);
                if (sectionPosition.second < 0) {
                    return;
                }

                // The mode is read at tap time, so the same position indexes pdfSections or
                // videoSections depending on which button is active.
                if(pdfButton.isActivated()) {

                    Pdf pdf = pdfSections.get(sectionPosition.first).second.get(sectionPosition.second);
                    Intent mainIntent = new Intent(getActivity(), DocumentViewerActivity.class);
                    mainIntent.putExtra("ARG_PDF_ID", pdf.getId());
                    mainIntent.putExtra("ARG_CURRENT_LANGUAGE", language);
                    startActivity(mainIntent);
                } else {

                    Video video = videoSections.get(sectionPosition.first).second.get(sectionPosition.second);
                    Intent mainIntent = new Intent(getActivity(), VideoViewerActivity.class);
                    mainIntent.putExtra("ARG_VIDEO_ID", video.getId());
                    mainIntent.putExtra("ARG_CURRENT_LANGUAGE", language);
                    startActivity(mainIntent);
                }
            }
        });

        // Started after the adapter is set, because the download callbacks end in loadSections,
        // which calls adapter.notifyDataSetChanged.
        RemoteDataModel.downloadPdfCategories(this);

        // Initialize the PDF selection button
        pdfButton.performClick();

        return view;
    }

    /**
     * Replaces both lists with new ones on each call rather than appending, using one query for
     * the categories plus one per category; e.g. 3 PDF and 2 video categories cost 1 + 3 + 1 + 2 =
     * 7 queries.
     */
    private void loadSections () {
        pdfSections = new ArrayList<>();

        ArrayList<PdfCategory> pdfCategories = EmutterPassApplication.getDatabaseHelper().loadAllPdfCategories();
        for (PdfCategory pdfCategory : pdfCategories) {
            ArrayList<Pdf> pdfs = EmutterPassApplication.getDatabaseHelper().loadPdfsByCategory(pdfCategory.getId());
            pdfSections.add(new Pair<PdfCategory, ArrayList<Pdf>>(pdfCategory, pdfs));
        }

        videoSections = new ArrayList<>();

        ArrayList<VideoCategory> videoCategories = EmutterPassApplication.getDatabaseHelper().getVideoCategories();
        for (VideoCategory videoCategory : videoCategories) {
            ArrayList<Video> videos = EmutterPassApplication.getDatabaseHelper().getVideosByCategory(videoCategory.getId());
            videoSections.add(new Pair<VideoCategory, ArrayList<Video>>(videoCategory, videos));
        }

        // One refresh after both lists are built covers whichever mode is currently active.
        adapter.notifyDataSetChanged();
    }

    /**
     * Each section is a category with a header row, and its items are that category's PDFs or
     * videos; every method picks the list from the PDF button's state.
     */
    public class GuidebooksAdapter implements SectionSLMAdapter.SectionSLMBaseAdapter {

        @Override
        public int getSectionCount() {
            // Returns 0 while the lists are still null, so the list stays empty until the
            // downloads chain reaches loadSections.
            if (pdfButton.isActivated()) {
                if (pdfSections == null) {
                    return 0;
                } else {
                    return pdfSections.size();
                }
            } else {
                if (videoSections == null) {
                    return 0;
                } else {
                    return videoSections.size();
                }
            }
        }

        @Override
        public boolean isSectionHeader(int section) {
            // Every section gets a header, which bindHeaderViewHolder fills with the category
            // name.
            return true;
        }

        @Override
        public int getItemViewType(int section, int position) {
            // Only one item view type exists, so createItemViewHolder always builds a SimpleCell.
            return 0;
        }

        @Override
        public int getSectionItemCount(int section) {
            if (pdfButton.isActivated()) {
                return pdfSections.get(section).second.size();
            } else {
                return videoSections.get(section).second.size();
            }
        }

        @Override
        public int getColumnCount(int section) {
            return 0;
        }

        @Override
        public SectionSLMAdapter.LayoutType getLayoutType(int section) {
            return SectionSLMAdapter.LayoutType.LINEAR;
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.cell_simple, parent, false);
            return new SimpleCell(rootView);
        }

        @Override
        public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
            View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.cell_header, parent, false);
            return new HeaderCell(rootView, getActivity());
        }

        @Override
        public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
            HeaderCell headerCell = (HeaderCell) holder;

            // Only "de" selects the German category name; any other language, e.g. "fr", gets the
            // English name.
            if (pdfButton.isActivated()) {
                Pair<PdfCategory, ArrayList<Pdf>> pdfSection = pdfSections.get(section);
                if (language.equals("de")) {
                    headerCell.setTitle(pdfSection.first.getNameDe());
                } else {
                    headerCell.setTitle(pdfSection.first.getNameEn());
                }
            } else {
                Pair<VideoCategory, ArrayList<Video>> videoSection = videoSections.get(section);
                if (language.equals("de")) {
                    headerCell.setTitle(videoSection.first.getNameDe());
                } else {
                    headerCell.setTitle(videoSection.first.getNameEn());
                }
            }
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, int section, int position) {
            SimpleCell simpleCell = (SimpleCell) holder;

            if (pdfButton.isActivated()) {
                Pdf pdf = pdfSections.get(section).second.get(position);
                if (language.equals("de")) {
                    // PDF cells pass false as the last flag while video cells pass true, and only
                    // video cells get a share listener.
                    simpleCell.setContentVisibility(pdf.getNameDe(), true, false, false, false, false);
                } else {
                    simpleCell.setContentVisibility(pdf.getNameEn(), true, false, false, false, false);
                }
                simpleCell.setIcon(R.drawable.pdf_icon);
            } else {
                Video video = videoSections.get(section).second.get(position);
                if (language.equals("de")) {
                    simpleCell.setContentVisibility(video.getNameDe(), true, false, false, false, true);
                } else {
                    simpleCell.setContentVisibility(video.getNameEn(), true, false, false, false, true);
                }
                // Passes section and position so onShareRequested can look up the same video in
                // videoSections.
                simpleCell.setShareListener(GuidebooksFragment.this, section, position);
                simpleCell.setIcon(R.drawable.video_icon);
            }
        }
    }


    /**
     * Loads the stored versions of the tapped video and picks one by language, then puts its URL
     * into the formatted share string.
     */
    @Override
    public void onShareRequested(int section, int position) {
        Video video = videoSections.get(section).second.get(position);
        ArrayList<VideoVersion> videoVersions = EmutterPassApplication.getDatabaseHelper().getVideoVersionsByVideoId(video.getId());

        VideoVersion videoVersion;
        // Unlike the name lookups, which test for "de", this tests for "en": English takes the
        // second version, and any other language, e.g. "fr", takes the first.
        if (language.equals("en")) {
            videoVersion = videoVersions.get(1);
        } else {
            videoVersion = videoVersions.get(0);
        }

        String shareVideoUrl = String.format(getString(R.string.send_this_url_email), videoVersion.getUrl());
        shareText(shareVideoUrl);
    }

    /**
     * Sends the text with a fixed subject through a system chooser titled from a string resource,
     * using request code 1.
     */
    public void shareText(String text) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("plain/text");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.ambulante_hebamme));
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(Intent.createChooser(shareIntent, getString(R.string.send_email)), 1);
    }

}
