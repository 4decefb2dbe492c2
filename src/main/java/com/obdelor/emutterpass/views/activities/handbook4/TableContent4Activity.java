/*
 * Shows handbook 4's table of contents as an expandable list of seven groups and sends each tap to
 * the matching screen. onCreate sets the header font, a linear RecyclerView and a custom divider.
 * onResume records a screen-tracking audit entry on a background thread; on the first resume it
 * also builds the groups and the adapter, and the adapter is attached on the UI thread. The first
 * five groups open Book4Activity with section and row extras, the sixth links to the intro screens
 * of handbooks 1 to 3, and the seventh opens End4Activity. A group whose only child is an empty
 * string works as a plain link: expanding or collapsing it opens its entry directly.
 */
package com.obdelor.emutterpass.views.activities.handbook4;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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
import com.obdelor.emutterpass.views.activities.handbook2.BookIntro2Activity;
import com.obdelor.emutterpass.views.activities.handbook3.BookIntro3Activity;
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

/**
 * @class TableContent4Activity
 * @brief handbook table of content activity
 *
 */
public class TableContent4Activity extends BaseActivity {

    /**
     * Gets its adapter only once, in onResume, and keeps it for later resumes.
     */
    public RecyclerView recyclerView;
    /**
     * Stays null until the first onResume; both null checks in onResume use it to build the groups
     * and attach the adapter only once.
     */
    public TableContentAdapter tableContentAdapter;
    /**
     * Raw list of SingleCheckExpandableGroup objects filled by buildGroups. The adapter renders
     * it, and openTocEntry looks up a tapped group's index in it, so both depend on the same
     * order.
     */
    public ArrayList groups;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // activity life cycle
    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_table_content4);
        initToolbar(R.string.handbook4);

        ////////////////////////////////////////////////////////////////////////////////////////////
        // lists
        ////////////////////////////////////////////////////////////////////////////////////////////

        // prepare toc header font
        TextView textView = (TextView) findViewById(R.id.tocTextView);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, textView);

        // get recycler view
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // A plain LinearLayoutManager is enough here; the expandable adapter flattens groups and
        // children into one list.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // separator
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);

        // The handbook 4 separator drawable replaces the divider's default look.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.shape_separator_toc_4);
        dividerItemDecoration.setDrawable(drawable);

        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // menu
    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // Only the book list item is offered here, so onOptionsItemSelected handles just that id
        // and passes everything to super.
        menuInflater.inflate(R.menu.book_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.action_book_list) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onResume() {
        super.onResume();

        // The dialog is hidden on the UI thread on every resume, whether or not a new adapter was
        // created.
        showProgressDialog();

        new Thread(new Runnable() {
            @Override
            public void run() {
                AuditLog.record(TableContent4Activity.this, true,
                        AuditLog.Action.SCREEN_TRACKING_HANDBOOK_4_TABLE_CONTENT_SCREEN,
                        AuditLog.Type.AUDIT_LOG_TYPE_SCREEN_TRACKING);

                // build groups only once
                if(tableContentAdapter == null) {
                    // buildGroups runs on the worker thread and only while no adapter exists, so
                    // later resumes keep the same group objects and their expanded state.
                    buildGroups();
                }

                // set adapter
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter and both listeners are created once; on later resumes this
                        // runnable only hides the progress dialog.
                        if(tableContentAdapter == null) {
                            tableContentAdapter = new TableContentAdapter(groups);

                            tableContentAdapter.setOnGroupExpandCollapseListener(new GroupExpandCollapseListener() {
                                @Override
                                public void onGroupCollapsed(ExpandableGroup group) {
                                    // A group counts as childless when its single item is an empty
                                    // string, which buildGroups sets for the fifth and seventh
                                    // groups. Each tap toggles the group, so both the collapse and
                                    // the expand callback must open the entry, with child index 0.
                                    // The cast assumes every item is a String, as buildGroups
                                    // supplies.
                                    boolean hasNoChild = (group.getItemCount() == 1 && ((String) group.getItems().get(0)).isEmpty());

                                    if(hasNoChild) {
                                        openTocEntry(group, 0);
                                    }
                                }

                                @Override
                                public void onGroupExpanded(ExpandableGroup group) {
                                    boolean hasNoChild = (group.getItemCount() == 1 && ((String) group.getItems().get(0)).isEmpty());

                                    if(hasNoChild) {
                                        openTocEntry(group, 0);
                                    }
                                }
                            });

                            tableContentAdapter.setChildClickListener(new OnCheckChildClickListener() {
                                @Override
                                public void onCheckChildCLick(View eView, boolean isChecked, CheckedExpandableGroup group, int childIndex) {
                                    // childIndex is the tapped child's position within its group;
                                    // openTocEntry uses it as the row for book sections or to pick
                                    // the intro screen.
                                    openTocEntry(group, childIndex);
                                }
                            });

                            recyclerView.setAdapter(tableContentAdapter);
                        }

                        hideProgressDialog();
                    }
                });
            }
        }).start();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // groups
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     *  Start the corresponding book 4 page, intro or end screen
     *
     */
    private void openTocEntry(ExpandableGroup group, int sectionIndex) {
        // The index is found by searching groups for the tapped group object. With seven groups:
        // indexes 0 to 4 are below 5 and open Book4Activity, index 5 picks an intro, and index 6
        // opens the end screen. For example, the second child of the third group sends ARG_SECTION
        // 2 and ARG_ROW 1.
        int groupIndex = groups.indexOf(group);
        Intent intent;

        // open corresponding part of book 4
        if(groupIndex < (groups.size() - 2)) {
            intent = new Intent(TableContent4Activity.this, Book4Activity.class);
            intent.putExtra("ARG_SECTION", groupIndex);
            intent.putExtra("ARG_ROW", sectionIndex);
            startActivity(intent);
        }

        // open corresponding intro screen
        else if(groupIndex < (groups.size() - 1)) {
            // Child indexes 0 to 2 follow the order of row6 in buildGroups; any other index starts
            // nothing.
            switch (sectionIndex) {
                case 0:
                    // intro 1
                    intent = new Intent(TableContent4Activity.this, BookIntro1Activity.class);
                    startActivity(intent);
                    break;
                case 1:
                    // intro 2
                    intent = new Intent(TableContent4Activity.this, BookIntro2Activity.class);
                    startActivity(intent);
                    break;
                case 2:
                    // intro 3
                    intent = new Intent(TableContent4Activity.this, BookIntro3Activity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }

        // open end screen
        else {
            intent = new Intent(TableContent4Activity.this, End4Activity.class);
            startActivity(intent);
        }
    }

    /**
     *  Build groups
     */
    private void buildGroups() {
        // Order matters: openTocEntry treats the last group as the end screen and the one before
        // it as the intros, so new book sections must be added before group6.
        groups = new ArrayList<>();

        ////////////////////////////////////////////////////////////////////////////////////////////
        // book 4 sections
        ////////////////////////////////////////////////////////////////////////////////////////////

        ArrayList row1 = new ArrayList<>();
        row1.add(getString(R.string.handbook4_toc_1_1));
        row1.add(getString(R.string.handbook4_toc_1_2));
        SingleCheckExpandableGroup group1 = new SingleCheckExpandableGroup(getString(R.string.handbook4_toc_header_1), row1);
        groups.add(group1);

        ArrayList row2 = new ArrayList<>();
        row2.add(getString(R.string.handbook4_toc_2_1));
        row2.add(getString(R.string.handbook4_toc_2_2));
        SingleCheckExpandableGroup group2 = new SingleCheckExpandableGroup(getString(R.string.handbook4_toc_header_2), row2);
        groups.add(group2);

        ArrayList row3 = new ArrayList<>();
        row3.add(getString(R.string.handbook4_toc_3_1));
        row3.add(getString(R.string.handbook4_toc_3_2));
        row3.add(getString(R.string.handbook4_toc_3_3));
        SingleCheckExpandableGroup group3 = new SingleCheckExpandableGroup(getString(R.string.handbook4_toc_header_3), row3);
        groups.add(group3);

        ArrayList row4 = new ArrayList<>();
        row4.add(getString(R.string.handbook4_toc_4_1));
        row4.add(getString(R.string.handbook4_toc_4_2));
        SingleCheckExpandableGroup group4 = new SingleCheckExpandableGroup(getString(R.string.handbook4_toc_header_4), row4);
        groups.add(group4);

        ArrayList row5 = new ArrayList<>();
        // The single empty string makes this group a direct link; the expand/collapse listener
        // opens Book4Activity with section 4, row 0.
        row5.add("");
        SingleCheckExpandableGroup group5 = new SingleCheckExpandableGroup(getString(R.string.handbook4_toc_header_5), row5);
        groups.add(group5);

        ////////////////////////////////////////////////////////////////////////////////////////////
        // intros
        ////////////////////////////////////////////////////////////////////////////////////////////

        ArrayList row6 = new ArrayList<>();
        // Three entries, matching the three cases in openTocEntry's intro switch.
        row6.add(getString(R.string.handbook4_toc_6_1));
        row6.add(getString(R.string.handbook4_toc_6_2));
        row6.add(getString(R.string.handbook4_toc_6_3));
        SingleCheckExpandableGroup group6 = new SingleCheckExpandableGroup(getString(R.string.handbook4_toc_header_6), row6);
        groups.add(group6);

        ////////////////////////////////////////////////////////////////////////////////////////////
        // end
        ////////////////////////////////////////////////////////////////////////////////////////////

        ArrayList row7 = new ArrayList<>();
        // Empty child again, so tapping this last group opens End4Activity directly.
        row7.add("");
        SingleCheckExpandableGroup group7 = new SingleCheckExpandableGroup(getString(R.string.handbook4_toc_header_7), row7);
        groups.add(group7);

        ////////////////////////////////////////////////////////////////////////////////////////////
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // adapters
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public class TableContentAdapter extends CheckableChildRecyclerViewAdapter<GeneralHandbookHeaderCell, CheckableChildViewHolder> {

        public TableContentAdapter(List<? extends CheckedExpandableGroup> groups) {
            super(groups);
        }

        @Override
        public CheckableChildViewHolder onCreateCheckChildViewHolder(ViewGroup parent, int viewType) {
            // Every child row, including the empty ones in the link groups, uses the same general
            // handbook cell layout.
            View toc1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_general_handbook, parent, false);
            return new GeneralHandbookCell(toc1, getApplicationContext());
        }

        @Override
        public void onBindCheckChildViewHolder(CheckableChildViewHolder holder, int flatPosition, CheckedExpandableGroup group, int childIndex) {
            // Items are taken as Strings, which holds because buildGroups adds only strings.
            String child = (String) group.getItems().get(childIndex);
            GeneralHandbookCell tocEntry = (GeneralHandbookCell) holder;
            // Each child is drawn as styled text in colorHandbook4 with white as the second color.
            tocEntry.bindStyled(child, R.color.colorHandbook4, android.R.color.white, false);
        }

        @Override
        public GeneralHandbookHeaderCell onCreateGroupViewHolder(ViewGroup parent, int viewType) {
            View tocHeader = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_general_handbook_header, parent, false);
            return new GeneralHandbookHeaderCell(tocHeader, getApplicationContext());
        }

        @Override
        public void onBindGroupViewHolder(GeneralHandbookHeaderCell holder, int flatPosition, ExpandableGroup group) {
            // Uses the outer tableContentAdapter field, which points to this same adapter once
            // onResume has assigned it; the expanded flag lets the header reflect the group's open
            // or closed state.
            holder.bind(Handbook.HANDBOOK_4, group.getTitle(), tableContentAdapter.isGroupExpanded(group));
        }
    }
}
