/*
 * Shows one chapter page at a time from an in-memory handbook and lets the reader step through
 * pages with previous and next buttons. The handbook is built once on a background thread in
 * onResume as a list of chapters, each a list of pages, each a list of items. The field position
 * holds the current (chapter, page) pair. BookAdapter reads that page to tell a sectioned
 * RecyclerView adapter which cells to create and bind. Button clicks, pair links and the onCreate
 * intent extras all work the same way: they change position and ask the adapter to redraw.
 */
package com.obdelor.emutterpass.views.activities.handbook1;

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
import android.widget.ImageButton;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.objects.AuditLog;
import com.obdelor.emutterpass.helper.Handbook;
import com.obdelor.emutterpass.helper.PairStringInt;
import com.obdelor.emutterpass.helper.SectionSLMAdapter;
import com.obdelor.emutterpass.views.activities.BaseActivity;
import com.obdelor.emutterpass.views.activities.MainActivity;
import com.obdelor.emutterpass.views.cells.GeneralHandbookCell;
import com.obdelor.emutterpass.views.cells.GeneralHandbookLinkCell;
import com.obdelor.emutterpass.views.cells.ImageHandbookCell;
import com.tonicartos.superslim.LayoutManager;

import java.util.ArrayList;

/**
 * Handbuch 1 Activity.
 */
public class Book1Activity extends BaseActivity implements View.OnClickListener, GeneralHandbookLinkCell.OnLinkClickedListener {

    /**
     * Raw list of chapters. Each chapter is a list of pages, and each page is an ArrayList whose
     * items are either an Integer drawable id or a PairStringInt. It stays null until
     * buildSections runs.
     */
    private ArrayList sections;
    /**
     * Current (chapter index, page index). Every BookAdapter method reads the visible page through
     * this pair.
     */
    private Pair<Integer, Integer> position;
    private ImageButton previousButton;
    private ImageButton nextButton;
    /**
     * Null until the first onResume finishes on the UI thread. onResume checks it to decide
     * whether the content still needs to be built and attached.
     */
    private SectionSLMAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Passt die Position an
     *
     * @param position Nummer des Kapitels und Position
     */
    @Override
    public void onPairClicked(final Pair position) {
        // The pair is used as is for the next lookup in sections, with no range check. Unlike the
        // buttons, this does not scroll back to the top.
        this.position = position;
        adapter.notifyDataSetChanged();
    }

    /**
     * Öffnet den angeklickten Link
     *
     * @param key Link
     */
    @Override
    public void onKeyClicked(final String key) {
        // The key string is parsed as a URI and opened in a Custom Tab with default builder
        // settings.
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        customTabsIntent.launchUrl(this, Uri.parse(key));
    }

    /**
     * Bei Interaktion mit vorherigem und nächstem Button
     *
     * @param view View
     */
    @Override
    public void onClick(final View view) {
        if (view == previousButton) {
            // Scrolls to the top before changing the page so the new page starts at its first
            // item. The scroll also happens when already on the first page of the first chapter,
            // where the position stays unchanged.
            recyclerView.scrollToPosition(0);
            if (position.second > 0) {
                position = new Pair<>(position.first, position.second - 1);
                adapter.notifyDataSetChanged();
            } else if (position.first > 0) {
                // Steps back into the previous chapter at its last page. For example, from (1, 0),
                // chapter 0 has 2 pages, so position becomes (0, 1).
                position = new Pair<>(position.first - 1, ((ArrayList) sections.get(position.first - 1)).size() - 1);
                adapter.notifyDataSetChanged();
            }
        } else if (view == nextButton) {
            recyclerView.scrollToPosition(0);
            // Index of the current chapter's last page, which decides whether next stays in this
            // chapter or moves on.
            int lastRow = ((ArrayList) sections.get(position.first)).size() - 1;

            if (position.second < lastRow) {
                position = new Pair<>(position.first, position.second + 1);
                adapter.notifyDataSetChanged();
            } else if (position.first < sections.size() - 1) {
                // Past the last page of a chapter that is not the last chapter, reading continues
                // at page 0 of the next chapter.
                position = new Pair<>(position.first + 1, 0);
                adapter.notifyDataSetChanged();
            } else {
                // Only on the last page of the last chapter does next leave this screen. With the
                // five chapters built below, that is (4, 0), because chapter 4 has a single page.
                Intent intent = new Intent(Book1Activity.this, End1Activity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Bestimmt den Inhalt der Section-Items
     */
    public class BookAdapter implements SectionSLMAdapter.SectionSLMBaseAdapter {

        /**
         * @return Anzahl Sektionen
         */
        @Override
        public int getSectionCount() {
            // The whole visible page is presented as one section. The sectionIndex arguments in
            // this adapter are therefore never used to pick content.
            return 1;
        }

        /**
         * @param sectionIndex Nummer der Section
         * @return bool
         */
        @Override
        public boolean isSectionHeader(final int sectionIndex) {
            // No headers are shown, which is why createHeaderViewHolder can return null and
            // bindHeaderViewHolder does nothing.
            return false;
        }

        /**
         * Zelltypen: 0 Link, 1 Text, 2 Bild, 3 Link mit Aufzählung, 4 Text mit Aufzählung
         *
         * @param sectionIndex Nummer der Section
         * @param itemIndex    Nummer des Items
         * @return Item als Ganzzahl
         */
        @Override
        public int getItemViewType(final int sectionIndex, final int itemIndex) {
            // Looks up the item through position, not sectionIndex. The type therefore always
            // refers to the page currently selected.
            ArrayList sectionRows = (ArrayList) sections.get(position.first);
            ArrayList<Object> row = (ArrayList<Object>) sectionRows.get(position.second);
            Object object = row.get(itemIndex);

            // Picks the cell type from the item's fields. With label and pair both null it is
            // text: number 1 or 2 gives 4 (bullet text), anything else gives 1. Otherwise it is a
            // link: number 1 or 2 gives 3, anything else gives 0. Any object that is not a
            // PairStringInt, such as the leading drawable Integer, gives 2.
            if (object instanceof PairStringInt) {
                PairStringInt textObject = (PairStringInt) object;

                // Kein Link
                if (textObject.label == null && textObject.pair == null) {
                    // Bullet
                    if (textObject.number == 1 || textObject.number == 2) {
                        return 4;
                    } else {
                        return 1;
                    }
                } else {
                    if (textObject.number == 1 || textObject.number == 2) {
                        return 3;
                    } else {
                        return 0;
                    }
                }
            } else {
                return 2;
            }
        }

        /**
         * @param sectionIndex Nummer der Section
         * @return Anzahl Sektionen Items
         */
        @Override
        public int getSectionItemCount(final int sectionIndex) {
            // Item count is the size of the current page. Page (0, 0) returns 2: one image and one
            // text item.
            ArrayList sectionRows = (ArrayList) sections.get(position.first);
            ArrayList<Object> row = (ArrayList<Object>) sectionRows.get(position.second);

            return row.size();
        }

        /**
         * @param sectionIndex Nummer der Section
         * @return Spaltenanzahl
         */
        @Override
        public int getColumnCount(final int sectionIndex) {
            // Fixed at 0, together with LINEAR layout for the single section.
            return 0;
        }

        /**
         * @param sectionIndex Nummer der Section
         * @return Layouttyp
         */
        @Override
        public SectionSLMAdapter.LayoutType getLayoutType(int sectionIndex) {
            return SectionSLMAdapter.LayoutType.LINEAR;
        }

        /**
         * @param parent   ViewGroup
         * @param viewType Cell type
         * @return ViewHolder
         */
        @Override
        public RecyclerView.ViewHolder createItemViewHolder(final ViewGroup parent, final int viewType) {
            // Types 0 and 3 share GeneralHandbookLinkCell, and types 1 and 4 share
            // GeneralHandbookCell. Each pair differs only in its layout, the bullet variant or the
            // plain one.
            if (viewType == 0) {
                View itemView = LayoutInflater.from(Book1Activity.this).inflate(R.layout.cell_general_handbook_link, parent, false);
                return new GeneralHandbookLinkCell(itemView, getApplicationContext());
            } else if (viewType == 3) {
                View itemView = LayoutInflater.from(Book1Activity.this).inflate(R.layout.cell_general_handbook_link_bullet, parent, false);
                return new GeneralHandbookLinkCell(itemView, getApplicationContext());
            } else if (viewType == 1) {
                View itemView = LayoutInflater.from(Book1Activity.this).inflate(R.layout.cell_general_handbook, parent, false);
                return new GeneralHandbookCell(itemView, getApplicationContext());
            } else if (viewType == 4) {
                View itemView = LayoutInflater.from(Book1Activity.this).inflate(R.layout.cell_general_handbook_bullet, parent, false);
                return new GeneralHandbookCell(itemView, getApplicationContext());
            } else {
                // Reached for type 2 and for any type not handled above. It creates the image cell
                // that bindItemViewHolder expects for Integer items.
                View itemView = LayoutInflater.from(Book1Activity.this).inflate(R.layout.cell_image_handbook, parent, false);
                return new ImageHandbookCell(itemView);
            }
        }

        /**
         * @param parent ViewGroup
         * @return ViewHolder
         */
        @Override
        public RecyclerView.ViewHolder createHeaderViewHolder(final ViewGroup parent) {
            // Returns null because isSectionHeader never reports a header.
            return null;
        }

        /**
         * @param holder       RecyclerView.ViewHolder
         * @param sectionIndex Nummer der Section
         */
        @Override
        public void bindHeaderViewHolder(final RecyclerView.ViewHolder holder, final int sectionIndex) {
        }

        /**
         * @param recyclerViewHolder ViewHolder
         * @param sectionIndex       Nummer der Section
         * @param itemIndex          Nummer des Items
         */
        @Override
        public void bindItemViewHolder(final RecyclerView.ViewHolder recyclerViewHolder, final int sectionIndex, final int itemIndex) {
            // Must repeat the same branching as getItemViewType. Each cast below relies on the
            // holder having been created for that item's type.
            ArrayList sectionRows = (ArrayList) sections.get(position.first);
            ArrayList<Object> row = (ArrayList<Object>) sectionRows.get(position.second);

            Object object = row.get(itemIndex);
            if (object instanceof PairStringInt) {
                PairStringInt textObject = (PairStringInt) object;

                if (textObject.label == null && textObject.pair == null) {
                    GeneralHandbookCell cell = (GeneralHandbookCell) recyclerViewHolder;

                    // Bullet text: value 1 binds with colorHandbook1 and value 2 with
                    // colorHandbook1Contrast plus the true flag. Any other value makes no bind
                    // call, so the cell keeps whatever it showed before.
                    if (textObject.number == 1 || textObject.number == 2) {
                        if (textObject.value == 1) {
                            cell.bindBullet(textObject.key, R.color.colorHandbook1, android.R.color.white, false, textObject.number, Handbook.HANDBOOK_1);
                        } else if (textObject.value == 2) {
                            cell.bindBullet(textObject.key, R.color.colorHandbook1Contrast, android.R.color.white, true, textObject.number, Handbook.HANDBOOK_1);
                        }
                    } else {
                        // Without a second text the item is bound as one styled block. With one,
                        // bindSpan also receives the extra text and a second colour.
                        if (textObject.text == null) {
                            if (textObject.value == 1) {
                                cell.bindStyled(textObject.key, R.color.colorHandbook1, android.R.color.white, false);
                            } else if (textObject.value == 2) {
                                cell.bindStyled(textObject.key, R.color.colorHandbook1Contrast, android.R.color.white, true);
                            }
                        } else {
                            if (textObject.value == 1) {
                                cell.bindSpan(textObject.key, R.color.colorHandbook1, android.R.color.white, false, textObject.text, R.color.colorHandbook1Contrast);
                            } else if (textObject.value == 2) {
                                // For value 2 the two colours are swapped compared with value 1,
                                // and the flag stays false, unlike the other value 2 branches.
                                cell.bindSpan(textObject.key, R.color.colorHandbook1Contrast, android.R.color.white, false, textObject.text, R.color.colorHandbook1);
                            }
                        }
                    }
                } else {
                    GeneralHandbookLinkCell cell = (GeneralHandbookLinkCell) recyclerViewHolder;

                    if (textObject.number == 1 || textObject.number == 2) {
                        // A bullet link with a label binds as a key link. Without a label it must
                        // have a pair, given how getItemViewType routed it here, and binds as a
                        // pair link. This activity is passed in as the listener in both cases.
                        if (textObject.label != null) {
                            if (textObject.value == 1) {
                                cell.bindKeyLink(textObject.key, R.color.colorHandbook1, android.R.color.white, false, textObject.label, textObject.number, Handbook.HANDBOOK_1, Book1Activity.this);
                            } else if (textObject.value == 2) {
                                cell.bindKeyLink(textObject.key, R.color.colorHandbook1Contrast, android.R.color.white, true, textObject.label, textObject.number, Handbook.HANDBOOK_1, Book1Activity.this);
                            }
                        } else {
                            if (textObject.value == 1) {
                                cell.bindPairLink(textObject.key, R.color.colorHandbook1, android.R.color.white, false, textObject.pair, textObject.number, Handbook.HANDBOOK_1, Book1Activity.this);
                            } else if (textObject.value == 2) {
                                cell.bindPairLink(textObject.key, R.color.colorHandbook1Contrast, android.R.color.white, true, textObject.pair, textObject.number, Handbook.HANDBOOK_1, Book1Activity.this);
                            }
                        }
                    } else {
                        // Non-bullet links always go through bindSimpleKeyLink with the label,
                        // whether or not a pair is set.
                        if (textObject.value == 1) {
                            cell.bindSimpleKeyLink(textObject.key, R.color.colorHandbook1, android.R.color.white, false, textObject.label, Handbook.HANDBOOK_1, Book1Activity.this);
                        } else if (textObject.value == 2) {
                            cell.bindSimpleKeyLink(textObject.key, R.color.colorHandbook1Contrast, android.R.color.white, true, textObject.label, Handbook.HANDBOOK_1, Book1Activity.this);
                        }
                    }
                }
            } else {
                ImageHandbookCell imageCell = (ImageHandbookCell) recyclerViewHolder;
                // Any item that is not a PairStringInt is cast to Integer and bound as a drawable
                // resource id.
                imageCell.bind((Integer) object, null);
            }
        }
    }

    /**
     * Hauptmethode der Activity
     *
     * @param savedInstanceState Bundle
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_book1);
        initToolbar(R.string.handbook1);

        // Both extras default to 0, which opens page 0 of chapter 0. Callers can open a given page
        // directly, and the values are used as indices into sections.
        int rowIndex = getIntent().getIntExtra("ARG_ROW", 0);
        int sectionIndex = getIntent().getIntExtra("ARG_SECTION", 0);

        position = new Pair<>(sectionIndex, rowIndex);

        previousButton = findViewById(R.id.previousButton);
        nextButton = findViewById(R.id.nextButton);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // Only the layout manager is set here. The adapter is attached in onResume once the
        // sections exist.
        recyclerView.setLayoutManager(new LayoutManager(this));
    }

    /**
     * @param menu Menu
     * @return Ergebnis der Oberklasse
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.toc_book_list, menu);
        // Adds the book list and table of contents actions from the menu resource before the base
        // class handles the menu.
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Behandelt die Auswahl im Optionsmenü
     *
     * @param item MenuItem
     * @return boolean
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Action für Liste der Bücher.
        if (item.getItemId() == R.id.action_book_list) {
            // Opens the book list as a new activity on top of this one.
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            // Action für Inhaltsverzeichnis des Buchs.
        } else if (item.getItemId() == R.id.action_toc) {
            Intent intent = new Intent(this, TableContent1Activity.class);
            startActivity(intent);
        }
        // The base class still receives the item after either action starts, and also for any
        // other item.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Baut den Inhalt im Hintergrund auf und zeigt ihn an
     */
    @Override
    public void onResume() {
        super.onResume();
        // Shown before the background work starts and hidden in the UI thread callback once the
        // adapter is in place.
        showProgressDialog();

        new Thread(new Runnable() {
            @Override
            public void run() {

                // Logs the screen visit on every resume, including resumes where the content is
                // already built.
                AuditLog.record(Book1Activity.this, true, AuditLog.Action.SCREEN_TRACKING_HANDBOOK_1_BOOK_SCREEN, AuditLog.Type.AUDIT_LOG_TYPE_SCREEN_TRACKING);

                // The content is built only while no adapter exists. Later resumes skip the
                // rebuild and keep the current position.
                if (adapter == null) {
                    buildSections();
                }

                // The adapter and RecyclerView must be touched on the UI thread. This callback
                // runs after buildSections has filled sections, so the adapter never reads a
                // half-built list.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter == null) {
                            // Created once and wired to BookAdapter, which supplies counts, types
                            // and bindings from the current page.
                            adapter = new SectionSLMAdapter(Book1Activity.this);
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
     * Baut die Kapitel auf: jedes Kapitel besteht aus Seiten, jede Seite aus einem Bild und Textelementen
     */
    private void buildSections() {
        // Builds five chapters with 2, 7, 7, 3 and 1 pages. These sizes drive the previous and
        // next navigation in onClick.
        sections = new ArrayList();

        ArrayList section = new ArrayList();
        ArrayList<Object> row = new ArrayList();
        // Every page starts with a drawable id, so item 0 of each page renders as an image cell
        // (type 2).
        row.add(R.drawable.zusam_0);
        row.add(new PairStringInt(getString(R.string.handbook1_1_0_1), 1));
        section.add(row);

        row = new ArrayList();
        row.add(R.drawable.zusam_1);
        row.add(new PairStringInt(getString(R.string.handbook1_1_1_1), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_1_1_2), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_1_1_3), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_1_1_4), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_1_1_5), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_1_1_6), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_1_1_7), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_1_1_8), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_1_1_9), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_1_1_10), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_1_1_11), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_1_1_12), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_1_1_13), 1, 1));
        section.add(row);
        sections.add(section);

        section = new ArrayList();
        row = new ArrayList();
        row.add(R.drawable.wassie_0);
        row.add(new PairStringInt(getString(R.string.handbook1_2_0_1), 1));
        section.add(row);

        row = new ArrayList();
        row.add(R.drawable.wassie_1);
        row.add(new PairStringInt(getString(R.string.handbook1_2_1_1), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_2_1_2), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_2_1_3), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_2_1_4), 1, 1));
        section.add(row);

        row = new ArrayList();
        row.add(R.drawable.wassie_2);
        // The constructor with a URL string creates a link item, which onKeyClicked later opens
        // when the cell reports a click.
        row.add(new PairStringInt(getString(R.string.handbook1_2_2_1), 1, "https://www.lungenliga.ch/de/startseite.html", 1));
        row.add(new PairStringInt(getString(R.string.handbook1_2_2_2), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_2_2_3), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_2_2_4), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_2_2_5), 1, 1));
        section.add(row);

        row = new ArrayList();
        row.add(R.drawable.wassie_3);
        row.add(new PairStringInt(getString(R.string.handbook1_2_3_1), 1));
        row.add(new PairStringInt(getString(R.string.handbook1_2_3_2), 1));
        row.add(new PairStringInt(getString(R.string.handbook1_2_3_3), 1));
        row.add(new PairStringInt(getString(R.string.handbook1_2_3_4), 1));
        row.add(new PairStringInt(getString(R.string.handbook1_2_3_5), 1));
        row.add(new PairStringInt(getString(R.string.handbook1_2_3_6), 1));
        row.add(new PairStringInt(getString(R.string.handbook1_2_3_7), 1));
        row.add(new PairStringInt(getString(R.string.handbook1_2_3_8), 1));
        row.add(new PairStringInt(getString(R.string.handbook1_2_3_9), 2));
        row.add(new PairStringInt(getString(R.string.handbook1_2_3_10), 1));
        section.add(row);

        row = new ArrayList();
        row.add(R.drawable.wassie_4);
        row.add(new PairStringInt(getString(R.string.handbook1_2_4_1), 1));
        row.add(new PairStringInt(getString(R.string.handbook1_2_4_2), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_2_4_3), 1, 1));
        // The Pair uses the same (chapter, page) form that onPairClicked assigns to position. Here
        // that is chapter index 2, page 4.
        row.add(new PairStringInt(getString(R.string.handbook1_2_4_4), 1, 1, new Pair<>(2, 4)));
        row.add(new PairStringInt(getString(R.string.handbook1_2_4_5), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_2_4_6), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_2_4_7), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_2_4_8), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_2_4_9), 1, 1));
        section.add(row);

        row = new ArrayList();
        row.add(R.drawable.wassie_5);
        row.add(new PairStringInt(getString(R.string.handbook1_2_5_1), 1));
        row.add(new PairStringInt(getString(R.string.handbook1_2_5_2), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_2_5_3), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_2_5_4), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_2_5_5), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_2_5_6), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_2_5_7), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_2_5_8), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_2_5_9), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_2_5_10), 1));
        row.add(new PairStringInt(getString(R.string.handbook1_2_5_11), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_2_5_12), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_2_5_13), 1));
        section.add(row);

        row = new ArrayList();
        row.add(R.drawable.wassie_6);
        row.add(new PairStringInt(getString(R.string.handbook1_2_6_1), 1));
        row.add(new PairStringInt(getString(R.string.handbook1_2_6_2), 1));
        section.add(row);
        sections.add(section);

        // Third chapter (index 2), seven pages in all.
        section = new ArrayList();
        row = new ArrayList();
        row.add(R.drawable.wasder_0);
        row.add(new PairStringInt(getString(R.string.handbook1_3_0_1), 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_0_2), 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_0_3), 1));
        section.add(row);

        row = new ArrayList();
        row.add(R.drawable.wasder_1);
        row.add(new PairStringInt(getString(R.string.handbook1_3_1_1), 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_1_2), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_1_3), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_1_4), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_1_5), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_1_6), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_1_7), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_1_8), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_1_9), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_1_10), 1, "https://www.bag.admin.ch/bag/de/home.html"));
        section.add(row);

        row = new ArrayList();
        row.add(R.drawable.wasder_2);
        row.add(new PairStringInt(getString(R.string.handbook1_3_2_1), 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_2_2), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_2_3), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_2_4), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_2_5), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_2_6), 1, 1));
        section.add(row);

        row = new ArrayList();
        row.add(R.drawable.wasder_3);
        row.add(new PairStringInt(getString(R.string.handbook1_3_3_1), 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_3_2), 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_3_3), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_3_4), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_3_5), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_3_6), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_3_7), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_3_8), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_3_9), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_3_10), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_3_11), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_3_12), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_3_13), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_3_14), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_3_15), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_3_16), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_3_17), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_3_18), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_3_19), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_3_20), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_3_21), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_3_22), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_3_23), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_3_24), 1, 1));
        section.add(row);

        row = new ArrayList();
        row.add(R.drawable.wasder_4);
        row.add(new PairStringInt(getString(R.string.handbook1_3_4_1), 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_4_2), 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_4_3), 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_4_4), 1));
        section.add(row);

        row = new ArrayList();
        row.add(R.drawable.wasder_5);
        row.add(new PairStringInt(getString(R.string.handbook1_3_5_1), 1, "https://www.stiftung-folsäure.ch"));
        row.add(new PairStringInt(getString(R.string.handbook1_3_5_2), 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_5_3), 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_5_4), 1));
        section.add(row);

        row = new ArrayList();
        row.add(R.drawable.wasder_6);
        row.add(new PairStringInt(getString(R.string.handbook1_3_6_1), 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_6_2), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_6_3), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_6_4), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_6_5), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_6_6), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_6_7), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_6_8), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_6_9), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_6_10), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_6_11), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_6_12), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_3_6_13), 1, 1));
        section.add(row);
        sections.add(section);

        // Fourth chapter (index 3). Its pages start at kinder_1, not at a _0 image.
        section = new ArrayList();
        row = new ArrayList();
        row.add(R.drawable.kinder_1);
        row.add(new PairStringInt(getString(R.string.handbook1_4_1_1), 1));
        row.add(new PairStringInt(getString(R.string.handbook1_4_1_2), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_4_1_3), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_4_1_4), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_4_1_5), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_4_1_6), 1, 1));
        section.add(row);

        row = new ArrayList();
        row.add(R.drawable.kinder_2);
        // The two-string constructor sets a second text on the item, so it is bound through
        // bindSpan in bindItemViewHolder.
        row.add(new PairStringInt(getString(R.string.handbook1_4_2_1), getString(R.string.handbook1_4_2_2), 1));
        row.add(new PairStringInt(getString(R.string.handbook1_4_2_3), getString(R.string.handbook1_4_2_4), 2));
        row.add(new PairStringInt(getString(R.string.handbook1_4_2_5), 1));
        section.add(row);

        row = new ArrayList();
        row.add(R.drawable.kinder_3);
        row.add(new PairStringInt(getString(R.string.handbook1_4_3_1), 1));
        row.add(new PairStringInt(getString(R.string.handbook1_4_3_2), 1));
        row.add(new PairStringInt(getString(R.string.handbook1_4_3_3), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_4_3_4), 1, 1));
        row.add(new PairStringInt(getString(R.string.handbook1_4_3_5), 1));
        section.add(row);
        sections.add(section);

        // Last chapter: a single page with two link items. Pressing next on it opens End1Activity.
        section = new ArrayList();
        row = new ArrayList();
        row.add(R.drawable.links);
        row.add(new PairStringInt(getString(R.string.handbook1_5_1_1), 1, "https://www.swissmom.ch"));
        row.add(new PairStringInt(getString(R.string.handbook1_5_1_2), 1, "https://bif-frauenberatung.ch"));
        section.add(row);
        sections.add(section);
    }
}
