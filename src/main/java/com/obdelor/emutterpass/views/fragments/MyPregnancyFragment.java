/*
 * Shows a three-column grid of eight fixed tiles, each of which opens one pregnancy record screen.
 * A tile's position, from 0 to 7, picks both its title and image in bindItemViewHolder and its
 * target activity in openSection. Both switches and the count of 8 in getSectionItemCount must
 * stay in the same order and length, or a tile will open the wrong screen.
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
import com.obdelor.emutterpass.views.activities.mypregnancy.PregnancyDataActivity;
import com.obdelor.emutterpass.views.activities.mypregnancy.PregnancyDiagnosesActivity;
import com.obdelor.emutterpass.views.activities.mypregnancy.PregnancyDrugsActivity;
import com.obdelor.emutterpass.views.activities.mypregnancy.PregnancyHistoryActivity;
import com.obdelor.emutterpass.views.activities.mypregnancy.PregnancyObstHistoryActivity;
import com.obdelor.emutterpass.views.activities.mypregnancy.PregnancyResultsActivity;
import com.obdelor.emutterpass.views.activities.mypregnancy.PregnancySummaryActivity;
import com.obdelor.emutterpass.views.activities.mypregnancy.PregnancyUltrasoundActivity;
import com.obdelor.emutterpass.views.cells.MyPregnancyCell;
import com.tonicartos.superslim.LayoutManager;

public class MyPregnancyFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_pregnancy, container, false);

        SectionSLMAdapter adapter = new SectionSLMAdapter(getActivity());
        adapter.setSectionAdapter(new RecyclerViewAdapter());

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        ItemClickSupport.obtain(recyclerView).setItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position, View v) {
                // The grid has one section with no header, so the click position is passed
                // straight through as the tile index.
                openSection(position);
            }
        });

        return view;
    }

    /**
     * Maps a tile index to its activity, in the same order bindItemViewHolder uses for titles. An
     * index outside 0 to 7 matches no case and opens nothing.
     */
    public void openSection(int index) {
        switch (index) {
            case 0:
                startActivity(new Intent(getActivity(), PregnancySummaryActivity.class));
                break;
            case 1:
                startActivity(new Intent(getActivity(), PregnancyHistoryActivity.class));
                break;
            case 2:
                startActivity(new Intent(getActivity(), PregnancyObstHistoryActivity.class));
                break;
            case 3:
                startActivity(new Intent(getActivity(), PregnancyUltrasoundActivity.class));
                break;
            case 4:
                startActivity(new Intent(getActivity(), PregnancyResultsActivity.class));
                break;
            case 5:
                startActivity(new Intent(getActivity(), PregnancyDrugsActivity.class));
                break;
            case 6:
                startActivity(new Intent(getActivity(), PregnancyDiagnosesActivity.class));
                break;
            case 7:
                startActivity(new Intent(getActivity(), PregnancyDataActivity.class));
                break;
        }
    }

    /**
     * Describes one header-less grid section with a fixed item count. The section and view-type
     * arguments are ignored, because there is only one of each.
     */
    public class RecyclerViewAdapter implements SectionSLMAdapter.SectionSLMBaseAdapter {

        @Override
        public boolean isSectionHeader(int sectionNumber) {
            return false;
        }

        @Override
        public int getItemViewType(int sectionNumber, int position) {
            return 0;
        }

        @Override
        public int getSectionCount() {
            return 1;
        }

        @Override
        public int getSectionItemCount(int section) {
            // Must equal the number of cases handled in bindItemViewHolder and openSection.
            return 8;
        }

        @Override
        public int getColumnCount(int position) {
            return 3;
        }

        @Override
        public SectionSLMAdapter.LayoutType getLayoutType(int sectionNumber) {
            return SectionSLMAdapter.LayoutType.GRID;
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, int section, int position) {
            MyPregnancyCell pregnancyCell = (MyPregnancyCell) holder;

            // A position with no case would leave the recycled cell showing its previous title and
            // image. The count of 8 keeps positions within the handled cases.
            switch (position) {
                case 0:
                    pregnancyCell.setTitleAndImage(R.string.myPregnancy_summary, R.drawable.pregnancy_summary);
                    break;
                case 1:
                    pregnancyCell.setTitleAndImage(R.string.myPregnancy_history, R.drawable.personal_history);
                    break;
                case 2:
                    pregnancyCell.setTitleAndImage(R.string.myPregnancy_obst, R.drawable.obst_history);
                    break;
                case 3:
                    pregnancyCell.setTitleAndImage(R.string.myPregnancy_ultrasound, R.drawable.ultrasound);
                    break;
                case 4:
                    pregnancyCell.setTitleAndImage(R.string.myPregnancy_results, R.drawable.laboratory_results);
                    break;
                case 5:
                    pregnancyCell.setTitleAndImage(R.string.myPregnancy_drugs, R.drawable.drugs);
                    break;
                case 6:
                    pregnancyCell.setTitleAndImage(R.string.myPregnancy_diagnoses, R.drawable.diagnoses);
                    break;
                case 7:
                    pregnancyCell.setTitleAndImage(R.string.myPregnancy_data, R.drawable.pregnancy_data);
                    break;
            }
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.cell_my_pregnancy, parent, false);
            // Inflates the same tile cell for every position, since getItemViewType always returns
            // 0.
            return new MyPregnancyCell(v, getContext());
        }

        @Override
        public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
            return null;
        }

        @Override
        public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {

        }
    }
}
