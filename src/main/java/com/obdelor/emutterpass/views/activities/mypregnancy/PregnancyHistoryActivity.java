/*
 * Shows the user's personal and family medical history as a list of two sections. onCreate sets up
 * the RecyclerView with a SuperSLIM layout manager. Each onResume shows a progress dialog, records
 * a screen-tracking audit entry and reads both anamnesis lists on a background thread, keeping
 * only the first entry of each in the personal and family fields. Back on the UI thread it builds
 * a fresh SectionSLMAdapter around DiagnosesAdapter, which reads those fields when binding rows,
 * and then hides the dialog.
 */
package com.obdelor.emutterpass.views.activities.mypregnancy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.objects.AnamnesisFamily;
import com.obdelor.emutterpass.datamodel.objects.AnamnesisPersonal;
import com.obdelor.emutterpass.datamodel.objects.AuditLog;
import com.obdelor.emutterpass.helper.SectionSLMAdapter;
import com.obdelor.emutterpass.views.activities.BaseActivity;
import com.obdelor.emutterpass.views.cells.HeaderCell;
import com.obdelor.emutterpass.views.cells.SimpleCell;
import com.tonicartos.superslim.LayoutManager;

import java.util.ArrayList;

public class PregnancyHistoryActivity extends BaseActivity {

    public RecyclerView recyclerView;
    /**
     * Stays null when the database returns no personal anamnesis, and bindItemViewHolder then
     * shows the no-data text. It is written on the background thread, and the adapter that reads
     * it is created after the assignment.
     */
    public AnamnesisPersonal personal = null;
    public AnamnesisFamily family = null;
    public SectionSLMAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        //--------------------- super onCreate(Bundle savedInstanceState) ---------------------/
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pregnancy_history);

        //--------------------------------- initialize toolbar --------------------------------/
        initToolbar(R.string.myPregnancy_history);

        //------------------------ initialize and configure recyclerview ----------------------/
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Tells RecyclerView that changes to its content do not change its own size, so adapter
        // updates need not trigger a relayout of the view itself.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
                
    }



    @Override
    public void onResume() {

        //---------------------- calls the parent onResume() method;  -------------------------/
        super.onResume();

        //--------------------------- start a progress dialog -------------------------------/
        showProgressDialog();

        //-------------------------- get data from database ---------------------------------/
        new Thread(new Runnable() {
            @Override
            public void run() {

                AuditLog.record(
                        PregnancyHistoryActivity.this,
                        true,
                        AuditLog.Action.SCREEN_TRACKING_PERSONAL_HISTORY_SCREEN,
                        AuditLog.Type.AUDIT_LOG_TYPE_SCREEN_TRACKING
                );

                ArrayList<AnamnesisPersonal> personalList = EmutterPassApplication.getDatabaseHelper().getAnamnesisPersonals();
                ArrayList<AnamnesisFamily> familyList = EmutterPassApplication.getDatabaseHelper().getAnamnesisFamilies();
                // Only the first record of each list is used. An empty list leaves the field at
                // its earlier value, which is null on the first load.
                if (personalList.size() > 0) {
                    personal = personalList.get(0);
                }
                if (familyList.size() > 0) {
                    family = familyList.get(0);
                }

                // The adapter must be created and attached on the UI thread, and each resume
                // replaces the adapter set by the one before.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //------------------------- initialize and bind the adapter --------------------------/
                        adapter = new SectionSLMAdapter(PregnancyHistoryActivity.this);
                        adapter.setSectionAdapter(new DiagnosesAdapter());
                        recyclerView.setAdapter(adapter);

                        hideProgressDialog();
                    }
                });
            }
        }).start();

    }



    /**
     * The layout is fixed: two sections, each with a header and exactly one text row, so the count
     * methods return constants. Section 0 is personal history and section 1 is family history.
     */
    public class DiagnosesAdapter implements SectionSLMAdapter.SectionSLMBaseAdapter {
        
        @Override
        public int getSectionCount() {
            return 2;
        }

        @Override
        public boolean isSectionHeader(int section) {
            return true;
        }

        @Override
        public int getItemViewType(int section, int position) {
            return 0;
        }

        @Override
        public int getSectionItemCount(int section) {
            return 1;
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
            View view = LayoutInflater.from(PregnancyHistoryActivity.this).inflate(R.layout.cell_simple, parent, false);
            return new SimpleCell(view);
        }

        @Override
        public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(PregnancyHistoryActivity.this).inflate(R.layout.cell_header, parent, false);
            return new HeaderCell(view, PregnancyHistoryActivity.this);
        }

        @Override
        public void bindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int section) {
            HeaderCell headerCell = (HeaderCell) viewHolder;

            // The titles must stay in step with the section order used in bindItemViewHolder.
            switch (section) {
                case 0:
                    headerCell.setTitle(getString(R.string.personal_history));
                    break;
                case 1:
                    headerCell.setTitle(getString(R.string.family_history));
                    break;
            }

            // Every header gets the same white background and underlined title, whatever its
            // section.
            headerCell.setBackgroundColorRes(android.R.color.white);
            headerCell.underlineTitle();
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int section, int position) {
            SimpleCell simpleCell = (SimpleCell) viewHolder;

            // Section 0 reads personal and section 1 reads family, matching the header titles.
            // Decrypted text is shown only when the record exists and its stored text is non-null;
            // otherwise the no-data string appears. Both cases pass the same false flags to
            // setContentVisibility.
            switch (section) {
                case 0:
                    if (personal != null && personal.getAnamnesisText() != null) {
                        simpleCell.setContentVisibility(personal.getDecryptedAnamnesisText(), false, false, false, false, false);
                    } else {
                        simpleCell.setContentVisibility(getString(R.string.no_data_available), false, false, false, false, false);
                    }
                    break;
                case 1:
                    if (family != null && family.getAnamnesisText() != null) {
                        simpleCell.setContentVisibility(family.getDecryptedAnamnesisText(), false, false, false, false, false);
                    } else {
                        simpleCell.setContentVisibility(getString(R.string.no_data_available), false, false, false, false, false);
                    }
                    break;
            }
        }
    }

}
