/*
 * Lists the user's earlier pregnancies, with one section per pregnancy and one row per child.
 * onCreate sets the regular typeface on the label views and sets up the RecyclerView. Each
 * onResume shows a progress dialog, logs a screen-tracking audit entry and, on a background
 * thread, loads the pregnancies, sorts them by pregnancy year and loads each one's children sorted
 * by twin id. On the UI thread the two parallel lists go into the activity fields, and ObstAdapter
 * maps each section index to a pregnancy and each position to a child.
 */
package com.obdelor.emutterpass.views.activities.mypregnancy;

import static com.obdelor.emutterpass.EmutterPassApplication.TypefaceType.REGULAR;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.objects.AnamnesisPregnancy;
import com.obdelor.emutterpass.datamodel.objects.AnamnesisPregnancyChild;
import com.obdelor.emutterpass.datamodel.objects.AuditLog;
import com.obdelor.emutterpass.helper.SectionSLMAdapter;
import com.obdelor.emutterpass.views.activities.BaseActivity;
import com.obdelor.emutterpass.views.cells.ObstHistoryCell;
import com.tonicartos.superslim.LayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PregnancyObstHistoryActivity extends BaseActivity {

    /**
     * Runs parallel to childrenGroups, so index i of both lists belongs to the same pregnancy. It
     * holds a single null entry when the database has no pregnancies.
     */
    public ArrayList<AnamnesisPregnancy> pregnancies;
    public ArrayList<ArrayList<AnamnesisPregnancyChild>> childrenGroups;
    public RecyclerView recyclerView;
    public SectionSLMAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        //--------------------- super onCreate(Bundle savedInstanceState) ---------------------/
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pregnancy_obst_history);

        //--------------------------------- initialize toolbar --------------------------------/
        initToolbar(R.string.myPregnancy_obst);

        //----------------- sets typeface for the label and the text views --------------------/
        TextView pregnancyYearTextView = (TextView) findViewById(R.id.pregnancyYearTextView);
        TextView pregnancyOutcomeCodeTextView = (TextView) findViewById(R.id.pregnancyOutcomeCodeTextView);
        TextView deliveryPlaceTextView = (TextView) findViewById(R.id.deliveryPlaceTextView);
        TextView childrenCountTextView = (TextView) findViewById(R.id.childrenCountTextView);
        TextView gestionalWeekTextView = (TextView) findViewById(R.id.gestionalWeekTextView);
        TextView weightTextView = (TextView) findViewById(R.id.weightTextView);
        TextView sexTextView = (TextView) findViewById(R.id.sexTextView);
        TextView firstNameTextView = (TextView) findViewById(R.id.firstNameTextView);
        TextView childOutcomeCodeTextView = (TextView) findViewById(R.id.childOutcomeCodeTextView);
        TextView laterDevelopmentTextView = (TextView) findViewById(R.id.laterDevelopmentTextView);
        EmutterPassApplication.applyTypeface(REGULAR, pregnancyYearTextView);
        EmutterPassApplication.applyTypeface(REGULAR, pregnancyOutcomeCodeTextView);
        EmutterPassApplication.applyTypeface(REGULAR, deliveryPlaceTextView);
        EmutterPassApplication.applyTypeface(REGULAR, childrenCountTextView);
        EmutterPassApplication.applyTypeface(REGULAR, gestionalWeekTextView);
        EmutterPassApplication.applyTypeface(REGULAR, weightTextView);
        EmutterPassApplication.applyTypeface(REGULAR, sexTextView);
        EmutterPassApplication.applyTypeface(REGULAR, firstNameTextView);
        EmutterPassApplication.applyTypeface(REGULAR, childOutcomeCodeTextView);
        EmutterPassApplication.applyTypeface(REGULAR, laterDevelopmentTextView);

        //------------------------- initial instantiation of recycler view ---------------------/
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

    }

    @Override
    public void onResume() {

        //---------------------- calls the parent onResume() method;  -------------------------/
        super.onResume();

        //----------------------- starts the progress dialog; -------------------------------/
        showProgressDialog();

        //----------------------- gets the data from the database; -------------------------------/
        new Thread(new Runnable() {
            @Override
            public void run() {

                AuditLog.record(
                        PregnancyObstHistoryActivity.this,
                        true,
                        AuditLog.Action.SCREEN_TRACKING_OBST_HISTORY_SCREEN,
                        AuditLog.Type.AUDIT_LOG_TYPE_SCREEN_TRACKING
                );

                final ArrayList<AnamnesisPregnancy> pregnancies = EmutterPassApplication.getDatabaseHelper().listAnamnesisPregnancies();
                final ArrayList<ArrayList<AnamnesisPregnancyChild>> childrenGroups = new ArrayList<ArrayList<AnamnesisPregnancyChild>>();

                // With no pregnancies, one row without a pregnancy says that there are none.
                if (pregnancies.size() == 0) {
                    pregnancies.add(null);
                    childrenGroups.add(new ArrayList<AnamnesisPregnancyChild>());
                } else {

                    //----------------------- sorts pregnancies, newest first; --------------------------------------/
                    Collections.sort(pregnancies, new Comparator<AnamnesisPregnancy>() {
                        @Override
                        public int compare(final AnamnesisPregnancy a, final AnamnesisPregnancy b) {
                            return compareNullable(b.getDecryptedPregnancyYear(), a.getDecryptedPregnancyYear());
                        }
                    });

                    //----------------------- gets sorted the children for each pregnancy -------------------/
                    for(AnamnesisPregnancy pregnancy : pregnancies) {
                        ArrayList<AnamnesisPregnancyChild> children = EmutterPassApplication.getDatabaseHelper().listAnamnesisPregnancyChildren(pregnancy.getId());
                        Collections.sort(children, new Comparator<AnamnesisPregnancyChild>() {
                            @Override
                            public int compare(final AnamnesisPregnancyChild a, final AnamnesisPregnancyChild b) {
                                // Children of one pregnancy, such as twins, are ordered by
                                // ascending twin id.
                                return Integer.compare(a.getTwinIdAsInt(), b.getTwinIdAsInt());
                            }
                        });

                        //---------------------- puts the children in an array -----------------------------------/
                        childrenGroups.add(children);
                    }

                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //------------------------- initialize and bind the adapter --------------------------/
                        PregnancyObstHistoryActivity.this.pregnancies = pregnancies;
                        PregnancyObstHistoryActivity.this.childrenGroups = childrenGroups;
                        adapter = new SectionSLMAdapter(PregnancyObstHistoryActivity.this);
                        adapter.setSectionAdapter(new ObstAdapter());
                        recyclerView.setAdapter(adapter);

                        hideProgressDialog();
                    }
                });
            }
        }).start();
    }



    //============================= OBST ADAPTER ==================================================
    public class ObstAdapter implements SectionSLMAdapter.SectionSLMBaseAdapter {

        @Override
        public int getSectionCount() {
            // After a load there is always at least one section, because the empty case adds a
            // placeholder.
            return childrenGroups.size();
        }

        @Override
        public boolean isSectionHeader(int section) {
            // No section has a header row, so the header methods below return null and do nothing.
            return false;
        }

        @Override
        public int getItemViewType(int section, int position) {
            return 0;
        }

        @Override
        public int getSectionItemCount(int section) {
            int countItems = childrenGroups.get(section).size();
            // A pregnancy with no recorded children still gets one row that shows the pregnancy
            // alone. For example, no children gives 1 row and twins give 2 rows.
            if (countItems == 0) {
                return 1;
            } else {
                return countItems;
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
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(PregnancyObstHistoryActivity.this).inflate(R.layout.cell_obst_history, viewGroup, false);
            return new ObstHistoryCell(view, PregnancyObstHistoryActivity.this);
        }

        @Override
        public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
            return null;
        }

        @Override
        public void bindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int section) {

        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int section, int position) {
            ObstHistoryCell obstHistoryCell = (ObstHistoryCell) viewHolder;
            AnamnesisPregnancy pregnancy = pregnancies.get(section);
            ArrayList<AnamnesisPregnancyChild> children = childrenGroups.get(section);
            AnamnesisPregnancyChild child = null;

            // lonely marks a list that is a single row in total: one pregnancy with at most one
            // child, which includes the no-pregnancy placeholder.
            boolean lonely = (pregnancies.size() == 1 && children.size() <= 1);
            boolean top = (position == 0);
            // bottom stays true when there are no children, since the single row is both the first
            // and the last of its section.
            boolean bottom = true;

            if (children.size() > 0) {
                // position lies in 0 to children.size() - 1 here, because getSectionItemCount
                // returned children.size() for a non-empty group. For twins, position 0 is top but
                // not bottom, and position 1 is bottom.
                child = children.get(position);
                bottom = (position == children.size() - 1);
            }

            // The cell receives a null child for a childless pregnancy, and a null pregnancy for
            // the placeholder row.
            obstHistoryCell.bind(pregnancy, child, top, bottom, lonely);

        }

    }


}
