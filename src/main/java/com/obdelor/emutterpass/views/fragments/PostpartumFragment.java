/*
 * Shows a three-column grid of postpartum records. The first tile is for the mother, followed by
 * one tile per delivered child from the database. The child list is loaded once in onCreateView,
 * and both the adapter and the click handler offset positions by one to skip the mother tile.
 * Tapping a child tile passes that child's delivery id to the baby screen.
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
import com.obdelor.emutterpass.datamodel.objects.GeburtKind;
import com.obdelor.emutterpass.helper.ItemClickSupport;
import com.obdelor.emutterpass.helper.SectionSLMAdapter;
import com.obdelor.emutterpass.views.activities.delivery.PostpartumBabyActivity;
import com.obdelor.emutterpass.views.activities.delivery.PostpartumMotherActivity;
import com.obdelor.emutterpass.views.cells.MyPregnancyCell;
import com.tonicartos.superslim.LayoutManager;

import java.util.ArrayList;

public class PostpartumFragment extends BaseFragment {

    /**
     * Child records in display order. Grid position p, for p of 1 or more, maps to index p - 1
     * here.
     */
    public ArrayList deliveries;

    private void loadDeliveries() {
        deliveries = EmutterPassApplication.getDatabaseHelper().getAllGeburtKinds();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_postpartum, container, false);

        // Loaded before the adapter is attached so the first layout counts every child. The list
        // is not reloaded in this class, so it reflects the children present when the view was
        // created.
        loadDeliveries();

        SectionSLMAdapter adapter = new SectionSLMAdapter(getActivity());
        adapter.setSectionAdapter(new RecyclerViewAdapter());

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        ItemClickSupport.obtain(recyclerView).setItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position, View v) {
                openDelivery(position);
            }
        });

        return view;
    }

    public void openDelivery(int index) {
        // Position 0 is always the mother tile. Every other position is a child, for example
        // position 2 is deliveries index 1.
        if (index == 0) {
            startActivity(new Intent(getActivity(), PostpartumMotherActivity.class));
        } else {
            GeburtKind kind = (GeburtKind) deliveries.get(index - 1);
            Intent intent = new Intent(getActivity(), PostpartumBabyActivity.class);
            // The baby screen receives only the child's delivery id under KIND_ID, not the record
            // itself.
            intent.putExtra("KIND_ID", kind.getDeliveryChildId());
            startActivity(intent);
        }
    }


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
            // One tile for the mother plus one per child. A null list still yields the mother tile
            // alone, so an empty database shows a single tile.
            if (deliveries == null) return 1;
            return deliveries.size() + 1;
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

            if (position == 0) {
                pregnancyCell.setTitleAndImage(R.string.delivery_postpartum_mother, R.drawable.postpartum_mother);
                return;
            }

            GeburtKind kind = (GeburtKind) deliveries.get(position - 1);
            String title = kind.getFirstNameFormatted();
            // Child tiles use the formatted first name as a text title, unlike the mother tile,
            // which uses a string resource.
            pregnancyCell.setTitleAndLoadImage(title, R.drawable.postpartum_baby);
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.cell_my_pregnancy, parent, false);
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
