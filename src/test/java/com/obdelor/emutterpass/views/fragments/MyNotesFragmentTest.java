/*
 * Drives the notes feature through its screens the way a user would, and offers those steps as
 * static helpers for the note screens' tests. Screens are Robolectric ActivityControllers. start
 * takes the intent the current screen just fired, pauses and stops the caller, sets up the new
 * screen and remembers its request. back later restarts the caller, hands it the result if asked,
 * then resumes it, following the Android lifecycle order. createNote, filter and the dialog
 * helpers chain these calls, and the tests then check the list, the database, alarms and
 * notifications.
 */
package com.obdelor.emutterpass.views.fragments;

import static com.obdelor.emutterpass.testsupport.Screens.drawer;
import static com.obdelor.emutterpass.testsupport.Screens.laidOut;
import static com.obdelor.emutterpass.testsupport.Screens.row;
import static com.obdelor.emutterpass.testsupport.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.objects.Note;
import com.obdelor.emutterpass.testsupport.AppSession;
import com.obdelor.emutterpass.testsupport.AppTestRunner;
import com.obdelor.emutterpass.testsupport.Device;
import com.obdelor.emutterpass.views.activities.MainActivity;
import com.obdelor.emutterpass.views.activities.note.CreateNoteActivity;
import com.obdelor.emutterpass.views.activities.note.CreateReminderActivity;
import com.obdelor.emutterpass.views.activities.note.FilterNoteActivity;
import com.obdelor.emutterpass.views.activities.note.NoteDetailActivity;
import com.obdelor.emutterpass.views.cells.ReminderCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

@RunWith(AppTestRunner.class)
public class MyNotesFragmentTest {

    // ---- the user's way through the screens (shared with the note screens' tests) ----

    /** Logs in, downloads, opens the main screen and its drawer row 7, "my notes". */
    public static ActivityController<MainActivity> openNotes() throws Exception {
        // logInWithAllData returns the intent MainActivity starts with after the test login and
        // download; setup runs create, start and resume.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, AppSession.logInWithAllData()).setup();
        row(drawer(main.get()), 7).performClick();
        // Lets the fragment transaction from the drawer click run, so notes() finds
        // MyNotesFragment in the container.
        Device.idleMain();
        return main;
    }

    public static MyNotesFragment notes(ActivityController<MainActivity> main) {
        // The cast fails if another fragment is in the container, so call this only after
        // openNotes.
        return (MyNotesFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    public static RecyclerView list(ActivityController<MainActivity> main) {
        // laidOut binds the rows, so findViewHolderForAdapterPosition and row return them instead
        // of null.
        return laidOut((RecyclerView) notes(main).getView().findViewById(R.id.recyclerView));
    }

    /** The titles the notes list shows, top to bottom. */
    public static List<String> titles(ActivityController<MainActivity> main) {
        RecyclerView rv = list(main);
        List<String> titles = new ArrayList<>();
        // Reads every adapter position through row, so the count and the shown titles stay in
        // step; an empty list gives an empty result.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++)
            titles.add(((TextView) row(rv, i).findViewById(R.id.titleTextView)).getText().toString());
        return titles;
    }

    /** Android pauses and stops the screen below while the started one is on top. */
    public static <T extends Activity> ActivityController<T> start(ActivityController<?> from, Class<T> cls) {
        // Takes the next pending start request; the class assert fails early if the click started
        // a different screen.
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The caller is paused and stopped before the new screen is set up, which is the order
        // Android uses when one activity covers another.
        from.pause().stop();
        ActivityController<T> started = Robolectric.buildActivity(cls, intent).setup();
        // The request intent is kept so that back can pass it to receiveResult for this
        // controller.
        REQUESTS.put(started, intent);
        return started;
    }

    /**
     * Keyed by identity, so each controller maps to the exact request that started it, whatever
     * equals would say.
     */
    private static final Map<ActivityController<?>, Intent> REQUESTS = new IdentityHashMap<>();

    /** The started screen closed: the one below restarts, gets the result if it asked for one, resumes. */
    public static void back(ActivityController<?> to, ActivityController<?> child, boolean forResult) {
        // The child must already be finishing; returning without that would model a back step the
        // app never took.
        assertTrue(child.get().isFinishing());
        // Restart takes the caller through restart and start. The result is delivered after that
        // and before resume, because onActivityResult runs before onResume on a returning
        // activity.
        to.restart();
        if (forResult)
            shadowOf(to.get()).receiveResult(REQUESTS.get(child), shadowOf(child.get()).getResultCode(), shadowOf(child.get()).getResultIntent());
        to.resume();
        // Runs whatever the caller posted while handling the result and resuming.
        Device.idleMain();
    }

    public static void awaitFinish(Activity activity) throws InterruptedException {
        // waitFor polls isFinishing, because the screen may not finish within the click itself.
        waitFor(activity::isFinishing);
        Device.idleMain();
    }

    /** Switches a state dialog (StatusNoteDialogFragment) to the state and accepts it. */
    public static void chooseState(Note.State state) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only the switch for the wanted state is clicked; with a null state, createNote never
        // opens this dialog.
        dialog.findViewById(state == Note.State.DONE ? R.id.doneSwitch : R.id.openSwitch).performClick();
        // The negative-position button is the one pressed here to accept the choice.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Device.idleMain();
    }

    /** On the reminder screen: switches on the frequency with the given code (1-5). */
    public static void chooseFrequency(ActivityController<CreateReminderActivity> reminder, int code) {
        RecyclerView rv = laidOut((RecyclerView) reminder.get().findViewById(R.id.recyclerView));
        int seen = 0;
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // seen counts only ReminderCell rows, and the && keeps other rows from being counted.
            // So code is the 1-based position among frequency rows: code 2 clicks the second
            // ReminderCell even if other kinds of rows come before it.
            if (rv.findViewHolderForAdapterPosition(i) instanceof ReminderCell && ++seen == code) {
                row(rv, i).findViewById(R.id.cellSwitch).performClick();
                Device.idleMain();
                return;
            }
        }
        // Reached when there are fewer than code frequency rows.
        throw new AssertionError("no frequency row " + code);
    }

    /** On the reminder screen with "exactly" chosen: picks the date and then the time of {@code at}. */
    public static void pickExactTime(ActivityController<CreateReminderActivity> reminder, Calendar at) {
        RecyclerView rv = laidOut((RecyclerView) reminder.get().findViewById(R.id.recyclerView));
        // Tapping the left part of row 1 opens the date picker. Its positive button then leads to
        // the time picker, so the time dialog is fetched only after idling.
        row(rv, 1).findViewById(R.id.containerLeft).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is 0-based, as is the month argument of updateDate, so it is passed
        // unchanged.
        date.updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idleMain();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idleMain();
    }

    /**
     * Creates a note the user's way: menu "add" on the notes list, title and text typed, the state
     * chosen in the state dialog, optionally an exact reminder, menu "create"; back on the list.
     */
    public static void createNote(ActivityController<MainActivity> main, String title, String text, Note.State state, Calendar remindAt) throws Exception {
        // Each step depends on the one before. The create screen must be started from main's menu
        // before its rows can be filled, and the reminder screen must return its result to the
        // create screen before create is pressed.
        shadowOf(main.get()).clickMenuItem(R.id.action_add);
        ActivityController<CreateNoteActivity> create = start(main, CreateNoteActivity.class);
        // Row 0 holds the title and text fields; row 1 holds the state and reminder buttons.
        RecyclerView rv = laidOut(create.get().recyclerView);
        ((EditText) row(rv, 0).findViewById(R.id.titleEditText)).setText(title);
        ((EditText) row(rv, 0).findViewById(R.id.descriptionEditText)).setText(text);
        if (state != null) {
            row(rv, 1).findViewById(R.id.statusButton).performClick();
            chooseState(state);
        }
        if (remindAt != null) {
            row(rv, 1).findViewById(R.id.reminderButton).performClick();
            // The reminder screen is started from the create screen, so back returns to create,
            // not main, and brings its result.
            ActivityController<CreateReminderActivity> reminder = start(create, CreateReminderActivity.class);
            // EXACTLY's code selects the frequency row whose date and time are then picked.
            chooseFrequency(reminder, Note.Frequency.EXACTLY.getCode());
            pickExactTime(reminder, remindAt);
            shadowOf(reminder.get()).clickMenuItem(R.id.action_create);
            back(create, reminder, true);
        }
        shadowOf(create.get()).clickMenuItem(R.id.action_create);
        // The create screen may finish only after the click returns, so this waits for
        // isFinishing, which back then asserts.
        awaitFinish(create.get());
        // No result is delivered to main; the list has to refresh from the restart and resume
        // alone.
        back(main, create, false);
    }

    public static Note storedNote(String title) {
        // Scans every stored note in order. The first note with an equal title wins, and null
        // means none matches, which makes a later getId call throw.
        for (Object o : EmutterPassApplication.getDatabaseHelper().getAllNotes())
            if (title.equals(((Note) o).getTitle()))
                return (Note) o;
        return null;
    }

    public static Calendar tomorrowAt(int hour, int minute) {
        // Starts from now in the default time zone, moves one day ahead, then sets the clock, so
        // the result is always tomorrow. For example, tomorrowAt(9, 30) is tomorrow at
        // 09:30:00.000.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DATE, 1);
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        // Seconds and milliseconds are zeroed because the pickers set only hour and minute, so the
        // stored reminder equals this value.
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        return at;
    }

    /** Texts of the notifications on the device. */
    public static List<String> postedTexts() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> texts = new ArrayList<>();
        for (android.app.Notification n : shadowOf(nm).getAllNotifications())
            texts.add(String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)));
        return texts;
    }

    /** Runs the filter screen from the list's filter button: sets the switches, search text, "create". */
    public static void filter(ActivityController<MainActivity> main, boolean open, boolean done, String search) {
        notes(main).getView().findViewById(R.id.filterButton).performClick();
        ActivityController<FilterNoteActivity> filter = start(main, FilterNoteActivity.class);
        View cell = row(filter.get().recyclerView, 0);
        // performClick toggles a switch, so it is clicked only when its current state differs from
        // the wanted one.
        if (((Switch) cell.findViewById(R.id.openSwitch)).isChecked() != open)
            cell.findViewById(R.id.openSwitch).performClick();
        if (((Switch) cell.findViewById(R.id.doneSwitch)).isChecked() != done)
            cell.findViewById(R.id.doneSwitch).performClick();
        filter.get().searchEditText.setText(search);
        shadowOf(filter.get()).clickMenuItem(R.id.action_create);
        // The filter screen answers with a result, so back delivers it to main.
        back(main, filter, true);
    }

    // ---- jobs ----

    @Test
    public void notesAreListedAndSearchFiltersByTitleOrText() throws Exception {
        ActivityController<MainActivity> main = openNotes();
        // Notes are created oldest first; the list checked below shows the newest on top.
        createNote(main, "Hebamme anrufen", "Termin für Vorsorge", null, null);
        createNote(main, "Kliniktasche", "Frag die HEBAMME nach der Liste", null, null);
        createNote(main, "Vitamine", "Folsäure kaufen", null, null);
        assertEquals(Arrays.asList("Vitamine", "Kliniktasche", "Hebamme anrufen"), titles(main));
        // Row 0 is the newest note, whose id text is note_format applied to its stored id.
        TextView id = row(list(main), 0).findViewById(R.id.idTextView);
        assertEquals(String.format(main.get().getString(R.string.note_format), storedNote("Vitamine").getId()), id.getText().toString());

        EditText search = notes(main).getView().findViewById(R.id.searchEditText);
        // Search ignores case and checks both title and text: "hebamme" matches one title and one
        // description.
        search.setText("hebamme");
        assertEquals(Arrays.asList("Kliniktasche", "Hebamme anrufen"), titles(main));
        search.setText("folsäure");
        assertEquals(Arrays.asList("Vitamine"), titles(main));
        // An empty search shows all three notes again.
        search.setText("");
        assertEquals(3, titles(main).size());
    }

    @Test
    public void filterScreenReturnsItsChoiceAndTheListFollows() throws Exception {
        ActivityController<MainActivity> main = openNotes();
        createNote(main, "Wehen notieren", "", Note.State.OPEN, null);
        createNote(main, "Kurs buchen", "", Note.State.DONE, null);
        // With no filter chosen, the list hides the done note.
        assertEquals(Arrays.asList("Wehen notieren"), titles(main));

        notes(main).getView().findViewById(R.id.filterButton).performClick();
        // peek leaves the intent queued for start to take next. The request carries both status
        // switches off and an empty search.
        Intent request = shadowOf(main.get()).peekNextStartedActivity();
        assertArrayEquals(new boolean[]{false, false}, request.getBooleanArrayExtra("ARG_STATUS"));
        assertEquals("", request.getStringExtra("ARG_SEARCH_TEXT"));
        ActivityController<FilterNoteActivity> filter = start(main, FilterNoteActivity.class);
        row(filter.get().recyclerView, 0).findViewById(R.id.doneSwitch).performClick();
        filter.get().searchEditText.setText("kurs");
        shadowOf(filter.get()).clickMenuItem(R.id.action_create);
        // Result code 1 and the status array {open, done} = {false, true} are what main receives.
        assertEquals(1, shadowOf(filter.get()).getResultCode());
        assertArrayEquals(new boolean[]{false, true}, shadowOf(filter.get()).getResultIntent().getBooleanArrayExtra("ARG_STATUS"));
        back(main, filter, true);

        // On return the fragment shows the returned search text and the remove-filter button, and
        // lists only the done note that matches "kurs".
        assertEquals("kurs", ((EditText) notes(main).getView().findViewById(R.id.searchEditText)).getText().toString());
        assertEquals(View.VISIBLE, notes(main).getView().findViewById(R.id.removeFilterButton).getVisibility());
        assertEquals(Arrays.asList("Kurs buchen"), titles(main));
    }

    @Test
    public void stateDialogSavesTheChosenState() throws Exception {
        ActivityController<MainActivity> main = openNotes();
        createNote(main, "Mutterpass einpacken", "", Note.State.OPEN, null);
        TextView state = row(list(main), 0).findViewById(R.id.stateTextView);
        assertEquals(main.get().getString(R.string.open), state.getText().toString());

        // Tapping the state label opens the same state dialog used when creating a note.
        state.performClick();
        chooseState(Note.State.DONE);

        assertEquals(Note.State.DONE, storedNote("Mutterpass einpacken").getState());
        assertEquals(0, titles(main).size()); // done notes leave the unfiltered list
    }

    @Test
    public void detailShowsTheNoteAndItsEditIsShownOnReturn() throws Exception {
        ActivityController<MainActivity> main = openNotes();
        Calendar at = tomorrowAt(9, 30);
        // The exact reminder is set through the reminder screen, so the detail cell can show it
        // formatted by CreateReminderActivity.dateTimeFormat.
        createNote(main, "Blutdruck messen", "morgens und abends", Note.State.OPEN, at);

        row(list(main), 0).performClick();
        ActivityController<NoteDetailActivity> detail = start(main, NoteDetailActivity.class);
        View cell = row((RecyclerView) detail.get().findViewById(R.id.recyclerView), 0);
        assertEquals("Blutdruck messen", ((TextView) cell.findViewById(R.id.titleTextView)).getText().toString());
        assertEquals("morgens und abends", ((TextView) cell.findViewById(R.id.descriptionTextView)).getText().toString());
        assertEquals(main.get().getString(R.string.open), ((TextView) cell.findViewById(R.id.stateTextView)).getText().toString());
        assertEquals(String.format(main.get().getString(R.string.exactly_at_format), CreateReminderActivity.dateTimeFormat.format(at.getTime())),
                ((TextView) cell.findViewById(R.id.reminderTextView)).getText().toString());

        shadowOf(detail.get()).clickMenuItem(R.id.action_edit);
        ActivityController<CreateNoteActivity> edit = start(detail, CreateNoteActivity.class);
        ((EditText) row(edit.get().recyclerView, 0).findViewById(R.id.titleEditText)).setText("Blutdruck messen!");
        // The edit is left with back, not create, and back is modelled with a result; the detail
        // cell, read again afterwards, must show the new title.
        edit.get().onBackPressed();
        back(detail, edit, true);

        cell = row((RecyclerView) detail.get().findViewById(R.id.recyclerView), 0);
        assertEquals("Blutdruck messen!", ((TextView) cell.findViewById(R.id.titleTextView)).getText().toString());
    }

    @Test
    public void deleteAfterConfirmRemovesTheNoteAndItsReminder() throws Exception {
        ActivityController<MainActivity> main = openNotes();
        Calendar at = tomorrowAt(10, 0);
        createNote(main, "Impftermin", "Grippeimpfung", null, at);
        String id = storedNote("Impftermin").getId();
        // Creating a note with a reminder stores one notification row for its id.
        assertEquals(1, EmutterPassApplication.getDatabaseHelper().loadNotificationsByNoteId(id).size());

        row(list(main), 0).findViewById(R.id.removeButton).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms the delete; without this click the note would stay.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idleMain();

        assertEquals(0, titles(main).size());
        assertNull(EmutterPassApplication.getDatabaseHelper().getNote(id));
        assertEquals(0, EmutterPassApplication.getDatabaseHelper().loadNotificationsByNoteId(id).size());
        // Fires alarms due up to a minute after the reminder time, so any alarm still set would
        // post the note's text.
        Device.fireDueAlarms(at.getTimeInMillis() + 60_000);
        assertFalse(postedTexts().contains("Grippeimpfung"));
    }

    // ---- rules the jobs rest on ----

    @Test
    public void statusFilterHidesAndShowsDoneNotes() throws Exception {
        ActivityController<MainActivity> main = openNotes();
        createNote(main, "ohne Status", "", null, null);
        createNote(main, "offen", "", Note.State.OPEN, null);
        createNote(main, "erledigt", "", Note.State.DONE, null);
        // The default view shows notes with no state and open notes, newest first, and hides the
        // done note.
        assertEquals(Arrays.asList("offen", "ohne Status"), titles(main));

        // With both switches on, open and done notes are listed, but the note with no state is
        // dropped.
        filter(main, true, true, "");
        assertEquals(Arrays.asList("erledigt", "offen"), titles(main));
        filter(main, true, false, "");
        assertEquals(Arrays.asList("offen"), titles(main));
        // Both switches off gives the same list as no filter.
        filter(main, false, false, "");
        assertEquals(Arrays.asList("offen", "ohne Status"), titles(main));

        filter(main, false, true, "");
        assertEquals(Arrays.asList("erledigt"), titles(main));
        // The remove button resets the list to the default view and hides itself.
        Button remove = notes(main).getView().findViewById(R.id.removeFilterButton);
        remove.performClick();
        assertEquals(View.GONE, remove.getVisibility());
        assertEquals(Arrays.asList("offen", "ohne Status"), titles(main));
    }
}
