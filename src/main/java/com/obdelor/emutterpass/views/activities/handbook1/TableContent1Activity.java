/*
 * Shows the first handbook's table of contents as an expandable list of chapter groups, and opens
 * the matching screen when a row is picked. Each onResume logs a screen-tracking audit entry on a
 * worker thread. On the first resume only, it also builds the group list on that thread, then
 * creates and attaches the adapter on the UI thread while a progress dialog is shown. The order of
 * groups in the list is the contract with startChapter. A group's position picks the target
 * activity, and a child's position, counting any leading empty row, becomes the row argument.
 */
package com.obdelor.emutterpass.views.activities.handbook1;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.objects.AuditLog;
import com.obdelor.emutterpass.helper.Handbook;
import com.obdelor.emutterpass.views.activities.BaseActivity;
import com.obdelor.emutterpass.views.activities.MainActivity;
import com.obdelor.emutterpass.views.activities.handbook2.BookIntro2Activity;
import com.obdelor.emutterpass.views.activities.handbook3.BookIntro3Activity;
import com.obdelor.emutterpass.views.activities.handbook4.BookIntro4Activity;
import com.obdelor.emutterpass.views.cells.GeneralHandbookCell;
import com.obdelor.emutterpass.views.cells.GeneralHandbookHeaderCell;
import com.thoughtbot.expandablecheckrecyclerview.CheckableChildRecyclerViewAdapter;
import com.thoughtbot.expandablecheckrecyclerview.listeners.OnCheckChildClickListener;
import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup;
import com.thoughtbot.expandablecheckrecyclerview.models.SingleCheckExpandableGroup;
import com.thoughtbot.expandablecheckrecyclerview.viewholders.CheckableChildViewHolder;
import com.thoughtbot.expandablerecyclerview.listeners.GroupExpandCollapseListener;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.ArrayList;
import java.util.List;

public class TableContent1Activity extends BaseActivity {

    /**
     * Created on the first resume and kept for later resumes, so the list and its expanded and
     * checked state are not rebuilt.
     */
    private TableContentAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Holds the SingleCheckExpandableGroup objects in display order. startChapter finds a group's
     * section number by its position here, so inserting or reordering groups changes where every
     * row navigates.
     */
    private ArrayList groups;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_content1);

        initToolbar(R.string.handbook1);

        TextView tocTextView = (TextView) findViewById(R.id.tocTextView);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, tocTextView);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        // Dividers
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        // The decoration draws this drawable between every adapter item, so group headers and
        // children get the same separator.
        Drawable tocDivider = ContextCompat.getDrawable(this, R.drawable.shape_separator_toc_1);
        dividerItemDecoration.setDrawable(tocDivider);
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.book_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Opens the main book list, and the call to super still runs afterwards for every item,
        // including this one.
        if (id == R.id.action_book_list) {
            startActivity(new Intent(this, MainActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The dialog is hidden only inside the UI-thread runnable below, after the adapter has
        // been attached or found to exist already.
        showProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on every resume, so each return to this screen records another tracking
                // entry before the list is touched.
                AuditLog.record(TableContent1Activity.this, true, AuditLog.Action.SCREEN_TRACKING_HANDBOOK_1_TABLE_CONTENT_SCREEN, AuditLog.Type.AUDIT_LOG_TYPE_SCREEN_TRACKING);
                // groups is written here off the UI thread and read only in the block posted with
                // runOnUiThread, which orders the write before the read. On later resumes the
                // adapter exists, so both building and attaching are skipped.
                if (adapter == null) {
                    buildGroups();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter == null) {
                            adapter = new TableContentAdapter(groups);
                            adapter.setOnGroupExpandCollapseListener(new GroupExpandCollapseListener() {
                                @Override
                                public void onGroupExpanded(ExpandableGroup group) {
                                    // A group with a single empty child opens directly
                                    if (group.getItemCount() == 1 && ((String)group.getItems().get(0)).isEmpty()) {
                                        // Group 5 sits at index 4, so tapping it gives
                                        // startChapter(group, 0), which sends section 4, row 0 to
                                        // Book1Activity. Group 7 at index 6 goes to End1Activity
                                        // instead.
                                        startChapter(group, 0);
                                    }

                                }

                                @Override
                                public void onGroupCollapsed(ExpandableGroup group) {
                                    // A tap toggles the group, so a single-row group left
                                    // expanded, for example after returning from its chapter, must
                                    // also navigate on the tap that closes it.
                                    if (group.getItemCount() == 1 && ((String)group.getItems().get(0)).isEmpty()) {
                                        startChapter(group, 0);
                                    }
                                }
                            });

                            // childIndex counts the leading empty row. In group 2 the first titled
                            // entry is index 1, and the empty row opens the section at row 0.
                            adapter.setChildClickListener(new OnCheckChildClickListener() {
                                @Override
                                public void onCheckChildCLick(View view, boolean isChecked, CheckedExpandableGroup group, int childIndex) {
                                    startChapter(group, childIndex);
                                }
                            });
                            // The adapter field is assigned before setAdapter. This matters
                            // because onBindGroupViewHolder reads that field rather than this.
                            recyclerView.setAdapter(adapter);
                        }
                        hideProgressDialog();
                    }
                });
            }
        }).start();
    }

    /**
     * Builds seven groups from string resources. Groups 1, 2, 3, 5 and 7 start with an empty child
     * that stands for the section start. Groups 5 and 7 have nothing else, which is what the
     * expand listener tests for. Groups 4 and 6 have no empty row, so their titled children begin
     * at index 0.
     */
    private void buildGroups() {
        groups = new ArrayList<>();
        ArrayList<String> values;
        SingleCheckExpandableGroup group;

        // Group 1
        values = new ArrayList<>();
        values.add("");
        values.add(getString(R.string.handbook1_toc_1_1));
        group = new SingleCheckExpandableGroup(getString(R.string.handbook1_toc_header_1), values);
        groups.add(group);

        // Group 2
        values = new ArrayList<>();
        values.add("");
        values.add(getString(R.string.handbook1_toc_2_1));
        values.add(getString(R.string.handbook1_toc_2_2));
        values.add(getString(R.string.handbook1_toc_2_3));
        values.add(getString(R.string.handbook1_toc_2_4));
        values.add(getString(R.string.handbook1_toc_2_5));
        values.add(getString(R.string.handbook1_toc_2_6));
        group = new SingleCheckExpandableGroup(getString(R.string.handbook1_toc_header_2), values);
        groups.add(group);

        // Group 3
        values = new ArrayList<>();
        values.add("");
        values.add(getString(R.string.handbook1_toc_3_1));
        values.add(getString(R.string.handbook1_toc_3_2));
        values.add(getString(R.string.handbook1_toc_3_3));
        values.add(getString(R.string.handbook1_toc_3_4));
        values.add(getString(R.string.handbook1_toc_3_5));
        values.add(getString(R.string.handbook1_toc_3_6));
        group = new SingleCheckExpandableGroup(getString(R.string.handbook1_toc_header_3), values);
        groups.add(group);

        // Group 4
        values = new ArrayList<>();
        values.add(getString(R.string.handbook1_toc_4_1));
        values.add(getString(R.string.handbook1_toc_4_2));
        values.add(getString(R.string.handbook1_toc_4_3));
        group = new SingleCheckExpandableGroup(getString(R.string.handbook1_toc_header_4), values);
        groups.add(group);

        // Group 5
        values = new ArrayList<>();
        values.add("");
        group = new SingleCheckExpandableGroup(getString(R.string.handbook1_toc_header_5), values);
        groups.add(group);

        // Group 6
        values = new ArrayList<>();
        // Group 6 sits at index 5, the second-to-last slot, so startChapter maps its three
        // children to the intro screens of handbooks 2, 3 and 4 rather than to chapters of this
        // book.
        values.add(getString(R.string.handbook1_toc_6_1));
        values.add(getString(R.string.handbook1_toc_6_2));
        values.add(getString(R.string.handbook1_toc_6_3));
        group = new SingleCheckExpandableGroup(getString(R.string.handbook1_toc_header_6), values);
        groups.add(group);

        // Group 7
        values = new ArrayList<>();
        values.add("");
        group = new SingleCheckExpandableGroup(getString(R.string.handbook1_toc_header_7), values);
        groups.add(group);
    }

    /**
     * Maps a group and child to a screen by the group's index in groups. With seven groups,
     * indexes 0 to 4 open Book1Activity with that section and row, index 5 opens one of three
     * other handbook intros by child, and index 6 opens End1Activity. For example, group 3's
     * fourth child gives section 2, row 3.
     */
    private void startChapter(ExpandableGroup group, int childIndex) {
        int sectionIndex = groups.indexOf(group);
        // The bounds are measured from the list size, so appending a group shifts which index
        // counts as the intro group and which as the end group.
        if (sectionIndex < groups.size() - 2) {
            Intent intent = new Intent(this, Book1Activity.class);
            intent.putExtra("ARG_SECTION", sectionIndex);
            intent.putExtra("ARG_ROW", childIndex);
            startActivity(intent);
        } else if (sectionIndex < groups.size() - 1) {
            // Only child indexes 0 to 2 lead anywhere, and group 6 has exactly three children, so
            // the final else is not reached from this list.
            if (childIndex == 0) {
                Intent intent = new Intent(this, BookIntro2Activity.class);
                startActivity(intent);
            } else if (childIndex == 1) {
                Intent intent = new Intent(this, BookIntro3Activity.class);
                startActivity(intent);
            } else if (childIndex == 2) {
                Intent intent = new Intent(this, BookIntro4Activity.class);
                startActivity(intent);
            } else {
                // Do nothing
            }
        } else {
            Intent intent = new Intent(this, End1Activity.class);
            startActivity(intent);
        }
    }

    // Adapter
    private class TableContentAdapter extends CheckableChildRecyclerViewAdapter<GeneralHandbookHeaderCell, CheckableChildViewHolder> {

        /**
         * Passes the shared groups list to the library adapter, and startChapter looks up the
         * group objects it reports in that same list.
         */
        TableContentAdapter(List groups) {
            super(groups);
        }

        @Override
        public void onBindGroupViewHolder(GeneralHandbookHeaderCell viewHolder, int flatPosition, ExpandableGroup group) {
            // The header gets the group's expanded state on every bind. It reads the activity's
            // adapter field, which points at this adapter by the time binding starts.
            viewHolder.bind(Handbook.HANDBOOK_1, group.getTitle(), adapter.isGroupExpanded(group));
        }

        @Override
        public GeneralHandbookHeaderCell onCreateGroupViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cell_general_handbook_header, parent, false);
            return new GeneralHandbookHeaderCell(view, getApplicationContext());
        }

        @Override
        public CheckableChildViewHolder onCreateCheckChildViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cell_general_handbook, parent, false);
            return new GeneralHandbookCell(view, getApplicationContext());
        }

        @Override
        public void onBindCheckChildViewHolder(CheckableChildViewHolder holder, int flatPosition, CheckedExpandableGroup group, int childIndex) {
            // Children are plain strings, including the empty section-start entries, which bind as
            // rows with empty text.
            String tocItem = (String) group.getItems().get(childIndex);
            // The cast holds because onCreateCheckChildViewHolder creates only GeneralHandbookCell
            // instances.
            GeneralHandbookCell generalHandbookCell = (GeneralHandbookCell) holder;

            generalHandbookCell.bindStyled(tocItem, R.color.colorHandbook1Contrast, android.R.color.white, false);
        }
    }
}
