/*
 * Shows a fixed grid of four handbook covers taken from drawable resources, two per row, and opens
 * one of four intro screens when a cover is tapped. Nothing is downloaded or stored: the item
 * count, the cover for each position and the screen each position opens are all fixed in code.
 * Positions 0 to 3 map to handbooks 1 to 4 in both the adapter and openBookIntro.
 */
package com.obdelor.emutterpass.views.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.helper.ItemClickSupport;
import com.obdelor.emutterpass.helper.SectionSLMAdapter;
import com.obdelor.emutterpass.views.activities.handbook1.BookIntro1Activity;
import com.obdelor.emutterpass.views.activities.handbook2.BookIntro2Activity;
import com.obdelor.emutterpass.views.activities.handbook3.BookIntro3Activity;
import com.obdelor.emutterpass.views.activities.handbook4.BookIntro4Activity;
import com.obdelor.emutterpass.views.cells.MyPregnancyCell;
import com.tonicartos.superslim.LayoutManager;

public class HandbookFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_handbook, container, false);

        // Kept local because the contents never change after setup, so nothing calls
        // notifyDataSetChanged later.
        SectionSLMAdapter adapter = new SectionSLMAdapter(getActivity());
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
                // One section with no header means the flat position is passed through as the
                // handbook index 0 to 3.
                openBookIntro(position);
            }
        });

        return view;
    }

    /**
     * Position n opens the intro screen of handbook n + 1; a position outside 0 to 3 matches no
     * case and does nothing.
     */
    public void openBookIntro(int position) {
        switch (position) {
            case 0:
                startActivity(new Intent(getActivity(), BookIntro1Activity.class));
                break;
            case 1:
                startActivity(new Intent(getActivity(), BookIntro2Activity.class));
                break;
            case 2:
                startActivity(new Intent(getActivity(), BookIntro3Activity.class));
                break;
            case 3:
                startActivity(new Intent(getActivity(), BookIntro4Activity.class));
                break;
        }
    }

    /**
     * Fixed content: one headerless section of four grid cells whose covers depend only on
     * position.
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
            // Must match the four cases in bindItemViewHolder and in openBookIntro; adding a
            // handbook means changing all three.
            return 4;
        }

        @Override
        public int getColumnCount(int section) {
            // Two columns, so the four items form two rows.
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
            // No section has a header, so no header holder is built.
            return null;
        }

        @Override
        public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {

        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, int section, int position) {
            MyPregnancyCell myPregnancyCell = (MyPregnancyCell) holder;

            // Position n shows the cover for handbook n + 1; e.g. position 2 shows handbuch_3 and
            // a tap there opens BookIntro3Activity.
            switch (position) {
                case 0:
                    myPregnancyCell.loadRoundedImage(R.drawable.handbuch_1);
                    break;
                case 1:
                    myPregnancyCell.loadRoundedImage(R.drawable.handbuch_2);
                    break;
                case 2:
                    myPregnancyCell.loadRoundedImage(R.drawable.handbuch_3);
                    break;
                case 3:
                    myPregnancyCell.loadRoundedImage(R.drawable.handbuch_4);
                    break;
            }
        }
    }
}
