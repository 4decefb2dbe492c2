/*
 * Shows one page of a five-chapter handbook at a time in a RecyclerView, with previous and next
 * buttons to step through the pages. onCreate reads the starting chapter and page from the
 * launching intent into position. onResume builds the nested chapter, page and entry lists on a
 * background thread, then installs a SectionSLMAdapter on the UI thread. BookAdapter reads only
 * the page that position selects, picks one of five cell layouts for each entry and binds it.
 * onClick moves position across page and chapter borders and calls notifyDataSetChanged, so the
 * same adapter redraws; link and image taps return through the listener callbacks.
 */
package com.obdelor.emutterpass.views.activities.handbook4;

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
 * Handbook 4 book screen showing one page of a chapter at a time.
 *
 * @see TableContent4Activity
 */
public class Book4Activity extends BaseActivity implements View.OnClickListener, GeneralHandbookLinkCell.OnLinkClickedListener, ImageHandbookCell.OnImageClickedListener {

    // Data source
    public ArrayList<ArrayList<ArrayList<Object>>> sections;
    /**
     * sections is indexed chapter, then page, then entry, and position holds the zero-based
     * (chapter, page) pair into it. For example, (2, 1) is the second page of the third chapter.
     * Pair is immutable, so navigation swaps in a new pair rather than editing this one. Every
     * adapter call reads the field fresh, so replacing it and notifying the adapter is all that
     * changes the page.
     */
    public Pair<Integer, Integer> position;

    // UI
    public RecyclerView recyclerView;
    /**
     * onClick tells these two buttons apart by reference comparison, so these exact instances must
     * be the ones registered with the listener.
     */
    public ImageButton previousButton;
    public ImageButton nextButton;

    // Adapter
    public SectionSLMAdapter adapter;

    /**
     * Runnable method called on UI thread to initialize adapter.
     */
    private void initAdapter() {
        // Runs on the UI thread only after buildSections has finished on the background thread.
        // The null check makes later onResume passes reuse the adapter from the first pass. The
        // progress dialog shown in onResume is still hidden on every pass.
        if (adapter == null) {
            adapter = new SectionSLMAdapter(this);
            // BookAdapter supplies the counts, view types and bindings, and SectionSLMAdapter
            // turns them into RecyclerView calls. Attaching it last means the list first asks for
            // items only after sections exists.
            adapter.setSectionAdapter(new BookAdapter());
            recyclerView.setAdapter(adapter);
        }
        hideProgressDialog();
    }

    /**
     * Part of the link listener contract; a tapped pair has no effect on this screen.
     */
    @Override
    public void onPairClicked(Pair pair) {
    }

    /**
     * The key is treated as a complete address and opened in a Chrome Custom Tab. Uri.parse does
     * not validate it, so a malformed key reaches launchUrl unchanged.
     */
    @Override
    public void onKeyClicked(String key) {

        // Create custom tab intents
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(Book4Activity.this, Uri.parse(key));

    }

    @Override
    public void onImageClicked(int imageResourceId) {

        // A fullscreen black theme plus FLAG_FULLSCREEN hides the status bar, giving the zoomable
        // TouchImageView the whole screen. The resource id arrives from an ImageHandbookCell bound
        // with this activity as its listener.
        final Dialog imageDialog = new Dialog(Book4Activity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        imageDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        imageDialog.setContentView(R.layout.layout_full_image);
        // The views can only be found after setContentView, so this lookup must stay below it or
        // it returns null.
        TouchImageView imageView = imageDialog.findViewById(R.id.imageView);
        imageView.setImageResource(imageResourceId);
        ImageButton imageButton = imageDialog.findViewById(R.id.imageButton);
        // Cancelable lets the back key close the dialog as well as the dismiss button.
        imageDialog.setCancelable(true);
        imageDialog.show();

        // Dismiss button clicked
        imageButton.setOnClickListener(new View.OnClickListener() {
            // Attaching the listener after show is fine, because it only fires on a later tap.
            // Dismissing through the captured final reference closes this dialog instance.
            @Override
            public void onClick(View v) {
                imageDialog.dismiss();
            }
        });

    }

    /**
     * Moves between pages and crosses chapter borders, using the page counts of the built
     * sections. With pages per chapter of 2, 2, 3, 2 and 1, previous from (1, 0) goes to (0, 1),
     * and next from (2, 2) goes to (3, 0). Next from (4, 0), the last page, starts the end screen
     * instead.
     */
    @Override
    public void onClick(View view) {

        // Check next and previous button
        if (view == previousButton) {
            // Scrolling to the top first makes the new page start at its first entry rather than
            // at the old scroll offset. This happens even when no move follows, for example
            // previous on (0, 0).
            recyclerView.scrollToPosition(0);
            if (position.second > 0) {
                position = new Pair<>(position.first, position.second - 1);
                adapter.notifyDataSetChanged();
            } else if (position.first > 0) {
                int size = sections.get(position.first - 1).size();
                position = new Pair<>(position.first - 1, size - 1);
                adapter.notifyDataSetChanged();
            }
        } else if (view == nextButton) {
            recyclerView.scrollToPosition(0);
            // The size of the current chapter decides whether next stays inside it. For chapter
            // index 2, size 3 allows page 1 to move to 2, and page 2 then rolls over to (3, 0).
            int size = sections.get(position.first).size();
            if (position.second < size - 1) {
                position = new Pair<>(position.first, position.second + 1);
                adapter.notifyDataSetChanged();
            } else if (position.first < sections.size() - 1) {
                position = new Pair<>(position.first + 1, 0);
                adapter.notifyDataSetChanged();
            } else {
                // position is left on the last page, so coming back from the end screen shows that
                // same page.
                startActivity(new Intent(Book4Activity.this, End4Activity.class));
            }
        }
    }

    /**
     * Sets up views and the starting position only. Content is loaded in onResume, so the list
     * stays empty until that background build finishes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book4);
        initToolbar(R.string.handbook4);

        // Unpack intent page number
        int pageNumber = getIntent().getIntExtra("ARG_ROW", 0);
        // ARG_ROW is the page and ARG_SECTION the chapter, both defaulting to 0. Neither is range
        // checked, so a caller must pass indexes that exist in the sections built later. For
        // example, ARG_SECTION 1 with ARG_ROW 1 opens the second page of the second chapter.
        int chapterNumber = getIntent().getIntExtra("ARG_SECTION", 0);
        position = new Pair<>(chapterNumber, pageNumber);

        // Previous and next button
        previousButton = (ImageButton) findViewById(R.id.previousButton);
        nextButton = (ImageButton) findViewById(R.id.nextButton);
        // Both buttons share the activity's onClick, which compares the view against these fields.
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // RecyclerView for displaying the page content
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Fixed size tells RecyclerView that content changes do not alter its own bounds, so page
        // swaps skip a re-measure of the list itself.
        recyclerView.setHasFixedSize(true);
        // The superslim LayoutManager lays out the sections that SectionSLMAdapter describes, in
        // place of a stock RecyclerView layout manager.
        recyclerView.setLayoutManager(new LayoutManager(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The menu offers the book list and the table of contents, which onOptionsItemSelected
        // handles by item id.
        inflater.inflate(R.menu.toc_book_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both items start a new screen on top of this one, without finishing it. The super call
        // still runs, and its result is what gets returned.
        if (item.getItemId() == R.id.action_book_list) {
            startActivity(new Intent(Book4Activity.this, MainActivity.class));
        } else if (item.getItemId() == R.id.action_toc) {
            startActivity(new Intent(Book4Activity.this, TableContent4Activity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shown on every resume and hidden in initAdapter once the background work posts back,
        // even when only the audit record is written.
        showProgressDialog();
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // A screen-tracking audit entry is recorded on each resume, off the UI thread.
                AuditLog.record(Book4Activity.this, true, AuditLog.Action.SCREEN_TRACKING_HANDBOOK_4_BOOK_SCREEN, AuditLog.Type.AUDIT_LOG_TYPE_SCREEN_TRACKING);

                // Sections are built only while no adapter exists, so they are filled once per
                // activity instance. The write to sections here happens before runOnUiThread posts
                // initAdapter, so the adapter first reads a complete list.
                if (adapter == null)
                    buildSections();

                // Update UI on main thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Initialize on first time
                        initAdapter();
                    }
                });
            }
        });
        thread.start();
    }



    /**
     * Initializing sections list.
     */
    private void buildSections() {

        // Chapter listings
        sections = new ArrayList<>();

        // ---------------------------------------------------------------------
        // >>> Chapter 1
        // ---------------------------------------------------------------------
        ArrayList<ArrayList<Object>> chapter_1 = new ArrayList<>();

        // Page 1
        ArrayList<Object> page1 = new ArrayList<>();
        // Every page starts with a bare drawable id, boxed to Integer. bindItemViewHolder sends
        // any entry that is neither a PairStringInt nor an ImageBook through an Integer cast, so
        // nothing else may be added to a page. Entry order is display order, because
        // getSectionItemCount returns the list size and item positions index the list directly.
        page1.add(R.drawable.spita_1);
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_1), 2));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_2), 1));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_3), 2));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_4), 1));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_5), 1));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_6), 2));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_7), 1));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_8), 1));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_9), 1));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_10), 2));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_11), 1));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_12), 1));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_13), 2));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_14), 1));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_15), 2));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_16), 1));
        // ImageBook entries are bound with cell padding and with this activity as the image
        // listener, so tapping them opens onImageClicked. The leading bare drawable id gets
        // neither.
        page1.add(new ImageBook(R.drawable.image_a_b));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_17), 2));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_18), 1));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_19), 1));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_20), 1));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_21), 1));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_22), 2));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_23), 1));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_24), 2));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_25), 1));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_26), 2));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_27), 1));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_28), 2));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_29), 1));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_30), 1));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_31), 2));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_32), 1));

        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_33), 2));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_34), 1));

        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_35), 2));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_36), 1));

        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_37), 2));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_38), 1));

        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_39), 2));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_40), 1));
        // These rows use a different PairStringInt overload. The adapter tells rows apart only by
        // label, number, enabled and text, so the overload chosen here decides which bind path in
        // bindItemViewHolder a row takes.
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_41), 1, 2));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_42), 1, 2));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_43), 1, 2));

        page1.add(new ImageBook(R.drawable.image_c));
        page1.add(new ImageBook(R.drawable.image_d));
        page1.add(new ImageBook(R.drawable.image_e));

        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_44), 2));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_45), 1));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_46), 1));

        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_47), 2));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_48), 1));

        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_49), 2));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_50), 1, 2));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_51), 1, 2));

        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_52), 2));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_53), 1));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_54), 1));

        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_55), 1, 2));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_56), 1, 2));

        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_57), 1));
        // Only rows whose label ends up non-null get a GeneralHandbookLinkCell with this activity
        // passed as listener. That is the route by which a tap reaches onKeyClicked; the other
        // rows go to GeneralHandbookCell without a listener.
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_58), 1, "https://www.stillfoerderung.ch/logicio/pmws/stillen__aktuell_6__de.html"));

        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_59), 2));

        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_60), 1));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_61), 1));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_62), 1));

        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_63), 2));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_64), 1));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_65), 1));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_66), 1));

        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_67), 2));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_68), 1));

        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_69), 2));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_70), 1));

        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_71), 2));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_72), 1));

        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_73), 2));
        page1.add(new PairStringInt(getString(R.string.handbook4_1_1_74), 1));

        // Added first, so this page is index 0 of chapter index 0, the default when the intent
        // carries no extras.
        chapter_1.add(page1);

        // Page 2
        ArrayList<Object> page2 = new ArrayList<>();
        page2.add(R.drawable.spita_2);

        page2.add(new PairStringInt(getString(R.string.handbook4_1_2_1), 2));
        page2.add(new PairStringInt(getString(R.string.handbook4_1_2_2), 1));
        page2.add(new PairStringInt(getString(R.string.handbook4_1_2_3), 1));
        page2.add(new PairStringInt(getString(R.string.handbook4_1_2_4), 2));
        page2.add(new PairStringInt(getString(R.string.handbook4_1_2_5), 1));
        page2.add(new PairStringInt(getString(R.string.handbook4_1_2_6), 2));
        page2.add(new PairStringInt(getString(R.string.handbook4_1_2_7), 1));
        page2.add(new PairStringInt(getString(R.string.handbook4_1_2_8), 2));
        page2.add(new PairStringInt(getString(R.string.handbook4_1_2_9), 1));
        page2.add(new PairStringInt(getString(R.string.handbook4_1_2_10), 2));
        page2.add(new PairStringInt(getString(R.string.handbook4_1_2_11), 1));
        page2.add(new PairStringInt(getString(R.string.handbook4_1_2_12), 1));

        page2.add(new PairStringInt(getString(R.string.handbook4_1_2_13), 2));
        page2.add(new PairStringInt(getString(R.string.handbook4_1_2_14), 1));
        page2.add(new PairStringInt(getString(R.string.handbook4_1_2_15), 1));

        page2.add(new PairStringInt(getString(R.string.handbook4_1_2_16), 2));
        page2.add(new PairStringInt(getString(R.string.handbook4_1_2_17), 1));
        page2.add(new PairStringInt(getString(R.string.handbook4_1_2_18), 1));

        page2.add(new PairStringInt(getString(R.string.handbook4_1_2_19), 2));
        page2.add(new PairStringInt(getString(R.string.handbook4_1_2_20), 1));
        page2.add(new PairStringInt(getString(R.string.handbook4_1_2_21), 1));

        page2.add(new PairStringInt(getString(R.string.handbook4_1_2_22), 2));
        page2.add(new PairStringInt(getString(R.string.handbook4_1_2_23), 1));

        page2.add(new PairStringInt(getString(R.string.handbook4_1_2_24), 2));
        page2.add(new PairStringInt(getString(R.string.handbook4_1_2_25), 1));

        page2.add(new PairStringInt(getString(R.string.handbook4_1_2_26), 2));
        page2.add(new PairStringInt(getString(R.string.handbook4_1_2_27), 1));
        page2.add(new PairStringInt(getString(R.string.handbook4_1_2_28), 1));
        page2.add(new PairStringInt(getString(R.string.handbook4_1_2_29), 1));

        page2.add(new PairStringInt(getString(R.string.handbook4_1_2_30), 2));
        page2.add(new PairStringInt(getString(R.string.handbook4_1_2_31), 1));

        page2.add(new PairStringInt(getString(R.string.handbook4_1_2_32), 2));
        page2.add(new PairStringInt(getString(R.string.handbook4_1_2_33), 1));

        page2.add(new PairStringInt(getString(R.string.handbook4_1_2_34), 2));
        page2.add(new PairStringInt(getString(R.string.handbook4_1_2_35), 1));

        chapter_1.add(page2);
        // The chapter is appended only after both of its pages, making chapter index 0 a two-page
        // chapter. onClick's size lookups rely on these counts.
        sections.add(chapter_1);

        // ---------------------------------------------------------------------
        // >>> Chapter 2
        // ---------------------------------------------------------------------
        ArrayList<ArrayList<Object>> chapter_2 = new ArrayList<>();

        // Page 1
        ArrayList<Object> page3 = new ArrayList<>();
        // The page variable names keep counting across chapters, but indexes restart per chapter.
        // page3 is (1, 0), reached with ARG_SECTION 1 and ARG_ROW 0.
        page3.add(R.drawable.aust_1);

        page3.add(new PairStringInt(getString(R.string.handbook4_2_1_1), 2));
        page3.add(new PairStringInt(getString(R.string.handbook4_2_1_2), 1));
        page3.add(new PairStringInt(getString(R.string.handbook4_2_1_3), 1, "https://www.familystart-zh.ch"));
        page3.add(new PairStringInt(getString(R.string.handbook4_2_1_4), 1, "https://www.hebamme.ch"));
        page3.add(new PairStringInt(getString(R.string.handbook4_2_1_5), 1, "http://www.hebammensuche.ch"));
        page3.add(new PairStringInt(getString(R.string.handbook4_2_1_6), 1));
        page3.add(new PairStringInt(getString(R.string.handbook4_2_1_7), 2));
        page3.add(new PairStringInt(getString(R.string.handbook4_2_1_8), 1));
        chapter_2.add(page3);

        // Page 2
        ArrayList<Object> page4 = new ArrayList<>();
        page4.add(R.drawable.aust_2);

        page4.add(new PairStringInt(getString(R.string.handbook4_2_2_1), 2));
        page4.add(new PairStringInt(getString(R.string.handbook4_2_2_2), 1, 2));
        page4.add(new PairStringInt(getString(R.string.handbook4_2_2_3), 1, 2));
        page4.add(new PairStringInt(getString(R.string.handbook4_2_2_4), 1, 2));
        page4.add(new PairStringInt(getString(R.string.handbook4_2_2_5), 1, 2));
        page4.add(new PairStringInt(getString(R.string.handbook4_2_2_6), 2));
        page4.add(new PairStringInt(getString(R.string.handbook4_2_2_7), 1));
        page4.add(new PairStringInt(getString(R.string.handbook4_2_2_8), 2));
        page4.add(new PairStringInt(getString(R.string.handbook4_2_2_9), 1));

        chapter_2.add(page4);
        // Second chapter, index 1, with two pages.
        sections.add(chapter_2);

        // ---------------------------------------------------------------------
        // >>> Chapter 3
        // ---------------------------------------------------------------------
        ArrayList<ArrayList<Object>> chapter_3 = new ArrayList<>();

        // Page 1
        ArrayList<Object> page5 = new ArrayList<>();
        page5.add(R.drawable.zeit_1);

        page5.add(new PairStringInt(getString(R.string.handbook4_3_1_1), 2));
        page5.add(new PairStringInt(getString(R.string.handbook4_3_1_2), 1));
        page5.add(new PairStringInt(getString(R.string.handbook4_3_1_3), 1));
        page5.add(new PairStringInt(getString(R.string.handbook4_3_1_4), 2));
        page5.add(new PairStringInt(getString(R.string.handbook4_3_1_5), 1));
        page5.add(new PairStringInt(getString(R.string.handbook4_3_1_6), 2));
        page5.add(new PairStringInt(getString(R.string.handbook4_3_1_7), 1));
        page5.add(new PairStringInt(getString(R.string.handbook4_3_1_8), 1));
        page5.add(new PairStringInt(getString(R.string.handbook4_3_1_9), 2));
        page5.add(new PairStringInt(getString(R.string.handbook4_3_1_10), 1));
        page5.add(new PairStringInt(getString(R.string.handbook4_3_1_11), 2));
        page5.add(new PairStringInt(getString(R.string.handbook4_3_1_12), 1));
        page5.add(new PairStringInt(getString(R.string.handbook4_3_1_13), 2));
        page5.add(new PairStringInt(getString(R.string.handbook4_3_1_14), 1));
        page5.add(new PairStringInt(getString(R.string.handbook4_3_1_15), 2));
        page5.add(new PairStringInt(getString(R.string.handbook4_3_1_16), 1));

        chapter_3.add(page5);

        // Page 2
        ArrayList<Object> page6 = new ArrayList<>();
        page6.add(R.drawable.zeit_2);

        page6.add(new PairStringInt(getString(R.string.handbook4_3_2_1), 1));
        page6.add(new PairStringInt(getString(R.string.handbook4_3_2_2), 1));
        // Rows built with a trailing boolean can set the enabled flag. For unlabelled bullet rows,
        // that flag separates bindBullet from bindBulletText and bindHighlight.
        page6.add(new PairStringInt(getString(R.string.handbook4_3_2_3), 1, 2, true));
        page6.add(new PairStringInt(getString(R.string.handbook4_3_2_4), 1, 2, true));
        page6.add(new PairStringInt(getString(R.string.handbook4_3_2_6), 1, 2, true));
        page6.add(new PairStringInt(getString(R.string.handbook4_3_2_8), 2));
        page6.add(new PairStringInt(getString(R.string.handbook4_3_2_9), 1));
        page6.add(new PairStringInt(getString(R.string.handbook4_3_2_10), 2));
        page6.add(new PairStringInt(getString(R.string.handbook4_3_2_11), 1));

        page6.add(new PairStringInt(getString(R.string.handbook4_3_2_12), 1));
        page6.add(new PairStringInt(getString(R.string.handbook4_3_2_13), 2));
        page6.add(new PairStringInt(getString(R.string.handbook4_3_2_14), 1));
        page6.add(new PairStringInt(getString(R.string.handbook4_3_2_15), 2));
        page6.add(new PairStringInt(getString(R.string.handbook4_3_2_16), 1));
        page6.add(new PairStringInt(getString(R.string.handbook4_3_2_17), 2));
        page6.add(new PairStringInt(getString(R.string.handbook4_3_2_18), 1));

        page6.add(new PairStringInt(getString(R.string.handbook4_3_2_19), 1, 2));
        page6.add(new PairStringInt(getString(R.string.handbook4_3_2_20), 1, 2));
        page6.add(new PairStringInt(getString(R.string.handbook4_3_2_21), 1, 2));
        page6.add(new PairStringInt(getString(R.string.handbook4_3_2_22), 1, 2));
        page6.add(new PairStringInt(getString(R.string.handbook4_3_2_23), 1, 2));
        page6.add(new PairStringInt(getString(R.string.handbook4_3_2_24), 1, 2));
        page6.add(new PairStringInt(getString(R.string.handbook4_3_2_25), 1, 2));
        page6.add(new PairStringInt(getString(R.string.handbook4_3_2_26), 1, 2));
        page6.add(new PairStringInt(getString(R.string.handbook4_3_2_27), 1, 2));

        page6.add(new PairStringInt(getString(R.string.handbook4_3_2_28), 1));
        page6.add(new PairStringInt(getString(R.string.handbook4_3_2_29), 2));
        page6.add(new PairStringInt(getString(R.string.handbook4_3_2_30), 1));

        // These rows pass an extra string resource. In the unlabelled bullet path, an enabled row
        // with non-null text goes to bindHighlight. In the labelled path, both conditions are
        // needed for bindHighlightedKeyLink.
        page6.add(new PairStringInt(getString(R.string.handbook4_3_2_31), 1, 2, getString(R.string.handbook4_3_2_31_1), true));
        page6.add(new PairStringInt(getString(R.string.handbook4_3_2_32), 1, 2, getString(R.string.handbook4_3_2_32_1), true));
        page6.add(new PairStringInt(getString(R.string.handbook4_3_2_33), 1, 2, getString(R.string.handbook4_3_2_33_1), true));
        page6.add(new PairStringInt(getString(R.string.handbook4_3_2_34), 1, 2, getString(R.string.handbook4_3_2_34_1), true));
        page6.add(new PairStringInt(getString(R.string.handbook4_3_2_35), 1, "https://www.projuventute.ch", 2, getString(R.string.handbook4_3_2_35_1), true));

        // The second page of chapter index 2, the only chapter that gets three pages.
        chapter_3.add(page6);

        // Page 3
        ArrayList<Object> page7 = new ArrayList<>();
        page7.add(R.drawable.zeit_3);

        page7.add(new PairStringInt(getString(R.string.handbook4_3_3_1), 2));
        page7.add(new PairStringInt(getString(R.string.handbook4_3_3_2), 1));
        page7.add(new PairStringInt(getString(R.string.handbook4_3_3_3), 2));
        page7.add(new PairStringInt(getString(R.string.handbook4_3_3_4), 1));

        chapter_3.add(page7);
        // Third chapter, index 2. Its three pages make next from (2, 1) stay inside it, at (2, 2).
        sections.add(chapter_3);

        // ---------------------------------------------------------------------
        // >>> Chapter 4
        // ---------------------------------------------------------------------
        ArrayList<ArrayList<Object>> chapter_4 = new ArrayList<>();

        // Page 1
        ArrayList<Object> page8 = new ArrayList<>();
        page8.add(R.drawable.reich_1);

        page8.add(new PairStringInt(getString(R.string.handbook4_4_1_1), 2));
        page8.add(new PairStringInt(getString(R.string.handbook4_4_1_2), 1));
        page8.add(new PairStringInt(getString(R.string.handbook4_4_1_3), 1));
        page8.add(new PairStringInt(getString(R.string.handbook4_4_1_4), 2));
        page8.add(new PairStringInt(getString(R.string.handbook4_4_1_5), 1, "https://www.sav-fsa.ch/de/home.html"));
        page8.add(new PairStringInt(getString(R.string.handbook4_4_1_6), 2));
        page8.add(new PairStringInt(getString(R.string.handbook4_4_1_7), 1, "https://www.travailsuisse.ch/de"));
        page8.add(new PairStringInt(getString(R.string.handbook4_4_1_8), 1, "http://www.stillen.ch/index.php/de/"));
        chapter_4.add(page8);

        // Page 2
        ArrayList<Object> page9 = new ArrayList<>();
        page9.add(R.drawable.reich_2);

        page9.add(new PairStringInt(getString(R.string.handbook4_4_2_1), 2));
        page9.add(new PairStringInt(getString(R.string.handbook4_4_2_2), 1));
        page9.add(new PairStringInt(getString(R.string.handbook4_4_2_3), 2));
        page9.add(new PairStringInt(getString(R.string.handbook4_4_2_4), 1));

        chapter_4.add(page9);
        // Fourth chapter, index 3, with two pages. Previous from (4, 0) lands on (3, 1).
        sections.add(chapter_4);

        // ---------------------------------------------------------------------
        // >>> Chapter 5
        // ---------------------------------------------------------------------
        ArrayList<ArrayList<Object>> chapter_5 = new ArrayList<>();

        // Page 1
        ArrayList<Object> page10 = new ArrayList<>();
        // The only page of the last chapter. Next on (4, 0) finds no later page or chapter and
        // opens the end screen.
        page10.add(R.drawable.weiter_4);

        page10.add(new PairStringInt(getString(R.string.handbook4_5_1_1), 1, "https://www.swissmom.ch"));
        page10.add(new PairStringInt(getString(R.string.handbook4_5_1_2), 1, "https://www.sf-mvb.ch/Fuer-Eltern/PscjI/"));
        page10.add(new PairStringInt(getString(R.string.handbook4_5_1_3), 1, "https://www.archezuerich.ch/arche-fuer-familien?utm_source=muetterhilfe.ch&utm_medium=referral"));
        page10.add(new PairStringInt(getString(R.string.handbook4_5_1_4), 1, "https://bif-frauenberatung.ch"));
        page10.add(new PairStringInt(getString(R.string.handbook4_5_1_5), 1, "https://www.elternnotruf.ch"));

        chapter_5.add(page10);
        // Five chapters in all. sections.size() - 1 = 4 is the last chapter index that onClick
        // allows.
        sections.add(chapter_5);
    }

    /**
     * Adapter class for book section.
     */
    public class BookAdapter implements SectionSLMAdapter.SectionSLMBaseAdapter {

        /**
         * An inner class, so every call reads sections and position from the enclosing activity.
         * It holds no data of its own and depends on buildSections having run before the list asks
         * for items.
         */
        public BookAdapter() {
        }

        /**
         * Number of sections in this adapter.
         *
         * @return Number of sections.
         */
        @Override
        public int getSectionCount() {
            // The whole current page is one section, so the section index passed to the other
            // methods is never used to pick data.
            return 1;
        }

        /**
         * Is the view at the position a header view.
         *
         * @param position Position to query.
         * @return True if view at position is a header.
         */
        @Override
        public boolean isSectionHeader(int position) {
            // No entry is a header, since the page is a flat list of cells.
            return false;
        }

        /**
         * Get the view type id of the item at a position in a section.
         *
         * @param section         Section to query in.
         * @param positionInSection Position in section to query.
         * @return View type id of item.
         */
        @Override
        public int getItemViewType(int section, int positionInSection) {

            // Check link cell
            Object row = sections.get(position.first).get(position.second).get(positionInSection);
            // Five view types. Labelled rows give 3 when number is 1 or 2 and 0 otherwise.
            // Unlabelled rows give 4 or 1 by the same test, and anything else (an ImageBook or a
            // bare drawable id) gives 2. For example, label null with number 2 yields 4.
            // createItemViewHolder and the casts in bindItemViewHolder depend on these exact
            // numbers.
            if (row instanceof PairStringInt) {
                if (((PairStringInt) row).label != null) {
                    if (((PairStringInt) row).number == 1 || ((PairStringInt) row).number == 2) {
                        return 3;
                    }
                    return 0;
                }

                if (((PairStringInt) row).number == 1 || ((PairStringInt) row).number == 2) {
                    return 4;
                }
                return 1;
            }
            return 2;
        }

        /**
         * Get the number of items in a section.
         *
         * @param sectionIndex Section to query.
         * @return Number of items in section.
         */
        @Override
        public int getSectionItemCount(int sectionIndex) {
            // Counts the entries of the page that position currently selects. After onClick swaps
            // position, notifyDataSetChanged makes the list read this again.
            return sections.get(position.first).get(position.second).size();
        }

        /**
         * Get the number of columns in a section.
         *
         * @param section Section to query.
         * @return Number of columns.
         */
        @Override
        public int getColumnCount(int section) {
            // Returned together with a LINEAR layout type, which lays cells out in one column.
            return 0;
        }

        /**
         * Does the section at a position use a linear layout manager or grid layout manager.
         *
         * @param sectionIndex Section to query.
         * @return Enum type of layout manager.
         */
        @Override
        public SectionSLMAdapter.LayoutType getLayoutType(int sectionIndex) {
            // Every page is a single vertical list.
            return SectionSLMAdapter.LayoutType.LINEAR;
        }

        /**
         * Create an view holder for a section item.
         *
         * @param parent   Parent viewgroup for the view holder.
         * @param viewType View type as defined through getViewType.
         * @return Configured view holder.
         */
        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            // Maps view types to layouts: 0 and 3 are plain and bullet link cells, 1 and 4 plain
            // and bullet text cells. Link and text cells get the application context, while the
            // inflater uses the activity.
            if (viewType == 0)
                return new GeneralHandbookLinkCell(LayoutInflater.from(Book4Activity.this).inflate(R.layout.cell_general_handbook_link, parent, false), getApplicationContext());
            if (viewType == 3)
                return new GeneralHandbookLinkCell(LayoutInflater.from(Book4Activity.this).inflate(R.layout.cell_general_handbook_link_bullet, parent, false), getApplicationContext());
            if (viewType == 1)
                return new GeneralHandbookCell(LayoutInflater.from(Book4Activity.this).inflate(R.layout.cell_general_handbook, parent, false), getApplicationContext());
            if (viewType == 4)
                return new GeneralHandbookCell(LayoutInflater.from(Book4Activity.this).inflate(R.layout.cell_general_handbook_bullet, parent, false), getApplicationContext());
            // Type 2, and any other value, becomes an image cell. That is where both ImageBook
            // entries and the leading bare drawable id end up.
            return new ImageHandbookCell(LayoutInflater.from(Book4Activity.this).inflate(R.layout.cell_image_handbook, parent, false));
        }

        /**
         * Create an view holder for a section header.
         *
         * @param parent Parent viewgroup for the view holder.
         * @return Configured header view holder.
         */
        @Override
        public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
            // No header holder is built; isSectionHeader reports no headers for any position.
            return null;
        }

        /**
         * Bind a view to a header view holder.
         *
         * @param holder       Holder to display data in.
         * @param sectionIndex Position of view to bind data to.
         */
        @Override
        public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int sectionIndex) {

        }

        /**
         * Bind a view to a item view holder.
         *
         * @param holder  Holder to display data in.
         * @param section Section index.
         * @param item    Item index.
         */
        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, int section, int item) {

            // Check link cell
            Object row = sections.get(position.first).get(position.second).get(item);
            // The branches mirror getItemViewType, so each cast below matches the holder that
            // createItemViewHolder made for that row. Changing one without the other causes a
            // ClassCastException.
            if (row instanceof PairStringInt) {
                if (((PairStringInt) row).label != null) {
                    // Labelled rows, types 0 and 3. A number other than 1 or 2 gets
                    // bindSimpleKeyLink. Otherwise the highlight or bullet link bind is used, with
                    // this activity passed so taps reach onKeyClicked. value 1 picks the contrast
                    // colour with false, and value 2 the main colour with true.
                    GeneralHandbookLinkCell linkCell = ((GeneralHandbookLinkCell) holder);

                    // Normal link
                    if (((PairStringInt) row).number != 1 && ((PairStringInt) row).number != 2) {

                        // Key only
                        if (((PairStringInt) row).value == 1)
                            linkCell.bindSimpleKeyLink(((PairStringInt) row).key, R.color.colorHandbook4Contrast, android.R.color.white, false, ((PairStringInt) row).label, Handbook.HANDBOOK_4, Book4Activity.this);
                        else if (((PairStringInt) row).value == 2)
                            linkCell.bindSimpleKeyLink(((PairStringInt) row).key, R.color.colorHandbook4, android.R.color.white, true, ((PairStringInt) row).label, Handbook.HANDBOOK_4, Book4Activity.this);

                    } else {

                        // Highlight
                        if (((PairStringInt) row).enabled && ((PairStringInt) row).text != null) {
                            // A highlighted link requires both enabled and non-null text. A bullet
                            // link with only one of them falls through to bindKeyLink.
                            if (((PairStringInt) row).value == 1)
                                linkCell.bindHighlightedKeyLink(((PairStringInt) row).key, R.color.colorHandbook4Contrast, android.R.color.white, ((PairStringInt) row).label, ((PairStringInt) row).number, Handbook.HANDBOOK_4, ((PairStringInt) row).text, Book4Activity.this);
                            else if (((PairStringInt) row).value == 2)
                                linkCell.bindHighlightedKeyLink(((PairStringInt) row).key, R.color.colorHandbook4, android.R.color.white, ((PairStringInt) row).label, ((PairStringInt) row).number, Handbook.HANDBOOK_4, ((PairStringInt) row).text, Book4Activity.this);
                        } else {

                            // Bullet link
                            if (((PairStringInt) row).value == 1)
                                linkCell.bindKeyLink(((PairStringInt) row).key, R.color.colorHandbook4Contrast, android.R.color.white, false, ((PairStringInt) row).label, ((PairStringInt) row).number, Handbook.HANDBOOK_4, Book4Activity.this);
                            else if (((PairStringInt) row).value == 2)
                                linkCell.bindKeyLink(((PairStringInt) row).key, R.color.colorHandbook4, android.R.color.white, true, ((PairStringInt) row).label, ((PairStringInt) row).number, Handbook.HANDBOOK_4, Book4Activity.this);
                        }
                    }
                } else {

                    // Unlabelled rows, types 1 and 4. These text cells are bound without a link
                    // listener.
                    GeneralHandbookCell cell = ((GeneralHandbookCell) holder);

                    // Normal base cell
                    if (((PairStringInt) row).number != 1 && ((PairStringInt) row).number != 2) {
                        // value 1 binds the contrast colour with false and value 2 the main colour
                        // with true. A row whose value is neither gets no bind call here.
                        if (((PairStringInt) row).value == 1)
                            cell.bindStyled(((PairStringInt) row).key, R.color.colorHandbook4Contrast, android.R.color.white, false);
                        else if (((PairStringInt) row).value == 2)
                            cell.bindStyled(((PairStringInt) row).key, R.color.colorHandbook4, android.R.color.white, true);
                    } else {

                        // Bullet rows, number 1 or 2, choose their bind from enabled first and
                        // text second. Unlike the link path, an enabled row with null text still
                        // has its own bind, bindBulletText.
                        if (!((PairStringInt) row).enabled) {
                            if (((PairStringInt) row).value == 1)
                                cell.bindBullet(((PairStringInt) row).key, R.color.colorHandbook4Contrast, android.R.color.white, false, ((PairStringInt) row).number, Handbook.HANDBOOK_4);
                            else if (((PairStringInt) row).value == 2)
                                cell.bindBullet(((PairStringInt) row).key, R.color.colorHandbook4, android.R.color.white, true, ((PairStringInt) row).number, Handbook.HANDBOOK_4);
                        } else {

                            // Bullet without highlight text
                            if (((PairStringInt) row).text == null) {
                                // An enabled bullet without highlight text passes no bold flag;
                                // only the colour follows value.
                                if (((PairStringInt) row).value == 1)
                                    cell.bindBulletText(((PairStringInt) row).key, R.color.colorHandbook4Contrast, android.R.color.white, ((PairStringInt) row).number, Handbook.HANDBOOK_4);
                                else if (((PairStringInt) row).value == 2)
                                    cell.bindBulletText(((PairStringInt) row).key, R.color.colorHandbook4, android.R.color.white, ((PairStringInt) row).number, Handbook.HANDBOOK_4);
                            } else {

                                // Highlight
                                if (((PairStringInt) row).value == 1)
                                    cell.bindHighlight(((PairStringInt) row).key, R.color.colorHandbook4Contrast, android.R.color.white, ((PairStringInt) row).number, Handbook.HANDBOOK_4, ((PairStringInt) row).text);
                                else if (((PairStringInt) row).value == 2)
                                    cell.bindHighlight(((PairStringInt) row).key, R.color.colorHandbook4, android.R.color.white, ((PairStringInt) row).number, Handbook.HANDBOOK_4, ((PairStringInt) row).text);
                            }
                        }
                    }
                }
            } else {

                // Bind image cell
                ImageHandbookCell cell = ((ImageHandbookCell) holder);
                // ImageBook entries and the leading bare drawable id share view type 2 and are
                // told apart only here.
                if (sections.get(position.first).get(position.second).get(item) instanceof ImageBook) {
                    ImageBook imageBook = (ImageBook) sections.get(position.first).get(position.second).get(item);
                    // getDimension returns pixels as a float, and the int cast truncates any
                    // fraction. The same value is used for both padding arguments.
                    int padding = (int) getResources().getDimension(R.dimen.cellPadding);
                    cell.bindWithPadding(imageBook.imageResourceId, padding, padding, Book4Activity.this);
                } else {
                    // A bare drawable id is bound with null as the second argument, where padded
                    // images receive this activity.
                    cell.bind((Integer) sections.get(position.first).get(position.second).get(item), null);
                }
            }
        }
    }
}
