package com.obdelor.emutterpass.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.testsupport.AppSession;
import com.obdelor.emutterpass.testsupport.AppTestRunner;
import com.obdelor.emutterpass.testsupport.Device;
import com.obdelor.emutterpass.views.activities.MainActivity;
import com.obdelor.emutterpass.views.activities.handbook1.BookIntro1Activity;
import com.obdelor.emutterpass.views.activities.handbook2.BookIntro2Activity;
import com.obdelor.emutterpass.views.activities.handbook3.BookIntro3Activity;
import com.obdelor.emutterpass.views.activities.handbook4.BookIntro4Activity;
import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
public class HandbookFragmentTest {

    public static RecyclerView laidOut(RecyclerView rv) {
        Device.idleMain();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /** The patient's main screen after log-in and the download of all data. */
    public static MainActivity mainScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppSession.logInWithAllData()).setup().get();
        Device.runStartedServices();
        return main;
    }

    /** Taps the drawer's handbooks row (10) and returns the shelf's list of book tiles. */
    public static RecyclerView openShelf(MainActivity main) {
        RecyclerView drawer = (RecyclerView) ((ViewGroup) main.findViewById(R.id.drawer_layout)).getChildAt(1);
        laidOut(drawer).findViewHolderForAdapterPosition(10).itemView.performClick();
        Device.runStartedServices();
        return laidOut((RecyclerView) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .getView().findViewById(R.id.recyclerView));
    }

    @Test
    public void shelfShowsFourCoversAndEachTileOpensItsIntro() throws Exception {
        MainActivity main = mainScreen();
        Picasso.get().setLoggingEnabled(true);
        RecyclerView shelf = openShelf(main);

        assertEquals(main.getString(R.string.title_handbooks), ((TextView) main.findViewById(R.id.titleTextView)).getText().toString());
        assertEquals(4, shelf.getAdapter().getItemCount());
        List<String> covers = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Picasso")) {
            if (item.msg.contains("created")) {
                covers.add(item.msg.replaceAll(".*Request\\{(\\d+).*", "$1"));
            }
        }
        assertEquals(List.of(String.valueOf(R.drawable.handbuch_1), String.valueOf(R.drawable.handbuch_2),
                String.valueOf(R.drawable.handbuch_3), String.valueOf(R.drawable.handbuch_4)), covers);

        Class<?>[] intros = {BookIntro1Activity.class, BookIntro2Activity.class, BookIntro3Activity.class, BookIntro4Activity.class};
        for (int i = 0; i < 4; i++) {
            shelf.findViewHolderForAdapterPosition(i).itemView.performClick();
            assertEquals(intros[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
