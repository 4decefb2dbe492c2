/*
 * A filter screen that edits a pair of status flags and a search text, then returns both to the
 * caller. onCreate takes the flags and text from the Intent, fills the search field and builds a
 * one-row list whose StatusFilterCell shows the flags. The cell reports changes through
 * onFlagsChanged with id 1, which replaces statusFlags. The create menu action packs the current
 * flags and field text with result code 1. Touch, focus and editor-action listeners clear focus
 * from the search field and hide the keyboard.
 */
package com.obdelor.emutterpass.views.activities.note;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.objects.Note;
import com.obdelor.emutterpass.helper.SectionSLMAdapter;
import com.obdelor.emutterpass.views.activities.BaseActivity;
import com.obdelor.emutterpass.views.cells.StatusFilterCell;
import com.obdelor.emutterpass.views.cells.ValueChangedListener;
import com.tonicartos.superslim.LayoutManager;

public class FilterNoteActivity extends BaseActivity implements ValueChangedListener {

    /**
     * onCreate replaces this default with the ARG_STATUS extra. That extra is null if the caller
     * sent none.
     */
    public boolean[] statusFlags = { false, false };
    public EditText searchEditText;

    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_note);
        this.initToolbar(R.string.filter);

        this.statusFlags = this.getIntent().getBooleanArrayExtra("ARG_STATUS");
        final String searchText = this.getIntent().getStringExtra("ARG_SEARCH_TEXT");

        searchEditText = (EditText)findViewById(R.id.searchEditText);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, searchEditText);

        searchEditText.setText(searchText);
        // The watcher does nothing because the text is read straight from the field when the
        // result is built.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Losing focus hides the keyboard, so other handlers only need to clear focus.
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    FilterNoteActivity.this.searchEditText.clearFocus();
                    hideKeyboard(v);
                }
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the editor action to its default handling after focus is
                // cleared.
                FilterNoteActivity.this.searchEditText.clearFocus();

                return false;
            }
        });

        final LinearLayout container = (LinearLayout) this.findViewById(R.id.container);

        final SectionSLMAdapter adapter = new SectionSLMAdapter(this);
        adapter.setSectionAdapter(new FilterNoteAdapter());

        this.recyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LayoutManager(this));
        this.recyclerView.setAdapter(adapter);

        this.setupTouchListeners(container);
    }

    /**
     * This walks the view tree depth first and attaches the listener to every view except EditText
     * fields. Only views present at call time are covered. Each listener replaces any touch
     * listener the view had.
     */
    public final void setupTouchListeners(View view) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {

                    FilterNoteActivity.this.searchEditText.clearFocus();
                    hideKeyboard(v);

                    // Returning false lets the touch go on to the view's normal handling.
                    return false;
                }

            });
        }

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                this.setupTouchListeners(innerView);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The shared create menu is reused, and its create action serves as "apply filter" here.
        this.getMenuInflater().inflate(R.menu.create, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();

        if (itemId == R.id.action_create) {
            Intent intent = new Intent();
            // The keys match the ones read in onCreate, so the caller can feed the result back in
            // next time.
            intent.putExtra("ARG_STATUS", this.statusFlags);
            intent.putExtra("ARG_SEARCH_TEXT", this.searchEditText.getText().toString());
            this.setResult(1, intent);
            this.finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        // The RecyclerView only supplies a window token for hiding the keyboard when the screen
        // pauses.
        hideKeyboard(this.recyclerView);
    }

    @Override
    public void onTextValueChanged(int id, String text) {

    }

    @Override
    public void onStateChanged(int id, Note.State state) {

    }

    @Override
    public void onFrequencyChanged(int id, Note.Frequency frequency) {

    }

    @Override
    public void onFlagsChanged(int id, boolean[] flags) {
        // Id 1 is the id the cell is bound with. The cell's array is stored as passed, and the
        // next bind hands it back.
        switch (id) {
            case 1:
                this.statusFlags = flags;
                break;
            default:
                break;
        }
    }

    @Override
    public void onDataChanged() {

    }

    public class FilterNoteAdapter implements SectionSLMAdapter.SectionSLMBaseAdapter {

        @Override
        public boolean isSectionHeader(int position) {
            return false;
        }

        @Override
        public int getItemViewType(int sectionIndex, int itemIndex) {
            // There is only one section, so this is always 0, and createItemViewHolder ignores the
            // type anyway.
            return sectionIndex;
        }

        @Override
        public int getSectionCount() {
            return 1;
        }

        @Override
        public int getSectionItemCount(int section) {
            return 1;
        }

        @Override
        public int getColumnCount(int section) {
            return 0;
        }

        @Override
        public SectionSLMAdapter.LayoutType getLayoutType(int section) {
            return SectionSLMAdapter.LayoutType.LINEAR;
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            final StatusFilterCell statusFilterCell = new StatusFilterCell(LayoutInflater.from(FilterNoteActivity.this).inflate(R.layout.cell_status, parent, false));
            return statusFilterCell;
        }

        @Override
        public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
            return null;
        }

        @Override
        public void bindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int sectionIndex) {

        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int sectionIndex, int itemIndex) {
            final StatusFilterCell statusFilterCell = (StatusFilterCell)viewHolder;
            // Binding passes the current flags and id 1 so changes come back through
            // onFlagsChanged.
            statusFilterCell.bind(FilterNoteActivity.this.statusFlags, 1, FilterNoteActivity.this);
        }
    }
}
