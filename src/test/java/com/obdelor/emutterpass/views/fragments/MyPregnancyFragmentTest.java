package com.obdelor.emutterpass.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.testsupport.AppSession;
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
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class MyPregnancyFragmentTest {

    @Test
    public void drawerRowOneShowsEightTilesEachOpeningItsScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppSession.logInWithAllData()).setup().get();
        RecyclerView drawer = (RecyclerView) ((DrawerLayout) main.findViewById(R.id.drawer_layout)).getChildAt(1);
        layOut(drawer).findViewHolderForAdapterPosition(1).itemView.performClick();
        Device.idleMain();
        assertEquals(main.getString(R.string.title_myPregnancy), ((TextView) main.findViewById(R.id.titleTextView)).getText().toString());

        int[] titles = {R.string.myPregnancy_summary, R.string.myPregnancy_history, R.string.myPregnancy_obst,
                R.string.myPregnancy_ultrasound, R.string.myPregnancy_results, R.string.myPregnancy_drugs,
                R.string.myPregnancy_diagnoses, R.string.myPregnancy_data};
        Class<?>[] screens = {PregnancySummaryActivity.class, PregnancyHistoryActivity.class, PregnancyObstHistoryActivity.class,
                PregnancyUltrasoundActivity.class, PregnancyResultsActivity.class, PregnancyDrugsActivity.class,
                PregnancyDiagnosesActivity.class, PregnancyDataActivity.class};
        RecyclerView tiles = layOut(main.findViewById(R.id.fragment_container).findViewById(R.id.recyclerView));
        assertEquals(8, tiles.getAdapter().getItemCount());
        for (int i = 0; i < 8; i++) {
            View tile = tiles.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(main.getString(titles[i]), ((TextView) tile.findViewById(R.id.textView)).getText().toString());
            tile.performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertNotNull(started);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    private static RecyclerView layOut(RecyclerView rv) {
        Device.idleMain();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }
}
