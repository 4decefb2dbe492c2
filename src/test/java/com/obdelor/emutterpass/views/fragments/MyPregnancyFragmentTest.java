/*
 * Checks the my-pregnancy menu: drawer row 1 opens it under its title, and it holds eight tiles
 * whose captions and target activities follow one fixed order. The two parallel arrays pair each
 * tile's caption string with the activity its click must start, position by position.
 */
package com.obdelor.emutterpass.views.fragments;

import static com.obdelor.emutterpass.testsupport.Screens.drawer;
import static com.obdelor.emutterpass.testsupport.Screens.laidOut;
import static com.obdelor.emutterpass.testsupport.Screens.mainScreen;
import static com.obdelor.emutterpass.testsupport.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.testsupport.AppTestRunner;
import com.obdelor.emutterpass.testsupport.Device;
import com.obdelor.emutterpass.views.activities.MainActivity;
import com.obdelor.emutterpass.views.activities.mypregnancy.PregnancyDataActivity;
import com.obdelor.emutterpass.views.activities.mypregnancy.PregnancyDiagnosesActivity;
import com.obdelor.emutterpass.views.activities.mypregnancy.PregnancyDrugsActivity;
import com.obdelor.emutterpass.views.activities.mypregnancy.PregnancyHistoryActivity;
import com.obdelor.emutterpass.views.activities.mypregnancy.PregnancyObstHistoryActivity;
import com.obdelor.emutterpass.views.activities.mypregnancy.PregnancyResultsActivity;
import com.obdelor.emutterpass.views.activities.mypregnancy.PregnancySummaryActivity;
import com.obdelor.emutterpass.views.activities.mypregnancy.PregnancyUltrasoundActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class MyPregnancyFragmentTest {

    @Test
    public void drawerRowOneShowsEightTilesEachOpeningItsScreen() throws Exception {
        MainActivity main = mainScreen();
        row(drawer(main), 1).performClick();
        // Lets the drawer's fragment switch run before the title and tile list are read.
        Device.idleMain();
        assertEquals(main.getString(R.string.title_myPregnancy), ((TextView) main.findViewById(R.id.titleTextView)).getText().toString());

        int[] titles = {R.string.myPregnancy_summary, R.string.myPregnancy_history, R.string.myPregnancy_obst,
                R.string.myPregnancy_ultrasound, R.string.myPregnancy_results, R.string.myPregnancy_drugs,
                R.string.myPregnancy_diagnoses, R.string.myPregnancy_data};
        Class<?>[] screens = {PregnancySummaryActivity.class, PregnancyHistoryActivity.class, PregnancyObstHistoryActivity.class,
                PregnancyUltrasoundActivity.class, PregnancyResultsActivity.class, PregnancyDrugsActivity.class,
                PregnancyDiagnosesActivity.class, PregnancyDataActivity.class};
        // The tile list is looked up inside the fragment container, so a recyclerView elsewhere in
        // the activity is not picked up.
        RecyclerView tiles = laidOut(main.findViewById(R.id.fragment_container).findViewById(R.id.recyclerView));
        // Exactly eight tiles, matching the length of both arrays; the loop below indexes all
        // three with the same i.
        assertEquals(8, tiles.getAdapter().getItemCount());
        for (int i = 0; i < 8; i++) {
            View tile = tiles.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(main.getString(titles[i]), ((TextView) tile.findViewById(R.id.textView)).getText().toString());
            tile.performClick();
            // Each click's intent is taken off the queue right away, so an extra or missing start
            // shows up at the tile that caused it; assertNotNull catches a tile that starts
            // nothing.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertNotNull(started);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }
}
