/*
 * Checks the handbook shelf opened from drawer row 10. It verifies the shelf's title, that Picasso
 * is asked for exactly four covers in shelf order, and that tapping each tile starts the matching
 * intro activity. Cover loads are read back from Robolectric's captured log, not from the image
 * views, so Picasso logging must be on before the shelf is opened.
 */
package com.obdelor.emutterpass.views.fragments;

import static com.obdelor.emutterpass.testsupport.Screens.mainScreen;
import static com.obdelor.emutterpass.testsupport.Screens.openFromDrawer;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.testsupport.AppTestRunner;
import com.obdelor.emutterpass.views.activities.MainActivity;
import com.obdelor.emutterpass.views.activities.handbook1.BookIntro1Activity;
import com.obdelor.emutterpass.views.activities.handbook2.BookIntro2Activity;
import com.obdelor.emutterpass.views.activities.handbook3.BookIntro3Activity;
import com.obdelor.emutterpass.views.activities.handbook4.BookIntro4Activity;
import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
public class HandbookFragmentTest {

    @Test
    public void shelfShowsFourCoversAndEachTileOpensItsIntro() throws Exception {
        MainActivity main = mainScreen();
        // Turned on before the drawer opens the shelf; otherwise the cover requests made while the
        // tiles are bound would not appear in ShadowLog.
        Picasso.get().setLoggingEnabled(true);
        RecyclerView shelf = openFromDrawer(main, 10);

        assertEquals(main.getString(R.string.title_handbooks), ((TextView) main.findViewById(R.id.titleTextView)).getText().toString());
        assertEquals(4, shelf.getAdapter().getItemCount());
        List<String> covers = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Picasso")) {
            if (item.msg.contains("created")) {
                // Keeps only the digits after "Request{", which is the drawable resource id
                // Picasso logs for each created request.
                covers.add(item.msg.replaceAll(".*Request\\{(\\d+).*", "$1"));
            }
        }
        assertEquals(List.of(String.valueOf(R.drawable.handbuch_1), String.valueOf(R.drawable.handbuch_2),
                String.valueOf(R.drawable.handbuch_3), String.valueOf(R.drawable.handbuch_4)), covers);

        Class<?>[] intros = {BookIntro1Activity.class, BookIntro2Activity.class, BookIntro3Activity.class, BookIntro4Activity.class};
        for (int i = 0; i < 4; i++) {
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // activity started by this tile's click.
            shelf.findViewHolderForAdapterPosition(i).itemView.performClick();
            assertEquals(intros[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
