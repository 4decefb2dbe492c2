/*
 * Shows the second handbook one page at a time. buildSections fills a nested list of sections,
 * pages and page entries from string and drawable resources. The inner BookAdapter hands only the
 * page named by position to a RecyclerView through SectionSLMAdapter. onCreate reads the starting
 * page from the intent. onResume builds the content on a worker thread and attaches the adapter on
 * the UI thread. The previous and next buttons move position and ask the adapter to redraw,
 * crossing section borders and opening End2Activity after the last page. A tapped link entry opens
 * its string in a Custom Tab, and a tapped inline image opens in a full-screen dialog.
 */
package com.obdelor.emutterpass.views.activities.handbook2;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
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
 * Screen for handbook 2 that acts as the click listener for its own previous and next buttons, the
 * link listener for GeneralHandbookLinkCell and the image listener for ImageHandbookCell. The
 * cells reach it through the Book2Activity.this arguments passed while binding. All content state
 * lives in the public fields below, and the inner BookAdapter reads them directly.
 */
public class Book2Activity extends BaseActivity implements View.OnClickListener, GeneralHandbookLinkCell.OnLinkClickedListener, ImageHandbookCell.OnImageClickedListener {

    /**
     * Created once on the UI thread in onResume and kept across later resumes. It stays null until
     * the first onResume has finished its UI-thread step.
     */
    public SectionSLMAdapter adapter;
    /**
     * List whose LayoutManager comes from the superslim library, as set in onCreate. It is
     * scrolled back to the top on every button press.
     */
    public RecyclerView recyclerView;
    /**
     * Three levels: sections, then pages within a section, then the entries of one page. Each page
     * list starts with an Integer drawable id for its header image, followed by PairStringInt text
     * entries and optional ImageBook inline images. After buildSections there are 5 sections
     * holding 8, 10, 2, 1 and 1 pages.
     */
    public ArrayList<ArrayList<ArrayList<Object>>> sections;
    /**
     * Current page as (section index, page index within that section). The adapter indexes
     * sections with it on every count, view-type and bind call, so it must always name an existing
     * page.
     */
    public Pair<Integer, Integer> position;
    /**
     * Both buttons are compared by reference in onClick to tell which one was pressed.
     */
    public ImageButton previousButton;
    public ImageButton nextButton;

    /**
     * Builds the whole content tree from resources, replacing any earlier tree. It runs on the
     * worker thread started in onResume, and only while adapter is still null. The order of add
     * calls is the reading order: pages appear in the order they are added to a section, and
     * entries in the order they are added to a page. Inserting a page therefore shifts every later
     * page index, including the ones that ARG_ROW and ARG_SECTION refer to.
     */
    private void buildSections() {
        // list all sections
        sections = new ArrayList<>();
        // First section: its pages are added in order, so chapter1 is page 0 and chapter8 is page
        // 7.
        ArrayList<ArrayList<Object>> section1 = new ArrayList<>();
        // chapter 1
        // P1
        ArrayList<Object> chapter1 = new ArrayList<>();
        // Each page begins with a bare Integer resource id. The adapter gives any object that is
        // not a PairStringInt view type 2 and binds a plain Integer as the header image with no
        // click listener.
        chapter1.add(Integer.valueOf(R.drawable.allge_1));
        // The constructor forms only decide which PairStringInt fields are set. The adapter picks
        // the cell type from label and number, and the bind call and colours from value, enabled
        // and text.
        chapter1.add(new PairStringInt(getString(R.string.handbook2_1_1_1), 2));
        chapter1.add(new PairStringInt(getString(R.string.handbook2_1_1_2), 1));
        chapter1.add(new PairStringInt(getString(R.string.handbook2_1_1_3), 2));
        chapter1.add(new PairStringInt(getString(R.string.handbook2_1_1_4), 1));
        // Runs of this three-argument form are listed one after another inside a page. Their
        // display depends on the number and enabled fields the adapter checks, not on their
        // position in the list.
        chapter1.add(new PairStringInt(getString(R.string.handbook2_1_1_5), 1, 2));
        chapter1.add(new PairStringInt(getString(R.string.handbook2_1_1_6), 1, 2));
        chapter1.add(new PairStringInt(getString(R.string.handbook2_1_1_7), 1, 2));
        chapter1.add(new PairStringInt(getString(R.string.handbook2_1_1_8), 1, 2));
        chapter1.add(new PairStringInt(getString(R.string.handbook2_1_1_9), 1));
        chapter1.add(new PairStringInt(getString(R.string.handbook2_1_1_10), 2));
        chapter1.add(new PairStringInt(getString(R.string.handbook2_1_1_11), 1));
        chapter1.add(new PairStringInt(getString(R.string.handbook2_1_1_12), 2));
        chapter1.add(new PairStringInt(getString(R.string.handbook2_1_1_13), 1));
        chapter1.add(new PairStringInt(getString(R.string.handbook2_1_1_14), 2));
        chapter1.add(new PairStringInt(getString(R.string.handbook2_1_1_15), 1));
        chapter1.add(new PairStringInt(getString(R.string.handbook2_1_1_16), 2));
        chapter1.add(new PairStringInt(getString(R.string.handbook2_1_1_17), 1));
        chapter1.add(new PairStringInt(getString(R.string.handbook2_1_1_18), 1));
        chapter1.add(new PairStringInt(getString(R.string.handbook2_1_1_19), 2));
        chapter1.add(new PairStringInt(getString(R.string.handbook2_1_1_20), 1));
        chapter1.add(new PairStringInt(getString(R.string.handbook2_1_1_21), 2));
        chapter1.add(new PairStringInt(getString(R.string.handbook2_1_1_22), 1));
        chapter1.add(new PairStringInt(getString(R.string.handbook2_1_1_23), 2));
        chapter1.add(new PairStringInt(getString(R.string.handbook2_1_1_24), 1));
        chapter1.add(new PairStringInt(getString(R.string.handbook2_1_1_25), 2));
        chapter1.add(new PairStringInt(getString(R.string.handbook2_1_1_26), 1));
        chapter1.add(new PairStringInt(getString(R.string.handbook2_1_1_27), 1));
        // Adding the page only after all of its entries are listed keeps each page list complete
        // before the next one starts.
        section1.add(chapter1);
        // P2
        ArrayList<Object> chapter2 = new ArrayList<>();
        chapter2.add(Integer.valueOf(R.drawable.allge_2));
        chapter2.add(new PairStringInt(getString(R.string.handbook2_1_2_1), 2));
        chapter2.add(new PairStringInt(getString(R.string.handbook2_1_2_2), 1));
        chapter2.add(new PairStringInt(getString(R.string.handbook2_1_2_3), 2));
        chapter2.add(new PairStringInt(getString(R.string.handbook2_1_2_4), 1));
        chapter2.add(new PairStringInt(getString(R.string.handbook2_1_2_5), 2));
        // Entries built with a web address string sit among plain text entries on the same page.
        // How they are drawn is settled only in bindItemViewHolder from the fields this
        // constructor sets.
        chapter2.add(new PairStringInt(getString(R.string.handbook2_1_2_6), 1, "https://www.lungenliga.ch/de/startseite.html"));
        chapter2.add(new PairStringInt(getString(R.string.handbook2_1_2_7), 2));
        chapter2.add(new PairStringInt(getString(R.string.handbook2_1_2_8), 1));
        section1.add(chapter2);
        // P3
        ArrayList<Object> chapter3 = new ArrayList<>();
        chapter3.add(Integer.valueOf(R.drawable.allge_3));
        chapter3.add(new PairStringInt(getString(R.string.handbook2_1_3_1), 2));
        chapter3.add(new PairStringInt(getString(R.string.handbook2_1_3_2), 1));
        chapter3.add(new PairStringInt(getString(R.string.handbook2_1_3_3), 2));
        chapter3.add(new PairStringInt(getString(R.string.handbook2_1_3_4), 1));
        chapter3.add(new PairStringInt(getString(R.string.handbook2_1_3_5), 1));
        chapter3.add(new PairStringInt(getString(R.string.handbook2_1_3_6), 2));
        chapter3.add(new PairStringInt(getString(R.string.handbook2_1_3_7), 1));
        chapter3.add(new PairStringInt(getString(R.string.handbook2_1_3_8), 2));
        chapter3.add(new PairStringInt(getString(R.string.handbook2_1_3_9), 1));
        chapter3.add(new PairStringInt(getString(R.string.handbook2_1_3_10), 2));
        chapter3.add(new PairStringInt(getString(R.string.handbook2_1_3_11), 1));
        chapter3.add(new PairStringInt(getString(R.string.handbook2_1_3_12), 2));
        chapter3.add(new PairStringInt(getString(R.string.handbook2_1_3_13), 1));
        chapter3.add(new PairStringInt(getString(R.string.handbook2_1_3_14), 2));
        chapter3.add(new PairStringInt(getString(R.string.handbook2_1_3_15), 1));
        chapter3.add(new PairStringInt(getString(R.string.handbook2_1_3_16), 1));
        chapter3.add(new PairStringInt(getString(R.string.handbook2_1_3_17), 2));
        chapter3.add(new PairStringInt(getString(R.string.handbook2_1_3_18), 1));
        chapter3.add(new PairStringInt(getString(R.string.handbook2_1_3_19), 2));
        chapter3.add(new PairStringInt(getString(R.string.handbook2_1_3_20), 1));
        section1.add(chapter3);
        // P4
        ArrayList<Object> chapter4 = new ArrayList<>();
        chapter4.add(Integer.valueOf(R.drawable.allge_4));
        chapter4.add(new PairStringInt(getString(R.string.handbook2_1_4_1), 2));
        chapter4.add(new PairStringInt(getString(R.string.handbook2_1_4_2), 1));
        chapter4.add(new PairStringInt(getString(R.string.handbook2_1_4_3), 1));
        chapter4.add(new PairStringInt(getString(R.string.handbook2_1_4_4), 2));
        chapter4.add(new PairStringInt(getString(R.string.handbook2_1_4_5), 1));
        chapter4.add(new PairStringInt(getString(R.string.handbook2_1_4_6), 1, 2));
        chapter4.add(new PairStringInt(getString(R.string.handbook2_1_4_7), 1, 2));
        chapter4.add(new PairStringInt(getString(R.string.handbook2_1_4_8), 1, 2));
        chapter4.add(new PairStringInt(getString(R.string.handbook2_1_4_9), 1, 2));
        chapter4.add(new PairStringInt(getString(R.string.handbook2_1_4_10), 1, 2));
        chapter4.add(new PairStringInt(getString(R.string.handbook2_1_4_11), 1, 2));
        chapter4.add(new PairStringInt(getString(R.string.handbook2_1_4_12), 1, 2));
        chapter4.add(new PairStringInt(getString(R.string.handbook2_1_4_13), 1, 2));
        chapter4.add(new PairStringInt(getString(R.string.handbook2_1_4_14), 1, 2));
        // A two-string form closes this page. It is the kind of entry whose second string could
        // fill the text field, which bindItemViewHolder draws with bindSpan when it is not null.
        chapter4.add(new PairStringInt(getString(R.string.handbook2_1_4_15), getString(R.string.handbook2_1_4_16), 2));
        section1.add(chapter4);
        // P5
        ArrayList<Object> chapter5 = new ArrayList<>();
        chapter5.add(Integer.valueOf(R.drawable.allge_5));
        chapter5.add(new PairStringInt(getString(R.string.handbook2_1_5_1), 2));
        chapter5.add(new PairStringInt(getString(R.string.handbook2_1_5_2), 1));
        chapter5.add(new PairStringInt(getString(R.string.handbook2_1_5_3), 1, 2));
        chapter5.add(new PairStringInt(getString(R.string.handbook2_1_5_4), 1, 2));
        chapter5.add(new PairStringInt(getString(R.string.handbook2_1_5_5), 1, 2));
        chapter5.add(new PairStringInt(getString(R.string.handbook2_1_5_6), 1, 2));
        chapter5.add(new PairStringInt(getString(R.string.handbook2_1_5_7), 1, 2));
        chapter5.add(new PairStringInt(getString(R.string.handbook2_1_5_8), 1, 2));
        section1.add(chapter5);
        // P6
        ArrayList<Object> chapter6 = new ArrayList<>();
        chapter6.add(Integer.valueOf(R.drawable.allge_6));
        chapter6.add(new PairStringInt(getString(R.string.handbook2_1_6_1), 2));
        chapter6.add(new PairStringInt(getString(R.string.handbook2_1_6_2), 1));
        chapter6.add(new PairStringInt(getString(R.string.handbook2_1_6_3), 2));
        chapter6.add(new PairStringInt(getString(R.string.handbook2_1_6_4), 1));
        chapter6.add(new PairStringInt(getString(R.string.handbook2_1_6_5), 2));
        chapter6.add(new PairStringInt(getString(R.string.handbook2_1_6_6), 1));
        chapter6.add(new PairStringInt(getString(R.string.handbook2_1_6_7), 2));
        chapter6.add(new PairStringInt(getString(R.string.handbook2_1_6_8), 1));
        chapter6.add(new PairStringInt(getString(R.string.handbook2_1_6_9), 2));
        chapter6.add(new PairStringInt(getString(R.string.handbook2_1_6_10), 1));
        chapter6.add(new PairStringInt(getString(R.string.handbook2_1_6_11), 1));
        chapter6.add(new PairStringInt(getString(R.string.handbook2_1_6_12), 1));
        chapter6.add(new PairStringInt(getString(R.string.handbook2_1_6_13), 1));
        chapter6.add(new PairStringInt(getString(R.string.handbook2_1_6_14), 2));
        chapter6.add(new PairStringInt(getString(R.string.handbook2_1_6_15), 1));
        chapter6.add(new PairStringInt(getString(R.string.handbook2_1_6_16), 1));
        section1.add(chapter6);
        // P7
        ArrayList<Object> chapter7 = new ArrayList<>();
        chapter7.add(Integer.valueOf(R.drawable.allge_7));
        chapter7.add(new PairStringInt(getString(R.string.handbook2_1_7_1), 2));
        chapter7.add(new PairStringInt(getString(R.string.handbook2_1_7_2), 1));
        chapter7.add(new PairStringInt(getString(R.string.handbook2_1_7_3), 2));
        chapter7.add(new PairStringInt(getString(R.string.handbook2_1_7_4), 1));
        chapter7.add(new PairStringInt(getString(R.string.handbook2_1_7_5), 2));
        chapter7.add(new PairStringInt(getString(R.string.handbook2_1_7_6), 1));
        chapter7.add(new PairStringInt(getString(R.string.handbook2_1_7_7), 2));
        chapter7.add(new PairStringInt(getString(R.string.handbook2_1_7_8), 1));
        chapter7.add(new PairStringInt(getString(R.string.handbook2_1_7_9), 2));
        chapter7.add(new PairStringInt(getString(R.string.handbook2_1_7_10), 1));
        section1.add(chapter7);
        // P8
        ArrayList<Object> chapter8 = new ArrayList<>();
        chapter8.add(Integer.valueOf(R.drawable.allge_8));
        chapter8.add(new PairStringInt(getString(R.string.handbook2_1_8_1), 2));
        chapter8.add(new PairStringInt(getString(R.string.handbook2_1_8_2), 1));
        chapter8.add(new PairStringInt(getString(R.string.handbook2_1_8_3), 2));
        chapter8.add(new PairStringInt(getString(R.string.handbook2_1_8_4), 1));
        chapter8.add(new PairStringInt(getString(R.string.handbook2_1_8_5), 2));
        chapter8.add(new PairStringInt(getString(R.string.handbook2_1_8_6), 1));
        chapter8.add(new PairStringInt(getString(R.string.handbook2_1_8_7), 2));
        chapter8.add(new PairStringInt(getString(R.string.handbook2_1_8_8), 1));
        chapter8.add(new PairStringInt(getString(R.string.handbook2_1_8_9), 2));
        chapter8.add(new PairStringInt(getString(R.string.handbook2_1_8_10), 1));
        chapter8.add(new PairStringInt(getString(R.string.handbook2_1_8_11), 2));
        chapter8.add(new PairStringInt(getString(R.string.handbook2_1_8_12), 1));
        chapter8.add(new PairStringInt(getString(R.string.handbook2_1_8_13), 2));
        chapter8.add(new PairStringInt(getString(R.string.handbook2_1_8_14), 1));
        chapter8.add(new PairStringInt(getString(R.string.handbook2_1_8_15), 2));
        chapter8.add(new PairStringInt(getString(R.string.handbook2_1_8_16), 1));
        chapter8.add(new PairStringInt(getString(R.string.handbook2_1_8_17), 2));
        chapter8.add(new PairStringInt(getString(R.string.handbook2_1_8_18), 1));
        chapter8.add(new PairStringInt(getString(R.string.handbook2_1_8_19), 2));
        chapter8.add(new PairStringInt(getString(R.string.handbook2_1_8_20), 1));
        chapter8.add(new PairStringInt(getString(R.string.handbook2_1_8_21), 1));
        section1.add(chapter8);
        // With all eight pages added, section index 0 is complete; from this page the next button
        // moves on to (1, 0).
        sections.add(section1);
        // chapter 2
        ArrayList<ArrayList<Object>> section2 = new ArrayList<>();
        // P1
        ArrayList<Object> chapter10 = new ArrayList<>();
        chapter10.add(Integer.valueOf(R.drawable.medi_1));
        chapter10.add(new PairStringInt(getString(R.string.handbook2_2_1_1), 2));
        chapter10.add(new PairStringInt(getString(R.string.handbook2_2_1_2), 1));
        chapter10.add(new PairStringInt(getString(R.string.handbook2_2_1_3), 1));
        chapter10.add(new PairStringInt(getString(R.string.handbook2_2_1_4), 1, 2));
        chapter10.add(new PairStringInt(getString(R.string.handbook2_2_1_5), 1, 2));
        chapter10.add(new PairStringInt(getString(R.string.handbook2_2_1_6), 1, 2));
        chapter10.add(new PairStringInt(getString(R.string.handbook2_2_1_7), 1, 2));
        chapter10.add(new PairStringInt(getString(R.string.handbook2_2_1_8), 1, 2));
        chapter10.add(new PairStringInt(getString(R.string.handbook2_2_1_9), 1, 2));
        chapter10.add(new PairStringInt(getString(R.string.handbook2_2_1_10), 1, 2));
        chapter10.add(new PairStringInt(getString(R.string.handbook2_2_1_11), 1));
        chapter10.add(new PairStringInt(getString(R.string.handbook2_2_1_12), 2));
        chapter10.add(new PairStringInt(getString(R.string.handbook2_2_1_13), 1));
        chapter10.add(new PairStringInt(getString(R.string.handbook2_2_1_14), 2));
        chapter10.add(new PairStringInt(getString(R.string.handbook2_2_1_15), 1));
        chapter10.add(new PairStringInt(getString(R.string.handbook2_2_1_16), 1));
        chapter10.add(new PairStringInt(getString(R.string.handbook2_2_1_17), 1, 2));
        chapter10.add(new PairStringInt(getString(R.string.handbook2_2_1_18), 1, 2));
        chapter10.add(new PairStringInt(getString(R.string.handbook2_2_1_19), 1));
        chapter10.add(new PairStringInt(getString(R.string.handbook2_2_1_20), 2));
        chapter10.add(new PairStringInt(getString(R.string.handbook2_2_1_21), 1));
        section2.add(chapter10);
        // P2
        ArrayList<Object> chapter11 = new ArrayList<>();
        chapter11.add(Integer.valueOf(R.drawable.medi_2));
        chapter11.add(new PairStringInt(getString(R.string.handbook2_2_2_1), 2));
        chapter11.add(new PairStringInt(getString(R.string.handbook2_2_2_2), 1));
        chapter11.add(new PairStringInt(getString(R.string.handbook2_2_2_3), 1));
        chapter11.add(new PairStringInt(getString(R.string.handbook2_2_2_4), 1));
        section2.add(chapter11);
        // P3
        ArrayList<Object> chapter12 = new ArrayList<>();
        chapter12.add(Integer.valueOf(R.drawable.medi_3));
        chapter12.add(new PairStringInt(getString(R.string.handbook2_2_3_1), 2));
        chapter12.add(new PairStringInt(getString(R.string.handbook2_2_3_2), 1));
        chapter12.add(new PairStringInt(getString(R.string.handbook2_2_3_3), 2));
        chapter12.add(new PairStringInt(getString(R.string.handbook2_2_3_4), 1));
        chapter12.add(new PairStringInt(getString(R.string.handbook2_2_3_5), 2));
        chapter12.add(new PairStringInt(getString(R.string.handbook2_2_3_6), 1));
        chapter12.add(new PairStringInt(getString(R.string.handbook2_2_3_7), 1, 2));
        chapter12.add(new PairStringInt(getString(R.string.handbook2_2_3_8), 1, 2));
        chapter12.add(new PairStringInt(getString(R.string.handbook2_2_3_9), 1, 2));
        chapter12.add(new PairStringInt(getString(R.string.handbook2_2_3_10), 1, 2));
        chapter12.add(new PairStringInt(getString(R.string.handbook2_2_3_11), 1, 2));
        chapter12.add(new PairStringInt(getString(R.string.handbook2_2_3_12), 1, 2));
        chapter12.add(new PairStringInt(getString(R.string.handbook2_2_3_13), 2));
        chapter12.add(new PairStringInt(getString(R.string.handbook2_2_3_14), 1));
        chapter12.add(new PairStringInt(getString(R.string.handbook2_2_3_15), 2));
        chapter12.add(new PairStringInt(getString(R.string.handbook2_2_3_16), 1));
        chapter12.add(new PairStringInt(getString(R.string.handbook2_2_3_17), 1));
        chapter12.add(new PairStringInt(getString(R.string.handbook2_2_3_18), 2));
        chapter12.add(new PairStringInt(getString(R.string.handbook2_2_3_19), 1));
        chapter12.add(new PairStringInt(getString(R.string.handbook2_2_3_20), 1));
        chapter12.add(new PairStringInt(getString(R.string.handbook2_2_3_21), 2));
        chapter12.add(new PairStringInt(getString(R.string.handbook2_2_3_22), 1));
        chapter12.add(new PairStringInt(getString(R.string.handbook2_2_3_23), 1));
        chapter12.add(new PairStringInt(getString(R.string.handbook2_2_3_24), 2));
        chapter12.add(new PairStringInt(getString(R.string.handbook2_2_3_25), 1));
        chapter12.add(new PairStringInt(getString(R.string.handbook2_2_3_26), 2));
        chapter12.add(new PairStringInt(getString(R.string.handbook2_2_3_27), 1));
        section2.add(chapter12);
        // P4
        ArrayList<Object> chapter13 = new ArrayList<>();
        chapter13.add(Integer.valueOf(R.drawable.medi_4));
        chapter13.add(new PairStringInt(getString(R.string.handbook2_2_4_1), 1));
        chapter13.add(new PairStringInt(getString(R.string.handbook2_2_4_2), 2));
        chapter13.add(new PairStringInt(getString(R.string.handbook2_2_4_3), 1));
        chapter13.add(new PairStringInt(getString(R.string.handbook2_2_4_4), 2));
        chapter13.add(new PairStringInt(getString(R.string.handbook2_2_4_5), 1));
        chapter13.add(new PairStringInt(getString(R.string.handbook2_2_4_6), 1));
        section2.add(chapter13);
        // P5
        ArrayList<Object> chapter14 = new ArrayList<>();
        chapter14.add(Integer.valueOf(R.drawable.medi_5));
        chapter14.add(new PairStringInt(getString(R.string.handbook2_2_5_1), 2));
        chapter14.add(new PairStringInt(getString(R.string.handbook2_2_5_2), 1));
        chapter14.add(new PairStringInt(getString(R.string.handbook2_2_5_3), 1));
        chapter14.add(new PairStringInt(getString(R.string.handbook2_2_5_4), 1));
        chapter14.add(new PairStringInt(getString(R.string.handbook2_2_5_5), 1));
        chapter14.add(new PairStringInt(getString(R.string.handbook2_2_5_6), 1));
        chapter14.add(new PairStringInt(getString(R.string.handbook2_2_5_7), 2));
        chapter14.add(new PairStringInt(getString(R.string.handbook2_2_5_8), 1));
        chapter14.add(new PairStringInt(getString(R.string.handbook2_2_5_8_1), 1));
        chapter14.add(new PairStringInt(getString(R.string.handbook2_2_5_8_2), 2));
        // Inline images are wrapped in ImageBook so the adapter can tell them from the leading
        // Integer header. Unlike the header, they are bound with this activity as the image
        // listener, so tapping them opens onImageClicked.
        chapter14.add(new ImageBook(R.drawable.abb_1));
        chapter14.add(new ImageBook(R.drawable.abb_1_1));
        chapter14.add(new PairStringInt(getString(R.string.handbook2_2_5_9), 2));
        chapter14.add(new PairStringInt(getString(R.string.handbook2_2_5_10), 1));
        chapter14.add(new PairStringInt(getString(R.string.handbook2_2_5_11), 1));
        chapter14.add(new PairStringInt(getString(R.string.handbook2_2_5_12), 2));
        chapter14.add(new PairStringInt(getString(R.string.handbook2_2_5_13), 1));
        chapter14.add(new PairStringInt(getString(R.string.handbook2_2_5_14), 1));
        chapter14.add(new PairStringInt(getString(R.string.handbook2_2_5_15), 1));
        chapter14.add(new PairStringInt(getString(R.string.handbook2_2_5_15_1), 1));
        chapter14.add(new PairStringInt(getString(R.string.handbook2_2_5_15_2), 2));
        chapter14.add(new ImageBook(R.drawable.abb_2));
        chapter14.add(new PairStringInt(getString(R.string.handbook2_2_5_16), 2));
        chapter14.add(new PairStringInt(getString(R.string.handbook2_2_5_17), 1));
        chapter14.add(new PairStringInt(getString(R.string.handbook2_2_5_18), 2));
        chapter14.add(new PairStringInt(getString(R.string.handbook2_2_5_19), 1));
        chapter14.add(new PairStringInt(getString(R.string.handbook2_2_5_20), 2));
        chapter14.add(new PairStringInt(getString(R.string.handbook2_2_5_21), 1));
        chapter14.add(new PairStringInt(getString(R.string.handbook2_2_5_22), 1));
        chapter14.add(new PairStringInt(getString(R.string.handbook2_2_5_23), 2));
        chapter14.add(new PairStringInt(getString(R.string.handbook2_2_5_24), 1));
        chapter14.add(new PairStringInt(getString(R.string.handbook2_2_5_24_1), 1));
        chapter14.add(new PairStringInt(getString(R.string.handbook2_2_5_24_2), 2));
        chapter14.add(new ImageBook(R.drawable.abb_3));
        chapter14.add(new PairStringInt(getString(R.string.handbook2_2_5_25), 2));
        chapter14.add(new PairStringInt(getString(R.string.handbook2_2_5_26), 1));
        section2.add(chapter14);
        // P6
        ArrayList<Object> chapter15 = new ArrayList<>();
        chapter15.add(Integer.valueOf(R.drawable.medi_6));
        chapter15.add(new PairStringInt(getString(R.string.handbook2_2_6_1), 2));
        chapter15.add(new PairStringInt(getString(R.string.handbook2_2_6_2), 1));
        chapter15.add(new PairStringInt(getString(R.string.handbook2_2_6_3), 1));
        chapter15.add(new PairStringInt(getString(R.string.handbook2_2_6_3_1), 1));
        chapter15.add(new PairStringInt(getString(R.string.handbook2_2_6_3_2), 2));
        chapter15.add(new ImageBook(R.drawable.abb_4));
        chapter15.add(new PairStringInt(getString(R.string.handbook2_2_6_4), 2));
        chapter15.add(new PairStringInt(getString(R.string.handbook2_2_6_5), 1));
        chapter15.add(new PairStringInt(getString(R.string.handbook2_2_6_6), 1));
        chapter15.add(new PairStringInt(getString(R.string.handbook2_2_6_7), 1));
        // A four-argument form mixing a web address and a trailing number. Its rendering follows
        // the same field checks as every other PairStringInt.
        chapter15.add(new PairStringInt(getString(R.string.handbook2_2_6_8), 1, "http://swissfetus.ch/home-es/", 2));
        chapter15.add(new PairStringInt(getString(R.string.handbook2_2_6_9), 1, "https://www.praenatal-diagnostik.ch/de-ch/", 2));
        chapter15.add(new PairStringInt(getString(R.string.handbook2_2_6_10), 1, "https://www.vorgeburtliche-tests.ch", 2));
        chapter15.add(new PairStringInt(getString(R.string.handbook2_2_6_11), 1, "https://www.insieme21.ch", 2));
        chapter15.add(new PairStringInt(getString(R.string.handbook2_2_6_12), 1, "https://www.appella.ch", 2));
        section2.add(chapter15);
        // P7
        ArrayList<Object> chapter16 = new ArrayList<>();
        chapter16.add(Integer.valueOf(R.drawable.medi_7));
        chapter16.add(new PairStringInt(getString(R.string.handbook2_2_7_1), 1));
        chapter16.add(new PairStringInt(getString(R.string.handbook2_2_7_2), 1));
        chapter16.add(new PairStringInt(getString(R.string.handbook2_2_7_3), 2));
        chapter16.add(new PairStringInt(getString(R.string.handbook2_2_7_4), 1));
        chapter16.add(new PairStringInt(getString(R.string.handbook2_2_7_5), 2));
        chapter16.add(new PairStringInt(getString(R.string.handbook2_2_7_6), 1));
        section2.add(chapter16);
        // P8
        ArrayList<Object> chapter17 = new ArrayList<>();
        chapter17.add(Integer.valueOf(R.drawable.medi_8));
        chapter17.add(new PairStringInt(getString(R.string.handbook2_2_8_1), 1));
        chapter17.add(new PairStringInt(getString(R.string.handbook2_2_8_2), 1));
        chapter17.add(new PairStringInt(getString(R.string.handbook2_2_8_3), 2));
        chapter17.add(new PairStringInt(getString(R.string.handbook2_2_8_4), 1));
        chapter17.add(new PairStringInt(getString(R.string.handbook2_2_8_5), 1));
        chapter17.add(new PairStringInt(getString(R.string.handbook2_2_8_6), 2));
        chapter17.add(new PairStringInt(getString(R.string.handbook2_2_8_7), 1));
        section2.add(chapter17);
        // P9
        ArrayList<Object> chapter18 = new ArrayList<>();
        chapter18.add(Integer.valueOf(R.drawable.medi_9));
        chapter18.add(new PairStringInt(getString(R.string.handbook2_2_9_1), 1));
        chapter18.add(new PairStringInt(getString(R.string.handbook2_2_9_2), 1, 2));
        chapter18.add(new PairStringInt(getString(R.string.handbook2_2_9_3), 1, 2));
        chapter18.add(new PairStringInt(getString(R.string.handbook2_2_9_4), 1, 2));
        chapter18.add(new PairStringInt(getString(R.string.handbook2_2_9_5), 1, 2));
        chapter18.add(new PairStringInt(getString(R.string.handbook2_2_9_6), 1, 2));
        chapter18.add(new PairStringInt(getString(R.string.handbook2_2_9_7), 1, 2));
        chapter18.add(new PairStringInt(getString(R.string.handbook2_2_9_8), 1, 2));
        chapter18.add(new PairStringInt(getString(R.string.handbook2_2_9_9), 1, 2));
        chapter18.add(new PairStringInt(getString(R.string.handbook2_2_9_10), 1, 2));
        chapter18.add(new PairStringInt(getString(R.string.handbook2_2_9_11), 1, 2));
        chapter18.add(new PairStringInt(getString(R.string.handbook2_2_9_12), 1));
        section2.add(chapter18);
        // P10
        ArrayList<Object> chapter19 = new ArrayList<>();
        chapter19.add(Integer.valueOf(R.drawable.medi_10));
        chapter19.add(new PairStringInt(getString(R.string.handbook2_2_10_1), 2));
        chapter19.add(new PairStringInt(getString(R.string.handbook2_2_10_2), 1));
        chapter19.add(new PairStringInt(getString(R.string.handbook2_2_10_3), 1, 2));
        chapter19.add(new PairStringInt(getString(R.string.handbook2_2_10_4), 1, 2));
        chapter19.add(new PairStringInt(getString(R.string.handbook2_2_10_5), 1, 2));
        chapter19.add(new PairStringInt(getString(R.string.handbook2_2_10_6), 1, 2));
        chapter19.add(new PairStringInt(getString(R.string.handbook2_2_10_7), 1, 2));
        chapter19.add(new PairStringInt(getString(R.string.handbook2_2_10_8), 1, 2));
        chapter19.add(new PairStringInt(getString(R.string.handbook2_2_10_9), 1, 2));
        chapter19.add(new PairStringInt(getString(R.string.handbook2_2_10_10), 1, 2));
        chapter19.add(new PairStringInt(getString(R.string.handbook2_2_10_11), 1, 2));
        chapter19.add(new PairStringInt(getString(R.string.handbook2_2_10_12), 1, 2));
        chapter19.add(new PairStringInt(getString(R.string.handbook2_2_10_13), 1, 2));
        chapter19.add(new PairStringInt(getString(R.string.handbook2_2_10_14), 1, 2));
        chapter19.add(new PairStringInt(getString(R.string.handbook2_2_10_15), getString(R.string.handbook2_2_10_16), 2));
        section2.add(chapter19);
        // Second section closed with ten pages, indices 0 to 9.
        sections.add(section2);
        // chapter 3
        ArrayList<ArrayList<Object>> section3 = new ArrayList<>();
        // P1
        ArrayList<Object> chapter21 = new ArrayList<>();
        chapter21.add(Integer.valueOf(R.drawable.recht_1));
        chapter21.add(new PairStringInt(getString(R.string.handbook2_3_1_1), 2));
        chapter21.add(new PairStringInt(getString(R.string.handbook2_3_1_2), 1));
        chapter21.add(new PairStringInt(getString(R.string.handbook2_3_1_3), 1));
        chapter21.add(new PairStringInt(getString(R.string.handbook2_3_1_4), 2));
        chapter21.add(new PairStringInt(getString(R.string.handbook2_3_1_5), 1));
        chapter21.add(new PairStringInt(getString(R.string.handbook2_3_1_6), 2));
        chapter21.add(new PairStringInt(getString(R.string.handbook2_3_1_7), 1));
        chapter21.add(new PairStringInt(getString(R.string.handbook2_3_1_8), 1));
        chapter21.add(new PairStringInt(getString(R.string.handbook2_3_1_9), 1));
        chapter21.add(new PairStringInt(getString(R.string.handbook2_3_1_10), 1));
        chapter21.add(new PairStringInt(getString(R.string.handbook2_3_1_11), 2));
        chapter21.add(new PairStringInt(getString(R.string.handbook2_3_1_12), 1));
        chapter21.add(new PairStringInt(getString(R.string.handbook2_3_1_13), 1));
        chapter21.add(new PairStringInt(getString(R.string.handbook2_3_1_14), 2));
        chapter21.add(new PairStringInt(getString(R.string.handbook2_3_1_15), 1));
        chapter21.add(new PairStringInt(getString(R.string.handbook2_3_1_16), 1, "https://www.sav-fsa.ch/de/home.html"));
        chapter21.add(new PairStringInt(getString(R.string.handbook2_3_1_17), 2));
        chapter21.add(new PairStringInt(getString(R.string.handbook2_3_1_18), 1, "https://www.travailsuisse.ch/de"));
        chapter21.add(new PairStringInt(getString(R.string.handbook2_3_1_19), 1, "http://www.stillen.ch/index.php/de/"));
        section3.add(chapter21);
        // P2
        ArrayList<Object> chapter22 = new ArrayList<>();
        chapter22.add(Integer.valueOf(R.drawable.recht_2));
        chapter22.add(new PairStringInt(getString(R.string.handbook2_3_2_1), 2));
        chapter22.add(new PairStringInt(getString(R.string.handbook2_3_2_2), 1));
        section3.add(chapter22);
        sections.add(section3);
        ArrayList<ArrayList<Object>> section4 = new ArrayList<>();
        // P1
        ArrayList<Object> chapter24 = new ArrayList<>();
        chapter24.add(Integer.valueOf(R.drawable.orga_1));
        chapter24.add(new PairStringInt(getString(R.string.handbook2_4_1_1), 2));
        chapter24.add(new PairStringInt(getString(R.string.handbook2_4_1_2), 1));
        chapter24.add(new PairStringInt(getString(R.string.handbook2_4_1_3), 2));
        chapter24.add(new PairStringInt(getString(R.string.handbook2_4_1_4), 1));
        chapter24.add(new PairStringInt(getString(R.string.handbook2_4_1_5), 2));
        chapter24.add(new PairStringInt(getString(R.string.handbook2_4_1_6), 1));
        chapter24.add(new PairStringInt(getString(R.string.handbook2_4_1_7), 1));
        chapter24.add(new PairStringInt(getString(R.string.handbook2_4_1_8), 2));
        chapter24.add(new PairStringInt(getString(R.string.handbook2_4_1_9), 1));
        // The trailing boolean form appears only on this page. enabled is the field that switches
        // bulleted plain cells between bindBullet and bindBulletText.
        chapter24.add(new PairStringInt(getString(R.string.handbook2_4_1_10), 1, 2, true));
        chapter24.add(new PairStringInt(getString(R.string.handbook2_4_1_12), 1, 2, true));
        chapter24.add(new PairStringInt(getString(R.string.handbook2_4_1_14), 1, 2, true));
        section4.add(chapter24);
        sections.add(section4);
        ArrayList<ArrayList<Object>> section5 = new ArrayList<>();
        // P1
        ArrayList<Object> chapter26 = new ArrayList<>();
        chapter26.add(Integer.valueOf(R.drawable.weiter_2));
        chapter26.add(new PairStringInt(getString(R.string.handbook2_5_1_1), 1, "https://www.swissmom.ch"));
        chapter26.add(new PairStringInt(getString(R.string.handbook2_5_1_2), 1, "https://www.sf-mvb.ch/Fuer-Eltern/PscjI/"));
        chapter26.add(new PairStringInt(getString(R.string.handbook2_5_1_3), 1, "https://www.archezuerich.ch/arche-fuer-familien?utm_source=muetterhilfe.ch&utm_medium=referral"));
        chapter26.add(new PairStringInt(getString(R.string.handbook2_5_1_4), 1, "https://bif-frauenberatung.ch"));
        section5.add(chapter26);
        // Fifth and last section with a single page. From (4, 0) the next button starts
        // End2Activity because both the page and section limits are reached.
        sections.add(section5);
    }

    /**
     * Sets up the layout, toolbar and buttons only. The list content and adapter are attached
     * later in onResume, so the list is empty between these two callbacks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book2);
        initToolbar(R.string.handbook2);
        // Missing extras default to 0, so a plain launch opens the first page of the first
        // section. The values are not checked against the tree, which is built later.
        int row = getIntent().getIntExtra("ARG_ROW", 0);
        int section = getIntent().getIntExtra("ARG_SECTION", 0);
        // The Pair order is (section, row), the reverse of the order in which the extras are read.
        position = new Pair<>(section, row);
        previousButton = (ImageButton) findViewById(R.id.previousButton);
        nextButton = (ImageButton) findViewById(R.id.nextButton);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The list's own size does not depend on its adapter content, so a page change only
        // rebinds items instead of remeasuring the RecyclerView.
        recyclerView.setHasFixedSize(true);
        // The superslim LayoutManager is required because SectionSLMAdapter lays out its items for
        // that library's section layouts.
        recyclerView.setLayoutManager(new LayoutManager(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the book-list and table-of-contents actions that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.toc_book_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both actions start a new activity without finishing this one. The result of the super
        // call is returned in every case, including for other items such as the toolbar's.
        if (item.getItemId() == R.id.action_book_list) {
            startActivity(new Intent(this, MainActivity.class));
        } else if (item.getItemId() == R.id.action_toc) {
            // TableContent2Activity is this handbook's table of contents.
            startActivity(new Intent(this, TableContent2Activity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Required by GeneralHandbookLinkCell.OnLinkClickedListener; pair taps have no effect on this
     * screen.
     */
    @Override
    public void onPairClicked(Pair pair) {
    }

    /**
     * Called by link cells with the string to open. It is parsed as a URI and shown in a Chrome
     * Custom Tab built with default settings.
     */
    @Override
    public void onKeyClicked(String key) {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        customTabsIntent.launchUrl(this, Uri.parse(key));
    }

    /**
     * Shows the tapped inline image full screen. Only ImageBook entries pass this activity as the
     * listener, so header images never open here.
     */
    @Override
    public void onImageClicked(int resId) {
        // A full-screen, title-less theme together with FLAG_FULLSCREEN hides the status bar while
        // the image is shown.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.layout_full_image);
        // Both views are looked up in the dialog's layout_full_image content, not in the activity
        // layout, so setContentView must come first.
        TouchImageView image = (TouchImageView) dialog.findViewById(R.id.imageView);
        image.setImageResource(resId);
        ImageButton button = (ImageButton) dialog.findViewById(R.id.imageButton);
        // With cancelable set, the back key closes the dialog as well as the close button.
        dialog.setCancelable(true);
        dialog.show();
        // The close listener is attached after show; the button already exists because it was
        // inflated by setContentView.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Records a screen-tracking audit entry on every resume. Content is built only on the first
     * resume, while adapter is null. The progress dialog covers the gap until the UI-thread step
     * runs.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Hidden again at the end of the UI-thread step, whether or not an adapter had to be
        // created.
        showProgressDialog();
        // delegate time consuming work to worker thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                // log screen tracking
                AuditLog.record(Book2Activity.this, true, AuditLog.Action.SCREEN_TRACKING_HANDBOOK_2_BOOK_SCREEN, AuditLog.Type.AUDIT_LOG_TYPE_SCREEN_TRACKING);
                // Skipping the rebuild when an adapter exists keeps the same sections object the
                // adapter already reads. The current position is also kept when the user returns
                // to the screen.
                if (adapter == null) {
                    buildSections();
                }
                // run UI updates on main thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the UI thread, so the adapter is created and attached
                        // only once. Later resumes reuse it and the page that was showing.
                        if (adapter == null) {
                            adapter = new SectionSLMAdapter(Book2Activity.this);
                            adapter.setSectionAdapter(new BookAdapter());
                            recyclerView.setAdapter(adapter);
                        }
                        // Runs on the main thread after the optional adapter setup, so the dialog
                        // disappears only once the list has content.
                        hideProgressDialog();
                    }
                });
            }
        }).start();
    }

    /**
     * Both branches read sections and adapter, which onResume has filled in. The previous branch
     * does nothing past the scroll at (0, 0), and the next branch leaves the screen after the last
     * page.
     */
    @Override
    public void onClick(View v) {
        // Each button first calls scrollToPosition(0) on the list. position is replaced and adapter.notifyDataSetChanged() called
        // only when the page actually changes.
        if (v == previousButton) {
            recyclerView.scrollToPosition(0);
            // Within a section the page index just drops by one, e.g. (1, 3) becomes (1, 2).
            if (position.second > 0) {
                position = new Pair<>(position.first, position.second - 1);
                adapter.notifyDataSetChanged();
            } else if (position.first > 0) {
                // Going back across a section border lands on the last page of the previous
                // section. For example, from (1, 0), section 0 has 8 pages, so the row is 8 - 1 =
                // 7 and position becomes (0, 7).
                int row = sections.get(position.first - 1).size() - 1;
                int section = position.first - 1;
                position = new Pair<>(section, row);
                adapter.notifyDataSetChanged();
            }
        } else if (v == nextButton) {
            recyclerView.scrollToPosition(0);
            // The last valid page index of the current section. Section 1 has 10 pages, so from
            // (1, 9) the next press moves to (2, 0).
            int maxRow = sections.get(position.first).size() - 1;
            // A new Pair is created each time because Pair is immutable; notifyDataSetChanged then
            // makes BookAdapter reread counts and bindings for the new page.
            if (position.second < maxRow) {
                position = new Pair<>(position.first, position.second + 1);
                adapter.notifyDataSetChanged();
            } else if (position.first < sections.size() - 1){
                int row = 0;
                int section = position.first + 1;
                position = new Pair<>(section, row);
                adapter.notifyDataSetChanged();
            } else {
                // Reached only at the last page of the last section, currently (4, 0). position is
                // left unchanged, so pressing back returns to that page.
                startActivity(new Intent(this, End2Activity.class));
            }
        }
    }

    /* *********************
     * CELL DATA ADAPTER
     * *********************/

    public class BookAdapter implements SectionSLMAdapter.SectionSLMBaseAdapter {

        /**
         * No item is ever a header, which matches the null returned by createHeaderViewHolder.
         */
        @Override
        public boolean isSectionHeader(int position) {
            return false;
        }

        @Override
        public int getSectionCount() {
            // a section only has one 'row' of cells
            return 1;
        }

        /**
         * The section argument is ignored. The count is the size of the current page list, header
         * image included, so a page with one Integer and 27 PairStringInt entries gives 28 items.
         */
        @Override
        public int getSectionItemCount(int section) {
            return sections.get(position.first).get(position.second).size();
        }

        /**
         * Maps each entry to one of five view types, which must stay in step with
         * createItemViewHolder and the casts in bindItemViewHolder. Labelled entries become link
         * cells: 3 when bulleted, 0 otherwise. Unlabelled ones become plain cells: 4 when
         * bulleted, 1 otherwise. Integers and ImageBook become image cells: 2.
         */
        @Override
        public int getItemViewType(int section, int index) {
            // The same lookup as in bindItemViewHolder; index runs from 0 to getSectionItemCount
            // minus one for the current page.
            Object object = sections.get(position.first).get(position.second).get(index);
            if (object instanceof PairStringInt) {
                PairStringInt pairStringInt = (PairStringInt) object;
                if (pairStringInt.label != null) {
                    // Only number 1 or 2 selects the bullet layout. For example, number 0 or 3
                    // yields type 0 and the plain link layout.
                    if (pairStringInt.number == 1 || pairStringInt.number == 2) {
                        return 3;
                    }
                    return 0;
                } else {
                    // An unlabelled entry with number 2 gets type 4, which createItemViewHolder
                    // inflates as cell_general_handbook_bullet.
                    if (pairStringInt.number == 1 || pairStringInt.number == 2) {
                        return 4;
                    } else {
                        return 1;
                    }
                }
            } else {
                // Covers both the leading Integer header and ImageBook entries; any other object
                // type would also get an image cell.
                return 2;
            }
        }

        @Override
        public int getColumnCount(int i) {
            // not necessary to span any cells
            return 0;
        }

        @Override
        public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
            // do nothing (nothing to bind)
        }

        /**
         * Chooses the bind call from the same label and number checks as getItemViewType, so each
         * cast matches the holder created for that type. value 1 binds colorHandbook2 and value 2
         * binds colorHandbook2Contrast, both with white. Any other value skips the bind call,
         * leaving whatever the recycled holder last showed.
         */
        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, int section, int index) {
            // Reads from the current page, so after notifyDataSetChanged the same index refers to
            // the new page's entry.
            Object object = sections.get(position.first).get(position.second).get(index);
            if (object instanceof PairStringInt) {
                PairStringInt pairStringInt = (PairStringInt) object;
                if (pairStringInt.label != null) {
                    // A non-null label always gave type 0 or 3, and both are created as
                    // GeneralHandbookLinkCell.
                    GeneralHandbookLinkCell cell = (GeneralHandbookLinkCell) holder;
                    // Bulleted links also pass the number to bindKeyLink; non-bulleted ones use
                    // bindSimpleKeyLink without it.
                    if (pairStringInt.number == 1 || pairStringInt.number == 2) {
                        // In the link, bullet and styled calls the boolean goes false with
                        // colorHandbook2 and true with colorHandbook2Contrast. The activity is
                        // passed as the link listener that receives onKeyClicked and
                        // onPairClicked.
                        if (pairStringInt.value == 1) {
                            cell.bindKeyLink(pairStringInt.key, R.color.colorHandbook2, android.R.color.white, false, pairStringInt.label, pairStringInt.number, Handbook.HANDBOOK_2, Book2Activity.this);
                        } else if (pairStringInt.value == 2) {
                            cell.bindKeyLink(pairStringInt.key, R.color.colorHandbook2Contrast, android.R.color.white, true, pairStringInt.label, pairStringInt.number, Handbook.HANDBOOK_2, Book2Activity.this);
                        }
                    } else {
                        if (pairStringInt.value == 1) {
                            cell.bindSimpleKeyLink(pairStringInt.key, R.color.colorHandbook2, android.R.color.white, false, pairStringInt.label, Handbook.HANDBOOK_2, Book2Activity.this);
                        } else if (pairStringInt.value == 2) {
                            cell.bindSimpleKeyLink(pairStringInt.key, R.color.colorHandbook2Contrast, android.R.color.white, true, pairStringInt.label, Handbook.HANDBOOK_2, Book2Activity.this);
                        }
                    }
                } else {
                    // A null label always gave type 1 or 4, and both are created as
                    // GeneralHandbookCell.
                    GeneralHandbookCell cell = (GeneralHandbookCell) holder;
                    if (pairStringInt.number == 1 || pairStringInt.number == 2) {
                        // enabled picks the bullet variant. When false, bindBullet gets the colour
                        // and boolean pair; when true, bindBulletText gets only the colours and
                        // number.
                        if (!pairStringInt.enabled) {
                            if (pairStringInt.value == 1) {
                                cell.bindBullet(pairStringInt.key, R.color.colorHandbook2, android.R.color.white, false, pairStringInt.number, Handbook.HANDBOOK_2);
                            } else if (pairStringInt.value == 2) {
                                cell.bindBullet(pairStringInt.key, R.color.colorHandbook2Contrast, android.R.color.white, true, pairStringInt.number, Handbook.HANDBOOK_2);
                            }
                        } else {
                            if (pairStringInt.value == 1) {
                                cell.bindBulletText(pairStringInt.key, R.color.colorHandbook2, android.R.color.white, pairStringInt.number, Handbook.HANDBOOK_2);
                            } else if (pairStringInt.value == 2) {
                                cell.bindBulletText(pairStringInt.key, R.color.colorHandbook2Contrast, android.R.color.white, pairStringInt.number, Handbook.HANDBOOK_2);
                            }
                        }
                    } else {
                        // Without a text field the entry is drawn by bindStyled. With one,
                        // bindSpan also receives the text and a second colour.
                        if (pairStringInt.text == null) {
                            if (pairStringInt.value == 1) {
                                cell.bindStyled(pairStringInt.key, R.color.colorHandbook2, android.R.color.white, false);
                            } else if (pairStringInt.value == 2) {
                                cell.bindStyled(pairStringInt.key, R.color.colorHandbook2Contrast, android.R.color.white, true);
                            }
                        } else {
                            if (pairStringInt.value == 1) {
                                // The span colour is the other one of the pair. value 1 draws with
                                // colorHandbook2 and spans with colorHandbook2Contrast, and value
                                // 2 the other way round; both pass false.
                                cell.bindSpan(pairStringInt.key, R.color.colorHandbook2, android.R.color.white, false, pairStringInt.text, R.color.colorHandbook2Contrast);
                            } else if (pairStringInt.value == 2) {
                                cell.bindSpan(pairStringInt.key, R.color.colorHandbook2Contrast, android.R.color.white, false, pairStringInt.text, R.color.colorHandbook2);
                            }
                        }
                    }
                }
            } else {
                // Any non-PairStringInt entry had view type 2, created by the default branch as
                // ImageHandbookCell.
                ImageHandbookCell imageHandbookCell = (ImageHandbookCell) holder;
                if (object instanceof ImageBook) {
                    ImageBook imageBook = (ImageBook) object;
                    // inset the image by the cell padding
                    int margin = (int) getResources().getDimension(R.dimen.cellPadding);
                    // The same margin is passed twice, and the activity is the listener, which
                    // makes the image open in onImageClicked when tapped. getDimension returns
                    // pixels as a float, truncated here by the cast.
                    imageHandbookCell.bindWithPadding(imageBook.imageResourceId, margin, margin, Book2Activity.this);
                } else {
                    // chapter header image
                    imageHandbookCell.bind((Integer) object, null);
                }
            }
        }

        /**
         * Every page is laid out as a single linear list, one cell per entry.
         */
        @Override
        public SectionSLMAdapter.LayoutType getLayoutType(int section) {
            return SectionSLMAdapter.LayoutType.LINEAR;
        }

        @Override
        public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup viewGroup) {
            // no headers
            return null;
        }

        /**
         * Types 0 and 3 share GeneralHandbookLinkCell and types 1 and 4 share GeneralHandbookCell;
         * each pair differs only in the inflated layout. Inflating with the parent but without
         * attaching gives the cells correct layout params.
         */
        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(Book2Activity.this);
            switch (viewType) {
                case 0:
                    View cellHandbookLink = inflater.inflate(R.layout.cell_general_handbook_link, viewGroup, false);
                    // Text cells receive the application context rather than the activity.
                    return new GeneralHandbookLinkCell(cellHandbookLink, getApplicationContext());
                case 3:
                    View cellHandbookLinkBullet = inflater.inflate(R.layout.cell_general_handbook_link_bullet, viewGroup, false);
                    return new GeneralHandbookLinkCell(cellHandbookLinkBullet, getApplicationContext());
                case 1:
                    View cellHandbook = inflater.inflate(R.layout.cell_general_handbook, viewGroup, false);
                    return new GeneralHandbookCell(cellHandbook, getApplicationContext());
                case 4:
                    View cellHandbookBullet = inflater.inflate(R.layout.cell_general_handbook_bullet, viewGroup, false);
                    return new GeneralHandbookCell(cellHandbookBullet, getApplicationContext());
                // Reached by type 2, the only other value getItemViewType returns. It serves both
                // the page header image and inline ImageBook images.
                default:
                    View cellImageHandbook = inflater.inflate(R.layout.cell_image_handbook, viewGroup, false);
                    return new ImageHandbookCell(cellImageHandbook);
            }
        }
    }
}
