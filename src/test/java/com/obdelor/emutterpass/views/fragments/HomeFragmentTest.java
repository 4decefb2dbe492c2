/*
 * Checks what the Home screen lists for a user logged in with the full test data set. One case is
 * the delivered pregnancy's dates, the completed-pregnancy cell and phone rows that dial. Another
 * deletes the birth records so that only phone rows remain. A third shows an open pregnancy's
 * gestational age, fetus biometry and doctor. Every test waits for the data to load and lays the
 * list out before reading view holders, because unbound positions return null.
 */
package com.obdelor.emutterpass.views.fragments;

import static com.obdelor.emutterpass.testsupport.Screens.laidOut;
import static com.obdelor.emutterpass.testsupport.Screens.mainScreen;
import static com.obdelor.emutterpass.testsupport.Screens.settle;
import static com.obdelor.emutterpass.testsupport.Screens.shownList;
import static com.obdelor.emutterpass.testsupport.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.testsupport.AppSession;
import com.obdelor.emutterpass.testsupport.AppTestRunner;
import com.obdelor.emutterpass.views.activities.MainActivity;
import com.obdelor.emutterpass.views.cells.PhoneCell;
import com.obdelor.emutterpass.views.cells.PregnancyCompletedCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.util.ArrayList;
import java.time.temporal.ChronoUnit;

@RunWith(AppTestRunner.class)
public class HomeFragmentTest {

    /** Home's list, laid out as on the screen once its data has loaded (bounded wait). */
    static RecyclerView homeList(MainActivity main) throws InterruptedException {
        // settle runs first so the adapter already holds the loaded rows when laidOut measures and
        // binds them.
        settle(main);
        return laidOut(shownList(main));
    }

    @Test
    public void deliveredPregnancyShowsItsDatesAndPhoneRowsDial() throws Exception {
        MainActivity main = mainScreen();
        RecyclerView list = homeList(main);

        // planned delivery date 2026-12-21, born 2026-11-30 (pregnancies.json, pregnancy 4711)
        assertEquals("Due date:\n\nBorn on\n21.12.2026\n\n30.11.2026\n", texts(list.findViewHolderForAdapterPosition(0).itemView));
        assertTrue(list.findViewHolderForAdapterPosition(1) instanceof PregnancyCompletedCell);
        RecyclerView.ViewHolder emergency = list.findViewHolderForAdapterPosition(2);
        // Position 4 is the row expected to dial the private clinic number; it is fetched before
        // any click changes the screen.
        RecyclerView.ViewHolder privateClinic = list.findViewHolderForAdapterPosition(4);
        assertTrue(emergency instanceof PhoneCell);
        assertEquals("Tel. " + main.getString(R.string.phone_emergency), ((PhoneCell) emergency).subtitleText.getText().toString());

        emergency.itemView.performClick();
        // Each getNextStartedActivity call takes the next started intent off the queue, so the
        // clinic click below is read by a fresh call.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + main.getString(R.string.phone_emergency), dial.getDataString());
        privateClinic.itemView.performClick();
        assertEquals("tel:" + main.getString(R.string.phone_privateClinic), shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void deliveredWithoutBirthRecordsShowsOnlyThePhoneRows() throws Exception {
        Intent next = AppSession.logInWithAllData();
        // The delete runs after login but before MainActivity is built, so Home loads from a
        // database with no birth rows. An empty list is passed as the set to keep.
        EmutterPassApplication.getDatabaseHelper().deleteGeburtKindNotIn(new ArrayList<>());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView list = homeList(main);

        // Three rows with a PhoneCell first: no date or completion cells come before the phone
        // rows in this case.
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(list.findViewHolderForAdapterPosition(0) instanceof PhoneCell);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("tel:" + main.getString(R.string.phone_emergency), shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void openPregnancyShowsGestationalAgeFetusAndDoctor() throws Exception {
        // the data set's second patient: pregnancy 5802, planned for 2027-02-10, one fetus, not delivered
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppSession.logInWithAllData("lea.beispiel", "Wiege-2026")).setup().get();
        String shown = texts(homeList(main));

        // Counts days since the point 280 days before the planned date, capped at 301. For
        // example, 198 days gives "28 wk + 2 d", and any later day shows at most "43 wk + 0 d".
        long days = Math.min(ChronoUnit.DAYS.between(LocalDate.of(2027, 2, 10).minusDays(280), LocalDate.now()), 301);
        assertTrue(shown, shown.contains("10.02.2027\n"));
        assertTrue(shown, shown.contains("Gestational age:\n" + days / 7 + " wk + " + days % 7 + " d\n"));
        // latest biometry 2026-11-20: weight 1150 g, length 37.0 cm
        assertTrue(shown, shown.contains("20.11.2026\n1150 g\n"));
        // The length is expected without decimals, so 37.0 appears as "37 cm".
        assertTrue(shown, shown.contains("37 cm\n"));
        assertTrue(shown, shown.contains("Dr. med. Jonas Frei\n"));
    }
}
