package com.obdelor.emutterpass.views.activities.handbook3;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.objects.AuditLog;
import com.obdelor.emutterpass.helper.Handbook;
import com.obdelor.emutterpass.helper.ImageBook;
import com.obdelor.emutterpass.helper.PairStringInt;
import com.obdelor.emutterpass.helper.SectionSLMAdapter;
import com.obdelor.emutterpass.helper.TouchImageView;
import com.obdelor.emutterpass.views.activities.BaseActivity;
import com.obdelor.emutterpass.views.activities.MainActivity;
import com.obdelor.emutterpass.views.cells.GeneralHandbookCell;
import com.obdelor.emutterpass.views.cells.GeneralHandbookLinkCell;
import com.obdelor.emutterpass.views.cells.ImageHandbookCell;
import com.tonicartos.superslim.LayoutManager;

import java.util.ArrayList;

/**
 * Shows one category of handbook 3 at a time, chosen by currentPosition. Previous and next buttons
 * walk all categories in order, link and image clicks are handled here, and the end screen follows
 * the last category.
 */
public class Book3Activity extends BaseActivity implements View.OnClickListener, GeneralHandbookLinkCell.OnLinkClickedListener, ImageHandbookCell.OnImageClickedListener {
    private SectionSLMAdapter adapter;
    /**
     * Raw nested lists: sections, then categories, then items. Every read needs an explicit cast.
     */
    private ArrayList sections;

    private ImageButton previousButton, nextButton;
    private RecyclerView recyclerView;

    /**
     * Holds (section index, category index) as boxed Integers. It is replaced with a new Pair on
     * every move, never mutated.
     */
    Pair currentPosition;

    @Override
    public void onPairClicked(Pair value) {
        // Nothing.
    }

    @Override
    public void onKeyClicked(String key) {
        // The received string is parsed as a URI and opened in a Custom Tab over this activity.
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        customTabsIntent.launchUrl(this, Uri.parse(key));
    }

    @Override
    public void onImageClicked(int resId) {
        // The fullscreen theme combined with FLAG_FULLSCREEN lets the image cover the whole
        // screen, status bar included.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog.setContentView(R.layout.layout_full_image);

        TouchImageView imageView = dialog.findViewById(R.id.imageView);
        // resId comes from the image cell and is shown in the zoomable view of the dialog layout.
        imageView.setImageResource(resId);

        ImageButton closeButton = dialog.findViewById(R.id.imageButton);

        // Back also dismisses the dialog, in addition to the close button.
        dialog.setCancelable(true);

        dialog.show();

        // The listener is attached after show(). It captures the final dialog reference, so the
        // button dismisses exactly this dialog.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == previousButton) {
            // This call runs on every press, including presses where the position does not change.
            recyclerView.scrollToPosition(0);

            // Previous steps back one category inside the section. At a section's first category
            // it jumps to the last category of the previous section. At (0, 0) both tests fail and
            // the position stays as it is.
            if ((Integer) currentPosition.second > 0) {
                currentPosition = new Pair(currentPosition.first, (Integer) currentPosition.second - 1);
                adapter.notifyDataSetChanged();
            } else if ((Integer) currentPosition.first > 0) {
                // The row becomes size() - 1 of the previous section. That section must be
                // non-empty, or the row would be -1 and the next lookup would throw.
                currentPosition = new Pair((Integer) currentPosition.first - 1, ((ArrayList) sections.get((Integer) currentPosition.first - 1)).size() - 1);
                adapter.notifyDataSetChanged();
            }
        } else if (view == nextButton) {
            recyclerView.scrollToPosition(0);

            // Next walks the same order forward. With sections of 1, 6, 1 and 1 categories, (1, 5)
            // moves to (2, 0) and (3, 0) falls through to the end screen.
            if ((Integer) currentPosition.second < ((ArrayList) sections.get((Integer) currentPosition.first)).size() - 1) {
                currentPosition = new Pair(currentPosition.first, (Integer) currentPosition.second + 1);
                adapter.notifyDataSetChanged();
            } else if ((Integer) currentPosition.first < sections.size() - 1) {
                currentPosition = new Pair((Integer) currentPosition.first + 1, 0);
                adapter.notifyDataSetChanged();
            } else {
                // currentPosition is left unchanged here. Coming back to this activity shows the
                // last page again.
                Intent intent = new Intent(this, End3Activity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_book3);

        initToolbar(R.string.handbook3);

        // Read once here. Rotation or recreation reads the same extras again rather than the
        // current position.
        int rowNumber = getIntent().getIntExtra("ARG_ROW", 0);
        int sectionNumber = getIntent().getIntExtra("ARG_SECTION", 0);

        // first is the section index and second is the category index within that section. The
        // extras are not range-checked: ARG_SECTION must be below sections.size() and ARG_ROW
        // below that section's category count, or the first lookup throws. Both default to 0, the
        // first page.
        currentPosition = new Pair(sectionNumber, rowNumber);

        previousButton = findViewById(R.id.previousButton);
        nextButton = findViewById(R.id.nextButton);

        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        recyclerView = findViewById(R.id.recyclerView);
        // The list's own size does not depend on how many items a category has.
        recyclerView.setHasFixedSize(true);
        final LayoutManager layoutManager = new LayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.toc_book_list, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both items start a new activity on top, leaving this one in the back stack. The result
        // of super is still returned for every item.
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

        // The progress dialog stays up until the posted UI runnable hides it, after the audit log
        // entry and any section building are done.
        showProgressDialog();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each resume writes one screen-tracking audit entry, including returns from the
                // end screen or the table of contents.
                AuditLog.record(Book3Activity.this, true, AuditLog.Action.SCREEN_TRACKING_HANDBOOK_3_BOOK_SCREEN, AuditLog.Type.AUDIT_LOG_TYPE_SCREEN_TRACKING);

                // Sections are built only while no adapter exists, so later resumes reuse the same
                // lists. The getString calls run on this worker thread.
                if (adapter == null) {
                    buildSections();
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter is created only after buildSections has returned on the
                        // worker thread, so BookAdapter never sees a null sections list. It is
                        // attached on the UI thread because views may only be touched there.
                        if (adapter == null) {
                            adapter = new SectionSLMAdapter(Book3Activity.this);
                            adapter.setSectionAdapter(new BookAdapter());
                            recyclerView.setAdapter(adapter);
                        }

                        hideProgressDialog();
                    }
                });
            }
        }).start();
    }

    /**
     * Builds sections as a list of sections, each a list of categories, each a list of items. Add
     * order defines the indices used by ARG_SECTION, ARG_ROW and the previous/next walk. Section 0
     * has 1 category, section 1 has 6, and sections 2 and 3 have 1 each. Every section and
     * category must be non-empty for the navigation arithmetic to hold.
     */
    private void buildSections() {
        sections = new ArrayList();

        ArrayList section1_1 = new ArrayList();

        // 111

        ArrayList category1_1_1 = new ArrayList();

        // A bare Integer is bound as the header image by bind. Each category puts its
        // drawable at index 0 so it shows first.
        category1_1_1.add(R.drawable.vorder_1); // Resource ID

        category1_1_1.add(new PairStringInt(getString(R.string.handbook3_1_1_1), 1)); // Text (and line type)
        category1_1_1.add(new PairStringInt(getString(R.string.handbook3_1_1_2), 1)); // Text (and line type)
        category1_1_1.add(new PairStringInt(getString(R.string.handbook3_1_1_3), 1)); // Text (and line type)
        category1_1_1.add(new PairStringInt(getString(R.string.handbook3_1_1_4), 1)); // Text (and line type)
        category1_1_1.add(new PairStringInt(getString(R.string.handbook3_1_1_5), 1, 1)); // Text (and line type)
        category1_1_1.add(new PairStringInt(getString(R.string.handbook3_1_1_6), 1, 1)); // Text (and line type)
        category1_1_1.add(new PairStringInt(getString(R.string.handbook3_1_1_7), 1, 1)); // Text (and line type)
        category1_1_1.add(new PairStringInt(getString(R.string.handbook3_1_1_8), 1, 1)); // Text (and line type)

        section1_1.add(category1_1_1);

        sections.add(section1_1);

        ArrayList section2_1 = new ArrayList();

        // 211

        ArrayList category2_1_1 = new ArrayList();

        category2_1_1.add(R.drawable.organ_1); // Resource ID

        category2_1_1.add(new PairStringInt(getString(R.string.handbook3_2_1_1), 2)); // Text (and line type)
        category2_1_1.add(new PairStringInt(getString(R.string.handbook3_2_1_2), 1)); // Text (and line type)

        section2_1.add(category2_1_1);

        // 212

        ArrayList category2_1_2 = new ArrayList();

        category2_1_2.add(R.drawable.organ_2); // Resource ID

        category2_1_2.add(new PairStringInt(getString(R.string.handbook3_2_2_1), 2)); // Text (and line type)
        category2_1_2.add(new PairStringInt(getString(R.string.handbook3_2_2_2), 1)); // Text (and line type)
        category2_1_2.add(new PairStringInt(getString(R.string.handbook3_2_2_3), 1)); // Text (and line type)
        category2_1_2.add(new PairStringInt(getString(R.string.handbook3_2_2_4), 1, "https://www.familystart-zh.ch")); // Text (and line type)
        category2_1_2.add(new PairStringInt(getString(R.string.handbook3_2_2_5), 1, "https://www.hebamme.ch")); // Text (and line type)
        category2_1_2.add(new PairStringInt(getString(R.string.handbook3_2_2_6), 1, "http://www.hebammensuche.ch")); // Text (and line type)
        category2_1_2.add(new PairStringInt(getString(R.string.handbook3_2_2_7), 2)); // Text (and line type)
        category2_1_2.add(new PairStringInt(getString(R.string.handbook3_2_2_8), 1)); // Text (and line type)

        section2_1.add(category2_1_2);

        // 213

        ArrayList category2_1_3 = new ArrayList();

        category2_1_3.add(R.drawable.organ_3); // Resource ID

        category2_1_3.add(new PairStringInt(getString(R.string.handbook3_2_3_1), 2)); // Text (and line type)
        category2_1_3.add(new PairStringInt(getString(R.string.handbook3_2_3_2), 1, "http://www.stillen.ch/index.php/de/")); // Text (and line type)
        // An ImageBook becomes an image cell bound through bindWithPadding with cell padding, unlike the
        // Integer header.
        category2_1_3.add(new ImageBook(R.drawable.image_1)); // Image

        section2_1.add(category2_1_3);

        // 214

        ArrayList category2_1_4 = new ArrayList();

        category2_1_4.add(R.drawable.organ_4); // Resource ID

        category2_1_4.add(new PairStringInt(getString(R.string.handbook3_2_4_1), 2)); // Text (and line type)
        category2_1_4.add(new PairStringInt(getString(R.string.handbook3_2_4_2), 1)); // Text (and line type)
        category2_1_4.add(new PairStringInt(getString(R.string.handbook3_2_4_3), 1, 1)); // Text (and line type)
        category2_1_4.add(new PairStringInt(getString(R.string.handbook3_2_4_4), 1, 1)); // Text (and line type)
        category2_1_4.add(new PairStringInt(getString(R.string.handbook3_2_4_5), 1, 1)); // Text (and line type)
        category2_1_4.add(new PairStringInt(getString(R.string.handbook3_2_4_6), 1, 1)); // Text (and line type)
        category2_1_4.add(new PairStringInt(getString(R.string.handbook3_2_4_7), 1, 1)); // Text (and line type)
        category2_1_4.add(new PairStringInt(getString(R.string.handbook3_2_4_8), 1, 1)); // Text (and line type)
        category2_1_4.add(new PairStringInt(getString(R.string.handbook3_2_4_9), 1)); // Text (and line type)

        section2_1.add(category2_1_4);

        // 215

        ArrayList category2_1_5 = new ArrayList();

        category2_1_5.add(R.drawable.organ_5); // Resource ID

        category2_1_5.add(new PairStringInt(getString(R.string.handbook3_2_5_1), 2)); // Text (and line type)
        category2_1_5.add(new PairStringInt(getString(R.string.handbook3_2_5_2), 1, 1)); // Text (and line type)
        category2_1_5.add(new PairStringInt(getString(R.string.handbook3_2_5_3), 1, 1)); // Text (and line type)
        category2_1_5.add(new PairStringInt(getString(R.string.handbook3_2_5_4), 1, 1)); // Text (and line type)
        category2_1_5.add(new PairStringInt(getString(R.string.handbook3_2_5_5), 2)); // Text (and line type)
        category2_1_5.add(new PairStringInt(getString(R.string.handbook3_2_5_6), 1)); // Text (and line type)
        category2_1_5.add(new PairStringInt(getString(R.string.handbook3_2_5_7), 2)); // Text (and line type)
        category2_1_5.add(new PairStringInt(getString(R.string.handbook3_2_5_8), 1)); // Text (and line type)
        category2_1_5.add(new PairStringInt(getString(R.string.handbook3_2_5_9), 2)); // Text (and line type)
        category2_1_5.add(new PairStringInt(getString(R.string.handbook3_2_5_10), 1)); // Text (and line type)
        category2_1_5.add(new PairStringInt(getString(R.string.handbook3_2_5_11), 1)); // Text (and line type)
        category2_1_5.add(new PairStringInt(getString(R.string.handbook3_2_5_12), 2)); // Text (and line type)
        category2_1_5.add(new PairStringInt(getString(R.string.handbook3_2_5_13), 1)); // Text (and line type)
        category2_1_5.add(new PairStringInt(getString(R.string.handbook3_2_5_14), 2)); // Text (and line type)
        category2_1_5.add(new PairStringInt(getString(R.string.handbook3_2_5_15), 1)); // Text (and line type)
        category2_1_5.add(new PairStringInt(getString(R.string.handbook3_2_5_16), 1)); // Text (and line type)
        category2_1_5.add(new PairStringInt(getString(R.string.handbook3_2_5_17), 2)); // Text (and line type)
        category2_1_5.add(new PairStringInt(getString(R.string.handbook3_2_5_18), 1)); // Text (and line type)
        category2_1_5.add(new PairStringInt(getString(R.string.handbook3_2_5_19), 1, 1)); // Text (and line type)
        category2_1_5.add(new PairStringInt(getString(R.string.handbook3_2_5_20), 1, 1)); // Text (and line type)
        category2_1_5.add(new PairStringInt(getString(R.string.handbook3_2_5_21), 1, 1)); // Text (and line type)
        category2_1_5.add(new PairStringInt(getString(R.string.handbook3_2_5_23), 2)); // Text (and line type)
        category2_1_5.add(new PairStringInt(getString(R.string.handbook3_2_5_24), 1)); // Text (and line type)
        category2_1_5.add(new PairStringInt(getString(R.string.handbook3_2_5_25), 1)); // Text (and line type)
        category2_1_5.add(new PairStringInt(getString(R.string.handbook3_2_5_26), 1, 1)); // Text (and line type)
        category2_1_5.add(new PairStringInt(getString(R.string.handbook3_2_5_27), 1, 1)); // Text (and line type)
        category2_1_5.add(new PairStringInt(getString(R.string.handbook3_2_5_28), 1, 1)); // Text (and line type)
        category2_1_5.add(new PairStringInt(getString(R.string.handbook3_2_5_29), 2)); // Text (and line type)
        category2_1_5.add(new PairStringInt(getString(R.string.handbook3_2_5_30), 1)); // Text (and line type)
        category2_1_5.add(new PairStringInt(getString(R.string.handbook3_2_5_31), 1)); // Text (and line type)
        category2_1_5.add(new PairStringInt(getString(R.string.handbook3_2_5_32), 2)); // Text (and line type)
        category2_1_5.add(new PairStringInt(getString(R.string.handbook3_2_5_33), 1, 1)); // Text (and line type)
        category2_1_5.add(new PairStringInt(getString(R.string.handbook3_2_5_34), 1, 1)); // Text (and line type)
        category2_1_5.add(new PairStringInt(getString(R.string.handbook3_2_5_35), 1, 1)); // Text (and line type)
        category2_1_5.add(new PairStringInt(getString(R.string.handbook3_2_5_36), 1, 1)); // Text (and line type)
        category2_1_5.add(new PairStringInt(getString(R.string.handbook3_2_5_37), 1, 1)); // Text (and line type)
        category2_1_5.add(new PairStringInt(getString(R.string.handbook3_2_5_38), 1, 1)); // Text (and line type)
        category2_1_5.add(new PairStringInt(getString(R.string.handbook3_2_5_39), 1, 1)); // Text (and line type)

        section2_1.add(category2_1_5);

        // 216

        ArrayList category2_1_6 = new ArrayList();

        category2_1_6.add(R.drawable.organ_6); // Resource ID

        category2_1_6.add(new PairStringInt(getString(R.string.handbook3_2_6_1), 2)); // Text (and line type)
        category2_1_6.add(new PairStringInt(getString(R.string.handbook3_2_6_2), 1, 1)); // Text (and line type)
        category2_1_6.add(new PairStringInt(getString(R.string.handbook3_2_6_3), 1, 1)); // Text (and line type)
        category2_1_6.add(new PairStringInt(getString(R.string.handbook3_2_6_4), 1, 1)); // Text (and line type)
        category2_1_6.add(new PairStringInt(getString(R.string.handbook3_2_6_5), 1, 1)); // Text (and line type)
        category2_1_6.add(new PairStringInt(getString(R.string.handbook3_2_6_6), 1, 1)); // Text (and line type)
        category2_1_6.add(new PairStringInt(getString(R.string.handbook3_2_6_7), 1, 1)); // Text (and line type)
        category2_1_6.add(new PairStringInt(getString(R.string.handbook3_2_6_8), 2)); // Text (and line type)
        category2_1_6.add(new PairStringInt(getString(R.string.handbook3_2_6_9), 1, 1)); // Text (and line type)
        category2_1_6.add(new PairStringInt(getString(R.string.handbook3_2_6_10), 1, 1)); // Text (and line type)
        category2_1_6.add(new PairStringInt(getString(R.string.handbook3_2_6_11), 1, 1)); // Text (and line type)
        category2_1_6.add(new PairStringInt(getString(R.string.handbook3_2_6_12), 1, 1)); // Text (and line type)
        category2_1_6.add(new PairStringInt(getString(R.string.handbook3_2_6_13), 1, 1)); // Text (and line type)
        category2_1_6.add(new PairStringInt(getString(R.string.handbook3_2_6_14), 1, 1)); // Text (and line type)
        category2_1_6.add(new PairStringInt(getString(R.string.handbook3_2_6_15), 1, 1)); // Text (and line type)
        category2_1_6.add(new PairStringInt(getString(R.string.handbook3_2_6_16), 1, 1)); // Text (and line type)
        category2_1_6.add(new PairStringInt(getString(R.string.handbook3_2_6_17), 1, 1)); // Text (and line type)
        category2_1_6.add(new PairStringInt(getString(R.string.handbook3_2_6_18), 1, 1)); // Text (and line type)
        category2_1_6.add(new PairStringInt(getString(R.string.handbook3_2_6_19), 1, 1)); // Text (and line type)
        category2_1_6.add(new PairStringInt(getString(R.string.handbook3_2_6_20), 1, 1)); // Text (and line type)
        category2_1_6.add(new PairStringInt(getString(R.string.handbook3_2_6_21), 1, 1)); // Text (and line type)
        category2_1_6.add(new PairStringInt(getString(R.string.handbook3_2_6_22), 2)); // Text (and line type)
        category2_1_6.add(new PairStringInt(getString(R.string.handbook3_2_6_23), 1)); // Text (and line type)
        category2_1_6.add(new PairStringInt(getString(R.string.handbook3_2_6_24), 2)); // Text (and line type)
        category2_1_6.add(new PairStringInt(getString(R.string.handbook3_2_6_25), 1, 1)); // Text (and line type)
        category2_1_6.add(new PairStringInt(getString(R.string.handbook3_2_6_26), 1, 1)); // Text (and line type)
        category2_1_6.add(new PairStringInt(getString(R.string.handbook3_2_6_27), 1, 1)); // Text (and line type)
        category2_1_6.add(new PairStringInt(getString(R.string.handbook3_2_6_28), 1, 1)); // Text (and line type)
        category2_1_6.add(new PairStringInt(getString(R.string.handbook3_2_6_29), 1, 1)); // Text (and line type)
        category2_1_6.add(new PairStringInt(getString(R.string.handbook3_2_6_30), 1, 1)); // Text (and line type)
        category2_1_6.add(new PairStringInt(getString(R.string.handbook3_2_6_31), 1, 1)); // Text (and line type)

        section2_1.add(category2_1_6);

        sections.add(section2_1);

        ArrayList section3_1 = new ArrayList();

        // 311

        ArrayList category3_1_1 = new ArrayList();

        category3_1_1.add(R.drawable.verla_1); // Resource ID

        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_1), 2)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_2), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_3), 1, 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_4), 1, 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_5), 1, 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_6), 2)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_7), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_8), 1, 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_9), 1, 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_10), 1, 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_11), 1, 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_12), 2)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_13), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_14), 1, true)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_17), 1, true)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_19), 1, true)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_21), 1, true)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_23), 2)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_24), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_25), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_26), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_27), 2)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_28), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_29), 2)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_30), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_31), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_32), 2)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_33), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_34), 2)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_35), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_36), 1, 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_37), 1, 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_38), 1, 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_39), 1, 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_40), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_41), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_42), 2)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_43), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_44), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_45), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_46), 2)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_47), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_48), 2)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_49), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_50), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_51), 2)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_52), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_53), 2)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_54), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_55), 2)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_56), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_57), 2)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_58), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_59), 2)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_60), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_61), 2)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_62), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_63), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_64), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_65), 2)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_66), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_67), 2)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_68), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_69), 2)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_70), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_71), 2)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_72), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_73), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_74), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_75), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_76), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_77), 2)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_78), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_79), 2)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_80), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_81), 1, 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_82), 1, 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_83), 1, 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_84), 1, 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_85), 1, 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_86), 1, 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_87), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_88), 2)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_89), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_90), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_91), 2)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_92), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_93), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_94), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_95), 2)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_96), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_97), 1, 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_98), 1, 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_99), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_100), 2)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_101), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_102), 2)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_103), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_104), 1, 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_105), 1, 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_106), 1, 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_107), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_108), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_109), 2)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_110), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_111), 1, 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_112), 1, 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_113), 1, 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_114), 1, 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_115), 1, 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_116), 1)); // Text (and line type)
        category3_1_1.add(new PairStringInt(getString(R.string.handbook3_3_1_117), 1)); // Text (and line type)

        section3_1.add(category3_1_1);

        sections.add(section3_1);

        ArrayList section4_1 = new ArrayList();

        // 411

        ArrayList category4_1_1 = new ArrayList();

        category4_1_1.add(R.drawable.weiter_3); // Resource ID

        category4_1_1.add(new PairStringInt(getString(R.string.handbook3_4_1_1), 1, "https://www.swissmom.ch")); // Text (and line type)
        category4_1_1.add(new PairStringInt(getString(R.string.handbook3_4_1_2), 1, "https://www.sf-mvb.ch/Fuer-Eltern/PscjI/")); // Text (and line type)
        category4_1_1.add(new PairStringInt(getString(R.string.handbook3_4_1_3), 1, "https://www.archezuerich.ch/arche-fuer-familien?utm_source=muetterhilfe.ch&utm_medium=referral")); // Text (and line type)
        category4_1_1.add(new PairStringInt(getString(R.string.handbook3_4_1_4), 1, "https://bif-frauenberatung.ch")); // Text (and line type)

        section4_1.add(category4_1_1);

        sections.add(section4_1);
    }

    private class BookAdapter implements SectionSLMAdapter.SectionSLMBaseAdapter {
        @Override
        public int getSectionCount() {
            // The whole current category is shown as a single section. Moving to another page
            // changes currentPosition and calls notifyDataSetChanged instead of switching sections.
            return 1;
        }

        @Override
        public boolean isSectionHeader(int section) {
            // No section has a header, so the header methods below have nothing to build or bind.
            return false;
        }

        @Override
        public int getColumnCount(int section) {
            return 0;
        }

        @Override
        public int getSectionItemCount(int section) {
            // The item count is the size of the current category list, header image included.
            // Category (0, 0) holds one drawable and eight text entries, so it shows 9 items.
            // Category (1, 2) holds a drawable, two texts and one ImageBook, so it shows 4.
            return ((ArrayList) ((ArrayList) sections.get((Integer) currentPosition.first)).get((Integer) currentPosition.second)).size();
        }

        @Override
        public SectionSLMAdapter.LayoutType getLayoutType(int section) {
            // Every page is a single linear list.
            return SectionSLMAdapter.LayoutType.LINEAR;
        }

        @Override
        public int getItemViewType(int section, int position) {
            // The view type must follow the same tests that bindItemViewHolder uses to cast the
            // holder. A non-null label gives a link cell (3 when number is 1 or 2, else 0). A null
            // label gives a plain cell (4 or 1). Anything else gives an image cell (2). If one
            // side changes without the other, the cast fails with a ClassCastException.
            Object object = ((ArrayList) ((ArrayList) sections.get((Integer) currentPosition.first)).get((Integer) currentPosition.second)).get(position);

            if (object instanceof PairStringInt) {
                if (((PairStringInt) object).label != null) {
                    if (((PairStringInt) object).number == 1 || ((PairStringInt) object).number == 2) {
                        return 3;
                    } else {
                        return 0;
                    }
                } else {
                    if (((PairStringInt) object).number == 1 || ((PairStringInt) object).number == 2) {
                        return 4;
                    } else {
                        return 1;
                    }
                }
            } else {
                return 2;
            }
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            // Types 0 and 3 share GeneralHandbookLinkCell and differ only in layout. Types 1 and 4
            // do the same with GeneralHandbookCell. Any other type, in practice 2, gets the image
            // cell.
            if (viewType == 0) {
                final View v = LayoutInflater.from(Book3Activity.this).inflate(R.layout.cell_general_handbook_link, parent, false);

                GeneralHandbookLinkCell cell = new GeneralHandbookLinkCell(v, getApplicationContext());

                return cell;
            } else if (viewType == 3) {
                final View v = LayoutInflater.from(Book3Activity.this).inflate(R.layout.cell_general_handbook_link_bullet, parent, false);

                GeneralHandbookLinkCell cell = new GeneralHandbookLinkCell(v, getApplicationContext());

                return cell;
            } else if (viewType == 1) {
                final View v = LayoutInflater.from(Book3Activity.this).inflate(R.layout.cell_general_handbook, parent, false);

                GeneralHandbookCell cell = new GeneralHandbookCell(v, getApplicationContext());

                return cell;
            } else if (viewType == 4) {
                final View v = LayoutInflater.from(Book3Activity.this).inflate(R.layout.cell_general_handbook_bullet, parent, false);

                GeneralHandbookCell cell = new GeneralHandbookCell(v, getApplicationContext());

                return cell;
            } else {
                // The fallback branch serves both the header drawable and ImageBook items. It must
                // stay an ImageHandbookCell for the cast in bindItemViewHolder.
                final View v = LayoutInflater.from(Book3Activity.this).inflate(R.layout.cell_image_handbook, parent, false);

                ImageHandbookCell cell = new ImageHandbookCell(v);

                return cell;
            }
        }

        @Override
        public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
            // Returns null, consistent with isSectionHeader reporting no headers.
            return null;
        }

        @Override
        public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
            // Nothing.
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, int section, int position) {
            // The item is looked up again from currentPosition rather than cached. Binding
            // therefore always reflects the page chosen by the last button press.
            Object object = ((ArrayList) ((ArrayList) sections.get((Integer) currentPosition.first)).get((Integer) currentPosition.second)).get(position);

            if (object instanceof PairStringInt) {
                if (((PairStringInt) object).label != null) {
                    // This cast holds because getItemViewType returns 0 or 3 for a non-null label,
                    // and createItemViewHolder builds a GeneralHandbookLinkCell for both.
                    GeneralHandbookLinkCell generalHandbookLinkCell = (GeneralHandbookLinkCell) holder;

                    // number 1 or 2 selects the bullet variant, matching view type 3 from
                    // getItemViewType.
                    if (((PairStringInt) object).number == 1 || ((PairStringInt) object).number == 2) {
                        // value 1 binds with colorHandbook3Contrast and false, value 2 with
                        // colorHandbook3 and true. Only these two values bind anything. The same
                        // pair of choices repeats in every branch below.
                        if (((PairStringInt) object).value == 1) {
                            generalHandbookLinkCell.bindKeyLink(((PairStringInt) object).key, R.color.colorHandbook3Contrast, android.R.color.white, false, ((PairStringInt) object).label, ((PairStringInt) object).number, Handbook.HANDBOOK_3, Book3Activity.this);
                        } else if (((PairStringInt) object).value == 2) {
                            generalHandbookLinkCell.bindKeyLink(((PairStringInt) object).key, R.color.colorHandbook3, android.R.color.white, true, ((PairStringInt) object).label, ((PairStringInt) object).number, Handbook.HANDBOOK_3, Book3Activity.this);
                        }
                    } else {
                        if (((PairStringInt) object).value == 1) {
                            generalHandbookLinkCell.bindSimpleKeyLink(((PairStringInt) object).key, R.color.colorHandbook3Contrast, android.R.color.white, false, ((PairStringInt) object).label, Handbook.HANDBOOK_3, Book3Activity.this);
                        } else if (((PairStringInt) object).value == 2) {
                            generalHandbookLinkCell.bindSimpleKeyLink(((PairStringInt) object).key, R.color.colorHandbook3, android.R.color.white, true, ((PairStringInt) object).label, Handbook.HANDBOOK_3, Book3Activity.this);
                        }
                    }
                } else {
                    // This cast holds because a null label yields type 1 or 4, both built as
                    // GeneralHandbookCell.
                    GeneralHandbookCell generalHandbookCell = (GeneralHandbookCell) holder;

                    // The same number test selects the bullet text cell, matching view type 4.
                    if (((PairStringInt) object).number == 1 || ((PairStringInt) object).number == 2) {
                        if (((PairStringInt) object).value == 1) {
                            generalHandbookCell.bindBullet(((PairStringInt) object).key, R.color.colorHandbook3Contrast, android.R.color.white, false, ((PairStringInt) object).number, Handbook.HANDBOOK_3);
                        } else if (((PairStringInt) object).value == 2) {
                            generalHandbookCell.bindBullet(((PairStringInt) object).key, R.color.colorHandbook3, android.R.color.white, true, ((PairStringInt) object).number, Handbook.HANDBOOK_3);
                        }
                    } else {
                        // enabled selects bindText, which takes no boolean argument. The
                        // value still picks the colour.
                        if (!((PairStringInt) object).enabled) {
                            if (((PairStringInt) object).value == 1) {
                                generalHandbookCell.bindStyled(((PairStringInt) object).key, R.color.colorHandbook3Contrast, android.R.color.white, false);
                            } else if (((PairStringInt) object).value == 2) {
                                generalHandbookCell.bindStyled(((PairStringInt) object).key, R.color.colorHandbook3, android.R.color.white, true);
                            }
                        } else {
                            if (((PairStringInt) object).value == 1) {
                                generalHandbookCell.bindText(((PairStringInt) object).key, R.color.colorHandbook3Contrast, android.R.color.white);
                            } else if (((PairStringInt) object).value == 2) {
                                generalHandbookCell.bindText(((PairStringInt) object).key, R.color.colorHandbook3, android.R.color.white);
                            }
                        }
                    }
                }
            } else {
                // Every non-PairStringInt item has view type 2, whose holder is an
                // ImageHandbookCell.
                ImageHandbookCell imageHandbookCell = (ImageHandbookCell) holder;

                if (object instanceof ImageBook) {
                    // getDimension returns pixels as a float, and the int cast truncates it. For
                    // example, 12.75 becomes 12.
                    int padding = (int) getResources().getDimension(R.dimen.cellPadding);

                    // This activity is passed as the listener argument and implements
                    // OnImageClickedListener.
                    imageHandbookCell.bindWithPadding(((ImageBook) object).imageResourceId, padding, padding, Book3Activity.this);
                } else {
                    // Any item that is neither a PairStringInt nor an ImageBook is cast to
                    // Integer. Any other type added to a category throws here.
                    imageHandbookCell.bind((Integer) object, null);
                }
            }
        }
    }
}
