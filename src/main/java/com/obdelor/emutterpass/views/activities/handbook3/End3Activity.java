/*
 * Builds the closing credits screen of handbook 3 as one fixed list of eleven rows. The rows are a
 * credits image, a large title, six title rows, a logo image and two big buttons leading to the
 * table of contents and to MainActivity. onCreate reads the display width once, and the logo row
 * uses it for its size. onResume follows the same pattern as the intro screen: it records a
 * screen-tracking audit entry on a worker thread, then attaches a SectionSLMAdapter wrapping the
 * inner EndAdapter on the UI thread. The options menu offers the same two destinations as the
 * buttons.
 */
package com.obdelor.emutterpass.views.activities.handbook3;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import com.obdelor.emutterpass.views.cells.GeneralHandbookCell;
import com.obdelor.emutterpass.views.cells.ImageHandbookCell;
import com.tonicartos.superslim.LayoutManager;

public class End3Activity extends BaseActivity implements BigButtonCell.ButtonPressed {

    SectionSLMAdapter adapter;
    RecyclerView recyclerView;

    /**
     * Code of the contents button, matched by the first case in onButtonPressed; the second
     * button is bound with the literal 2 instead.
     */
    static final int PAGE_BUTTON_CELL = 1;

    /**
     * Display width in pixels, set in onCreate before any binding happens, and read only when
     * binding the logo at position 8.
     */
    int widthPixels;

    @Override
    public void onButtonPressed(int button) {
        Intent intent;
        switch (button) {
            // Code 1 opens the table of contents and code 2 opens MainActivity, the same
            // destinations as the two menu items.
            case PAGE_BUTTON_CELL:
                intent = new Intent(End3Activity.this, TableContent3Activity.class);
                startActivity(intent);
                break;
            case 2:
                intent = new Intent(End3Activity.this, MainActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_end3);
        initToolbar(R.string.handbook3);

        DisplayMetrics metrics = new DisplayMetrics();
        // Fills metrics with the default display's size, so the width is fixed for the life of
        // this activity instance.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        widthPixels = metrics.widthPixels;

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        // No adapter is set yet; onResume attaches it after the audit call.
        recyclerView.setLayoutManager(new LayoutManager(this));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.toc_book_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each of the two items starts its activity, and then every item still goes to the
        // superclass.
        if (item.getItemId() == R.id.action_book_list) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        } else if (item.getItemId() == R.id.action_toc) {
            Intent intent = new Intent(this, TableContent3Activity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The dialog is hidden only after the adapter has been attached on the UI thread.
        showProgressDialog();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The audit entry is written off the UI thread, and the list is built only after
                // this call returns.
                AuditLog.record(End3Activity.this, true, AuditLog.Action.SCREEN_TRACKING_HANDBOOK_3_END_SCREEN, AuditLog.Type.AUDIT_LOG_TYPE_SCREEN_TRACKING);

                // View changes must run on the UI thread, so adapter creation and attachment are
                // posted back.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        adapter = new SectionSLMAdapter(End3Activity.this);
                        adapter.setSectionAdapter(new EndAdapter());

                        recyclerView.setAdapter(adapter);

                        hideProgressDialog();
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * One section of eleven rows with no header: positions 0 and 8 are images, 1 is the large
     * title, 2 to 7 are title rows, and 9 and 10 are buttons.
     */
    private class EndAdapter implements SectionSLMAdapter.SectionSLMBaseAdapter {

        @Override
        public boolean isSectionHeader(int position) {
            return false;
        }

        @Override
        public int getItemViewType(int section, int position) {
            // The image and button positions are checked before position 1, and every remaining
            // row falls to type 3. The type chosen here must match both the holder created and the
            // cast used when binding.
            if (position == 0 || position == 8) {
                return 0;
            } else if (position == 9 || position == 10) {
                return 1;
            } else if (position == 1) {
                return 2;
            } else {
                return 3;
            }
        }

        @Override
        public int getSectionItemCount(int section) {
            return 11;
        }

        @Override
        public int getColumnCount(int viewType) {
            // Every type uses LINEAR layout, so 0 columns is returned for all of them.
            return 0;
        }

        @Override
        public SectionSLMAdapter.LayoutType getLayoutType(int viewType) {
            return SectionSLMAdapter.LayoutType.LINEAR;
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new ImageHandbookCell(LayoutInflater.from(End3Activity.this).inflate(R.layout.cell_image_handbook, parent, false));
            } else if (viewType == 1) {
                return new BigButtonCell(LayoutInflater.from(End3Activity.this).inflate(R.layout.cell_big_button, parent, false));
            } else if (viewType == 2) {
                // Type 2 uses the same cell class as type 3 but inflates the big layout, so only
                // row 1 is drawn larger.
                return new GeneralHandbookCell(LayoutInflater.from(End3Activity.this).inflate(R.layout.cell_general_handbook_big, parent, false), getApplicationContext());
            } else {
                return new GeneralHandbookCell(LayoutInflater.from(End3Activity.this).inflate(R.layout.cell_general_handbook, parent, false), getApplicationContext());
            }
        }

        @Override
        public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
            // Null is returned because isSectionHeader never marks a row as a header.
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
            if (position == 0 || position == 8) {
                ImageHandbookCell cell = (ImageHandbookCell) holder;
                if (position == 0) {
                    cell.bind(R.drawable.credits_image_book3, null);
                } else {
                    // The dimension is truncated to whole pixels. For a width of 1080 and padding
                    // of 16, width = (1080 − 32) / 2 = 524, and the third argument becomes 540.
                    // That is half the screen width, rounded down, for any screen wider than twice
                    // the padding.
                    int padding = (int)getResources().getDimension(R.dimen.cellPadding);
                    int width = (widthPixels - padding * 2) / 2;
                    cell.bindWithPadding(R.drawable.credits_logo_book3, padding, width + padding, null);
                }
            } else if (position == 9 || position == 10) {
                BigButtonCell cell = (BigButtonCell) holder;
                if (position == 9) {
                    // PAGE_BUTTON_CELL and the literal 2 are the codes onButtonPressed switches
                    // on, with this activity as the receiver.
                    cell.bind(Handbook.HANDBOOK_3, R.string.handbook_end_button_1, PAGE_BUTTON_CELL, End3Activity.this);
                } else {
                    cell.bind(Handbook.HANDBOOK_3, R.string.handbook_end_button_2, 2, End3Activity.this);
                }
            } else {
                GeneralHandbookCell cell = (GeneralHandbookCell) holder;
                switch (position) {
                    // Rows 1, 2, 4 and 6 use the main handbook colour, rows 3, 5 and 7 the
                    // contrast colour, and all of them pass false for the flag.
                    case 1: cell.bindTitle(R.string.handbook_end_1, R.color.colorHandbook3, android.R.color.white, false); break;
                    case 2: cell.bindTitle(R.string.handbook_end_2, R.color.colorHandbook3, android.R.color.white, false); break;
                    case 3: cell.bindTitle(R.string.handbook_end_3, R.color.colorHandbook3Contrast, android.R.color.white, false); break;
                    case 4: cell.bindTitle(R.string.handbook_end_4, R.color.colorHandbook3, android.R.color.white, false); break;
                    case 5: cell.bindTitle(R.string.handbook_end_5, R.color.colorHandbook3Contrast, android.R.color.white, false); break;
                    case 6: cell.bindTitle(R.string.handbook_end_6, R.color.colorHandbook3, android.R.color.white, false); break;
                    case 7: cell.bindTitle(R.string.handbook_end_7, R.color.colorHandbook3Contrast, android.R.color.white, false); break;
                }
            }
        }

    }
}
