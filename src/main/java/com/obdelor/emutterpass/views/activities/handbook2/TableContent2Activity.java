/*
 * Shows the second handbook's table of contents as an expandable list of seven groups and sends
 * each tap to a matching screen. onResume records a screen-tracking audit entry on a worker thread
 * and, only while no adapter exists, builds the groups there. The UI thread then creates
 * TableContentAdapter, hooks up the listeners and attaches it. Expand, collapse and child-click
 * events all go through openSection, which turns the group's list index and the child index into
 * an Intent. A group whose only child is an empty string acts as a direct link rather than a list.
 */
package com.obdelor.emutterpass.views.activities.handbook2;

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
import com.obdelor.emutterpass.views.activities.handbook1.BookIntro1Activity;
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

public class TableContent2Activity extends BaseActivity {

    //region child adapter

    public class TableContentAdapter
            extends CheckableChildRecyclerViewAdapter<GeneralHandbookHeaderCell, CheckableChildViewHolder> {

        /**
         * Keeps the same group list as the activity's groups field; openSection finds a group's
         * section by indexOf on that list.
         */
        public TableContentAdapter(List<? extends ExpandableGroup> groups) {
            super(groups);
        }

        @Override
        public CheckableChildViewHolder onCreateCheckChildViewHolder(ViewGroup parent, int viewType){
            // Inflate child item layout view
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cell_general_handbook, parent, false);

            // Every child uses the plain handbook cell layout.
            return new GeneralHandbookCell(view, getApplicationContext());
        }

        @Override
        public void onBindCheckChildViewHolder(CheckableChildViewHolder holder, int flatPosition,
                      CheckedExpandableGroup group, int childIndex) {
            // Set the title for this child item
            String title = (String) group.getItems().get(childIndex);
            // Children are the title strings added in buildTableOfContents, so the String cast
            // holds. An empty-string marker child binds as an empty title.
            GeneralHandbookCell cell = (GeneralHandbookCell) holder;
            cell.bindStyled(title, R.color.colorHandbook2Contrast, android.R.color.white, false);
        }

        @Override
        public GeneralHandbookHeaderCell onCreateGroupViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_general_handbook_header, parent, false);
            return new GeneralHandbookHeaderCell(v, getApplicationContext());
        }

        @Override
        public void onBindGroupViewHolder(GeneralHandbookHeaderCell holder, int flatPosition,
                          ExpandableGroup group) {
            // Passes the group's current expanded state to the header. It reads it through the
            // outer adapter field, which is set before the adapter is attached in onResume.
            holder.bind(Handbook.HANDBOOK_2, group.getTitle(), TableContent2Activity.this.adapter.isGroupExpanded(group));
        }
    }

    //endregion

    //region properties

    public RecyclerView recyclerView;

    /**
     * Null until the first onResume reaches the UI thread. The null checks there keep later
     * resumes from building a second adapter and losing expand state.
     */
    public TableContentAdapter adapter;

    /**
     * Raw list of SingleCheckExpandableGroup in display order. openSection's routing depends on
     * this order and on its size.
     */
    public ArrayList groups;

    //endregion

    //region private functions

    private void openSection(ExpandableGroup group, int childIndex) {
        // Trace with seven groups: indexes 0 to 4 are below size - 2 = 5 and open Book2Activity
        // with section and row extras. Index 5 opens an intro screen of another handbook for child
        // 0, 1 or 2, and starts nothing for other children. Index 6, the last, opens End2Activity.
        int section = groups.indexOf(group);
        if (section < groups.size() - 2) {
            Intent intent = new Intent(this, Book2Activity.class);
            intent.putExtra("ARG_SECTION", section);
            intent.putExtra("ARG_ROW", childIndex);
            startActivity(intent);
        } else if (section < groups.size() - 1) {
            if (childIndex == 0) {
                startActivity(new Intent(this, BookIntro1Activity.class));
            } else if (childIndex == 1) {
                startActivity(new Intent(this, BookIntro3Activity.class));
            } else if (childIndex == 2) {
                startActivity(new Intent(this, BookIntro4Activity.class));
            }
        } else {
            startActivity(new Intent(this, End2Activity.class));
        }
    }

    private void buildTableOfContents() {
        // The order is fixed: five content groups, a three-child group matching openSection's
        // three intro screens, then a final group. Adding or removing groups shifts the size-based
        // routing in openSection.
        groups = new ArrayList<>();

        ArrayList<String> titles1 = new ArrayList<>();

        titles1.add(getString(R.string.handbook2_toc_1_1));
        titles1.add(getString(R.string.handbook2_toc_1_2));
        titles1.add(getString(R.string.handbook2_toc_1_3));
        titles1.add(getString(R.string.handbook2_toc_1_4));
        titles1.add(getString(R.string.handbook2_toc_1_5));
        titles1.add(getString(R.string.handbook2_toc_1_6));
        titles1.add(getString(R.string.handbook2_toc_1_7));
        titles1.add(getString(R.string.handbook2_toc_1_8));

        SingleCheckExpandableGroup outpatient = new SingleCheckExpandableGroup(getString(R.string.handbook2_toc_header_1), titles1);

        groups.add(outpatient);

        ArrayList<String> titles2 = new ArrayList<>();

        titles2.add(getString(R.string.handbook2_toc_2_1));
        titles2.add(getString(R.string.handbook2_toc_2_2));
        titles2.add(getString(R.string.handbook2_toc_2_3));
        titles2.add(getString(R.string.handbook2_toc_2_4));
        titles2.add(getString(R.string.handbook2_toc_2_5));
        titles2.add(getString(R.string.handbook2_toc_2_6));
        titles2.add(getString(R.string.handbook2_toc_2_7));
        titles2.add(getString(R.string.handbook2_toc_2_8));
        titles2.add(getString(R.string.handbook2_toc_2_9));
        titles2.add(getString(R.string.handbook2_toc_2_10));

        SingleCheckExpandableGroup inpatient = new SingleCheckExpandableGroup(getString(R.string.handbook2_toc_header_2), titles2);

        groups.add(inpatient);

        ArrayList<String> titles3 = new ArrayList<>();

        titles3.add(getString(R.string.handbook2_toc_3_1));
        titles3.add(getString(R.string.handbook2_toc_3_2));

        SingleCheckExpandableGroup group3 = new SingleCheckExpandableGroup(getString(R.string.handbook2_toc_header_3), titles3);

        groups.add(group3);

        ArrayList<String> titles4 = new ArrayList<>();

        titles4.add(getString(R.string.handbook2_toc_4_1));

        SingleCheckExpandableGroup group4 = new SingleCheckExpandableGroup(getString(R.string.handbook2_toc_header_4), titles4);

        groups.add(group4);

        ArrayList<String> titles5 = new ArrayList<>();

        // The single empty-string child marks this group as a direct link. Expanding it goes to
        // Book2Activity with section 4 and row 0.
        titles5.add("");

        SingleCheckExpandableGroup group5 = new SingleCheckExpandableGroup(getString(R.string.handbook2_toc_header_5), titles5);

        groups.add(group5);

        ArrayList<String> titles6 = new ArrayList<>();

        titles6.add(getString(R.string.handbook2_toc_6_1));
        titles6.add(getString(R.string.handbook2_toc_6_2));
        titles6.add(getString(R.string.handbook2_toc_6_3));

        SingleCheckExpandableGroup group6 = new SingleCheckExpandableGroup(getString(R.string.handbook2_toc_header_6), titles6);

        groups.add(group6);

        ArrayList<String> titles7 = new ArrayList<>();

        // Same marker for the last group, so touching its header opens End2Activity.
        titles7.add("");

        SingleCheckExpandableGroup group7 = new SingleCheckExpandableGroup(getString(R.string.handbook2_toc_header_7), titles7);

        groups.add(group7);
    }

    //endregion

    //region lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_content2);

        initToolbar(R.string.handbook2);

        TextView tocTextView = (TextView) findViewById(R.id.tocTextView);
        // Applies the regular app typeface to the table-of-contents heading.
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, tocTextView);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Draws a vertical-list divider between rows using the handbook 2 separator shape.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                DividerItemDecoration.VERTICAL);

        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.shape_separator_toc_2);
        dividerItemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.book_list, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the book list item is handled here. The super call runs for every item.
        if (item.getItemId() == R.id.action_book_list) {
            startActivity(new Intent(this, MainActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Hidden only at the end of the UI-thread runnable, whether the adapter was just created
        // or already existed.
        showProgressDialog();

        (new Thread(new Runnable() {
            @Override
            public void run() {

                AuditLog.record(TableContent2Activity.this, true, AuditLog.Action.SCREEN_TRACKING_HANDBOOK_2_TABLE_CONTENT_SCREEN, AuditLog.Type.AUDIT_LOG_TYPE_SCREEN_TRACKING);

                // Groups are built only on the first resume. This only reads strings and fills
                // lists, so it needs no UI thread.
                if (adapter == null) {
                    buildTableOfContents();
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the UI thread before anything is created or attached,
                        // so later resumes keep the existing adapter and its expand state.
                        if (adapter == null) {
                            adapter = new TableContentAdapter(groups);

                            adapter.setOnGroupExpandCollapseListener(new GroupExpandCollapseListener() {
                                @Override
                                public void onGroupCollapsed(ExpandableGroup group) {
                                    // A group whose only child is the empty string counts as a
                                    // link. Expanding and collapsing both call openSection with
                                    // child 0, so every tap on its header navigates.
                                    if (group.getItemCount() == 1 && ((String)group.getItems().get(0)).isEmpty()) {
                                        openSection(group, 0);
                                    }
                                }

                                @Override
                                public void onGroupExpanded(ExpandableGroup group) {
                                    if (group.getItemCount() == 1 && ((String)group.getItems().get(0)).isEmpty()) {
                                        openSection(group, 0);
                                    }
                                }
                            });

                            adapter.setChildClickListener(new OnCheckChildClickListener() {
                                @Override
                                public void onCheckChildCLick(View v, boolean checked, CheckedExpandableGroup group, int childIndex) {
                                    // The checked flag is ignored. Any child tap navigates using
                                    // its group and child index.
                                    openSection(group, childIndex);
                                }
                            });

                            recyclerView.setAdapter(adapter);
                        }

                        hideProgressDialog();
                    }
                });
            }
        })).start();
    }

    //endregion
}
