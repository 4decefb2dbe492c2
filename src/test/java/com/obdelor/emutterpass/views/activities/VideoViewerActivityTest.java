/*
 * Opens a video from drawer row 6 and checks that VideoViewerActivity loads the English version
 * into its WebView with "en" as the language menu title. The test then picks German from the
 * language dialog and checks that both the loaded page and the menu title change. playing() reads
 * the data of the last loadDataWithBaseURL call, so each check sees only the latest load.
 */
package com.obdelor.emutterpass.views.activities;

import static com.obdelor.emutterpass.testsupport.Screens.laidOut;
import static com.obdelor.emutterpass.testsupport.Screens.mainScreen;
import static com.obdelor.emutterpass.testsupport.Screens.openFromDrawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.testsupport.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(AppTestRunner.class)
public class VideoViewerActivityTest {

    private static String playing(VideoViewerActivity viewer) {
        // Returns the HTML string of the most recent load, not of the first one.
        return shadowOf((WebView) viewer.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void videoPlaysAndLanguageMenuSwitchesVersion() throws Exception {
        MainActivity main = mainScreen();
        RecyclerView list = openFromDrawer(main, 6);
        // The video button is pressed before the list row is tapped, so the tap at position 1 acts
        // on the list as it is after that press.
        main.findViewById(R.id.videoButton).performClick();
        laidOut(list).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoViewerActivity.class.getName(), intent.getComponent().getClassName());

        VideoViewerActivity viewer = Robolectric.buildActivity(VideoViewerActivity.class, intent).setup().get();
        // The whole HTML is passed as the failure message, so a mismatch shows what was actually
        // loaded.
        assertTrue(playing(viewer), playing(viewer).contains("src=\"https://content.portal.example/media/videos/atmung-en.html\""));
        assertEquals("en", shadowOf(viewer).getOptionsMenu().findItem(R.id.action_language).getTitle().toString());

        shadowOf(viewer).clickMenuItem(R.id.action_language);
        ShadowAlertDialog languages = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The dialog's first item must be German, since the test selects index 0 for the switch.
        assertEquals("German", languages.getItems()[0].toString());
        languages.clickOnItem(0);
        assertTrue(playing(viewer), playing(viewer).contains("src=\"https://content.portal.example/media/videos/atmung-de.html\""));
        assertEquals("de", shadowOf(viewer).getOptionsMenu().findItem(R.id.action_language).getTitle().toString());
    }
}
