/*
 * Shows handbook 4's intro page as a single section of eight rows, whose two buttons open the
 * table of contents or the first chapter. Each onResume logs a screen-tracking audit entry on a
 * worker thread, then on the UI thread builds a new SectionSLMAdapter around a BookIntroAdapter
 * and attaches it. BookIntroAdapter maps row positions to cell types and content: row 0 is the
 * cover, row 1 the header, rows 2 to 5 text and rows 6 and 7 buttons. The button cells call back
 * into onButtonPressed with the number given when they were bound.
 */
package com.obdelor.emutterpass.views.activities.handbook4;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.objects.AuditLog;
import com.obdelor.emutterpass.helper.Handbook;
import com.obdelor.emutterpass.helper.SectionSLMAdapter;
import com.obdelor.emutterpass.views.activities.BaseActivity;
import com.obdelor.emutterpass.views.activities.MainActivity;
import com.obdelor.emutterpass.views.cells.BigButtonCell;
import com.obdelor.emutterpass.views.cells.CoverCell;
import com.obdelor.emutterpass.views.cells.GeneralHandbookCell;
import com.obdelor.emutterpass.views.cells.HeaderCoverCell;
import com.tonicartos.superslim.LayoutManager;

/*
 * Handbook 4 - BookIntro Activity
 * screen_tracking_handbook_4_book_intro_screen
 */
public class BookIntro4Activity extends BaseActivity implements BigButtonCell.ButtonPressed{

    // views
    private RecyclerView recyclerView;
    /**
     * Replaced by a new instance on every onResume, so it never carries state over between
     * resumes.
     */
    private SectionSLMAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_intro4);

        initToolbar(R.string.handbook4);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // Uses the superslim LayoutManager rather than LinearLayoutManager to lay out the rows.
        LayoutManager layoutManager = new LayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.book_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    // toolbar
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.action_book_list) {
            startActivity(new Intent(this, MainActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onButtonPressed(int buttonNumber) {
        // Only the numbers 1 and 2 passed in bindItemViewHolder lead anywhere; any other value is
        // ignored.
        if (buttonNumber == 1) {   // toc
            Intent tableOfContentIntent = new Intent(this, TableContent4Activity.class);
            startActivity(tableOfContentIntent);

        } else if (buttonNumber == 2) {    // book start
            Intent bookStartIntent = new Intent(this, Book4Activity.class);
            // Section 0, row 0 opens Book4Activity at its first chapter, using the same extra keys
            // the other handbooks pass to their book screens.
            bookStartIntent.putExtra("ARG_SECTION", 0);
            bookStartIntent.putExtra("ARG_ROW", 0);
            startActivity(bookStartIntent);
        }
    }

    // activity
    @Override
    public void onResume() {
        super.onResume();

        showProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // audit log
                AuditLog.record(BookIntro4Activity.this, true, AuditLog.Action.SCREEN_TRACKING_HANDBOOK_4_BOOK_INTRO_SCREEN, AuditLog.Type.AUDIT_LOG_TYPE_SCREEN_TRACKING);

                // update ui
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // build list
                        adapter = new SectionSLMAdapter(BookIntro4Activity.this);
                        BookIntroAdapter bookIntroAdapter = new BookIntroAdapter();
                        adapter.setSectionAdapter(bookIntroAdapter);
                        recyclerView.setAdapter(adapter);

                        // hide progress dialog
                        hideProgressDialog();
                    }
                });
            }
        }).start();
    }

    // classes
    public class BookIntroAdapter implements SectionSLMAdapter.SectionSLMBaseAdapter {

        @Override
        public int getSectionCount() {
            // One section without a header: isSectionHeader is always false,
            // createHeaderViewHolder returns null and bindHeaderViewHolder does nothing.
            return 1;
        }

        @Override
        public boolean isSectionHeader(int position) {
            return false;
        }

        @Override
        public int getItemViewType(int section, int position) {
            int viewType;

            // Example: position 4 gets type 3 and becomes a GeneralHandbookCell, while positions 6
            // and 7 both get type 2 and become buttons.
            if (position == 0) {
                viewType = 0;
            } else if (position == 1) {
                viewType = 1;
            } else if (position == 6 || position == 7) {
                viewType = 2;
            } else {
                viewType = 3;
            }

            return viewType;
        }

        @Override
        public int getSectionItemCount(int section) {
            // Must match the positions handled in getItemViewType and bindItemViewHolder. A ninth
            // row would get type 3 but have no binding branch.
            return 8;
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
            RecyclerView.ViewHolder holder;

            // The view types here must line up with getItemViewType, because bindItemViewHolder
            // casts each holder based on its position.
            if (viewType == 0) {
                View itemView = LayoutInflater.from(BookIntro4Activity.this).inflate(R.layout.cell_cover, parent, false);
                holder = new CoverCell(itemView);

            } else if (viewType == 1) {
                View itemView = LayoutInflater.from(BookIntro4Activity.this).inflate(R.layout.cell_header_cover, parent, false);
                holder = new HeaderCoverCell(itemView, getApplicationContext());

            } else if (viewType == 2) {
                View itemView = LayoutInflater.from(BookIntro4Activity.this).inflate(R.layout.cell_big_button, parent, false);
                holder = new BigButtonCell(itemView);

            } else {
                View itemView = LayoutInflater.from(BookIntro4Activity.this).inflate(R.layout.cell_general_handbook, parent, false);
                holder = new GeneralHandbookCell(itemView, getApplicationContext());
            }

            return holder;
        }

        @Override
        public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
            // Never used, because isSectionHeader never reports a header.
            return null;
        }

        @Override
        public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, int section, int position) {
            // Each cast depends on the type mapping; for example, position 6 has type 2, so its
            // holder is a BigButtonCell. The number passed to the button is the value
            // onButtonPressed later receives.
            if (position == 0) {    // cover
                ((CoverCell)holder).setHandbook(Handbook.HANDBOOK_4);

            } else if (position == 1) { // header
                ((HeaderCoverCell)holder).bind(R.string.handbook4_cover_header_1, R.string.handbook4_cover_header_2, R.color.colorHandbook4, R.color.colorHandbook4Contrast, android.R.color.white);

            } else if (position == 2) { // text 1
                ((GeneralHandbookCell)holder).bindTitle(R.string.handbook4_cover_1, R.color.colorHandbook4, android.R.color.white, true);

            } else if (position == 3) {  // text 2
                ((GeneralHandbookCell)holder).bindTitle(R.string.handbook4_cover_2, R.color.colorHandbook4Contrast, android.R.color.white, false);

            } else if (position == 4) {  // text 3
                ((GeneralHandbookCell)holder).bindTitle(R.string.handbook4_cover_3, R.color.colorHandbook4Contrast, android.R.color.white, false);

            } else if (position == 5) {  // text 4
                ((GeneralHandbookCell)holder).bindTitle(R.string.handbook4_cover_4, R.color.colorHandbook4, android.R.color.white, true);

            } else if (position == 6) {    // toc
                ((BigButtonCell)holder).bind(Handbook.HANDBOOK_4, R.string.handbook_cover_button_1, 1, BookIntro4Activity.this);

            } else if (position == 7) {    // book start
                ((BigButtonCell)holder).bind(Handbook.HANDBOOK_4, R.string.handbook_cover_button_2, 2, BookIntro4Activity.this);
            }
        }
    }
}
