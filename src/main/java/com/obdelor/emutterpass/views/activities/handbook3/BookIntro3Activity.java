/*
 * Builds the cover screen of handbook 3 as one fixed list of nine rows: a cover, a header, five
 * title rows and two big buttons. The two buttons open the table of contents or the first page of
 * the book. onCreate sets up the RecyclerView with a superslim LayoutManager but attaches no
 * adapter. onResume records a screen-tracking audit entry on a worker thread, then builds a
 * SectionSLMAdapter around the inner BookIntroAdapter on the UI thread. The inner adapter's view
 * types, created holders and bind casts must agree for each position. Button presses return
 * through onButtonPressed with the code given at bind time.
 */
package com.obdelor.emutterpass.views.activities.handbook3;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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

public class BookIntro3Activity extends BaseActivity implements BigButtonCell.ButtonPressed {

    /**
     * Replaced on every onResume, so the list is rebuilt each time the screen comes back to the
     * foreground.
     */
    SectionSLMAdapter adapter;
    RecyclerView recyclerView;

    @Override
    public void onButtonPressed(int button) {
        // Codes 1 and 2 are the ones bindItemViewHolder hands to the button cells; any other code
        // starts nothing.
        Intent intent;
        switch (button) {
            case 1:
                intent = new Intent(BookIntro3Activity.this, TableContent3Activity.class);
                startActivity(intent);
                break;
            case 2:
                intent = new Intent(BookIntro3Activity.this, Book3Activity.class);
                // Section 0, row 0 makes Book3Activity open at the very start of the book.
                intent.putExtra("ARG_SECTION", 0);
                intent.putExtra("ARG_ROW", 0);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_book_intro3);
        initToolbar(R.string.handbook3);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        // The adapter is attached later in onResume, so the list stays empty until the audit call
        // returns.
        recyclerView.setLayoutManager(new LayoutManager(this));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.book_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the book list item is handled here, and every item, handled or not, is still passed
        // to the superclass.
        if (item.getItemId() == R.id.action_book_list) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The dialog stays up until the UI-thread runnable below has attached the adapter.
        showProgressDialog();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The audit call runs on the worker thread, and adapter setup waits until it
                // returns.
                AuditLog.record(BookIntro3Activity.this, true, AuditLog.Action.SCREEN_TRACKING_HANDBOOK_3_BOOK_INTRO_SCREEN, AuditLog.Type.AUDIT_LOG_TYPE_SCREEN_TRACKING);

                // Views may only be touched on the UI thread, so adapter creation and attachment
                // are posted back here.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        adapter = new SectionSLMAdapter(BookIntro3Activity.this);
                        adapter.setSectionAdapter(new BookIntroAdapter());

                        recyclerView.setAdapter(adapter);

                        hideProgressDialog();
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Describes one section of nine rows with no header: position 0 is the cover, 1 the header
     * cover, 2 to 6 the title rows, and 7 and 8 the buttons.
     */
    private class BookIntroAdapter implements SectionSLMAdapter.SectionSLMBaseAdapter {

        @Override
        public boolean isSectionHeader(int position) {
            return false;
        }

        @Override
        public int getItemViewType(int section, int position) {
            // This mapping must match createItemViewHolder and the casts in bindItemViewHolder.
            // For example, position 7 gives type 2, so a BigButtonCell is created and later cast
            // as one.
            if (position == 0) {
                return 0;
            } else if (position == 1) {
                return 1;
            } else if (position == 7 || position == 8) {
                return 2;
            } else {
                return 3;
            }
        }

        @Override
        public int getSectionItemCount(int section) {
            return 9;
        }

        @Override
        public int getColumnCount(int viewType) {
            // Every view type uses LINEAR layout, so 0 is returned for all of them.
            return 0;
        }

        @Override
        public SectionSLMAdapter.LayoutType getLayoutType(int viewType) {
            return SectionSLMAdapter.LayoutType.LINEAR;
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new CoverCell(LayoutInflater.from(BookIntro3Activity.this).inflate(R.layout.cell_cover, parent, false));
            } else if (viewType == 1) {
                return new HeaderCoverCell(LayoutInflater.from(BookIntro3Activity.this).inflate(R.layout.cell_header_cover, parent, false), getApplicationContext());
            } else if (viewType == 2) {
                return new BigButtonCell(LayoutInflater.from(BookIntro3Activity.this).inflate(R.layout.cell_big_button, parent, false));
            } else {
                return new GeneralHandbookCell(LayoutInflater.from(BookIntro3Activity.this).inflate(R.layout.cell_general_handbook, parent, false), getApplicationContext());
            }
        }

        @Override
        public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
            // Null is returned because isSectionHeader reports no header rows.
            return null;
        }

        @Override
        public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {

        }

        @Override
        public int getSectionCount() {
            return 1;
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, int section, int position) {
            // Each cast depends on getItemViewType having chosen the matching holder class for
            // this position.
            if (position == 0) {
                ((CoverCell) holder).setHandbook(Handbook.HANDBOOK_3);
            } else if (position == 1) {
                ((HeaderCoverCell) holder).bind(R.string.handbook3_cover_header_1, R.string.handbook3_cover_header_2, R.color.colorHandbook3, R.color.colorHandbook3Contrast, android.R.color.white);
            } else if (position == 7 || position == 8) {
                BigButtonCell cell = (BigButtonCell) holder;
                // The codes 1 and 2 passed here are the values onButtonPressed switches on, with
                // this activity as the receiver.
                if (position == 7) {
                    cell.bind(Handbook.HANDBOOK_3, R.string.handbook_cover_button_1, 1, BookIntro3Activity.this);
                } else {
                    cell.bind(Handbook.HANDBOOK_3, R.string.handbook_cover_button_2, 2, BookIntro3Activity.this);
                }
            } else {
                GeneralHandbookCell cell = (GeneralHandbookCell) holder;
                switch (position) {
                    // Rows 2 and 6 use the main handbook colour with the flag set to true, while
                    // rows 3 to 5 use the contrast colour with the flag set to false.
                    case 2: cell.bindTitle(R.string.handbook3_cover_1, R.color.colorHandbook3, android.R.color.white, true); break;
                    case 3: cell.bindTitle(R.string.handbook3_cover_2, R.color.colorHandbook3Contrast, android.R.color.white, false); break;
                    case 4: cell.bindTitle(R.string.handbook3_cover_3, R.color.colorHandbook3Contrast, android.R.color.white, false); break;
                    case 5: cell.bindTitle(R.string.handbook3_cover_4, R.color.colorHandbook3Contrast, android.R.color.white, false); break;
                    case 6: cell.bindTitle(R.string.handbook3_cover_5, R.color.colorHandbook3, android.R.color.white, true); break;
                }
            }
        }

    }
}
