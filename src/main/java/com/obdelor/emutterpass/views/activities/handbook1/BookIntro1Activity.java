/*
 * Shows the intro screen of handbook 1 as a fixed list of nine rows in one linear section: a
 * cover, a cover header, five text blocks and two big buttons. onCreate only prepares the
 * RecyclerView with the superslim LayoutManager. onResume shows a progress dialog and records a
 * screen-tracking audit entry on a background thread. It then switches to the UI thread, wraps the
 * inner BookIntroAdapter in a SectionSLMAdapter, attaches it and hides the dialog. The button rows
 * report an action code back to onButtonPressed, which opens either the table of contents or the
 * book.
 */
package com.obdelor.emutterpass.views.activities.handbook1;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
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

public class BookIntro1Activity extends BaseActivity implements BigButtonCell.ButtonPressed {

    public SectionSLMAdapter sectionAdapter;
    public RecyclerView recyclerView;

    /**
     * Action codes are the third argument given to BigButtonCell.bind in bindItemViewHolder. Code
     * 1 comes from row 7 and opens TableContent1Activity, and code 2 comes from row 8 and opens
     * Book1Activity. Any other code does nothing.
     */
    @Override
    public void onButtonPressed(int rowAction) {
        switch (rowAction) {
            case 1:
                Intent intentToc = new Intent(this, TableContent1Activity.class);
                startActivity(intentToc);
                break;
            case 2:
                Intent intentBook = new Intent(this, Book1Activity.class);
                // Section 0 and row 0 are the first indices, so the book is asked to open at its
                // beginning.
                intentBook.putExtra("ARG_SECTION", 0);
                intentBook.putExtra("ARG_ROW", 0);
                startActivity(intentBook);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_intro1);
        initToolbar(R.string.handbook1);

        // No adapter is set here; it is attached in onResume, so the list stays empty until the
        // background thread posts back to the UI thread.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LayoutManager layoutManager = new LayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.book_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the book-list item is handled here; every item, including this one, is still passed
        // on to the base class.
        if (id == R.id.action_book_list) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The adapter is built anew on every resume, not once in onCreate, so coming back to this
        // screen recreates and rebinds all nine rows. The dialog shown here is hidden only in the
        // UI-thread runnable below.
        showProgressDialog();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                AuditLog.record(BookIntro1Activity.this, true, AuditLog.Action.SCREEN_TRACKING_HANDBOOK_1_BOOK_INTRO_SCREEN, AuditLog.Type.AUDIT_LOG_TYPE_SCREEN_TRACKING);
                // RecyclerView and dialog calls must run on the main thread, so the adapter setup
                // is posted back from the worker thread.
                BookIntro1Activity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        sectionAdapter = new SectionSLMAdapter(BookIntro1Activity.this);
                        sectionAdapter.setSectionAdapter(new BookIntroAdapter());
                        recyclerView.setAdapter(sectionAdapter);
                        hideProgressDialog();
                    }
                });
            }
        }
        );
        thread.start();
    }

    /**
     * Describes a single section of nine item rows laid out linearly. isSectionHeader is false for
     * every position, which is why the header holder methods return null or do nothing.
     */
    public class BookIntroAdapter implements SectionSLMAdapter.SectionSLMBaseAdapter {

        @Override
        public SectionSLMAdapter.LayoutType getLayoutType(int section) {
            return SectionSLMAdapter.LayoutType.LINEAR;
        }

        @Override
        public int getSectionCount() {
            return 1;
        }

        @Override
        public int getColumnCount(int section) {
            return 0;
        }

        @Override
        public boolean isSectionHeader(int position) {
            return false;
        }

        // view types: 0 cover, 1 cover header, 2 big button, 3 general handbook text
        @Override
        public int getItemViewType(int section, int position) {
            // Positions 0 and 1 have their own types, 7 and 8 share the button type, and 2 to 6
            // fall to the default text type. Any position above 8 would also get type 3.
            switch (position) {
                case 0:
                    return 0;
                case 1:
                    return 1;
                case 7:
                    return 2;
                case 8:
                    return 2;
                default:
                    return 3;
            }
        }

        @Override
        public int getSectionItemCount(int section) {
            // The count must agree with both position switches. For example, a tenth row at
            // position 9 would get type 3 from getItemViewType, but no case in bindItemViewHolder
            // would fill it.
            return 9;
        }

        @Override
        public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
            return null;
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            // viewType is the value from getItemViewType, so type 3 reaches the default branch.
            // The header and text cells are given the application context rather than the
            // activity.
            switch (viewType) {
                case 1:
                    return new HeaderCoverCell(LayoutInflater.from(BookIntro1Activity.this).inflate(R.layout.cell_header_cover, parent, false), BookIntro1Activity.this.getApplicationContext());
                case 0:
                    return new CoverCell(LayoutInflater.from(BookIntro1Activity.this).inflate(R.layout.cell_cover, parent, false));
                case 2:
                    return new BigButtonCell(LayoutInflater.from(BookIntro1Activity.this).inflate(R.layout.cell_big_button, parent, false));
                default:
                    return new GeneralHandbookCell(LayoutInflater.from(BookIntro1Activity.this).inflate(R.layout.cell_general_handbook, parent, false), BookIntro1Activity.this.getApplicationContext());
            }

        }

        @Override
        public void bindHeaderViewHolder(final RecyclerView.ViewHolder vh, int section) {
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder vh, int section, int position) {

            // Each cast relies on getItemViewType having chosen the matching cell class for the
            // same position; a mismatch throws ClassCastException. Rows 2 and 6 use the contrast
            // colour with the flag true, while rows 3 to 5 use the base colour with false.
            switch (position) {
                case 0:
                    CoverCell coverCell = (CoverCell) vh;
                    coverCell.setHandbook(Handbook.HANDBOOK_1);
                    break;
                case 1:
                    HeaderCoverCell headerCoverCell = (HeaderCoverCell) vh;
                    headerCoverCell.bind(R.string.handbook1_cover_header_1, R.string.handbook1_cover_header_2, R.color.colorHandbook1Contrast, R.color.colorHandbook1, android.R.color.white);
                    break;
                case 2:
                    GeneralHandbookCell generalHandbookCell = (GeneralHandbookCell) vh;
                    generalHandbookCell.bindTitle(R.string.handbook1_cover_1, R.color.colorHandbook1Contrast, android.R.color.white, true);
                    break;
                case 3:
                    generalHandbookCell = (GeneralHandbookCell) vh;
                    generalHandbookCell.bindTitle(R.string.handbook1_cover_2, R.color.colorHandbook1, android.R.color.white, false);
                    break;
                case 4:
                    generalHandbookCell = (GeneralHandbookCell) vh;
                    generalHandbookCell.bindTitle(R.string.handbook1_cover_3, R.color.colorHandbook1, android.R.color.white, false);
                    break;
                case 5:
                    generalHandbookCell = (GeneralHandbookCell) vh;
                    generalHandbookCell.bindTitle(R.string.handbook1_cover_4, R.color.colorHandbook1, android.R.color.white, false);
                    break;
                case 6:
                    generalHandbookCell = (GeneralHandbookCell) vh;
                    generalHandbookCell.bindTitle(R.string.handbook1_cover_5, R.color.colorHandbook1Contrast, android.R.color.white, true);
                    break;
                case 7:
                    BigButtonCell bigButtonCell = (BigButtonCell) vh;
                    // The activity is passed as the ButtonPressed listener, so a tap on this row
                    // calls onButtonPressed with code 1.
                    bigButtonCell.bind(Handbook.HANDBOOK_1, R.string.handbook_cover_button_1, 1, BookIntro1Activity.this);
                    break;
                case 8:
                    bigButtonCell = (BigButtonCell) vh;
                    bigButtonCell.bind(Handbook.HANDBOOK_1, R.string.handbook_cover_button_2, 2, BookIntro1Activity.this);
                    break;
            }
        }
    }

}
