/*
 * Drives the eight "my pregnancy" screens from their tiles. openTile opens drawer row 1, taps a
 * tile and builds the requested activity from the captured intent. It keeps the ActivityController
 * in screen, which later tests use to recreate the activity or pause and resume it. Helpers turn
 * the lists into comparable values: lab rows, the three-day drug grid, diagnosis rows, chart
 * points and dialog items. Some tests write extra records through DatabaseHelper after main starts
 * and before the screen opens, so the screen reads them when it loads.
 */
package com.obdelor.emutterpass.views.activities.mypregnancy;

import static com.obdelor.emutterpass.testsupport.Screens.TALL;
import static com.obdelor.emutterpass.testsupport.Screens.drawer;
import static com.obdelor.emutterpass.testsupport.Screens.laidOut;
import static com.obdelor.emutterpass.testsupport.Screens.mainScreen;
import static com.obdelor.emutterpass.testsupport.Screens.row;
import static com.obdelor.emutterpass.testsupport.Screens.rows;
import static com.obdelor.emutterpass.testsupport.Screens.settle;
import static com.obdelor.emutterpass.testsupport.Screens.waitFor;
import static com.obdelor.emutterpass.testsupport.Screens.waitForList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.JsonReader;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.DatabaseHelper;
import com.obdelor.emutterpass.datamodel.objects.AnamnesisPregnancy;
import com.obdelor.emutterpass.datamodel.objects.Diagnosis;
import com.obdelor.emutterpass.testsupport.AppSession;
import com.obdelor.emutterpass.testsupport.AppTestRunner;
import com.obdelor.emutterpass.testsupport.Device;
import com.obdelor.emutterpass.views.activities.MainActivity;
import com.obdelor.emutterpass.views.cells.LabCell;
import com.obdelor.emutterpass.views.cells.LineChartCell;
import com.obdelor.emutterpass.views.cells.ObstHistoryCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The eight "my pregnancy" screens, each opened from its tile in MainActivity's "my pregnancy" screen. */
@RunWith(AppTestRunner.class)
public class MyPregnancyScreensTest {

    /**
     * Created lazily by startMain, or set directly by a test that logs in a different patient
     * before any tile is opened.
     */
    private MainActivity main;
    /**
     * Controller of the last screen openTile built; recreate and pause/resume go through it.
     */
    private ActivityController<? extends Activity> screen;

    @Test
    public void summaryInfoTabShowsPregnancyAndExaminationsNewestFirst() throws Exception {
        Activity summary = openTile(0, PregnancySummaryActivity.class);
        Map<String, String> rows = rows(summary);
        assertEquals("21.12.2026", rows.get(summary.getString(R.string.plannedBirthDate_)));
        assertEquals("37 wk + 0 d", rows.get(summary.getString(R.string.currentGestationalAge_)));
        assertEquals("2", rows.get(summary.getString(R.string.numberOfFetuses_)));
        assertEquals("Dichoriale, diamniote Geminigravidität, unauffälliger Verlauf",
                rows.get(summary.getString(R.string.pregnancyCourseSummary_)));
        assertEquals("28 mm (09.11.2026)", rows.get(summary.getString(R.string.cervicalLength)));
        assertEquals("126 / 80 mmHg (23.11.2026)", rows.get(summary.getString(R.string.lastBloodPressure_)));
        assertEquals("negativ (23.11.2026)", rows.get(summary.getString(R.string.lastProteinTest_)));
        // Examination rows follow the pregnancy rows, keyed by author and date with the note and
        // date as value; the test relies on rows() keeping list order.
        List<String> keys = new ArrayList<>(rows.keySet());
        // first is the index of the newest examination's row.
        int first = keys.indexOf("Dr. med. Petra Keller (23.11.2026)");
        assertEquals("Zervix verkürzt, Geburtsplanung besprochen. (23.11.2026)", rows.get(keys.get(first)));
        assertEquals("Dr. med. Petra Keller (09.11.2026)", keys.get(first + 1));
        assertEquals("Dr. med. Petra Keller (11.05.2026)", keys.get(keys.size() - 1));
        // Six examination rows from first to the end, so they close the list, newest first and
        // oldest last.
        assertEquals(first + 6, keys.size());
    }

    @Test
    public void summaryMaternalTabShowsWeightGainChartWithTwinLimits() throws Exception {
        PregnancySummaryActivity summary = (PregnancySummaryActivity) openTile(0, PregnancySummaryActivity.class);
        summary.maternalButton.performClick();
        RecyclerView list = laidOut(summary.findViewById(R.id.recyclerView), TALL);
        // The maternal tab shows a single chart item.
        assertEquals(1, list.getAdapter().getItemCount());
        LineChartCell cell = (LineChartCell) list.findViewHolderForAdapterPosition(0);
        List<ILineDataSet> sets = cell.chart.getData().getDataSets();
        // Three sets: the mother's weights, then the upper and lower gain limits.
        assertEquals(3, sets.size());
        // one point per examination with a weight: x = gestational week - 10, y = weight gain
        assertEquals(6, sets.get(0).getEntryCount());
        // x = 4 means week 14, since x is the gestational week minus 10.
        assertEquals(4f, sets.get(0).getEntryForIndex(1).getX(), 0.001f);
        assertEquals(2.3f, sets.get(0).getEntryForIndex(1).getY(), 0.001f);
        assertEquals(17.6f, sets.get(0).getEntryForIndex(5).getY(), 0.001f);
        // twins: limits 20.5 / 16 kg at week 42, whatever the BMI
        assertEquals(20.5f, sets.get(1).getEntryForIndex(1).getY(), 0f);
        // x = 32 is week 42 minus 10, the end of the limit lines.
        assertEquals(32f, sets.get(1).getEntryForIndex(1).getX(), 0f);
        assertEquals(16f, sets.get(2).getEntryForIndex(1).getY(), 0f);
        assertEquals("Maternal weight: 62.5", cell.weightView.getText().toString());

        summary.infoButton.performClick();
        // The list is laid out again because the adapter's content changed with the tab.
        assertTrue(laidOut(list, TALL).getAdapter().getItemCount() > 1);
    }

    @Test
    public void summaryKeepsTheChosenTabWhenRecreated() throws Exception {
        PregnancySummaryActivity summary = (PregnancySummaryActivity) openTile(0, PregnancySummaryActivity.class);
        summary.maternalButton.performClick();
        // recreate replaces the activity, so the reference must be fetched again from the
        // controller.
        screen.recreate();
        summary = (PregnancySummaryActivity) screen.get();
        waitForList(summary);
        // The maternal tab must still be the chosen one after the rebuild, with its chart of six
        // points.
        assertTrue(summary.maternalButton.isActivated());
        RecyclerView list = laidOut(summary.findViewById(R.id.recyclerView), TALL);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(6, ((LineChartCell) list.findViewHolderForAdapterPosition(0)).chart.getData().getDataSets().get(0).getEntryCount());
    }

    @Test
    public void historyShowsPersonalAndFamilyAnamnesis() throws Exception {
        Activity history = openTile(1, PregnancyHistoryActivity.class);
        RecyclerView list = laidOut(history.findViewById(R.id.recyclerView), TALL);
        // Four items: a header and its text for personal history, then the same for family
        // history.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(history.getString(R.string.personal_history), text(list, 0, R.id.textView));
        assertEquals("Keine chronischen Erkrankungen. Appendektomie 2014. Allergie: Penicillin.", text(list, 1, R.id.text_subtitle));
        assertEquals(history.getString(R.string.family_history), text(list, 2, R.id.textView));
        assertEquals("Mutter: Diabetes mellitus Typ 2. Vater: arterielle Hypertonie. Zwillinge in der Familie mütterlicherseits.",
                text(list, 3, R.id.text_subtitle));
    }

    @Test
    public void obstetricHistoryShowsPastPregnanciesWithTheirChildren() throws Exception {
        Activity obst = openTile(2, PregnancyObstHistoryActivity.class);
        RecyclerView list = laidOut(obst.findViewById(R.id.recyclerView), TALL);
        // One row per previous pregnancy, newest first.
        assertEquals(2, list.getAdapter().getItemCount());
        ObstHistoryCell birth = (ObstHistoryCell) list.findViewHolderForAdapterPosition(0);
        assertEquals("2022", birth.pregnancyYearText.getText().toString());
        assertEquals("Vaginalgeburt", birth.pregnancyOutcomeCodeText.getText().toString());
        assertEquals("Kantonsspital Aarau", birth.deliveryPlaceText.getText().toString());
        assertEquals("Einl.", birth.childrenCountText.getText().toString());
        assertEquals("Week 39+2", birth.gestationalWeekText.getText().toString());
        assertEquals("3340 g", birth.weightText.getText().toString());
        assertEquals("F", birth.sexText.getText().toString());
        assertEquals("Mia", birth.firstNameText.getText().toString());
        assertEquals("Lebendgeburt", birth.childOutcomeCodeText.getText().toString());
        assertEquals("gesund, altersgerecht entwickelt", birth.laterDevelopmentText.getText().toString());
        // a pregnancy without children still has its row, with no child data
        ObstHistoryCell abortion = (ObstHistoryCell) list.findViewHolderForAdapterPosition(1);
        assertEquals("2020", abortion.pregnancyYearText.getText().toString());
        assertEquals("Spontanabort ohne Curettage", abortion.pregnancyOutcomeCodeText.getText().toString());
        // A pregnancy without children shows the no-data text where the child's first name would
        // be.
        assertEquals(obst.getString(R.string.no_data_available), abortion.firstNameText.getText().toString());
        assertEquals(View.GONE, birth.noPreviousPregnanciesText.getVisibility());
        // The no-previous-pregnancy text is hidden on both ordinary rows.
        assertEquals(View.GONE, abortion.noPreviousPregnanciesText.getVisibility());
    }

    @Test
    public void obstetricHistoryOfAPatientWithNoPreviousPregnancySaysSo() throws Exception {
        // the data set's second patient has no previous pregnancy
        main = Robolectric.buildActivity(MainActivity.class, AppSession.logInWithAllData("lea.beispiel", "Wiege-2026")).setup().get();
        Activity obst = openTile(2, PregnancyObstHistoryActivity.class);
        RecyclerView list = laidOut(obst.findViewById(R.id.recyclerView), TALL);
        // A single row carries the no-previous-pregnancy text, with the year field hidden.
        assertEquals(1, list.getAdapter().getItemCount());
        ObstHistoryCell none = (ObstHistoryCell) list.findViewHolderForAdapterPosition(0);
        assertEquals(View.VISIBLE, none.noPreviousPregnanciesText.getVisibility());
        assertEquals(View.GONE, none.pregnancyYearText.getVisibility());
    }

    @Test
    public void obstetricHistoryOrdersPregnanciesNewestFirstAndChildrenByTwinId() throws Exception {
        startMain();
        // a later sync brings a 2024 twin birth, stored after the older ones, twin 2 before twin 1
        EmutterPassApplication.getDatabaseHelper().saveAnamnesisPregnancy(new AnamnesisPregnancy(json(
                "{\"rId\": 1603, \"patientInternId\": 100234, \"pregnancyYear\": \"2024\", \"pregnancyOutcomeCode\": 11,"
                        + " \"childrenCount\": 2, \"childs\": ["
                        + "{\"rId\": 1703, \"anamnesePregnancyId\": 1603, \"twinId\": 2, \"firstName\": \"Ben\", \"sex\": 1},"
                        + "{\"rId\": 1702, \"anamnesePregnancyId\": 1603, \"twinId\": 1, \"firstName\": \"Ida\", \"sex\": 2}]}"),
                EmutterPassApplication.getDatabaseHelper(), new ArrayList<String>()));
        Activity obst = openTile(2, PregnancyObstHistoryActivity.class);
        RecyclerView list = laidOut(obst.findViewById(R.id.recyclerView), TALL);
        // Four rows: one per child of the new twin birth, then one each for the two older
        // pregnancies.
        assertEquals(4, list.getAdapter().getItemCount());
        List<String> years = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            ObstHistoryCell cell = (ObstHistoryCell) list.findViewHolderForAdapterPosition(i);
            // A second row for the same pregnancy hides the year, recorded here as "".
            years.add(cell.pregnancyYearText.getVisibility() == View.VISIBLE ? cell.pregnancyYearText.getText().toString() : "");
            names.add(cell.firstNameText.getText().toString());
        }
        assertEquals(Arrays.asList("2024", "", "2022", "2020"), years);
        assertEquals(Arrays.asList("Ida", "Ben", "Mia", obst.getString(R.string.no_data_available)), names);
        // Row 1 is the twinId 2 child, sent with sex 1, which is shown as "M".
        assertEquals("M", ((ObstHistoryCell) list.findViewHolderForAdapterPosition(1)).sexText.getText().toString());
    }

    @Test
    public void ultrasoundShowsLatestFindingsAndPercentileChartPerChild() throws Exception {
        PregnancyUltrasoundActivity us = (PregnancyUltrasoundActivity) openTile(3, PregnancyUltrasoundActivity.class);
        Map<String, String> rows = rows(us);
        assertEquals("Hinterwand", rows.get(us.getString(R.string.placentaLocation)));
        assertEquals("normal", rows.get(us.getString(R.string.amountOfAmnioticFluid)));
        assertEquals("Ersttrimester fetale US-Anatomie vollständig und unauffällig", rows.get(us.getString(R.string.childhoodAbnormalities)));
        // Holder 1 of the info tab carries the fetal position image.
        ImageView position = ((RecyclerView) us.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.image_fetalPosition);
        assertEquals(R.drawable.f_1_1, shadowOf(position.getDrawable()).getCreatedFromResId());

        us.childhoodButton.performClick();
        RecyclerView list = laidOut(us.findViewById(R.id.recyclerView), TALL);
        LineChartCell cell = (LineChartCell) list.findViewHolderForAdapterPosition(0);
        assertEquals(View.VISIBLE, cell.instructionsButton.getVisibility());
        List<ILineDataSet> sets = cell.chart.getData().getDataSets();
        assertEquals(4, sets.size()); // child's weights + upper / ideal / lower percentile lines
        // Flattened (x, y) pairs of the first child's three weight points.
        assertEquals(Arrays.asList(2f, 95f, 8f, 330f, 22f, 2310f), points(sets.get(0)));

        MenuItem childItem = menuItem(us);
        // The child chooser item shows only on the childhood tab.
        assertTrue(childItem.isVisible());
        AlertDialog dialog = chooseFromMenu(us);
        assertEquals(Arrays.asList("Child 1", "Child 2"), items(dialog));
        // Choosing item 1 switches the chart to the second child and retitles the menu item.
        shadowOf(dialog).clickOnItem(1);
        Device.idleMain();
        cell = (LineChartCell) laidOut(list, TALL).findViewHolderForAdapterPosition(0);
        assertEquals(Arrays.asList(2f, 90f, 8f, 315f, 22f, 2180f), points(cell.chart.getData().getDataSets().get(0)));
        assertEquals("Child 2", childItem.getTitle().toString());

        us.infoButton.performClick();
        // Going back to the info tab hides the chooser again.
        assertTrue(!childItem.isVisible());

        // After pause and resume the childhood tab must still show the second child, not fall back
        // to the first.
        screen.pause().resume();
        settle(us);
        us.childhoodButton.performClick();
        cell = (LineChartCell) laidOut(list, TALL).findViewHolderForAdapterPosition(0);
        assertEquals(Arrays.asList(2f, 90f, 8f, 315f, 22f, 2180f), points(cell.chart.getData().getDataSets().get(0)));
    }

    @Test
    public void resultsShowMotherLabsGroupedByParameterAndChildLabsViaMenu() throws Exception {
        Activity results = openTile(4, PregnancyResultsActivity.class);
        List<String> mother = labRows(results);
        // Eleven rows, the same count the laboratory download stored.
        assertEquals(11, mother.size());
        // the three haemoglobin values (downloaded apart) form one group, oldest first; the
        // parameter and reference show on the group's first row only
        assertEquals("Blutgruppe|11.05.2026|A", mother.get(0));
        assertEquals("Hämoglobin (117-155 g/l)|11.05.2026|128", mother.get(3));
        assertEquals("|28.09.2026|104 [L]", mother.get(4));
        assertEquals("|09.11.2026|118", mother.get(5));
        assertEquals("Röteln-IgG|11.05.2026|immun", mother.get(6));
        assertEquals("GBS-Abstrich (negativ )|09.11.2026|negativ", mother.get(10));

        AlertDialog dialog = chooseFromMenu(results);
        // The chooser lists the mother and then each child by first name.
        assertEquals(Arrays.asList(results.getString(R.string.mother), "Lena", "Noah"), items(dialog));
        // Item 1 shows the first child's labs, grouped the same way, and titles the menu item with
        // that child's name.
        shadowOf(dialog).clickOnItem(1);
        Device.idleMain();
        assertEquals(Arrays.asList("Bilirubin total (< 200 µmol/l)|01.12.2026 07:30|185", "|02.12.2026 08:15|210 [H]",
                "Blutzucker (> 2.6 mmol/l)|01.12.2026 07:30|3.1"), labRows(results));
        assertEquals("Lena", menuItem(results).getTitle().toString());

        dialog = chooseFromMenu(results);
        shadowOf(dialog).clickOnItem(0);
        Device.idleMain();
        // Choosing the mother again restores exactly the earlier list.
        assertEquals(mother, labRows(results));
    }

    @Test
    public void drugsShowThreeDayGridMovedByDayButtonsAndDatePicker() throws Exception {
        Activity drugs = openTile(5, PregnancyDrugsActivity.class);
        // The month is zero-based, so 9 is the tenth month; the header shows the picked day and
        // the next two days.
        pickDate(drugs, 2026, 9, 10);
        Map<String, String> grid = drugGrid(drugs);
        assertEquals("10.10|11.10|12.10", grid.get(drugs.getString(R.string.drugName)));
        assertEquals("-|-|-", grid.get("Folsäure 0.4 mg"));
        assertEquals("2x täglich 1 Brausetablette|2x täglich 1 Brausetablette|2x täglich 1 Brausetablette", grid.get("Magnesium 10 mmol"));
        assertEquals("1x täglich 1 Tablette zum Essen|1x täglich 1 Tablette zum Essen|1x täglich 1 Tablette zum Essen",
                grid.get("Maltofer 100 mg"));
        // Five rows: the header plus four drugs.
        assertEquals(5, grid.size());

        // Each next or previous tap moves the window by one day, so one forward and two back ends
        // a day before the start.
        drugs.findViewById(R.id.button_next).performClick();
        assertEquals("11.10|12.10|13.10", drugGrid(drugs).get(drugs.getString(R.string.drugName)));
        drugs.findViewById(R.id.button_previous).performClick();
        drugs.findViewById(R.id.button_previous).performClick();
        assertEquals("09.10|10.10|11.10", drugGrid(drugs).get(drugs.getString(R.string.drugName)));

        // back in June only Folsäure (20.04 - 22.06) was taken
        pickDate(drugs, 2026, 5, 19);
        grid = drugGrid(drugs);
        assertEquals("19.06|20.06|21.06", grid.get(drugs.getString(R.string.drugName)));
        assertEquals("1x täglich 1 Tablette|1x täglich 1 Tablette|1x täglich 1 Tablette", grid.get("Folsäure 0.4 mg"));
        assertEquals("-|-|-", grid.get("Magnesium 10 mmol"));
    }

    @Test
    public void drugWithoutEndDateRunsUntilThePlannedDeliveryDate() throws Exception {
        // Maltofer has no end date, so the tests move the three-day window around the planned
        // delivery date shown on the summary tab.
        Activity drugs = openTile(5, PregnancyDrugsActivity.class);
        String dose = "1x täglich 1 Tablette zum Essen";
        pickDate(drugs, 2026, 11, 17);
        // A window before the planned delivery date shows the dose on every day.
        assertEquals(dose + "|" + dose + "|" + dose, drugGrid(drugs).get("Maltofer 100 mg"));
        assertEquals("-|-|-", drugGrid(drugs).get("Magnesium 10 mmol"));
        // Day 22 is past the planned delivery date, so nothing is shown.
        pickDate(drugs, 2026, 11, 22);
        assertEquals("-|-|-", drugGrid(drugs).get("Maltofer 100 mg"));
        // This window is before the drug started, so it is empty as well.
        pickDate(drugs, 2026, 8, 20);
        assertEquals("-|-|-", drugGrid(drugs).get("Maltofer 100 mg"));
    }

    @Test
    public void diagnosesShowObstetricalSectionsFirstAndGeneralOnButton() throws Exception {
        PregnancyDiagnosesActivity diagnoses = (PregnancyDiagnosesActivity) openTile(6, PregnancyDiagnosesActivity.class);
        // the data set holds general (1) and hospitalisation (2) diagnoses only: no maternal or fetal rows
        assertEquals(Arrays.asList("H:Maternal", "H:Fetal"), diagnosisRows(diagnoses));
        diagnoses.generalButton.performClick();
        assertEquals(Arrays.asList("Dichoriale diamniote Geminigravidität", "Spontangeburt von Zwillingen in 37+0 SSW"),
                diagnosisRows(diagnoses));
        diagnoses.obstetricalButton.performClick();
        // Switching back leaves the obstetrical view with just its two headers.
        assertEquals(2, diagnosisRows(diagnoses).size());
    }

    @Test
    public void obstetricalDiagnosesSplitIntoMaternalAndFetalSortedWithoutDuplicates() throws Exception {
        startMain();
        DatabaseHelper db = EmutterPassApplication.getDatabaseHelper();
        // Types 3 and 8 land under the maternal and fetal headers in the assertion below.
        db.saveDiagnosis(new Diagnosis(json("{\"rId\": 291, \"diagnoseInternalId\": 8291, \"pregnancyId\": 4711, \"diagnoseTyp\": 3,"
                + " \"diagnoseText\": \"Gestationsdiabetes\", \"sorting\": 7}")));
        db.saveDiagnosis(new Diagnosis(json("{\"rId\": 292, \"diagnoseInternalId\": 8292, \"pregnancyId\": 4711, \"diagnoseTyp\": 8,"
                + " \"diagnoseText\": \"Wachstumsretardierung Zwilling II\", \"sorting\": 8}")));
        db.saveDiagnosis(new Diagnosis(json("{\"rId\": 293, \"diagnoseInternalId\": 8293, \"pregnancyId\": 4711, \"diagnoseTyp\": 3,"
                + " \"diagnoseText\": \"Präeklampsie\", \"sorting\": 5}")));
        // the same diagnosis (same internal id) delivered under a second record
        db.saveDiagnosis(new Diagnosis(json("{\"rId\": 294, \"diagnoseInternalId\": 8291, \"pregnancyId\": 4711, \"diagnoseTyp\": 3,"
                + " \"diagnoseText\": \"Gestationsdiabetes\", \"sorting\": 7}")));
        PregnancyDiagnosesActivity diagnoses = (PregnancyDiagnosesActivity) openTile(6, PregnancyDiagnosesActivity.class);
        // Maternal rows follow "sorting": 5 before 7. The two records sharing internal id 8291
        // appear as one row.
        assertEquals(Arrays.asList("H:Maternal", "Präeklampsie", "Gestationsdiabetes", "H:Fetal", "Wachstumsretardierung Zwilling II"),
                diagnosisRows(diagnoses));
        diagnoses.generalButton.performClick();
        // The new obstetrical diagnoses do not reach the general tab.
        assertEquals(2, diagnosisRows(diagnoses).size());
    }

    @Test
    public void pregnancyDataShowsTheCourse() throws Exception {
        Activity data = openTile(7, PregnancyDataActivity.class);
        TextView text = data.findViewById(R.id.text);
        // The text is filled after the screen opens, so waitFor polls until it is set.
        waitFor(() -> text.getText().length() > 0);
        assertEquals("Dichoriale, diamniote Geminigravidität, unauffälliger Verlauf", text.getText().toString());
    }

    // --- the app as the user drives it ---

    private void startMain() throws Exception {
        if (main == null) {
            main = mainScreen();
        }
    }

    /** Opens "my pregnancy" (drawer row 1), taps tile {@code tile} and starts the screen it asks for. */
    private Activity openTile(int tile, Class<? extends Activity> expected) throws Exception {
        startMain();
        row(drawer(main), 1).performClick();
        Device.idleMain();
        RecyclerView tiles = main.findViewById(R.id.fragment_container).findViewById(R.id.recyclerView);
        laidOut(tiles, TALL).findViewHolderForAdapterPosition(tile).itemView.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(expected.getName(), started.getComponent().getClassName());
        screen = Robolectric.buildActivity(expected, started).setup();
        Activity activity = screen.get();
        // Only list screens wait for their list; the pregnancy data screen shows a single text
        // view instead.
        if (activity.findViewById(R.id.recyclerView) != null) {
            waitForList(activity);
        }
        Device.idleMain();
        return activity;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Lab rows as "parameter (reference units)|date|value [flag]"; parameter empty where the row hides it. */
    private static List<String> labRows(Activity activity) {
        RecyclerView list = laidOut(activity.findViewById(R.id.recyclerView), TALL);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            LabCell cell = (LabCell) list.findViewHolderForAdapterPosition(i);
            // Continuation rows of a group hide the parameter, giving "|date|value" strings.
            String label = cell.laborView.getVisibility() == View.VISIBLE
                    ? (cell.laborView.getText() + " " + cell.normalView.getText()).trim() : "";
            rows.add(label + "|" + cell.measurementView.getText() + "|" + cell.readingView.getText().toString().trim());
        }
        return rows;
    }

    /** Drug grid: name (or the header's label) to "day1|day2|day3". */
    private static Map<String, String> drugGrid(Activity activity) {
        RecyclerView list = laidOut(activity.findViewById(R.id.recyclerView), TALL);
        // A LinkedHashMap keeps list order with the header first; two rows with the same name
        // would keep only the later one.
        Map<String, String> grid = new LinkedHashMap<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            PregnancyDrugsActivity.MedicationCell cell = (PregnancyDrugsActivity.MedicationCell) list.findViewHolderForAdapterPosition(i);
            grid.put(cell.nameView.getText().toString(),
                    cell.day1View.getText() + "|" + cell.day2View.getText() + "|" + cell.day3View.getText());
        }
        return grid;
    }

    /** Diagnosis rows: section headers as "H:title", items as their text. */
    private static List<String> diagnosisRows(Activity activity) {
        RecyclerView list = laidOut(activity.findViewById(R.id.recyclerView), TALL);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            TextView subtitle = item.findViewById(R.id.text_subtitle);
            // Only item rows have a subtitle view; rows without one are section headers.
            rows.add(subtitle != null ? subtitle.getText().toString()
                    : "H:" + ((TextView) item.findViewById(R.id.textView)).getText());
        }
        return rows;
    }

    /** Taps the calendar button and sets the picker's date (month zero-based), as the user does. */
    private static void pickDate(Activity activity, int year, int month, int day) {
        activity.findViewById(R.id.button_calendar).performClick();
        Device.idleMain();
        // The calendar button's dialog is the latest dialog shown.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        // Confirming with the positive button applies the date, as a tap on OK does.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idleMain();
    }

    private static MenuItem menuItem(Activity activity) {
        Device.idleMain();
        // The chooser item is found under R.id.action_language on the toolbar's menu.
        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_language);
        assertNotNull(item);
        return item;
    }

    /** Taps the toolbar's menu item and returns the choice dialog it opens. */
    private static AlertDialog chooseFromMenu(Activity activity) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_language, 0);
        // Idling lets the dialog be shown before it is fetched.
        Device.idleMain();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        return dialog;
    }

    private static List<String> items(AlertDialog dialog) {
        List<String> items = new ArrayList<>();
        for (CharSequence item : shadowOf(dialog).getItems()) {
            items.add(item.toString());
        }
        return items;
    }

    private static List<Float> points(ILineDataSet set) {
        // Points are flattened as x then y for each entry, so a list of 2n values describes n
        // points.
        List<Float> points = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) {
            points.add(set.getEntryForIndex(i).getX());
            points.add(set.getEntryForIndex(i).getY());
        }
        return points;
    }

    private static JsonReader json(String json) {
        return new JsonReader(new StringReader(json));
    }
}
