/*
 * Lets the user create a new note, or edit one passed in the "ARG_NOTE" extra, on a sectioned list
 * made of a text cell, an optional reminder cell and a state button cell. The activity's public
 * fields hold the values being edited. Cells report changes through the listener callbacks, which
 * update those fields and, in edit mode, mostly write the note to the database straight away.
 * Reminder settings are edited in CreateReminderActivity and come back through onActivityResult.
 * saveNote inserts or updates the note on a background thread, then finishes the activity on the
 * UI thread.
 */
package com.obdelor.emutterpass.views.activities.note;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.NotificationModel;
import com.obdelor.emutterpass.datamodel.objects.Note;
import com.obdelor.emutterpass.helper.SectionSLMAdapter;
import com.obdelor.emutterpass.views.activities.BaseActivity;
import com.obdelor.emutterpass.views.cells.NoteButtonCell;
import com.obdelor.emutterpass.views.cells.NoteListener;
import com.obdelor.emutterpass.views.cells.NoteReminderCell;
import com.obdelor.emutterpass.views.cells.TextNoteCell;
import com.obdelor.emutterpass.views.cells.ValueChangedListener;
import com.obdelor.emutterpass.views.fragments.StatusNoteDialogFragment;
import com.tonicartos.superslim.LayoutManager;

import java.util.Calendar;
import java.util.Date;

/**
 * Activity que permite la creación de una nota.
 */
public class CreateNoteActivity extends BaseActivity implements ValueChangedListener, NoteListener {

    public RecyclerView recyclerView;
    public SectionSLMAdapter adapter;
    /**
     * Null means create mode and non-null means edit mode; this choice drives the toolbar title,
     * the create menu item, immediate persistence and what the back button returns.
     */
    public Note note;

    public String title;
    public String description;
    /**
     * Stays null until the status dialog reports a state, so a new note can be saved with a null
     * state.
     */
    public Note.State state = null;
    /**
     * Null means the note has no reminder; the adapter checks it on every call to decide whether
     * the reminder section exists.
     */
    public Note.Frequency frequency = null;
    /**
     * When there is no reminder to copy, onCreate sets these three dates to 08:00 today, so the
     * reminder screen always gets starting values from them.
     */
    public Date startReminderDate;
    public Date endReminderDate;
    public Date reminderTime;

    /**
     * Sets one item per section and no headers; section 0 is always the text cell, and the state
     * button is section 1 without a reminder or section 2 with one, the reminder cell taking
     * section 1.
     */
    public class CreateNoteAdapter implements SectionSLMAdapter.SectionSLMBaseAdapter {
        @Override
        public int getSectionCount() {
            // The count is computed again on each call, so adapter.notifyDataSetChanged after
            // frequency changes adds or removes the reminder section.
            return frequency != null ? 3 : 2;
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
        public boolean isSectionHeader(int section) {
            return false;
        }

        @Override
        public int getItemViewType(int section, int position) {
            // With a reminder, section 1 maps to type 2 (reminder cell) and section 2 to type 1
            // (button); without one, the section number is the type, giving 0 for text and 1 for
            // button.
            if (frequency != null) {
                if (section == 1) {
                    return 2;
                } else if (section == 2) {
                    return 1;
                }
            }
            return section;
        }

        @Override
        public SectionSLMAdapter.LayoutType getLayoutType(int section) {
            return SectionSLMAdapter.LayoutType.LINEAR;
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new TextNoteCell(
                        LayoutInflater.from(CreateNoteActivity.this).inflate(R.layout.cell_text_note, parent, false),
                        CreateNoteActivity.this);
            } else if (viewType == 1) {
                return new NoteButtonCell(
                        LayoutInflater.from(CreateNoteActivity.this).inflate(R.layout.cell_note_button, parent, false));
            } else {  // viewType == 2 (note reminder)
                // Any view type other than 0 or 1 produces a reminder cell, which covers type 2
                // from getItemViewType.
                return new NoteReminderCell(
                        LayoutInflater.from(CreateNoteActivity.this).inflate(R.layout.cell_note_reminder, parent, false),
                        CreateNoteActivity.this);
            }
        }

        @Override
        public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
            // Never used for display, since isSectionHeader returns false for every section.
            return null;
        }

        @Override
        public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {

        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, int section, int position) {
            // The casts depend on getItemViewType giving the same section-to-cell mapping; if the
            // two disagree, a ClassCastException is thrown here.
            switch (section) {
                case 0:
                    ((TextNoteCell) holder).bind(title, description, CreateNoteActivity.this);
                    break;
                case 1:
                    // The button cell gets true when it sits in section 1 (no reminder) and false
                    // when it sits in section 2 after the reminder cell.
                    if (frequency != null) {
                        ((NoteReminderCell) holder).bind(frequency,
                                startReminderDate, endReminderDate, reminderTime, CreateNoteActivity.this);
                    } else {
                        ((NoteButtonCell) holder).bind(state, true, CreateNoteActivity.this);
                    }
                    break;
                case 2:
                    ((NoteButtonCell) holder).bind(state, false, CreateNoteActivity.this);
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_note);

        // A missing extra gives null, which puts the screen in create mode.
        note = (Note) getIntent().getSerializableExtra("ARG_NOTE");
        if (note != null) {
            initToolbar(R.string.edit_note);

            title = note.getTitle();
            description = note.getText();
            state = note.getState();
            frequency = note.getFrequency();
            // An existing note without a frequency gets fresh 08:00 dates, the same defaults a new
            // note gets.
            if (frequency != null) {
                startReminderDate = note.getStartDate();
                endReminderDate = note.getEndDate();
                reminderTime = note.getRemindDate();
            }
            else {
                startReminderDate = roundToEightAm(new Date());
                endReminderDate = roundToEightAm(new Date());
                reminderTime = roundToEightAm(new Date());
            }
        } else {
            initToolbar(R.string.new_note);

            frequency = null;
            startReminderDate = roundToEightAm(new Date());
            endReminderDate = roundToEightAm(new Date());
            reminderTime = roundToEightAm(new Date());
        }

        // The adapter must exist before the RecyclerView is set up here, and later callbacks call
        // notifyDataSetChanged on it.
        adapter = new SectionSLMAdapter(this);
        adapter.setSectionAdapter(new CreateNoteAdapter());

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.create, menu);

        MenuItem createItem = menu.findItem(R.id.action_create);
        // In edit mode the create action is hidden, because changes are saved as they happen and
        // the back button returns the note.
        if (note != null) {
            createItem.setVisible(false);
        } else {
            createItem.setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_create) {
            saveNote();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps the calendar day in the default time zone and sets the time to exactly 08:00:00.000.
     * For example, 15:42:10.500 becomes 08:00 of the same day, and 02:00 also moves forward to
     * 08:00 of that day.
     */
    public static Date roundToEightAm(Date _date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(_date);

        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.HOUR_OF_DAY, 8);

        return cal.getTime();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the one onReminderClicked uses, and result code 1 is treated as a
        // confirmed reminder; any other result leaves the fields unchanged.
        if (requestCode == 1 && resultCode == 1) {
            // A missing extra is read as 0, both for the frequency code and for the millisecond
            // timestamps.
            this.frequency = Note.Frequency.fromCode(data.getIntExtra("ARG_FREQUENCY", 0));
            this.startReminderDate = new Date(data.getLongExtra("ARG_START_REMINDER_DATE", 0));
            this.endReminderDate = new Date(data.getLongExtra("ARG_END_REMINDER_DATE", 0));
            this.reminderTime = new Date(data.getLongExtra("ARG_REMINDER_TIME", 0));
            // In edit mode the reminder is saved at once. In create mode the values only stay in
            // the fields until saveNote.
            if (note != null) {
                showProgressDialog();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The old notifications are cancelled before the update so that only the
                        // new schedule stays active once scheduleNoteNotifications runs.
                        NotificationModel.cancelNoteNotifications(CreateNoteActivity.this, note);

                        note.setDoneDate(new Date());
                        note.setFrequency(frequency);
                        note.setStartDate(startReminderDate);
                        note.setEndDate(endReminderDate);
                        note.setRemindDate(reminderTime);
                        EmutterPassApplication.getDatabaseHelper().updateNote(note);

                        NotificationModel.scheduleNoteNotifications(CreateNoteActivity.this, note);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgressDialog();
                            }
                        });
                    }
                }).start();
            }
            // Runs right away without waiting for the background thread; a non-null frequency now
            // gives three sections and shows the reminder cell.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // In edit mode the note is returned with result code 1, so the caller gets the changes
        // already saved on this screen.
        if (note != null) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("ARG_NOTE", note);
            setResult(1, returnIntent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hides the soft keyboard when leaving the screen, using the list as the view for the
        // call.
        hideKeyboard(recyclerView);
    }

    // Text cell

    @Override
    public void onTextValueChanged(int index, String newText) {
        // Index 1 is the title and index 2 the description. An empty title is kept in the field
        // but never written to an existing note, so saveNote will then reject it; the description
        // is written even if empty.
        if (index == 1) {
            title = newText;
            if (note != null && title != null && !title.isEmpty()) {
                note.setTitle(title);

                note.setDoneDate(new Date());
                // Each text change writes to the database on the UI thread.
                EmutterPassApplication.getDatabaseHelper().updateNote(note);
            }
        } else if (index == 2) {
            description = newText;
            if (note != null) {
                note.setText(description);

                note.setDoneDate(new Date());
                EmutterPassApplication.getDatabaseHelper().updateNote(note);
            }
        }
    }

    /**
     * The cells' data, flag and frequency callbacks are not used on this screen.
     */
    @Override
    public void onDataChanged() {

    }

    @Override
    public void onFlagsChanged(int index, boolean[] flags) {

    }

    @Override
    public void onFrequencyChanged(int index, Note.Frequency newFrequency) {

    }

    // Button cell

    @Override
    public void onStatusClicked() {
        // Index 3 identifies this dialog, and onStateChanged checks it when the dialog reports
        // back.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        StatusNoteDialogFragment statusNoteDialogFragment =
                new StatusNoteDialogFragment(this, state, 3, this);
        statusNoteDialogFragment.createDialog().show();
    }

    @Override
    public void onStateChanged(int index, Note.State newState) {
        // Only the status dialog's index 3 is handled; other indices are ignored.
        if (index == 3) {
            state = newState;

            // Rebinds the button cell so it shows the new state, then persists the state only in
            // edit mode.
            adapter.notifyDataSetChanged();

            if (note != null) {
                note.setState(state);

                note.setDoneDate(new Date());
                EmutterPassApplication.getDatabaseHelper().updateNote(note);
            }
        }
    }

    @Override
    public void onReminderClicked() {
        Intent intent = new Intent(CreateNoteActivity.this, CreateReminderActivity.class);
        // Sends the current values as codes and millisecond timestamps, using 0 when there is no
        // frequency; ARG_EDIT tells the reminder screen whether an existing note is being edited.
        intent.putExtra("ARG_FREQUENCY", frequency != null ? frequency.getCode() : 0);
        intent.putExtra("ARG_START_REMINDER_DATE", startReminderDate.getTime());
        intent.putExtra("ARG_END_REMINDER_DATE", endReminderDate.getTime());
        intent.putExtra("ARG_REMINDER_TIME", reminderTime.getTime());
        intent.putExtra("ARG_EDIT", note != null);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onRemoveReminderClicked() {
        showConfirmDialog(R.string.delete_reminder_title, R.string.delete_reminder_message,
                R.string.dialog_accept, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the frequency is cleared. The dates are kept, so adding a reminder
                        // again starts from the previous values.
                        frequency = null;
                        if (note != null) {
                            note.setFrequency(null);
                            note.setDoneDate(new Date());
                            EmutterPassApplication.getDatabaseHelper().updateNote(note);

                            // Runs after the database update, and only for a saved note; a new
                            // note has no notifications yet.
                            NotificationModel.cancelNoteNotifications(CreateNoteActivity.this, note);
                        }

                        adapter.notifyDataSetChanged();
                    }
                }, R.string.dialog_cancel);
    }

    /**
     * The list callbacks of NoteListener have no effect here.
     */
    @Override
    public void onEditClicked(Note note) {

    }

    @Override
    public void onRemoveClicked(Note note) {

    }

    @Override
    public void onStateClicked(Note note) {

    }

    /**
     * Both modes need a non-empty title, otherwise an error message is shown and nothing is saved.
     * Edit mode updates every field without rescheduling notifications and returns the note with
     * result 1. Create mode inserts the note, schedules its notifications and finishes without a
     * result.
     */
    public final void saveNote() {
        if (note != null) {
            if (title != null && !title.isEmpty()) {
                showProgressDialog();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The fields are read on the background thread, so they hold their values
                        // from when the thread runs, not from when the button was tapped.
                        note.setTitle(title);
                        note.setText(description);
                        note.setDoneDate(new Date());
                        note.setState(state);
                        note.setFrequency(frequency);
                        note.setStartDate(startReminderDate);
                        note.setEndDate(endReminderDate);
                        note.setRemindDate(reminderTime);
                        EmutterPassApplication.getDatabaseHelper().updateNote(note);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgressDialog();

                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("ARG_NOTE", note);
                                setResult(1, returnIntent);
                                finish();
                            }
                        });
                    }
                }).start();
            } else {
                showMessage(R.string.error, R.string.you_have_to_fill_title);
            }
        } else {
            if (title != null && !title.isEmpty()) {
                showProgressDialog();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Note newNote = new Note();
                        // Set before the insert and replaced below by the id that saveNoteItem
                        // returns.
                        newNote.setId("");
                        newNote.setTitle(title);
                        newNote.setText(description);
                        newNote.setDoneDate(new Date());
                        newNote.setState(state);
                        newNote.setFrequency(frequency);
                        newNote.setStartDate(startReminderDate);
                        newNote.setEndDate(endReminderDate);
                        newNote.setRemindDate(reminderTime);
                        // The id returned by the insert replaces the empty placeholder before
                        // scheduling, so the notifications refer to the stored note.
                        String id = EmutterPassApplication.getDatabaseHelper().saveNoteItem(newNote);
                        newNote.setId(id);

                        NotificationModel.scheduleNoteNotifications(CreateNoteActivity.this, newNote);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgressDialog();
                                // Finishes without setResult, so the caller gets no note back for
                                // a newly created one.
                                finish();
                            }
                        });
                    }
                }).start();
            } else {
                showMessage(R.string.error, R.string.you_have_to_fill_title);
            }
        }
    }

}
