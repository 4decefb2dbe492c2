/*
 * Shows the closing credits screen of handbook 1 as eleven rows in one linear section: an image, a
 * large text block, six text blocks, a logo image and two big buttons. onCreate stores the screen
 * width and prepares the RecyclerView. onResume records a screen-tracking audit entry on a
 * background thread, then on the UI thread attaches a SectionSLMAdapter wrapping the inner
 * EndAdapter. EndAdapter maps each position to a view type and binds fixed resources, using the
 * stored width to size the logo. Both the button rows and the menu items lead to MainActivity or
 * TableContent1Activity.
 */
package com.obdelor.emutterpass.views.activities.handbook1;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import com.obdelor.emutterpass.views.cells.GeneralHandbookCell;
import com.obdelor.emutterpass.views.cells.ImageHandbookCell;
import com.tonicartos.superslim.LayoutManager;

public class End1Activity extends BaseActivity implements BigButtonCell.ButtonPressed {

    public SectionSLMAdapter sectionAdapter;
    public RecyclerView recyclerView;
    public int screenWidth;

    @Override
    public void onButtonPressed(int rowAction) {
        // Codes come from BigButtonCell.bind in bindItemViewHolder. Row 10 passes 2 and opens
        // MainActivity, row 9 passes 1 and opens the table of contents, and any other code does
        // nothing.
        switch (rowAction) {
            case 2:
                Intent intentList = new Intent(this, MainActivity.class);
                startActivity(intentList);
                break;
            case 1:
                Intent intentToc = new Intent(this, TableContent1Activity.class);
                startActivity(intentToc);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end1);
        initToolbar(R.string.handbook1);

        // get screen width
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Width is in pixels of the default display. It is read only here, once per onCreate, and
        // later used by bindItemViewHolder to size the row 8 logo.
        screenWidth = displayMetrics.widthPixels;

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LayoutManager layoutManager = new LayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This menu offers the same two destinations as the buttons, and onOptionsItemSelected
        // checks both item ids.
        getMenuInflater().inflate(R.menu.toc_book_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_book_list) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);

        } else if (id == R.id.action_toc) {
            Intent intent = new Intent(this, TableContent1Activity.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Same pattern as the intro screen: the dialog is shown first, the audit entry is written
        // off the main thread, and the adapter is created and attached on the UI thread, where the
        // dialog is also hidden. Every resume rebuilds the adapter.
        showProgressDialog();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                AuditLog.record(End1Activity.this, true, AuditLog.Action.SCREEN_TRACKING_HANDBOOK_1_END_SCREEN, AuditLog.Type.AUDIT_LOG_TYPE_SCREEN_TRACKING);
                End1Activity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        sectionAdapter = new SectionSLMAdapter(End1Activity.this);
                        sectionAdapter.setSectionAdapter(new EndAdapter());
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
     * One linear section of eleven item rows with no section headers, since isSectionHeader is
     * false for every position.
     */
    public class EndAdapter implements SectionSLMAdapter.SectionSLMBaseAdapter {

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

        // view types: 0 image, 1 big button, 2 big general handbook text, 3 general handbook text
        @Override
        public int getItemViewType(int section, int position) {
            // Positions 0 and 8 are images, 9 and 10 are buttons, 1 is the large text block, and 2
            // to 7 fall to the default text type.
            switch (position) {
                case 0:
                    return 0;
                case 8:
                    return 0;
                case 9:
                    return 1;
                case 10:
                    return 1;
                case 1:
                    return 2;
                default:
                    return 3;
            }
        }

        @Override
        public int getSectionItemCount(int section) {
            // Positions run from 0 to 10, and each must be covered by both switches below.
            return 11;
        }

        @Override
        public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
            return null;
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 2:
                    // Types 2 and 3 inflate different layouts but both build a
                    // GeneralHandbookCell, so the text binding code casts to that class for either
                    // type.
                    return new GeneralHandbookCell(LayoutInflater.from(End1Activity.this).inflate(R.layout.cell_general_handbook_big, parent, false), End1Activity.this.getApplicationContext());
                case 0:
                    return new ImageHandbookCell(LayoutInflater.from(End1Activity.this).inflate(R.layout.cell_image_handbook, parent, false));
                case 1:
                    return new BigButtonCell(LayoutInflater.from(End1Activity.this).inflate(R.layout.cell_big_button, parent, false));
                default:
                    return new GeneralHandbookCell(LayoutInflater.from(End1Activity.this).inflate(R.layout.cell_general_handbook, parent, false), End1Activity.this.getApplicationContext());
            }

        }

        @Override
        public void bindHeaderViewHolder(final RecyclerView.ViewHolder vh, int section) {
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder vh, int section, int position) {

            switch (position) {
                case 0:
                    ImageHandbookCell imageHandbookCell = (ImageHandbookCell) vh;
                    // Row 0 uses plain bind, while the logo in row 8 goes through bindWithPadding.
                    imageHandbookCell.bind(R.drawable.credits_image_book1, null);
                    break;
                case 8:
                    imageHandbookCell = (ImageHandbookCell) vh;
                    // getDimension returns pixels as a float, and the cast truncates it. The width
                    // is half the padded content width plus one padding. Example: screenWidth 1080
                    // and padding 32 give 1080 - 64 = 1016, then 1016 / 2 = 508, then 508 + 32 =
                    // 540, which is half the screen.
                    int padding = (int) getResources().getDimension(R.dimen.cellPadding);
                    int logoWidth = screenWidth - padding * 2;
                    logoWidth = logoWidth / 2 + padding;
                    imageHandbookCell.bindWithPadding(R.drawable.credits_logo_book1, padding, logoWidth, null);
                    break;
                case 1:
                    GeneralHandbookCell generalHandbookCell = (GeneralHandbookCell) vh;
                    // Rows 1 to 7 all pass false. Rows 1, 2, 4 and 6 use the contrast colour and
                    // rows 3, 5 and 7 use the base colour.
                    generalHandbookCell.bindTitle(R.string.handbook_end_1, R.color.colorHandbook1Contrast, android.R.color.white, false);
                    break;
                case 2:
                    generalHandbookCell = (GeneralHandbookCell) vh;
                    generalHandbookCell.bindTitle(R.string.handbook_end_2, R.color.colorHandbook1Contrast, android.R.color.white, false);
                    break;
                case 3:
                    generalHandbookCell = (GeneralHandbookCell) vh;
                    generalHandbookCell.bindTitle(R.string.handbook_end_3, R.color.colorHandbook1, android.R.color.white, false);
                    break;
                case 4:
                    generalHandbookCell = (GeneralHandbookCell) vh;
                    generalHandbookCell.bindTitle(R.string.handbook_end_4, R.color.colorHandbook1Contrast, android.R.color.white, false);
                    break;
                case 5:
                    generalHandbookCell = (GeneralHandbookCell) vh;
                    generalHandbookCell.bindTitle(R.string.handbook_end_5, R.color.colorHandbook1, android.R.color.white, false);
                    break;
                case 6:
                    generalHandbookCell = (GeneralHandbookCell) vh;
                    generalHandbookCell.bindTitle(R.string.handbook_end_6, R.color.colorHandbook1Contrast, android.R.color.white, false);
                    break;
                case 7:
                    generalHandbookCell = (GeneralHandbookCell) vh;
                    generalHandbookCell.bindTitle(R.string.handbook_end_7, R.color.colorHandbook1, android.R.color.white, false);
                    break;
                case 9:
                    BigButtonCell bigButtonCell = (BigButtonCell) vh;
                    // The activity is the listener, so taps on rows 9 and 10 call onButtonPressed
                    // with codes 1 and 2.
                    bigButtonCell.bind(Handbook.HANDBOOK_1, R.string.handbook_end_button_1, 1, End1Activity.this);
                    break;
                case 10:
                    bigButtonCell = (BigButtonCell) vh;
                    bigButtonCell.bind(Handbook.HANDBOOK_1, R.string.handbook_end_button_2, 2, End1Activity.this);
                    break;
            }
        }

    }

}
