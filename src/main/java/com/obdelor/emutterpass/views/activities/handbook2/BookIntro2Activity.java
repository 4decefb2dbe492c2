/*
 * Shows the cover screen of handbook 2 as one linear section of eight fixed rows, and routes its
 * two buttons to the table of contents or to the start of the book. The rows are served through
 * SectionSLMAdapter by the inner BookIntroAdapter. Its item count, view types and bind switch must
 * all agree on the same eight positions. Each onResume logs a screen-tracking audit entry on a
 * worker thread, then builds a new adapter on the UI thread and hides the progress dialog.
 */
package com.obdelor.emutterpass.views.activities.handbook2;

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

public class BookIntro2Activity extends BaseActivity implements BigButtonCell.ButtonPressed {

    private RecyclerView recyclerView;

    private SectionSLMAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_intro2);

        // Toolbar
        initToolbar(R.string.handbook2);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // The superslim LayoutManager is used here because the adapter set in onResume is a
        // SectionSLMAdapter.
        recyclerView.setLayoutManager(new LayoutManager(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.book_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Opens the main book list, and super still runs afterwards for every item.
        if (id == R.id.action_book_list) {
            startActivity(new Intent(this, MainActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        showProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                AuditLog.record(BookIntro2Activity.this, true, AuditLog.Action.SCREEN_TRACKING_HANDBOOK_2_BOOK_INTRO_SCREEN, AuditLog.Type.AUDIT_LOG_TYPE_SCREEN_TRACKING);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the table of contents, a fresh adapter is created on every
                        // resume. The rows are fixed, so rebuilding only redraws the same content.
                        adapter = new SectionSLMAdapter(BookIntro2Activity.this);
                        adapter.setSectionAdapter(new BookIntroAdapter());
                        recyclerView.setAdapter(adapter);

                        hideProgressDialog();
                    }
                });
            }
        }).start();
    }

    /**
     * Receives the id passed to BigButtonCell.bind. Row 6 uses 1 and opens the table of contents;
     * row 7 uses 2 and opens Book2Activity at section 0, row 0. Any other id is ignored.
     */
    @Override
    public void onButtonPressed(int id) {
        switch (id) {
            case 1:
                startActivity(new Intent(this, TableContent2Activity.class));
                break;
            case 2:
                Intent intent = new Intent(BookIntro2Activity.this, Book2Activity.class);
                intent.putExtra("ARG_SECTION", 0);
                intent.putExtra("ARG_ROW", 0);
                startActivity(intent);
                break;
            default:
                // Do nothing
                break;
        }
    }

    /**
     * Describes a single section with no header. isSectionHeader returns false,
     * createHeaderViewHolder returns null and bindHeaderViewHolder does nothing, so these three
     * hooks have to change together.
     */
    private class BookIntroAdapter implements SectionSLMAdapter.SectionSLMBaseAdapter {

        @Override
        public int getSectionCount() {
            return 1;
        }

        @Override
        public boolean isSectionHeader(int sectionIndex) {
            return false;
        }

        @Override
        public int getSectionItemCount(int sectionIndex) {
            // Fixed at eight to match positions 0 to 7 in getItemViewType and bindItemViewHolder.
            // A larger count would produce rows that the bind switch never fills.
            return 8;
        }

        // View types: 0 cover, 1 header cover, 2 big button, 3 general handbook cell
        @Override
        public int getItemViewType(int sectionIndex, int itemIndex) {
            // For example, itemIndex 4 passes none of the tests and returns 3, a general handbook
            // cell.
            if (itemIndex == 0)
                return 0;
            if (itemIndex == 1)
                return 1;
            if (itemIndex == 6 || itemIndex == 7)
                return 2;
            return 3;
        }

        @Override
        public int getColumnCount(int sectionIndex) {
            return 0;
        }

        @Override
        public SectionSLMAdapter.LayoutType getLayoutType(int sectionIndex) {
            return SectionSLMAdapter.LayoutType.LINEAR;
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            // Each type from getItemViewType gets its own layout, and any type other than 0, 1 or
            // 2 becomes a GeneralHandbookCell.
            if (viewType == 0) {
                View view = LayoutInflater.from(BookIntro2Activity.this).inflate(R.layout.cell_cover, parent, false);
                return new CoverCell(view);
            }
            if (viewType == 1) {
                View view = LayoutInflater.from(BookIntro2Activity.this).inflate(R.layout.cell_header_cover, parent, false);
                return new HeaderCoverCell(view, getApplicationContext());
            }
            if (viewType == 2) {
                View view = LayoutInflater.from(BookIntro2Activity.this).inflate(R.layout.cell_big_button, parent, false);
                return new BigButtonCell(view);
            }

            View view = LayoutInflater.from(BookIntro2Activity.this).inflate(R.layout.cell_general_handbook, parent, false);
            return new GeneralHandbookCell(view, getApplicationContext());
        }

        @Override
        public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
            return null;
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, int sectionIndex, int itemIndex) {
            // The casts rely on getItemViewType giving each index the matching cell type. Rows 2
            // and 5 use the contrast colour with the last flag true, while rows 3 and 4 use the
            // plain handbook colour with it false.
            switch (itemIndex) {
                case 0:
                    ((CoverCell)holder).setHandbook(Handbook.HANDBOOK_2);
                    break;
                case 1:
                    HeaderCoverCell headerCoverCell = (HeaderCoverCell)holder;
                    headerCoverCell.bind(R.string.handbook2_cover_header_1, R.string.handbook2_cover_header_2, R.color.colorHandbook2Contrast, R.color.colorHandbook2, android.R.color.white);
                    break;
                case 2:
                    GeneralHandbookCell generalHandbookCell = (GeneralHandbookCell)holder;
                    generalHandbookCell.bindTitle(R.string.handbook2_cover_1, R.color.colorHandbook2Contrast, android.R.color.white, true);
                    break;
                case 3:
                    generalHandbookCell = (GeneralHandbookCell)holder;
                    generalHandbookCell.bindTitle(R.string.handbook2_cover_2, R.color.colorHandbook2, android.R.color.white, false);
                    break;
                case 4:
                    generalHandbookCell = (GeneralHandbookCell)holder;
                    generalHandbookCell.bindTitle(R.string.handbook2_cover_3, R.color.colorHandbook2, android.R.color.white, false);
                    break;
                case 5:
                    generalHandbookCell = (GeneralHandbookCell)holder;
                    generalHandbookCell.bindTitle(R.string.handbook2_cover_4, R.color.colorHandbook2Contrast, android.R.color.white, true);
                    break;
                case 6:
                    BigButtonCell buttonCell = (BigButtonCell)holder;
                    // The id 1 and the activity passed as listener route this button's press back
                    // to onButtonPressed.
                    buttonCell.bind(Handbook.HANDBOOK_2, R.string.handbook_cover_button_1, 1, BookIntro2Activity.this);
                    break;
                case 7:
                    buttonCell = (BigButtonCell)holder;
                    buttonCell.bind(Handbook.HANDBOOK_2, R.string.handbook_cover_button_2, 2, BookIntro2Activity.this);
                    break;
            }
        }

        @Override
        public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int sectionIndex) {

        }
    }

}
