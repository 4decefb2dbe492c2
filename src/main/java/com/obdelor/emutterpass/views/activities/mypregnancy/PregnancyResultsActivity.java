/*
 * Shows laboratory test results grouped by parameter, for the mother or for one child, in a
 * sectioned RecyclerView. Each onResume writes a screen-tracking audit entry on a background
 * thread. It then, on the UI thread, selects the mother, rebuilds the groups and installs a fresh
 * SectionSLMAdapter backed by the inner ResultsAdapter. The toolbar menu item opens a dialog
 * listing the mother and each child with laboratory records, and a choice calls selectSubject and
 * refreshes the adapter. selectSubject writes selectedSubject and the matching group list, and
 * ResultsAdapter reads both on every call, so they must be updated before the adapter is notified.
 */
package com.obdelor.emutterpass.views.activities.mypregnancy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.objects.AuditLog;
import com.obdelor.emutterpass.datamodel.objects.GeburtKind;
import com.obdelor.emutterpass.datamodel.objects.Laboratory;
import com.obdelor.emutterpass.datamodel.objects.LaboratoryChild;
import com.obdelor.emutterpass.helper.NamedArrayList;
import com.obdelor.emutterpass.helper.SectionSLMAdapter;
import com.obdelor.emutterpass.views.activities.BaseActivity;
import com.obdelor.emutterpass.views.cells.LabCell;
import com.tonicartos.superslim.LayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PregnancyResultsActivity extends BaseActivity {

    /**
     * Replaced on every resume; the dialog's click handler calls notifyDataSetChanged on whichever
     * instance is current.
     */
    private SectionSLMAdapter adapter;

    private RecyclerView recyclerView;

    private MenuItem subjectMenuItem;

    /**
     * One list per parameter name, each ordered by parsed date. It stays null until selectSubject
     * first runs with "Mother", and getSectionCount then reports zero sections.
     */
    private ArrayList<NamedArrayList<Laboratory>> motherGroups = null;

    /**
     * Same shape as motherGroups, holding the records of the child named by selectedSubject;
     * rebuilt from scratch on each child selection.
     */
    private ArrayList<NamedArrayList<LaboratoryChild>> childGroups = null;

    /**
     * Either the literal "Mother" or the kind id of a child; every ResultsAdapter method uses it
     * to choose between motherGroups and childGroups.
     */
    private String selectedSubject = "Mother";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pregnancy_results);

        initToolbar(R.string.laboratory_tests);

        TextView laborText = (TextView) findViewById(R.id.laborTextView);
        TextView normalText = (TextView) findViewById(R.id.normalTextView);
        TextView measurementText = (TextView) findViewById(R.id.measurementTextView);
        TextView readingText = (TextView) findViewById(R.id.readingTextView);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, laborText);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, normalText);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, measurementText);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.BOLD, readingText);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The RecyclerView's own size does not depend on its items, so content changes need not
        // re-measure it.
        recyclerView.setHasFixedSize(true);
        // The SuperSLim LayoutManager lays out the sections that SectionSLMAdapter supplies.
        recyclerView.setLayoutManager(new LayoutManager(this));


        // Asks for the options menu to be recreated, so onCreateOptionsMenu runs and the subject
        // item gets its first title.
        invalidateOptionsMenu();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.document, menu);
        // The action_language item of the document menu is reused as the subject switch; its title
        // names the subject being shown.
        this.subjectMenuItem = menu.findItem(R.id.action_language);
        this.subjectMenuItem.setTitle(getString(R.string.mother));
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.action_language) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.select_the_data);

            // Item 0 of the dialog is the mother and item i + 1 is the child with id
            // childKindIds.get(i). For example, with two children the list has 3 entries and
            // picking entry 2 selects childKindIds.get(1).
            final ArrayList<String> childKindIds = EmutterPassApplication.getDatabaseHelper().getLaboratoryChildKindIds();
            String[] subjectTitles;
            // A null id list still gives a one-entry dialog that offers only the mother.
            if (childKindIds != null) {
                subjectTitles = new String[childKindIds.size() + 1];
            } else {
                subjectTitles = new String[1];
            }
            subjectTitles[0] = getString(R.string.mother);
            for (int i = 0; childKindIds != null && i < childKindIds.size(); i++) {
                String kindId = childKindIds.get(i);
                GeburtKind child = EmutterPassApplication.getDatabaseHelper().getGeburtKindByKindId(kindId);
                // Child entries are labelled with the formatted first name of the matching birth
                // record.
                subjectTitles[i + 1] = child.getFirstNameFormatted();
            }

            // subjectTitles and childKindIds map the chosen position back to a title and a subject
            // id, so both must keep the order built above.
            builder.setItems(subjectTitles, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    subjectMenuItem.setTitle(subjectTitles[which]);

                    if (which == 0) {
                        // Mother
                        selectSubject("Mother");
                        // The groups are rebuilt before notifying, because the adapter reads the
                        // fields directly rather than holding its own copy.
                        adapter.notifyDataSetChanged();
                    } else {
                        // Child
                        selectSubject(childKindIds.get(which - 1));
                        // The child kind id is taken at which - 1, matching the offset used when
                        // the titles were built.
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            builder.show();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Every resume records the screen off the UI thread, then switches back to the mother,
     * rebuilds the groups and replaces the adapter on the UI thread. The menu title is not reset
     * here.
     */
    @Override
    public void onResume() {
        super.onResume();

        showProgressDialog();

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {


                // The audit record is written off the UI thread, and the list is only built once
                // this call returns.
                AuditLog.record(PregnancyResultsActivity.this, true, AuditLog.Action.SCREEN_TRACKING_LAB_TEST_RESULTS_SCREEN, AuditLog.Type.AUDIT_LOG_TYPE_SCREEN_TRACKING);


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Whatever subject was chosen before, each resume shows the mother's data
                        // again.
                        selectSubject("Mother");

                        adapter = new SectionSLMAdapter(PregnancyResultsActivity.this);

                        // Populate adapter
                        adapter.setSectionAdapter(new ResultsAdapter());
                        recyclerView.setAdapter(adapter);

                        // Hide progress dialog
                        hideProgressDialog();

                    }
                });

            }
        });
        thread.start();

    }

    public void selectSubject(String subjectId) {

        this.selectedSubject = subjectId;

        // Any value other than "Mother" is treated as a child kind id and passed to
        // getLaboratoryChildrenByKindId.
        if (subjectId == "Mother") {

            // Group labs together
            motherGroups = new ArrayList<NamedArrayList<Laboratory>>();
            ArrayList<Laboratory> labs = EmutterPassApplication.getDatabaseHelper().getAllLaboratories();
            for (Laboratory lab : labs) {
                String parameter = lab.getParameter();
                // A group is appended only the first time its name is seen, so records with
                // parameters A, B, A give two groups in the order A, B, the first holding two
                // records.
                NamedArrayList<Laboratory> list = NamedArrayList.findByName(motherGroups, parameter);
                if (list == null) {
                    list = new NamedArrayList<Laboratory>(parameter);
                    motherGroups.add(list);
                }
                list.add(lab);
            }

            // Sort lab groups
            for (NamedArrayList<Laboratory> group : motherGroups) {
                Collections.sort(group, new Comparator<Laboratory>() {
                    @Override
                    public int compare(Laboratory o1, Laboratory o2) {
                        // Within a group, records are ordered by their parsed date through
                        // compareNullable; the order of the groups themselves is left unchanged.
                        return compareNullable(o1.getParsedDate(), o2.getParsedDate());
                    }
                });
            }

        } else {

            // Group labs together
            childGroups = new ArrayList<NamedArrayList<LaboratoryChild>>();
            ArrayList<LaboratoryChild> labs = EmutterPassApplication.getDatabaseHelper().getLaboratoryChildrenByKindId(subjectId);
            for (LaboratoryChild lab : labs) {
                // Child records are grouped by their display parameter, so two records share a
                // section when getParameterDisplay returns equal text.
                String parameter = lab.getParameterDisplay();
                NamedArrayList<LaboratoryChild> list = NamedArrayList.findByName(childGroups, parameter);
                if (list == null) {
                    list = new NamedArrayList<LaboratoryChild>(parameter);
                    childGroups.add(list);
                }
                list.add(lab);
            }

            // Sort lab groups
            for (NamedArrayList<LaboratoryChild> group : childGroups) {
                Collections.sort(group, new Comparator<LaboratoryChild>() {
                    @Override
                    public int compare(LaboratoryChild o1, LaboratoryChild o2) {
                        return compareNullable(o1.getParsedDate(), o2.getParsedDate());
                    }
                });
            }

        }

    }

    private class ResultsAdapter implements SectionSLMAdapter.SectionSLMBaseAdapter {
        @Override
        public boolean isSectionHeader(int i) {
            // No section reports a header row, and every item has view type 0, so each row is
            // built by createItemViewHolder as a LabCell.
            return false;
        }

        @Override
        public int getItemViewType(int i, int i1) {
            return 0;
        }

        @Override
        public int getSectionCount() {
            if (selectedSubject == "Mother") {
                if (motherGroups != null) {
                    return motherGroups.size();
                }
            } else {
                if (childGroups != null) {
                    return childGroups.size();
                }
            }
            // Reached when the group list for the current subject is still null, which shows an
            // empty list.
            return 0;
        }

        @Override
        public int getSectionItemCount(int i) {
            if (selectedSubject == "Mother") {
                // The index i is a section index into the same list getSectionCount measured, so
                // both must use the same subject.
                return motherGroups.get(i).size();
            } else {
                return childGroups.get(i).size();
            }
        }

        @Override
        public int getColumnCount(int i) {
            return 0;
        }

        @Override
        public SectionSLMAdapter.LayoutType getLayoutType(int i) {
            return SectionSLMAdapter.LayoutType.LINEAR;
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(PregnancyResultsActivity.this).inflate(R.layout.cell_lab, viewGroup, false);
            return new LabCell(view);
        }

        @Override
        public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup viewGroup) {
            return null;
        }

        @Override
        public void bindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int i, final int i1) {
            LabCell labCell = (LabCell) viewHolder;

            if (selectedSubject == "Mother") {
                // The two flags mark the last and first rows of a section: in a group of three,
                // row 0 gets first=true and row 2 gets last=true, and a single-record group gets
                // both.
                labCell.bindLaboratory(getLaboratory(i, i1), i1 == motherGroups.get(i).size() - 1, i1 == 0 ? true : false);
            } else {
                labCell.bindLaboratoryChild(getChild(i, i1), i1 == childGroups.get(i).size() - 1, i1 == 0 ? true : false);
            }
        }

        /**
         * Section and position index the grouped lists directly, so they are valid only for the
         * groups built by the latest selectSubject call.
         */
        private Laboratory getLaboratory(int section, int position) {
            return motherGroups.get(section).get(position);
        }

        private LaboratoryChild getChild(int section, int position) {
            return childGroups.get(section).get(position);
        }
    }

}
