/*
 * Shows the closing screen of the second handbook as one fixed list of eleven cells: a credits
 * image, seven styled titles, a logo and two big buttons. Each onResume shows a progress dialog
 * and starts a worker thread that records a screen-tracking audit entry. The UI thread then wraps
 * a new EndAdapter in a SectionSLMAdapter, attaches it and hides the dialog. The two buttons and
 * the toolbar menu lead to the same two places, the table of contents or the main book list.
 * screenWidth, read in onCreate, is used later when binding the logo cell.
 */
package com.obdelor.emutterpass.views.activities.handbook2;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import com.obdelor.emutterpass.views.cells.GeneralHandbookCell;
import com.obdelor.emutterpass.views.cells.ImageHandbookCell;
import com.tonicartos.superslim.LayoutManager;

public class End2Activity extends BaseActivity implements BigButtonCell.ButtonPressed {

    //region interface function

    @Override
    public void onButtonPressed(int id) {
        // Ids 1 and 2 are the ones passed to BigButtonCell.bind for positions 9 and 10 in
        // bindItemViewHolder; any other id starts nothing.
        switch (id) {
            case 1:
                startActivity(new Intent(this, TableContent2Activity.class));
                break;
            case 2:
                startActivity(new Intent(this, MainActivity.class));
                break;
        }
    }

    //endregion

    //region properties

    private static final int IMAGE_VIEW_TYPE = 0;
    /**
     * These codes and IMAGE_VIEW_TYPE link getItemViewType to createItemViewHolder. They must stay
     * distinct so each position gets the holder class that bindItemViewHolder casts it to.
     */
    private static final int BIG_BUTTON_VIEW_TYPE = 1;
    private static final int GENERAL_HEADER_VIEW_TYPE = 2;
    private static final int GENERAL_VIEW_TYPE = 3;

    /**
     * Display width in pixels, read once in onCreate and used only to size the padding of the logo
     * at position 8.
     */
    public int screenWidth;

    public RecyclerView recyclerView;

    /**
     * Replaced on every onResume, so the whole list is rebuilt each time the screen comes back to
     * the front.
     */
    public SectionSLMAdapter sectionAdapter;

    //endregion

    //region lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end2);

        initToolbar(R.string.handbook2);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        screenWidth = displaymetrics.widthPixels;

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // The superslim LayoutManager is paired with the SectionSLMAdapter attached in onResume.
        recyclerView.setLayoutManager(new LayoutManager(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toc_book_list, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // These items mirror the two big buttons. The super call still runs after the new activity
        // is started.
        if (item.getItemId() == R.id.action_toc) {
            startActivity(new Intent(this, TableContent2Activity.class));
        } else if (item.getItemId() == R.id.action_book_list) {
            startActivity(new Intent(this, MainActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The dialog is hidden only inside the UI-thread runnable below, so it stays up until the
        // adapter is attached.
        showProgressDialog();

        (new Thread(new Runnable() {
            @Override
            public void run() {

                // Recording runs off the main thread, and the adapter is built only after this
                // call returns.
                AuditLog.record(End2Activity.this, true, AuditLog.Action.SCREEN_TRACKING_HANDBOOK_2_END_SCREEN, AuditLog.Type.AUDIT_LOG_TYPE_SCREEN_TRACKING);

                // Views may only be changed on the UI thread, so building the adapter and calling
                // setAdapter are posted back there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sectionAdapter = new SectionSLMAdapter(End2Activity.this);
                        sectionAdapter.setSectionAdapter(new EndAdapter());

                        recyclerView.setAdapter(sectionAdapter);

                        hideProgressDialog();
                    }
                });
            }
        })).start();
    }

    //endregion

    //region section adapter class

    public class EndAdapter implements SectionSLMAdapter.SectionSLMBaseAdapter {

        //region public functions

        @Override
        public int getSectionCount() {
            // There is a single section of eleven rows. isSectionHeader returns false and
            // createHeaderViewHolder returns null, so no header row is produced.
            return 1;
        }

        @Override
        public int getSectionItemCount(int section) {
            return 11;
        }

        @Override
        public int getItemViewType(int section, int position) {
            // Position map: 0 and 8 are images, 1 is the large title, 2 to 7 are plain titles, and
            // 9 and 10 are buttons. bindItemViewHolder casts holders by the same positions, so the
            // two must change together.
            if (position == 0 || position == 8) {
                return IMAGE_VIEW_TYPE;
            }  else if (position == 9 || position == 10) {
                return BIG_BUTTON_VIEW_TYPE;
            } else if (position == 1) {
                return GENERAL_HEADER_VIEW_TYPE;
            }
            return GENERAL_VIEW_TYPE;
        }

        @Override
        public boolean isSectionHeader(int position) {
            return false;
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            if (viewType == IMAGE_VIEW_TYPE) {
                View v = LayoutInflater.from(End2Activity.this).inflate(R.layout.cell_image_handbook, parent, false);
                return new ImageHandbookCell(v);
            } else if (viewType == BIG_BUTTON_VIEW_TYPE) {
                View v = LayoutInflater.from(End2Activity.this).inflate(R.layout.cell_big_button, parent, false);
                return new BigButtonCell(v);
            } else if (viewType == GENERAL_HEADER_VIEW_TYPE) {
                View v = LayoutInflater.from(End2Activity.this).inflate(R.layout.cell_general_handbook_big, parent, false);
                return new GeneralHandbookCell(v, getApplicationContext());
            }

            View v = LayoutInflater.from(End2Activity.this).inflate(R.layout.cell_general_handbook, parent, false);
            return new GeneralHandbookCell(v, getApplicationContext());
        }

        @Override
        public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
            return null;
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, int section, int position) {
            if (position == 0 || position == 8) {
                ImageHandbookCell cell = (ImageHandbookCell) holder;
                if (position == 0) {
                    cell.bind(R.drawable.credits_image_book2, null);
                } else {
                    // The dimension is truncated to int. Example: with screenWidth 1080 and
                    // cellPadding 16, horizontalMargin is (1080 - 32) / 2 = 524, so
                    // bindWithPadding gets 16 and 540.
                    int verticalMargin = (int) getResources().getDimension(R.dimen.cellPadding);
                    int horizontalMargin = (screenWidth - verticalMargin * 2) / 2;
                    cell.bindWithPadding(R.drawable.credits_logo_book2, verticalMargin, verticalMargin + horizontalMargin, null);
                }
            } else if (position == 9 || position == 10) {
                BigButtonCell cell = (BigButtonCell) holder;
                if (position == 9) {
                    // This activity is passed as the listener, so ids 1 and 2 come back through
                    // onButtonPressed.
                    cell.bind(Handbook.HANDBOOK_2, R.string.handbook_end_button_1, 1, End2Activity.this);
                } else {
                    cell.bind(Handbook.HANDBOOK_2, R.string.handbook_end_button_2, 2, End2Activity.this);
                }

            } else  {
                GeneralHandbookCell cell = (GeneralHandbookCell) holder;
                // All titles use white text. Positions 1, 2, 4 and 6 use the contrast colour and
                // 3, 5 and 7 the base colour. Position 1 was inflated from the big layout.
                switch (position) {
                    case 1:
                        cell.bindTitle(R.string.handbook_end_1, R.color.colorHandbook2Contrast, android.R.color.white, false);
                        break;
                    case 2:
                        cell.bindTitle(R.string.handbook_end_2, R.color.colorHandbook2Contrast, android.R.color.white, false);
                        break;
                    case 3:
                        cell.bindTitle(R.string.handbook_end_3, R.color.colorHandbook2, android.R.color.white, false);
                        break;
                    case 4:
                        cell.bindTitle(R.string.handbook_end_4, R.color.colorHandbook2Contrast, android.R.color.white, false);
                        break;
                    case 5:
                        cell.bindTitle(R.string.handbook_end_5, R.color.colorHandbook2, android.R.color.white, false);
                        break;
                    case 6:
                        cell.bindTitle(R.string.handbook_end_6, R.color.colorHandbook2Contrast, android.R.color.white, false);
                        break;
                    case 7:
                        cell.bindTitle(R.string.handbook_end_7, R.color.colorHandbook2, android.R.color.white, false);
                        break;
                }
            }
        }

        @Override
        public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {

        }

        @Override
        public int getColumnCount(int section) {
            return 0;
        }

        @Override
        public SectionSLMAdapter.LayoutType getLayoutType(int section) {
            return SectionSLMAdapter.LayoutType.LINEAR;
        }

        //endregion
    }

    //endregion
}
