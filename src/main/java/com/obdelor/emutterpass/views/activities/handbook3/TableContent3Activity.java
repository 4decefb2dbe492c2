/*
 * Shows handbook 3's table of contents as an expandable list of chapter groups and sends each tap
 * to the matching screen. Each onResume logs a screen-tracking audit entry on a worker thread and,
 * while no adapter exists yet, builds the group list there; it then creates the adapter, attaches
 * its two listeners and sets it on the list on the UI thread. Both listeners lead into
 * openSelectedSection, which turns a group's position in groups into a Book3Activity chapter,
 * another handbook's intro or End3Activity. The order of groups set by buildGroups therefore
 * decides where every tap leads.
 */
package com.obdelor.emutterpass.views.activities.handbook3;

import android.content.Intent;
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
import com.obdelor.emutterpass.views.activities.handbook2.BookIntro2Activity;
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

/*
 * Handbook 3 - TableOfContent Activity
 */
public class TableContent3Activity extends BaseActivity {

    // views
    private RecyclerView recyclerView;

    /**
     * Stays null until the first onResume reaches the UI thread; once set, later resumes skip
     * rebuilding the groups and the listeners and only log and hide the dialog.
     */
    private TableContentAdapter adapter;
    /**
     * Holds SingleCheckExpandableGroup objects whose position decides navigation: all but the last
     * two are chapters, the second-to-last lists the other handbooks and the last opens the end
     * screen.
     */
    private ArrayList groups;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_content3);

        initToolbar(R.string.handbook3);

        TextView tocTextView = findViewById(R.id.tocTextView);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, tocTextView);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Draws a separator between rows with the handbook 3 drawable instead of the default
        // divider.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.shape_separator_toc_3));
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.book_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    // toolbar
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The book-list item opens MainActivity, and the event is still passed on to the base
        // class.
        if (item.getItemId() == R.id.action_book_list) {
            startActivity(new Intent(this, MainActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    // activity
    @Override
    public void onResume() {
        super.onResume();

        // Stays visible until the UI runnable below has attached the adapter and calls
        // hideProgressDialog.
        showProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // audit log
                AuditLog.record(TableContent3Activity.this, true, AuditLog.Action.SCREEN_TRACKING_HANDBOOK_3_TABLE_CONTENT_SCREEN, AuditLog.Type.AUDIT_LOG_TYPE_SCREEN_TRACKING);

                // prepare data
                if (adapter == null) {
                    // Runs on the worker thread and only before the first adapter exists, so
                    // groups is filled before the UI runnable reads it.
                    buildGroups();
                }

                // update ui
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // build list
                        if (adapter == null) {
                            // The adapter must be assigned before setAdapter, because
                            // onBindGroupViewHolder reads this outer field rather than its own
                            // instance.
                            adapter = new TableContentAdapter(groups);
                            // groups with a single empty entry open their section directly
                            adapter.setOnGroupExpandCollapseListener(new GroupExpandCollapseListener() {
                                @Override
                                public void onGroupExpanded(ExpandableGroup group) {
                                    // The cast relies on buildGroups storing only Strings.
                                    // Expanding and collapsing both navigate, because a tap on a
                                    // header toggles its state, and the collapse case keeps every
                                    // other tap from doing nothing.
                                    if (group.getItemCount() == 1 && ((String) group.getItems().get(0)).isEmpty()) {
                                        openSelectedSection(group, 0);
                                    }
                                }
                                @Override
                                public void onGroupCollapsed(ExpandableGroup group) {
                                    if (group.getItemCount() == 1 && ((String) group.getItems().get(0)).isEmpty()) {
                                        openSelectedSection(group, 0);
                                    }
                                }
                            });
                            adapter.setChildClickListener(new OnCheckChildClickListener() {
                                @Override
                                public void onCheckChildCLick(View view, boolean checked, CheckedExpandableGroup group, int childIndex) {
                                    // Child rows pass their own index, so the target row comes
                                    // straight from the tapped entry.
                                    openSelectedSection(group, childIndex);
                                }
                            });
                            recyclerView.setAdapter(adapter);
                        }

                        // hide progress dialog
                        hideProgressDialog();
                    }
                });
            }
        }).start();
    }

    // helpers
    private void openSelectedSection(ExpandableGroup group, int childIndex) {
        // Locates the group in the same list the adapter shows, so the index matches the order in
        // buildGroups.
        int groupIndex = groups.indexOf(group);

        // chapters of this handbook
        if (groupIndex < groups.size() - 2) {

            // navigate book
            Intent book3Intent = new Intent(this, Book3Activity.class);
            // Section is the group index and row is the child index; for example, the third entry
            // of the second group sends section 1, row 2.
            book3Intent.putExtra("ARG_SECTION", groupIndex);
            book3Intent.putExtra("ARG_ROW", childIndex);
            startActivity(book3Intent);

        } else if (groupIndex < groups.size() - 1) { // other handbooks

            // navigate book
            if (childIndex == 0) {
                Intent book1IntroIntent = new Intent(this, BookIntro1Activity.class);
                startActivity(book1IntroIntent);
            } else if (childIndex == 1) {
                Intent book2IntroIntent = new Intent(this, BookIntro2Activity.class);
                startActivity(book2IntroIntent);
            } else if (childIndex == 2) {
                Intent book4IntroIntent = new Intent(this, BookIntro4Activity.class);
                startActivity(book4IntroIntent);
            }
        } else {  // finish

            // navigate book
            Intent end3Intent = new Intent(this, End3Activity.class);
            startActivity(end3Intent);
        }
    }

    /**
     * Replaces groups with a new list on each call. The order of the groups below is the contract
     * openSelectedSection relies on.
     */
    private void buildGroups() {
        groups = new ArrayList();

        // 0: first group
        List<String> list1 = new ArrayList<>();
        list1.add(getString(R.string.handbook3_toc_1_1));
        SingleCheckExpandableGroup group0 = new SingleCheckExpandableGroup(getString(R.string.handbook3_toc_header_1), list1);
        groups.add(group0);

        // 1: second group
        List<String> list2 = new ArrayList<>();
        list2.add(getString(R.string.handbook3_toc_2_1));
        list2.add(getString(R.string.handbook3_toc_2_2));
        list2.add(getString(R.string.handbook3_toc_2_3));
        list2.add(getString(R.string.handbook3_toc_2_4));
        list2.add(getString(R.string.handbook3_toc_2_5));
        list2.add(getString(R.string.handbook3_toc_2_6));
        SingleCheckExpandableGroup group1 = new SingleCheckExpandableGroup(getString(R.string.handbook3_toc_header_2), list2);
        groups.add(group1);

        // 2: third group
        List<String> list3 = new ArrayList<>();
        // An empty string marks a chapter with no sub-rows, so opening its header navigates
        // directly to row 0.
        list3.add("");
        SingleCheckExpandableGroup group2 = new SingleCheckExpandableGroup(getString(R.string.handbook3_toc_header_3), list3);
        groups.add(group2);

        // 3: fourth group
        List<String> list4 = new ArrayList<>();
        list4.add("");
        SingleCheckExpandableGroup group3 = new SingleCheckExpandableGroup(getString(R.string.handbook3_toc_header_4), list4);
        groups.add(group3);

        // 4: fifth group
        List<String> list5 = new ArrayList<>();
        // These three titles must stay in the order handbook 1, 2, 4 to match the child indexes
        // checked in openSelectedSection.
        list5.add(getString(R.string.handbook3_toc_5_1));
        list5.add(getString(R.string.handbook3_toc_5_2));
        list5.add(getString(R.string.handbook3_toc_5_3));
        SingleCheckExpandableGroup group4 = new SingleCheckExpandableGroup(getString(R.string.handbook3_toc_header_5), list5);
        groups.add(group4);

        // 5: sixth group
        List<String> list6 = new ArrayList<>();
        // As the last group, this entry leads to End3Activity rather than a chapter.
        list6.add("");
        SingleCheckExpandableGroup group5 = new SingleCheckExpandableGroup(getString(R.string.handbook3_toc_header_6), list6);
        groups.add(group5);
    }

    // classes
    public class TableContentAdapter extends CheckableChildRecyclerViewAdapter<GeneralHandbookHeaderCell, CheckableChildViewHolder> {

        /**
         * The library turns the groups and their children into flat list positions and calls the
         * binding methods below for them.
         */
        public TableContentAdapter(List groups) {
            super(groups);
        }

        @Override
        public void onBindCheckChildViewHolder(CheckableChildViewHolder holder, int flatPosition, CheckedExpandableGroup group, int childIndex) {
            // The child title is read back as a String from the group's items by index.
            String title = (String) group.getItems().get(childIndex);
            ((GeneralHandbookCell)holder).bindStyled(title, R.color.colorHandbook3Contrast, android.R.color.white, false);
        }

        @Override
        public CheckableChildViewHolder onCreateCheckChildViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_general_handbook, parent, false);
            // The holder is created as a GeneralHandbookCell so onBindCheckChildViewHolder can
            // cast it back to that type.
            return new GeneralHandbookCell(view, getApplicationContext());
        }

        @Override
        public void onBindGroupViewHolder(GeneralHandbookHeaderCell holder, int flatPosition, ExpandableGroup group) {
            // The expanded flag is passed so the header cell can show its current open or closed
            // state.
            holder.bind(Handbook.HANDBOOK_3, group.getTitle(), adapter.isGroupExpanded(group));
        }

        @Override
        public GeneralHandbookHeaderCell onCreateGroupViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_general_handbook_header, parent, false);
            return new GeneralHandbookHeaderCell(view, getApplicationContext());
        }
    }
}
