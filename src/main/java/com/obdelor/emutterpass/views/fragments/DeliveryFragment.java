/*
 * Delivery screen showing one grid cell for the mother followed by one cell per GeburtKind read
 * from the database helper. The data is reloaded each time the view is created. The list drives a
 * single-section, three-column SuperSLiM grid through SectionSLMAdapter. A tap opens either the
 * mother's delivery screen or a baby's screen identified by its id. Position 0 is the mother and
 * position n maps to geburtKinds.get(n - 1), both when binding cells and when handling clicks.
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
import com.obdelor.emutterpass.views.activities.delivery.DeliveryBabyActivity;
import com.obdelor.emutterpass.views.activities.delivery.DeliveryMotherActivity;
import com.obdelor.emutterpass.views.cells.MyPregnancyCell;
import com.tonicartos.superslim.LayoutManager;

import java.util.ArrayList;

public class DeliveryFragment extends BaseFragment {

    /**
     * Filled in onCreateView and null until then, which getSectionItemCount tolerates.
     */
    public ArrayList<GeburtKind> geburtKinds;

    /*
     * Init
     */

    public DeliveryFragment() {
        // Required empty public constructor
    }

    /*
     * Activity methods
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // inflate root view
        View view = inflater.inflate(R.layout.fragment_delivery, container, false);

        // load data
        loadGeburtKinds();

        // setup recyclerView
        SectionSLMAdapter sectionSLMAdapter = new SectionSLMAdapter(getActivity());
        sectionSLMAdapter.setSectionAdapter(new RecyclerViewAdapter());
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LayoutManager(getActivity()));
        recyclerView.setAdapter(sectionSLMAdapter);

        // add click listener to recyclerView
        ItemClickSupport.obtain(recyclerView).setItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position, View v) {
                // Qualified with DeliveryFragment.this because an unqualified call would resolve
                // to the anonymous listener's own three-argument onItemClick and fail to compile.
                DeliveryFragment.this.onItemClick(position);
            }
        });

        return view;
    }

    /*
     * Click methods
     */

    public void onItemClick(int position) {
        if (position == 0) {
            // open DeliveryMotherActivity
            Intent intent = new Intent(getActivity(), DeliveryMotherActivity.class);
            startActivity(intent);
        } else {
            // open DeliveryBabyActivity
            GeburtKind kind = geburtKinds.get(position - 1);
            Intent intent = new Intent(getActivity(), DeliveryBabyActivity.class);
            // The baby screen receives the GeburtKind id under KIND_ID; for example, with two
            // kinds, position 2 opens the kind at list index 1.
            intent.putExtra("KIND_ID", kind.getId());
            startActivity(intent);
        }
    }

    /*
     * Helper methods
     */

    private void loadGeburtKinds() {
        geburtKinds = EmutterPassApplication.getDatabaseHelper().getAllGeburtKinds();
    }

    /*
     * Recycler View Adapter
     */

    public class RecyclerViewAdapter implements SectionSLMAdapter.SectionSLMBaseAdapter {

        @Override
        public int getSectionCount() {
            // There is one section and no headers, so the mother cell and all baby cells share it.
            return 1;
        }

        @Override
        public boolean isSectionHeader(final int position) {
            return false;
        }

        @Override
        public int getSectionItemCount(int section) {
            // One mother cell plus one per kind, so two kinds give 3 items; while no list is
            // loaded, only the mother cell appears.
            return 1 + (geburtKinds == null ? 0 : geburtKinds.size());
        }

        @Override
        public int getItemViewType(final int section, final int position) {
            // There is a single view type, so createItemViewHolder ignores viewType.
            return 0;
        }

        @Override
        public int getColumnCount(final int sectionIndex) {
            // Three cells per row in the GRID layout.
            return 3;
        }

        @Override
        public SectionSLMAdapter.LayoutType getLayoutType(final int sectionIndex) {
            return SectionSLMAdapter.LayoutType.GRID;
        }

        @Override
        public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
            // No position is ever reported as a header, so no header holder is built here.
            return null;
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View itemView = inflater.inflate(R.layout.cell_my_pregnancy, parent, false);
            // getContext() is BaseFragment's override and returns the hosting activity.
            return new MyPregnancyCell(itemView, getContext());
        }

        @Override
        public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, int section, int position) {
            MyPregnancyCell cell = (MyPregnancyCell) holder;
            if (position == 0) {
                // load mother image
                cell.setTitleAndImage(R.string.delivery_geburt_mother, R.drawable.delivery_mother);
            } else {
                // load baby image
                String title = geburtKinds.get(position - 1).getFirstNameFormatted();
                // Baby cells show the formatted first name with the baby drawable via
                // setTitleAndLoadImage, unlike the mother cell, which uses a string-resource
                // title.
                cell.setTitleAndLoadImage(title, R.drawable.delivery_baby);
            }
        }

    }

}
