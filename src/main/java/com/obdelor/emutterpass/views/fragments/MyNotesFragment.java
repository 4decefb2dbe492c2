/*
 * Shows the user's notes in a searchable list, with an optional status filter chosen on a separate
 * filter screen. onResume loads notes from the database helper: only active notes when no filter
 * is set, or all notes plus the done notes (kept as hiddenNotes) when one is. filterNotes then
 * narrows them by search text into filteredNotes, and applyStatusFilter narrows them further while
 * a filter is active. NotesAdapter renders filteredNotes as one linear list, and each cell reports
 * edit, remove and state taps back through the NoteListener methods. A state dialog uses this
 * fragment as its listener: onStateChanged records the pick and onDataChanged saves it.
 * filterNotes needs notes and adapter to be set, so onCreateView and onResume must run before it.
 */
package com.obdelor.emutterpass.views.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.NotificationModel;
import com.obdelor.emutterpass.datamodel.objects.Note;
import com.obdelor.emutterpass.helper.ItemClickSupport;
import com.obdelor.emutterpass.helper.SectionSLMAdapter;
import com.obdelor.emutterpass.views.activities.BaseActivity;
import com.obdelor.emutterpass.views.activities.note.CreateNoteActivity;
import com.obdelor.emutterpass.views.activities.note.FilterNoteActivity;
import com.obdelor.emutterpass.views.activities.note.NoteDetailActivity;
import com.obdelor.emutterpass.views.cells.NoteCell;
import com.obdelor.emutterpass.views.cells.NoteListener;
import com.obdelor.emutterpass.views.cells.ValueChangedListener;
import com.tonicartos.superslim.LayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MyNotesFragment extends BaseFragment implements NoteListener, ValueChangedListener {
    /**
     * Shared formatter for done dates. filterNotes matches the search text against its output,
     * which uses the German locale and this fixed pattern.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMAN);
    /**
     * Base list from the database, replaced on every onResume: active notes when no filter is set,
     * or all notes while one is active.
     */
    public ArrayList notes;
    /**
     * The subset the adapter shows and the click handler indexes by position. It stays null until
     * the first filterNotes run, and NotesAdapter counts that as zero items.
     */
    public ArrayList filteredNotes;
    public SectionSLMAdapter adapter;
    public EditText searchField;
    public Button removeFilterButton;
    /**
     * Done notes, loaded only while a filter is active. applyStatusFilter strips them out unless
     * the done flag is set. The list starts empty.
     */
    public ArrayList hiddenNotes = new ArrayList<>();
    //filter values
    public boolean filterActive = false;
    public boolean[] statusFilter = new boolean[]{false, false}; //order "open,done"
    /**
     * Note whose state dialog is open and the state picked in it so far. onDataChanged writes the
     * state onto the note.
     */
    public Note selectedNote;
    public Note.State selectedState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_notes, container, false);

        ImageButton filterButton = (ImageButton) view.findViewById(R.id.filterButton);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), FilterNoteActivity.class);
                // Hands the current flags and search text to the filter screen under request code
                // 1, which onActivityResult checks for.
                intent.putExtra("ARG_STATUS", statusFilter);
                intent.putExtra("ARG_SEARCH_TEXT", searchField.getText().toString());
                startActivityForResult(intent, 1);
            }
        });

        removeFilterButton = (Button) view.findViewById(R.id.removeFilterButton);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, removeFilterButton);
        removeFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing resets both flags, and onResume then loads only visible notes. The search
                // text is kept.
                removeFilterButton.setVisibility(View.GONE);
                filterActive = false;
                statusFilter = new boolean[]{false, false};
                onResume();
            }
        });
        removeFilterButton.setVisibility(View.GONE);

        searchField = (EditText) view.findViewById(R.id.searchEditText);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, searchField);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filterNotes(s.toString());
            }
        });
        searchField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Losing focus hides the soft keyboard. Touches elsewhere and the editor action
                // both call clearFocus, so they end up here.
                if (!hasFocus) {
                    searchField.clearFocus();
                    ((BaseActivity) getActivity()).hideKeyboard(view);
                }
            }
        });
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                searchField.clearFocus();
                // Returning false leaves the editor action unconsumed, so its default handling
                // still runs.
                return false;
            }
        });

        adapter = new SectionSLMAdapter(getActivity());
        adapter.setSectionAdapter(new NotesAdapter());
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        ItemClickSupport.obtain(recyclerView).setItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position, View v) {
                // The list has one section with no header, so the click position is used directly
                // as the index into filteredNotes, the same index bindItemViewHolder uses.
                Note note = (Note) filteredNotes.get(position);
                startActivity(new Intent(getActivity(), NoteDetailActivity.class)
                        .putExtra("ARG_NOTE", note));
            }
        });

        //click somewhere to dismiss keyboard
        attachKeyboardDismiss(view);

        return view;
    }

    /**
     * Reads filteredNotes at call time rather than holding a copy. After filterNotes replaces the
     * list, notifyDataSetChanged alone is enough to refresh the view.
     */
    public class NotesAdapter implements SectionSLMAdapter.SectionSLMBaseAdapter {

        @Override
        public boolean isSectionHeader(int sectionNumber) {
            return false;
        }

        @Override
        public int getItemViewType(int sectionNumber, int position) {
            return 0;
        }

        @Override
        public int getSectionCount() {
            return 1;
        }

        @Override
        public int getSectionItemCount(int section) {
            if (filteredNotes != null) {
                return filteredNotes.size();
            }
            return 0;
        }

        @Override
        public int getColumnCount(int position) {
            return 0;
        }

        @Override
        public SectionSLMAdapter.LayoutType getLayoutType(int sectionNumber) {
            return SectionSLMAdapter.LayoutType.LINEAR;
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, int section, int position) {
            NoteCell tableCell = (NoteCell) holder;
            // Passes the fragment as the cell's listener, so the cell's edit, remove and state
            // taps come back to the methods below.
            tableCell.bind((Note) filteredNotes.get(position), MyNotesFragment.this);
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.cell_note, parent, false);
            return new NoteCell(v, getActivity());
        }

        @Override
        public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
            return null;
        }

        @Override
        public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add:
                // Opens the note editor with no note. onEditClicked opens the same activity with
                // ARG_NOTE to edit an existing one.
                startActivity(new Intent(getActivity(), CreateNoteActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.notes, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onEditClicked(Note note) {
        startActivity(new Intent(getActivity(), CreateNoteActivity.class)
                .putExtra("ARG_NOTE", note));
    }

    @Override
    public void onRemoveClicked(final Note note) {
        ((BaseActivity) getActivity()).showConfirmDialog(R.string.delete_note_title, R.string.delete_note_message, R.string.dialog_accept, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The note is dropped from both lists and the view is refreshed at once, with no
                // reload. Then the stored note is deleted and its reminders are cancelled.
                notes.remove(note);
                filteredNotes.remove(note);
                adapter.notifyDataSetChanged();
                EmutterPassApplication.getDatabaseHelper().deleteNoteItem(note);
                //delete note reminders
                NotificationModel.cancelNoteNotifications(getActivity(), note);
            }
        }, R.string.dialog_cancel);
    }

    @Override
    public void onReminderClicked() {
        //default impl
    }

    @Override
    public void onRemoveReminderClicked() {
        //default impl
    }

    @Override
    public void onFrequencyChanged(int index, Note.Frequency frequency) {
        //default impl
    }

    @Override
    public void onStateClicked(Note note) {
        selectedNote = note;
        selectedState = note.getState();
        // Keeps the screen on while the state dialog is showing.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The dialog starts at the note's current state and reports back to this fragment.
        // selectedNote and selectedState are already set, so onStateChanged and onDataChanged have
        // a target.
        new StatusNoteDialogFragment(getActivity(), note.getState(), 3, this).createDialog().show();
    }

    @Override
    public void onStatusClicked() {
        //default impl
    }

    /**
     * Commits the state chosen in the dialog. The done date is set to now whatever the new state
     * is, then onResume reloads so the filters apply again.
     */
    @Override
    public void onDataChanged() {
        selectedNote.setState(selectedState);
        selectedNote.setDoneDate(new Date());
        EmutterPassApplication.getDatabaseHelper().updateNote(selectedNote);
        onResume();
    }

    @Override
    public void onTextValueChanged(int index, String text) {
        //default impl
    }

    @Override
    public void onFlagsChanged(int index, boolean[] flags) {
        //default impl
    }

    @Override
    public void onStateChanged(int index, Note.State state) {
        // Only records the pick. Nothing is saved until onDataChanged.
        selectedState = state;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With a filter active, the done notes are loaded alongside all notes so applyStatusFilter
        // can hide them. Otherwise the database query itself limits the list to active notes.
        if (filterActive) {
            notes = EmutterPassApplication.getDatabaseHelper().getAllNotes();
            hiddenNotes = EmutterPassApplication.getDatabaseHelper().getDoneNotes();
        } else {
            notes = EmutterPassApplication.getDatabaseHelper().getActiveNotes();
        }
        // Re-runs the current search over the fresh list, so the text and status flags apply to
        // the reloaded notes.
        filterNotes(searchField.getText().toString());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //set filter from filter activity
        if (requestCode == 1) {
            // Only result code 1 applies a filter. Any other result leaves the current filter and
            // search text unchanged.
            if (resultCode == 1) {
                removeFilterButton.setVisibility(View.VISIBLE);
                filterActive = true;
                statusFilter = data.getBooleanArrayExtra("ARG_STATUS");
                // setText fires afterTextChanged, which runs filterNotes with the new flags
                // against the notes loaded so far. The onResume that follows on return reloads the
                // lists for the active filter and filters again.
                searchField.setText(data.getStringExtra("ARG_SEARCH_TEXT"));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected would not be called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    /**
     * Builds a new filteredNotes from notes. A note is kept when its title or text contains the
     * search text, ignoring case, or when its formatted done date contains it. For example, "milk"
     * matches a title "Buy Milk", because both sides are lowercased. An empty search keeps every
     * note, since every string contains "". The status filter runs afterwards, and only while a
     * filter is active.
     */
    public final void filterNotes(String searchText) {
        filteredNotes = new ArrayList(); //collect the notes matching the search text

        for (Object item : notes) {
            Note note = ((Note) item);
            if (note.getTitle().toLowerCase().contains(searchText.toLowerCase()) ||
                    note.getText().toLowerCase().contains(searchText.toLowerCase()) ||
                    dateFormat.format(note.getDoneDate()).contains(searchText)) {
                filteredNotes.add(note);
            }
        }

        if (filterActive) {
            applyStatusFilter();
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Removes notes from filteredNotes according to statusFilter, where index 0 is open and index
     * 1 is done. Both set: only notes with a null state go. Open only: notes that are null or DONE
     * go. Done only: notes that are null or OPEN go. Neither set: the loop removes nothing.
     * Matches are collected first and removed after the loop, because removing from filteredNotes
     * while iterating it would throw.
     */
    public final void applyStatusFilter() {
        ArrayList notesToRemove = new ArrayList();
        for (Object item : filteredNotes) {
            Note note = ((Note) item);
            if (statusFilter[0] && statusFilter[1]) {
                //both filters checked
                if (note.getState() == null) {
                    notesToRemove.add(note);
                }
            } else if (statusFilter[0] && (note.getState() == null || note.getState() == Note.State.DONE)) {
                notesToRemove.add(note);
            } else if (statusFilter[1] && (note.getState() == null || note.getState() == Note.State.OPEN)) {
                notesToRemove.add(note);
            }

        }
        filteredNotes.removeAll(notesToRemove);

        // Example: with {true, false}, the loop has already dropped DONE notes, and this line also
        // drops every element equal to one in hiddenNotes. With {false, false}, only this line
        // removes anything.
        if (!statusFilter[1]) {
            filteredNotes.removeAll(hiddenNotes);
        }
    }

    /**
     * Walks the view tree recursively and gives every view except an EditText a touch listener
     * that clears focus from the search field and hides the keyboard. Only views that exist when
     * it runs are reached.
     */
    private void attachKeyboardDismiss(View view) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    searchField.clearFocus();
                    ((BaseActivity) getActivity()).hideKeyboard(v);
                    // Returning false leaves the touch unconsumed, so scrolling, clicks and other
                    // handling still run.
                    return false;
                }
            });
        }
        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                attachKeyboardDismiss(innerView);
            }
        }
    }
}
