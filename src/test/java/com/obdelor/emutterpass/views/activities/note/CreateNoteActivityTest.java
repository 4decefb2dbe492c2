/*
 * Drives the note editor with Robolectric, reaching it from the notes list on MainActivity. For
 * reminders, it hands off to CreateReminderActivity and reads back that activity's result intent.
 * Helpers from MyNotesFragmentTest open screens, pick states and frequencies and read stored
 * notes. Each test follows one order: open notes, start the activity the click requested, lay out
 * its RecyclerView, act on its rows, then return with back() so the parent sees the outcome. In
 * the editor, row 0 holds the title and description fields, and row 1 holds the state, reminder
 * and edit buttons. Alarms are checked by firing them at chosen times with Device.fireDueAlarms
 * and reading the posted notification texts.
 */
package com.obdelor.emutterpass.views.activities.note;

import static com.obdelor.emutterpass.testsupport.Screens.laidOut;
import static com.obdelor.emutterpass.testsupport.Screens.row;
import static com.obdelor.emutterpass.testsupport.Screens.waitFor;
import static com.obdelor.emutterpass.views.fragments.MyNotesFragmentTest.awaitFinish;
import static com.obdelor.emutterpass.views.fragments.MyNotesFragmentTest.back;
import static com.obdelor.emutterpass.views.fragments.MyNotesFragmentTest.chooseFrequency;
import static com.obdelor.emutterpass.views.fragments.MyNotesFragmentTest.chooseState;
import static com.obdelor.emutterpass.views.fragments.MyNotesFragmentTest.createNote;
import static com.obdelor.emutterpass.views.fragments.MyNotesFragmentTest.list;
import static com.obdelor.emutterpass.views.fragments.MyNotesFragmentTest.openNotes;
import static com.obdelor.emutterpass.views.fragments.MyNotesFragmentTest.pickExactTime;
import static com.obdelor.emutterpass.views.fragments.MyNotesFragmentTest.postedTexts;
import static com.obdelor.emutterpass.views.fragments.MyNotesFragmentTest.start;
import static com.obdelor.emutterpass.views.fragments.MyNotesFragmentTest.storedNote;
import static com.obdelor.emutterpass.views.fragments.MyNotesFragmentTest.titles;
import static com.obdelor.emutterpass.views.fragments.MyNotesFragmentTest.tomorrowAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.objects.Note;
import com.obdelor.emutterpass.testsupport.AppTestRunner;
import com.obdelor.emutterpass.testsupport.Device;
import com.obdelor.emutterpass.views.activities.MainActivity;
import com.obdelor.emutterpass.views.cells.ReminderCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

@RunWith(AppTestRunner.class)
public class CreateNoteActivityTest {

    /**
     * Reads the reminder summary from row 1 of the editor list, the same row that holds the state
     * and reminder buttons.
     */
    private static String reminderText(ActivityController<CreateNoteActivity> screen) {
        return ((TextView) row(screen.get().recyclerView, 1).findViewById(R.id.reminderTextView)).getText().toString();
    }

    /**
     * A new note is refused with an alert while its title is empty, and is stored only once a
     * title is entered. With no reminder set, its frequency stays null.
     */
    @Test
    public void createMenuSavesANewNoteOnlyWithATitle() throws Exception {
        ActivityController<MainActivity> main = openNotes();
        shadowOf(main.get()).clickMenuItem(R.id.action_add);
        ActivityController<CreateNoteActivity> create = start(main, CreateNoteActivity.class);
        RecyclerView rv = laidOut(create.get().recyclerView);

        // Saving with no title must show the fill-title alert and keep the activity open. The
        // alert is dismissed before editing goes on.
        shadowOf(create.get()).clickMenuItem(R.id.action_create);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(create.get().getString(R.string.you_have_to_fill_title), shadowOf(error).getMessage().toString());
        assertFalse(create.get().isFinishing());
        error.dismiss();

        ((EditText) row(rv, 0).findViewById(R.id.titleEditText)).setText("Stillberatung");
        ((EditText) row(rv, 0).findViewById(R.id.descriptionEditText)).setText("Donnerstag 14 Uhr");
        // The state button opens a chooser, and after OPEN is picked the button label must read
        // the open string.
        row(rv, 1).findViewById(R.id.statusButton).performClick();
        chooseState(Note.State.OPEN);
        assertEquals(create.get().getString(R.string.open), ((TextView) row(rv, 1).findViewById(R.id.statusButton)).getText().toString());
        shadowOf(create.get()).clickMenuItem(R.id.action_create);
        // Saving finishes the activity, so the test waits for finishing before returning to main.
        // In this file the third argument of back() is true only when returning from
        // CreateReminderActivity.
        awaitFinish(create.get());
        back(main, create, false);

        // The note is looked up in storage by title, and the main list must then hold exactly that
        // one title.
        Note note = storedNote("Stillberatung");
        assertEquals("Donnerstag 14 Uhr", note.getText());
        assertEquals(Note.State.OPEN, note.getState());
        assertNull(note.getFrequency());
        assertEquals(Arrays.asList("Stillberatung"), titles(main));
    }

    /**
     * An existing note is saved on every edit, without the create menu. Description and state are
     * stored as soon as they change, and a title change renames the stored note so the old title
     * no longer resolves.
     */
    @Test
    public void editingAnExistingNoteSavesEachChange() throws Exception {
        ActivityController<MainActivity> main = openNotes();
        // createNote seeds a note with no state and no reminder, and its edit button then opens
        // the editor with that note loaded.
        createNote(main, "Kinderarzt", "suchen", null, null);
        row(list(main), 0).findViewById(R.id.editButton).performClick();
        ActivityController<CreateNoteActivity> edit = start(main, CreateNoteActivity.class);
        RecyclerView rv = laidOut(edit.get().recyclerView);
        assertEquals("Kinderarzt", ((EditText) row(rv, 0).findViewById(R.id.titleEditText)).getText().toString());

        ((EditText) row(rv, 0).findViewById(R.id.descriptionEditText)).setText("Praxis am Markt anrufen");
        // Asserted straight after setText with no waiting, so storing must happen within the text
        // change itself.
        assertEquals("Praxis am Markt anrufen", storedNote("Kinderarzt").getText());
        row(rv, 1).findViewById(R.id.statusButton).performClick();
        chooseState(Note.State.OPEN);
        assertEquals(Note.State.OPEN, storedNote("Kinderarzt").getState());
        ((EditText) row(rv, 0).findViewById(R.id.titleEditText)).setText("Kinderarzt wählen");
        // storedNote finds notes by title, so after the rename the old title finds nothing.
        assertNull(storedNote("Kinderarzt"));

        // Leaving with back rather than the create menu keeps the changes, and the main list row
        // must show the new title and the open state.
        edit.get().onBackPressed();
        back(main, edit, false);
        assertEquals(Arrays.asList("Kinderarzt wählen"), titles(main));
        assertEquals(main.get().getString(R.string.open), ((TextView) row(list(main), 0).findViewById(R.id.stateTextView)).getText().toString());
    }

    /**
     * Sets an EXACTLY reminder on a new note. The reminder screen returns frequency and end date,
     * the editor shows the summary, the stored note carries both, and an alarm posts the
     * description only once its time is reached.
     */
    @Test
    public void reminderSchedulesAnAlarmThatPostsTheNotification() throws Exception {
        ActivityController<MainActivity> main = openNotes();
        shadowOf(main.get()).clickMenuItem(R.id.action_add);
        ActivityController<CreateNoteActivity> create = start(main, CreateNoteActivity.class);
        RecyclerView rv = laidOut(create.get().recyclerView);
        ((EditText) row(rv, 0).findViewById(R.id.titleEditText)).setText("Eisen nehmen");
        ((EditText) row(rv, 0).findViewById(R.id.descriptionEditText)).setText("Eisentablette nach dem Frühstück");

        row(rv, 1).findViewById(R.id.reminderButton).performClick();
        ActivityController<CreateReminderActivity> reminder = start(create, CreateReminderActivity.class);
        // A note without a reminder opens the reminder screen with frequency code 0, which leaves
        // every frequency switch off, as the round-trip test below also checks.
        assertEquals(0, reminder.get().getIntent().getIntExtra("ARG_FREQUENCY", -1));
        Calendar at = tomorrowAt(9, 30);
        chooseFrequency(reminder, Note.Frequency.EXACTLY.getCode());
        pickExactTime(reminder, at);
        shadowOf(reminder.get()).clickMenuItem(R.id.action_create);
        Intent result = shadowOf(reminder.get()).getResultIntent();
        // The screen returns result code 1, which is Activity.RESULT_FIRST_USER rather than
        // RESULT_OK (-1), together with its extras.
        assertEquals(1, shadowOf(reminder.get()).getResultCode());
        assertEquals(Note.Frequency.EXACTLY.getCode(), result.getIntExtra("ARG_FREQUENCY", 0));
        // An EXACTLY reminder carries its single moment in the end-date extra as epoch
        // milliseconds, not in the start date.
        assertEquals(at.getTimeInMillis(), result.getLongExtra("ARG_END_REMINDER_DATE", 0));
        back(create, reminder, true);
        // The summary is built from exactly_at_format and the activity's own dateTimeFormat, so
        // the expected text follows whatever pattern that formatter uses.
        assertEquals(String.format(create.get().getString(R.string.exactly_at_format), CreateReminderActivity.dateTimeFormat.format(at.getTime())),
                reminderText(create));

        shadowOf(create.get()).clickMenuItem(R.id.action_create);
        awaitFinish(create.get());
        back(main, create, false);
        Note note = storedNote("Eisen nehmen");
        assertEquals(Note.Frequency.EXACTLY, note.getFrequency());
        assertEquals(at.getTime(), note.getEndDate());

        // Firing the alarms due by now must post nothing, since the reminder is tomorrow. Firing
        // at the reminder's time must trigger at least one alarm and post the description.
        Device.fireDueAlarms(System.currentTimeMillis());
        assertFalse(postedTexts().contains("Eisentablette nach dem Frühstück"));
        assertTrue(Device.fireDueAlarms(at.getTimeInMillis()) >= 1);
        assertTrue(postedTexts().contains("Eisentablette nach dem Frühstück"));
    }

    /**
     * Changing the reminder of a saved note reschedules it: the old time fires nothing, and the
     * new time posts exactly once.
     */
    @Test
    public void changingTheReminderOfAnExistingNoteReplacesItsAlarm() throws Exception {
        ActivityController<MainActivity> main = openNotes();
        Calendar first = tomorrowAt(10, 0);
        // Passing a Calendar gives the note an exact reminder at that time, so row 1 of the editor
        // offers the edit button instead of the reminder button.
        createNote(main, "Yoga", "Schwangerschaftsyoga", null, first);
        row(list(main), 0).findViewById(R.id.editButton).performClick();
        ActivityController<CreateNoteActivity> edit = start(main, CreateNoteActivity.class);
        row(edit.get().recyclerView, 1).findViewById(R.id.editButton).performClick();
        ActivityController<CreateReminderActivity> reminder = start(edit, CreateReminderActivity.class);
        // Opened from an existing reminder, the reminder screen receives ARG_EDIT as true.
        assertTrue(reminder.get().getIntent().getBooleanExtra("ARG_EDIT", false));
        Calendar later = tomorrowAt(11, 15);
        pickExactTime(reminder, later);
        // Leaving with back instead of the create menu still applies the new time. The stored end
        // date is polled with waitFor rather than read at once.
        reminder.get().onBackPressed();
        back(edit, reminder, true);

        waitFor(() -> later.getTime().equals(storedNote("Yoga").getEndDate()));
        assertEquals(later.getTime(), storedNote("Yoga").getEndDate());
        // One minute after the old time nothing is posted, so the first alarm no longer fires.
        // Counting matching texts at the new time shows a single notification.
        Device.fireDueAlarms(first.getTimeInMillis() + 60_000);
        assertFalse(postedTexts().contains("Schwangerschaftsyoga"));
        Device.fireDueAlarms(later.getTimeInMillis());
        assertEquals(1, postedTexts().stream().filter("Schwangerschaftsyoga"::equals).count());
    }

    /**
     * Each frequency is set in turn, in enum order, on the same new note. Every time the reminder
     * screen reopens, only the switch for the previous choice is on, and the editor summary must
     * use the format that belongs to the chosen frequency.
     */
    @Test
    public void frequencyCodesRoundTripBetweenNoteAndReminderScreens() throws Exception {
        ActivityController<MainActivity> main = openNotes();
        shadowOf(main.get()).clickMenuItem(R.id.action_add);
        ActivityController<CreateNoteActivity> create = start(main, CreateNoteActivity.class);
        // The array is indexed by Frequency.ordinal(), so it must follow the enum's declaration
        // order: EXACTLY first, HOUR second, then the daily, weekly and monthly constants.
        String[] formats = {create.get().getString(R.string.exactly_at_format), create.get().getString(R.string.hourly_from_until_format),
                create.get().getString(R.string.daily_from_until_at_format), create.get().getString(R.string.weekly_from_until_at_format),
                create.get().getString(R.string.monthly_from_until_at_format)};
        Note.Frequency previous = null;
        for (Note.Frequency frequency : Note.Frequency.values()) {
            // The first pass has no reminder yet, so it uses the reminder button. Later passes
            // change the existing reminder through the edit button.
            if (previous == null)
                row(create.get().recyclerView, 1).findViewById(R.id.reminderButton).performClick();
            else
                row(create.get().recyclerView, 1).findViewById(R.id.editButton).performClick();
            ActivityController<CreateReminderActivity> reminder = start(create, CreateReminderActivity.class);
            RecyclerView rv = laidOut((RecyclerView) reminder.get().findViewById(R.id.recyclerView));
            int code = 0;
            // Only ReminderCell rows are counted, and code numbers them from 1 to match Frequency
            // codes. For example, if the previous frequency has code 2, only the second such row's
            // switch is checked. On the first pass none is.
            for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
                if (rv.findViewHolderForAdapterPosition(i) instanceof ReminderCell) {
                    code++;
                    boolean on = ((Switch) row(rv, i).findViewById(R.id.cellSwitch)).isChecked();
                    assertEquals("switch " + code + " after " + previous, previous != null && previous.getCode() == code, on);
                }
            }
            // Choosing a frequency by its code and saving must return that same code in
            // ARG_FREQUENCY.
            chooseFrequency(reminder, frequency.getCode());
            shadowOf(reminder.get()).clickMenuItem(R.id.action_create);
            Intent result = shadowOf(reminder.get()).getResultIntent();
            assertEquals(frequency.getCode(), result.getIntExtra("ARG_FREQUENCY", 0));
            back(create, reminder, true);

            // Start, end and time come back as epoch-millisecond extras, and an absent one reads
            // as 0.
            Date start = new Date(result.getLongExtra("ARG_START_REMINDER_DATE", 0));
            Date end = new Date(result.getLongExtra("ARG_END_REMINDER_DATE", 0));
            Date time = new Date(result.getLongExtra("ARG_REMINDER_TIME", 0));
            String format = formats[frequency.ordinal()];
            // EXACTLY shows only the end date-time, and HOUR shows the start and end date-times.
            // The others show start and end dates plus the time of day.
            String expected = frequency == Note.Frequency.EXACTLY ? String.format(format, CreateReminderActivity.dateTimeFormat.format(end))
                    : frequency == Note.Frequency.HOUR ? String.format(format, CreateReminderActivity.dateTimeFormat.format(start), CreateReminderActivity.dateTimeFormat.format(end))
                    : String.format(format, CreateReminderActivity.dateFormat.format(start), CreateReminderActivity.dateFormat.format(end), CreateReminderActivity.timeFormat.format(time));
            assertEquals(expected, reminderText(create));
            // Keeping the choice lets the next pass check that its switch is the one left on.
            previous = frequency;
        }
    }
}
