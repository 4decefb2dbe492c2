/*
 * Checks that the important links list, drawer row 9, shows a link row that opens its web page
 * through an ACTION_VIEW intent with an https address.
 */
package com.obdelor.emutterpass.views.fragments;

import static com.obdelor.emutterpass.testsupport.Screens.mainScreen;
import static com.obdelor.emutterpass.testsupport.Screens.openFromDrawer;
import static com.obdelor.emutterpass.testsupport.Screens.row;
import static com.obdelor.emutterpass.testsupport.Screens.settle;
import static com.obdelor.emutterpass.testsupport.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.testsupport.AppTestRunner;
import com.obdelor.emutterpass.views.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class ImportantLinksFragmentTest {

    @Test
    public void linkRowOpensItsWebPage() throws Exception {
        MainActivity main = mainScreen();
        // Settling before and after the drawer click lets the main screen's startup work finish,
        // then the links list's own load, so row 1 is bound when read.
        settle(main);
        RecyclerView list = openFromDrawer(main, 9);
        settle(main);

        View swissmom = row(list, 1);
        assertEquals("www.swissmom.ch\n", texts(swissmom));
        swissmom.performClick();

        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The row shows the address without a scheme, while the started intent carries the full
        // https form.
        assertEquals("https://www.swissmom.ch", web.getDataString());
    }
}
