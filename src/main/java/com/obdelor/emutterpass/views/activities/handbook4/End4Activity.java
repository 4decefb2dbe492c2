/*
 * Shows the closing screen of handbook 4 as one list of eleven rows: a top image, one large text
 * row, six small text rows, a logo footer and two buttons. onCreate reads the screen width and
 * prepares the RecyclerView with a sectioned layout manager. onResume records a screen-tracking
 * audit entry on a background thread, then on the UI thread attaches a fresh SectionSLMAdapter
 * that wraps EndAdapter. EndAdapter maps each position to one of four view types and binds content
 * by position. The two buttons report back through onButtonPressed with tags 1 and 2, which open
 * the table of contents or the main screen, the same targets as the options menu.
 */
package com.obdelor.emutterpass.views.activities.handbook4;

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

/**
 * @class End4Activity
 * @brief handbook end 4 screen
 *
 */
public class End4Activity extends BaseActivity implements BigButtonCell.ButtonPressed {

    /**
     * Set in onCreate; it only gets an adapter in onResume, so the list stays empty until then.
     */
    public RecyclerView recyclerView;
    public SectionSLMAdapter sectionAdapter;
    /**
     * Display width in pixels, read once in onCreate and used only to compute the footer logo's
     * padding in bindItemViewHolder.
     */
    public int screenWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_end4);
        initToolbar(R.string.handbook4);

        // prepare device dimensions
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // widthPixels is the full display width; the footer math assumes the list spans that
        // width.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;

        ////////////////////////////////////////////////////////////////////////////////////////////
        // lists
        ////////////////////////////////////////////////////////////////////////////////////////////

        // setup recycler view
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // The superslim LayoutManager pairs with SectionSLMAdapter, and EndAdapter reports LINEAR
        // for every view type, so the rows stack vertically.
        recyclerView.setLayoutManager(new LayoutManager(this));
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // menu
    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // This menu offers both the book list and the table of contents; onOptionsItemSelected
        // handles both ids.
        menuInflater.inflate(R.menu.toc_book_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each branch starts a new activity without finishing this one, so back returns here;
        // every item, matched or not, is still passed to super, whose result is returned.
        if(item.getItemId() == R.id.action_book_list) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }

        else if(item.getItemId() == R.id.action_toc) {
            Intent intent = new Intent(this, TableContent4Activity.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onResume() {
        super.onResume();

        // The dialog stays up until the UI-thread runnable below has attached the adapter.
        showProgressDialog();

        // Only the audit call runs on the worker thread; adapter creation is posted back with
        // runOnUiThread because the RecyclerView may only be touched on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AuditLog.record(End4Activity.this, true,
                        AuditLog.Action.SCREEN_TRACKING_HANDBOOK_4_END_SCREEN,
                        AuditLog.Type.AUDIT_LOG_TYPE_SCREEN_TRACKING);

                // set adapter
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A new adapter is built on every resume, so coming back to this screen
                        // rebuilds all eleven rows, unlike the table of contents, which keeps its
                        // adapter.
                        sectionAdapter = new SectionSLMAdapter(End4Activity.this);
                        sectionAdapter.setSectionAdapter(new EndAdapter());
                        recyclerView.setAdapter(sectionAdapter);

                        hideProgressDialog();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onButtonPressed(int tag) {
        // Tags come from bindItemViewHolder: the button at position 9 gets tag 1 (table of
        // contents) and the one at position 10 gets tag 2 (main screen); any other tag is ignored.
        switch(tag) {
            case 1:
                Intent intent = new Intent(End4Activity.this, TableContent4Activity.class);
                startActivity(intent);
                break;
            case 2:
                Intent intent2 = new Intent(End4Activity.this, MainActivity.class);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //  adapter
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public class EndAdapter implements SectionSLMAdapter.SectionSLMBaseAdapter {

        /**
         * One section with a fixed eleven items; this count, getItemViewType and
         * bindItemViewHolder must change together when a row is added or removed.
         */
        @Override
        public int getSectionCount() {
            return 1;
        }

        @Override
        public int getSectionItemCount(int section) {
            return 11;
        }

        @Override
        public boolean isSectionHeader(int position) {
            // Every position is reported as an item, never a header, which is why the header
            // methods below return null or do nothing.
            return false;
        }

        @Override
        public int getItemViewType(int section, int position) {
            // View types: 0 is the image cell (top image at 0, logo footer at 8), 1 is a button
            // (9, 10), 2 is large text (1), 3 is small text for everything else. For example,
            // position 5 matches none of the first three tests and gets type 3.
            if(position == 0 || position == 8) {
                return 0;
            } else if(position == 9 || position == 10) {
                return 1;
            } else if(position == 1) {
                return 2;
            } else {
                return 3;
            }
        }

        @Override
        public int getColumnCount(int viewType) {
            // Returns 0 for every view type; all rows use the LINEAR layout below.
            return 0;
        }

        @Override
        public SectionSLMAdapter.LayoutType getLayoutType(int viewType) {
            return SectionSLMAdapter.LayoutType.LINEAR;
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
             ////////////////////////////////////////////////////////////////////////////////////////
            // header
            ////////////////////////////////////////////////////////////////////////////////////////

            if(viewType == 0) {
                // The type numbers here must match getItemViewType; any type other than 0, 1 or 2
                // falls to the small text cell at the end.
                ImageHandbookCell headerCell = new ImageHandbookCell(LayoutInflater.from(End4Activity.this).inflate(R.layout.cell_image_handbook, parent, false));
                return headerCell;
            }

            ////////////////////////////////////////////////////////////////////////////////////////
            // button
            ////////////////////////////////////////////////////////////////////////////////////////

            else if(viewType == 1) {
                BigButtonCell bigButtonCell = new BigButtonCell(LayoutInflater.from(End4Activity.this).inflate(R.layout.cell_big_button, parent, false));
                return bigButtonCell;
            }

            ////////////////////////////////////////////////////////////////////////////////////////
            // text big
            ////////////////////////////////////////////////////////////////////////////////////////

            else if(viewType == 2) {
                GeneralHandbookCell textBigCell = new GeneralHandbookCell(LayoutInflater.from(End4Activity.this).inflate(R.layout.cell_general_handbook_big, parent, false), getApplicationContext());
                return textBigCell;
            }

            ////////////////////////////////////////////////////////////////////////////////////////
            // text small
            ////////////////////////////////////////////////////////////////////////////////////////

            else {
                GeneralHandbookCell textCell = new GeneralHandbookCell(LayoutInflater.from(End4Activity.this).inflate(R.layout.cell_general_handbook, parent, false), getApplicationContext());
                return textCell;
            }
        }

        @Override
        public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
            return null;
        }

        @Override
        public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {}

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, int section, int position) {
            // Dispatches on the same type mapping, so each cast below relies on
            // createItemViewHolder having built the matching cell class for that type.
            switch(getItemViewType(section, position)) {
                ////////////////////////////////////////////////////////////////////////////////////
                // header
                ////////////////////////////////////////////////////////////////////////////////////

                case 0:
                    ImageHandbookCell headerCell = (ImageHandbookCell) holder;

                    ////////////////////////////////////////////////////////////////////////////////
                    // header image
                    ////////////////////////////////////////////////////////////////////////////////

                    if(position == 0) {
                        headerCell.bind(R.drawable.credits_image_book4, null);
                    }

                    ////////////////////////////////////////////////////////////////////////////////
                    // footer
                    ////////////////////////////////////////////////////////////////////////////////

                    else {
                        // getDimension returns pixels, truncated here to int. ivWidth is half the
                        // width left after both margins. For example, screenWidth 1080 and margin
                        // 16 give ivWidth (1080 - 32) / 2 = 524, so bindWithPadding receives 16
                        // and 540 as its two padding values.
                        int margin = (int) getResources().getDimension(R.dimen.cellPadding);
                        int ivWidth = (screenWidth - (margin * 2)) / 2;
                        headerCell.bindWithPadding(R.drawable.credits_logo_book4, margin, margin + ivWidth, null);
                    }
                    break;

                ////////////////////////////////////////////////////////////////////////////////////
                // buttons
                ////////////////////////////////////////////////////////////////////////////////////

                case 1:
                    BigButtonCell bigButtonCell = (BigButtonCell) holder;

                    // Position 9 shows the first end button with tag 1 and position 10 the second
                    // with tag 2; the activity itself is passed as the ButtonPressed listener that
                    // receives the tag.
                    if(position == 9) {
                        bigButtonCell.bind(Handbook.HANDBOOK_4, R.string.handbook_end_button_1, 1, End4Activity.this);
                    } else {
                        bigButtonCell.bind(Handbook.HANDBOOK_4, R.string.handbook_end_button_2, 2, End4Activity.this);
                    }
                    break;

                ////////////////////////////////////////////////////////////////////////////////////
                // text big
                ////////////////////////////////////////////////////////////////////////////////////

                case 2:
                    GeneralHandbookCell textBigCell = (GeneralHandbookCell) holder;

                    // Only position 1 has type 2, so the default branch leaves the cell unbound.
                    switch(position) {
                        case 1:
                            textBigCell.bindTitle(R.string.handbook_end_1, R.color.colorHandbook4, android.R.color.white, false);
                            break;
                        default:
                            break;
                    }
                    break;

                ////////////////////////////////////////////////////////////////////////////////////
                // text small
                ////////////////////////////////////////////////////////////////////////////////////

                default:
                    GeneralHandbookCell textCell = (GeneralHandbookCell) holder;

                    // Positions 2 to 7 alternate between colorHandbook4 and
                    // colorHandbook4Contrast, starting with the plain color; other positions leave
                    // the cell unbound.
                    switch(position) {
                        case 2:
                            textCell.bindTitle(R.string.handbook_end_2, R.color.colorHandbook4, android.R.color.white, false);
                            break;
                        case 3:
                            textCell.bindTitle(R.string.handbook_end_3, R.color.colorHandbook4Contrast, android.R.color.white, false);
                            break;
                        case 4:
                            textCell.bindTitle(R.string.handbook_end_4, R.color.colorHandbook4, android.R.color.white, false);
                            break;
                        case 5:
                            textCell.bindTitle(R.string.handbook_end_5, R.color.colorHandbook4Contrast, android.R.color.white, false);
                            break;
                        case 6:
                            textCell.bindTitle(R.string.handbook_end_6, R.color.colorHandbook4, android.R.color.white, false);
                            break;
                        case 7:
                            textCell.bindTitle(R.string.handbook_end_7, R.color.colorHandbook4Contrast, android.R.color.white, false);
                            break;
                        default:
                            break;
                    }
                    break;
                ////////////////////////////////////////////////////////////////////////////////////
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
}
