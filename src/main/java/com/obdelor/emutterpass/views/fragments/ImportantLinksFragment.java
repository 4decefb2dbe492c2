/*
 * Lists four external web links in a single header-less section and opens the tapped one in a
 * browser. The titles bound by LinksAdapter and the addresses chosen in the click listener are
 * kept in two separate switches that share the row index, so both must keep the same order.
 */
package com.obdelor.emutterpass.views.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.helper.ItemClickSupport;
import com.obdelor.emutterpass.helper.SectionSLMAdapter;
import com.obdelor.emutterpass.views.cells.HeaderCell;
import com.tonicartos.superslim.LayoutManager;

public class ImportantLinksFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_important_links, container, false);

        // The adapter is not kept in a field because the list never changes after creation.
        SectionSLMAdapter sectionAdapter = new SectionSLMAdapter(getActivity());
        sectionAdapter.setSectionAdapter(new LinksAdapter());

        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        LayoutManager lm = new LayoutManager(getActivity());

        recyclerView.setLayoutManager(lm);
        recyclerView.setAdapter(sectionAdapter);

        ItemClickSupport.obtain(recyclerView).setItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position, View v) {
                String url = "";
                // With one section and no header the flat adapter position is the row index, so it
                // picks the address directly.
                switch (position) {
                    case 0:
                        url = "http://www.clinic.example";
                        break;
                    case 1:
                        url = "https://www.swissmom.ch";
                        break;
                    case 2:
                        url = "https://www.embryotox.de";
                        break;
                    case 3:
                        url = "https://www.kapo.zh.ch/internet/sicherheitsdirektion/kapo/de/praevention/ist.html";
                        break;
                }
                // ACTION_VIEW with a web address is handed to whatever app handles links, usually
                // a browser.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
            }
        });

        return v;
    }

    /**
     * Fixed content: one linear section of four link rows and no header.
     */
    private class LinksAdapter implements SectionSLMAdapter.SectionSLMBaseAdapter {

        @Override
        public boolean isSectionHeader(int sectionIndex) {
            return false;
        }

        @Override
        public int getItemViewType(int section, int position) {
            return 0;
        }

        @Override
        public int getColumnCount(int sectionIndex) {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View headerItemView = LayoutInflater.from(getActivity()).inflate(R.layout.cell_links, parent, false);
            return new HeaderCell(headerItemView, getActivity());
        }

        @Override
        public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
            // isSectionHeader returns false for every section, so no header holder is requested.
            return null;
        }

        @Override
        public int getSectionItemCount(int sectionIndex) {
            // Must stay in step with the four cases in both switches.
            return 4;
        }

        @Override
        public SectionSLMAdapter.LayoutType getLayoutType(int sectionIndex) {
            return SectionSLMAdapter.LayoutType.LINEAR;
        }

        @Override
        public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int sectionIndex) {

        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, int sectionIndex, int index) {
            HeaderCell linkHeaderCell = (HeaderCell) holder;
            // Titles are the short host names shown to the user, in the same order as the click
            // listener's addresses.
            switch (index) {
                case 0:
                    linkHeaderCell.setTitle("www.clinic.example");
                    break;
                case 1:
                    linkHeaderCell.setTitle("www.swissmom.ch");
                    break;
                case 2:
                    linkHeaderCell.setTitle("www.embryotox.de");
                    break;
                case 3:
                    linkHeaderCell.setTitle("www.ist.zh.ch");
                    break;
            }
            // Every row uses the regular typeface whatever its index.
            linkHeaderCell.setTypeface(EmutterPassApplication.TypefaceType.REGULAR);
        }

        @Override
        public int getSectionCount() {
            return 1;
        }
    }

}
