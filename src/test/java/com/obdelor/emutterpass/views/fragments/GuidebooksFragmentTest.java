/*
 * Checks the guidebooks screen opened from drawer row 6. Two buttons switch its list between
 * documents and videos, and section headers sit above the entries. Names follow the device
 * language, and sharing a video starts a chooser wrapping an ACTION_SEND intent. rows() reads the
 * texts shown, so each test can compare a whole list at once.
 */
package com.obdelor.emutterpass.views.fragments;

import static com.obdelor.emutterpass.testsupport.Screens.laidOut;
import static com.obdelor.emutterpass.testsupport.Screens.mainScreen;
import static com.obdelor.emutterpass.testsupport.Screens.openFromDrawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.testsupport.AppTestRunner;
import com.obdelor.emutterpass.views.activities.MainActivity;
import com.obdelor.emutterpass.views.cells.HeaderCell;
import com.obdelor.emutterpass.views.cells.SimpleCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
public class GuidebooksFragmentTest {

    /** The texts of the list's rows as shown: section headers and entries. */
    public static List<String> rows(RecyclerView list) {
        // Laying out first is needed because every adapter position is read through its bound view
        // holder.
        laidOut(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // Headers show their titleView. A SimpleCell shows titleText when it is visible and
            // otherwise its subtitleText, so entries without a title are still read. A hidden
            // chosen view adds an empty string, keeping one entry per row.
            TextView shown = holder instanceof HeaderCell ? ((HeaderCell) holder).titleView
                    : ((SimpleCell) holder).titleText.getVisibility() == View.VISIBLE ? ((SimpleCell) holder).titleText : ((SimpleCell) holder).subtitleText;
            texts.add(shown.getVisibility() == View.VISIBLE ? shown.getText().toString() : "");
        }
        return texts;
    }

    @Test
    public void guidebooksListDocumentsAndVideosByCategory() throws Exception {
        MainActivity main = mainScreen();
        RecyclerView list = openFromDrawer(main, 6);

        // Documents are listed by default, with a header before each entry, so index 1 is the
        // first document.
        assertEquals(List.of("Nutrition", "Nutrition in pregnancy", "Birth", "Preparing for birth"), rows(list));
        main.findViewById(R.id.videoButton).performClick();
        assertEquals(List.of("Birth preparation", "Breathing during labour", "After birth", "Changing the baby"), rows(list));
        // Switching back to documents restores the document entries.
        main.findViewById(R.id.documentButton).performClick();
        assertEquals("Nutrition in pregnancy", rows(list).get(1));
    }

    @Test
    public void shareVideoSendsItsAddress() throws Exception {
        MainActivity main = mainScreen();
        RecyclerView list = openFromDrawer(main, 6);
        main.findViewById(R.id.videoButton).performClick();

        ((SimpleCell) laidOut(list).findViewHolderForAdapterPosition(3)).shareButton.performClick();
        // Position 3 is an entry row, not a header. Its share button starts a chooser whose
        // EXTRA_INTENT is an ACTION_SEND carrying the video's address as text.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Link to the video: https://content.portal.example/media/videos/wickeln-en.html", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * The de qualifier loads German resources, so headers, entries and the shared video address
     * are German. Only the end of the shared text is compared.
     */
    @Test
    @Config(qualifiers = "de")
    public void germanDeviceShowsGermanNamesAndSharesGermanVideo() throws Exception {
        MainActivity main = mainScreen();
        RecyclerView list = openFromDrawer(main, 6);

        assertEquals(List.of("Ernährung", "Ernährung in der Schwangerschaft", "Geburt", "Vorbereitung auf die Geburt"), rows(list));
        main.findViewById(R.id.videoButton).performClick();
        assertEquals(List.of("Geburtsvorbereitung", "Atmung unter der Geburt", "Nach der Geburt", "Das Baby wickeln"), rows(list));
        ((SimpleCell) laidOut(list).findViewHolderForAdapterPosition(1)).shareButton.performClick();
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://content.portal.example/media/videos/atmung-de.html"));
    }
}
