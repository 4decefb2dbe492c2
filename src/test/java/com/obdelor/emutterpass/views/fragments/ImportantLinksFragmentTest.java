package com.obdelor.emutterpass.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.testsupport.AppSession;
import com.obdelor.emutterpass.testsupport.AppTestRunner;
import com.obdelor.emutterpass.views.activities.MainActivity;
import com.obdelor.emutterpass.views.activities.MainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class ImportantLinksFragmentTest {

    @Test
    public void linkRowOpensItsWebPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppSession.logInWithAllData()).setup().get();
        MainActivityTest.settle(main);
        MainActivityTest.row(MainActivityTest.drawer(main), 9).performClick();
        MainActivityTest.settle(main);
        RecyclerView list = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView().findViewById(R.id.recyclerView);

        View swissmom = MainActivityTest.row(list, 1);
        assertEquals("www.swissmom.ch\n", HomeFragmentTest.texts(swissmom));
        swissmom.performClick();

        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.swissmom.ch", web.getDataString());
    }
}
