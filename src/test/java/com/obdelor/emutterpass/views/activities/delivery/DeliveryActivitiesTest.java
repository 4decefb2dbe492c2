/*
 * Drives the delivery and postpartum screens the way a user reaches them. A logged-in MainActivity
 * is built once per test, a drawer row is clicked, and a tile in the shown fragment's RecyclerView
 * is tapped. The Intent that MainActivity started is then taken from Robolectric's shadow and used
 * to build the target activity, and Screens.rows reads its rows as label-to-value pairs keyed by
 * string resources. Drawer row 2 holds the delivery tiles and row 3 the postpartum tiles, with
 * tile 0 for the mother and tile n for child n-1.
 */
package com.obdelor.emutterpass.views.activities.delivery;

import static com.obdelor.emutterpass.testsupport.Screens.TALL;
import static com.obdelor.emutterpass.testsupport.Screens.drawer;
import static com.obdelor.emutterpass.testsupport.Screens.laidOut;
import static com.obdelor.emutterpass.testsupport.Screens.mainScreen;
import static com.obdelor.emutterpass.testsupport.Screens.row;
import static com.obdelor.emutterpass.testsupport.Screens.rows;
import static com.obdelor.emutterpass.testsupport.Screens.waitForList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.data.LineData;
import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.helper.Util;
import com.obdelor.emutterpass.testsupport.AppTestRunner;
import com.obdelor.emutterpass.testsupport.Device;
import com.obdelor.emutterpass.views.activities.MainActivity;
import com.obdelor.emutterpass.views.cells.DeliveryHeaderCell;
import com.obdelor.emutterpass.views.cells.LineChartCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Delivery and postpartum screens for the mother and each baby, opened from the drawer's tiles. */
@RunWith(AppTestRunner.class)
public class DeliveryActivitiesTest {

    /**
     * Set lazily by tileIntent; JUnit makes a new test instance per test, so each test starts from
     * null and builds its own main screen.
     */
    private MainActivity main;

    @Test
    public void deliveryMotherShowsBirthRecord() throws Exception {
        // Row 2, tile 0: the mother's delivery record.
        Activity mother = openTile(2, 0, DeliveryMotherActivity.class);
        Map<String, String> rows = rows(mother);
        assertEquals("Spontangeburt", rows.get(mother.getString(R.string.geburtsart)));
        assertEquals("450", rows.get(mother.getString(R.string.blutverlust_total)));
        assertTrue(rows.get(mother.getString(R.string.geburtsverlauf)).startsWith("Geminigeburt in 37+0 SSW"));
        // Multi-line values hold one entry per line and are trimmed before comparing; the blank
        // line in the operations value separates two entries.
        assertEquals("Dammriss\nGrad I\nfortlaufend genäht", rows.get(mother.getString(R.string.geburtsverletzungen)).trim());
        assertEquals("Periduralanästhesie\n\nDammnaht", rows.get(mother.getString(R.string.operationen)).trim());
    }

    @Test
    public void deliveryHeaderArrowFollowsExpandAndCollapse() {
        // The header cell is bound to a freshly inflated layout with no list around it, so only
        // expand and collapse touch the arrow.
        View view = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.cell_general_handbook_header, null);
        DeliveryHeaderCell header = new DeliveryHeaderCell(view) {};
        ImageView arrow = view.findViewById(R.id.arrowImageView);
        header.expand();
        // getCreatedFromResId tells which drawable resource the arrow was last given.
        assertEquals(R.drawable.arrow_down_book1, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        header.collapse();
        assertEquals(R.drawable.arrow_right_book1, shadowOf(arrow.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void deliveryBabyTilesOpenEachChildByRecordId() throws Exception {
        Activity lena = openTile(2, 1, DeliveryBabyActivity.class);
        Map<String, String> rows = rows(lena);
        assertEquals("Lena", rows.get(lena.getString(R.string.vorname)));
        assertEquals("weiblich", rows.get(lena.getString(R.string.geschlecht)));
        assertEquals("30.11.2026", rows.get(lena.getString(R.string.geburtsdatum_u_zeit)));
        assertEquals("2650", rows.get(lena.getString(R.string.geburtsgewicht)));
        assertEquals("8/9/10", rows.get(lena.getString(R.string.apgar)));
        // Each blood-gas value is shown on its own line as label, colon, two spaces and the value.
        assertEquals("VpH:  7.28\nVpCO2:  6.1\nVpO2:  2.9\nVBe:  -3.2", rows.get(lena.getString(R.string.nabelarterien_ph)));
        assertEquals("Type: keine\nDetails: -", rows.get(lena.getString(R.string.fehlbildung)));

        // the second tile is the second child (tile n = child n-1)
        Activity noah = tapTile(2, DeliveryBabyActivity.class);
        assertEquals("Noah", rows(noah).get(noah.getString(R.string.vorname)));
        assertEquals("2480", rows(noah).get(noah.getString(R.string.geburtsgewicht)));
    }

    @Test
    public void postpartumMotherShowsPuerperiumRecord() throws Exception {
        Activity mother = openTile(3, 0, PostpartumMotherActivity.class);
        Map<String, String> rows = rows(mother);
        // Exactly 21 labelled rows, so an added or dropped row fails here.
        assertEquals(21, rows.size());
        assertEquals("Unauffälliger Wochenbettverlauf", rows.get(mother.getString(R.string.wochenbettverlauf)));
        assertEquals(mother.getString(R.string.mamille_rechts) + " intakt\n" + mother.getString(R.string.mamille_links) + " leicht gerötet",
                rows.get(mother.getString(R.string.brustwarzen)));
        assertEquals("Stillhütchen\n\nMilchpumpe", rows.get(mother.getString(R.string.stillmassnahmen)).trim());
        assertEquals("Paracetamol 500 mg\nIbuprofen 400 mg", rows.get(mother.getString(R.string.medikamente_im_spital)).trim());
        assertEquals("Boostrix (dTpa)-AB1234", rows.get(mother.getString(R.string.impfung)).trim());
        assertEquals("04.12.2026", rows.get(mother.getString(R.string.entlassungsdatum)));
        assertTrue(rows.get(mother.getString(R.string.postpartale_kontrolle_bei)).contains("Termin: in 6 Wochen"));
        // the visit is tracked as this screen's own audit action
        assertTrue(auditActions().contains("POSTPARTUM MOTHER SCREEN"));
        // The delivery mother screen was not opened in this test, so its action must not be
        // logged.
        assertFalse(auditActions().contains("DELIVERY MOTHER SCREEN"));
    }

    @Test
    public void postpartumBabyShowsWeightAndBilirubinCharts() throws Exception {
        Activity lena = openTile(3, 1, PostpartumBabyActivity.class);
        // A tall layout makes every position get a view holder, since
        // findViewHolderForAdapterPosition gives null for positions not laid out.
        RecyclerView list = laidOut(lena.findViewById(R.id.recyclerView), TALL);
        // Positions 0 and 2 hold the weight and bilirubin charts.
        LineData weight = ((LineChartCell) list.findViewHolderForAdapterPosition(0)).chart.getData();
        LineData bilirubin = ((LineChartCell) list.findViewHolderForAdapterPosition(2)).chart.getData();
        assertEquals(5, weight.getDataSets().get(0).getEntryCount());
        // The first weight point is the birth weight shown on the delivery screen.
        assertEquals(2650f, weight.getDataSets().get(0).getEntryForIndex(0).getY(), 0f);
        assertEquals(2590f, weight.getDataSets().get(0).getEntryForIndex(4).getY(), 0f);
        assertEquals(2, bilirubin.getDataSets().get(0).getEntryCount());
        assertEquals(210f, bilirubin.getDataSets().get(0).getEntryForIndex(1).getY(), 0f);
        Map<String, String> rows = rows(lena);
        assertEquals("03.12.2026 10:00", rows.get(lena.getString(R.string.phototherapie)));
        assertEquals("A Rh positiv", rows.get(lena.getString(R.string.blutgruppe)));
        assertEquals("11.01.2027", rows.get(lena.getString(R.string.huftultraschall)));

        // Noah's tile opens Noah's record (looked up by the delivery child id), with no phototherapy
        Activity noah = tapTile(2, PostpartumBabyActivity.class);
        list = laidOut(noah.findViewById(R.id.recyclerView), TALL);
        assertEquals(2480f, ((LineChartCell) list.findViewHolderForAdapterPosition(0)).chart.getData()
                .getDataSets().get(0).getEntryForIndex(0).getY(), 0f);
        // A child without phototherapy shows "-" in that row.
        assertEquals("-", rows(noah).get(noah.getString(R.string.phototherapie)));
    }

    @Test
    public void babyScreensUseTheirOwnChildKeys() throws Exception {
        // delivery passes the record id (rId 1101), postpartum the delivery child id (1001):
        // each screen finds its child only by its own key, and shows "no data" for the other one
        Intent deliveryIntent = tileIntent(2, 1);
        Intent postpartumIntent = tileIntent(3, 1);
        // The two tiles for the same child pass different KIND_ID extras.
        assertTrue(!deliveryIntent.getStringExtra("KIND_ID").equals(postpartumIntent.getStringExtra("KIND_ID")));

        // The delivery screen is given the postpartum key, so it finds no child and must show the
        // no-data view over an empty list.
        Activity swapped = waitForList(Robolectric.buildActivity(DeliveryBabyActivity.class, new Intent(main, DeliveryBabyActivity.class)
                .putExtra("KIND_ID", postpartumIntent.getStringExtra("KIND_ID"))).setup().get());
        assertEquals(View.VISIBLE, swapped.findViewById(R.id.dataAvailableView).getVisibility());
        assertEquals(0, ((RecyclerView) swapped.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // And the other way round: the postpartum screen given the delivery key also finds
        // nothing.
        Activity swappedPostpartum = waitForList(Robolectric.buildActivity(PostpartumBabyActivity.class, new Intent(main, PostpartumBabyActivity.class)
                .putExtra("KIND_ID", deliveryIntent.getStringExtra("KIND_ID"))).setup().get());
        assertEquals(View.VISIBLE, swappedPostpartum.findViewById(R.id.dataAvailableView).getVisibility());
    }

    // --- the app as the user drives it ---

    /** Logs in with all data, opens drawer row {@code row} and taps tile {@code tile}. */
    private Activity openTile(int row, int tile, Class<? extends Activity> expected) throws Exception {
        // The started component is checked before building, so a tile wired to the wrong screen
        // fails here rather than later.
        Intent intent = tileIntent(row, tile);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // waitForList returns the activity once its list has been filled.
        return waitForList(Robolectric.buildActivity(expected, intent).setup().get());
    }

    private Intent tileIntent(int row, int tile) throws Exception {
        if (main == null) {
            main = mainScreen();
        }
        // Clicking a drawer row swaps the fragment; idling the main looper lets that change finish
        // before the tiles are looked up.
        row(drawer(main), row).performClick();
        Device.idleMain();
        RecyclerView tiles = main.findViewById(R.id.fragment_container).findViewById(R.id.recyclerView);
        laidOut(tiles, TALL).findViewHolderForAdapterPosition(tile).itemView.performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so each tap is read
        // once.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    /** Taps another tile of the fragment already shown. */
    private Activity tapTile(int tile, Class<? extends Activity> expected) {
        RecyclerView tiles = main.findViewById(R.id.fragment_container).findViewById(R.id.recyclerView);
        laidOut(tiles, TALL).findViewHolderForAdapterPosition(tile).itemView.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return waitForList(Robolectric.buildActivity(expected, started).setup().get());
    }

    private static List<String> auditActions() {
        List<String> actions = new ArrayList<>();
        // The Action column is stored encrypted and is decrypted row by row.
        try (Cursor rows = EmutterPassApplication.getDatabaseHelper().getReadableDatabase().rawQuery("SELECT Action FROM AuditLog", null)) {
            while (rows.moveToNext()) {
                actions.add(Util.decryptString(rows.getString(0)));
            }
        }
        return actions;
    }
}
