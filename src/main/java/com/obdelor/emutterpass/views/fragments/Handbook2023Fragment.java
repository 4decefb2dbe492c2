/*
 * Shows handbook covers in a two-column grid and opens the tapped handbook's PDF in a viewer.
 * Creating the view starts a handbook download, and on success or error the list is reloaded from
 * the database and the grid refreshed. The preferred language is read again on every bind and tap,
 * so covers and PDF URLs follow the current setting: "en" selects the English cover and PDF, any
 * other value the German ones.
 */
package com.obdelor.emutterpass.views.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.DownloadOperation;
import com.obdelor.emutterpass.datamodel.RemoteDataModel;
import com.obdelor.emutterpass.datamodel.objects.Handbook;
import com.obdelor.emutterpass.helper.ItemClickSupport;
import com.obdelor.emutterpass.helper.SectionSLMAdapter;
import com.obdelor.emutterpass.views.activities.HandbookPdfViewerActivity;
import com.obdelor.emutterpass.views.cells.MyPregnancyCell;
import com.tonicartos.superslim.LayoutManager;

import java.util.ArrayList;

public class Handbook2023Fragment extends BaseFragment {

    public SectionSLMAdapter adapter;

    /**
     * Starts empty so the grid shows no items before a download callback arrives; callbacks
     * replace the list rather than changing it in place.
     */
    public ArrayList<Handbook> handbooks = new ArrayList<>();


    /**
     * Even on a failed download, reads whatever handbooks the database holds and shows them.
     */
    @Override
    public void onDownloadError(DownloadOperation operation, int statusCode) {
        super.onDownloadError(operation, statusCode);
        handbooks = EmutterPassApplication.getDatabaseHelper().getAllHandbooks();
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_handbook, container, false);

        adapter = new SectionSLMAdapter(getActivity());
        adapter.setSectionAdapter(new RecyclerViewAdapter());

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        LayoutManager layoutManager = new LayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);

        // Setup cell click handling
        ItemClickSupport.obtain(recyclerView).setItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position, View v) {
                // With one section and no header row, the flat position is used directly as the
                // index into handbooks.
                openHandbookPdf(position);
            }
        });

        // Started after the adapter is created, because both download callbacks call
        // adapter.notifyDataSetChanged.
        RemoteDataModel.downloadHandbooks(this);

        return view;
    }

    @Override
    public void onDownloadSuccess(DownloadOperation operation, int statusCode, Object result) {
        super.onDownloadSuccess(operation, statusCode, result);
        // Ignores the result object and reloads every handbook from the database.
        handbooks = EmutterPassApplication.getDatabaseHelper().getAllHandbooks();
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads the language at tap time; e.g. with "en" the English PDF URL is passed, and with "de"
     * or any other value the German one.
     */
    public void openHandbookPdf(int position) {
        Intent pdfViewerActivityIntent = new Intent(getActivity(), HandbookPdfViewerActivity.class);

        if (EmutterPassApplication.getPreferredLanguage().equals("en")) {
            pdfViewerActivityIntent.putExtra("ARG_PDF_URL", handbooks.get(position).getPdfEn());
        } else {
            pdfViewerActivityIntent.putExtra("ARG_PDF_URL", handbooks.get(position).getPdfDe());
        }

        startActivity(pdfViewerActivityIntent);
    }

    /**
     * One section without a header, laid out as a two-column grid with one cell per handbook.
     */
    public class RecyclerViewAdapter implements SectionSLMAdapter.SectionSLMBaseAdapter {

        @Override
        public int getSectionCount() {
            return 1;
        }

        @Override
        public boolean isSectionHeader(int section) {
            return false;
        }

        @Override
        public int getItemViewType(int section, int position) {
            return 0;
        }

        @Override
        public int getSectionItemCount(int section) {
            return handbooks.size();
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
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.cell_my_pregnancy, parent, false);
            return new MyPregnancyCell(rootView, getContext());
        }

        @Override
        public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
            // No section declares a header, so no header holder is built here and
            // bindHeaderViewHolder has nothing to fill.
            return null;
        }

        @Override
        public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {

        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, int section, int position) {
            MyPregnancyCell myPregnancyCell = (MyPregnancyCell) holder;

            // The position indexes handbooks directly, matching the tap handler's index.
            Handbook handbook = handbooks.get(position);

            // Uses the same language test as openHandbookPdf, so the cover shown matches the PDF
            // that a tap opens.
            if (EmutterPassApplication.getPreferredLanguage().equals("en")) {
                myPregnancyCell.loadImageUri(handbook.getCoverImageEn().getUrl());
            } else {
                myPregnancyCell.loadImageUri(handbook.getCoverImageDe().getUrl());
            }
        }
    }
}
