/*
 * Shows one newborn's postpartum record as a single list of label/value rows, with weight and
 * bilirubin readings drawn as charts when any exist. Each resume shows a progress dialog and
 * writes an audit entry on a background thread. The first resume also runs loadGroups there, which
 * reads the record and fills groups, weightValues and bilirubinValues. It then posts to the UI
 * thread, which builds the adapter once and hides the dialog. The adapter reads those three fields
 * by row position, so the row order built in loadGroups and the view types chosen in
 * getItemViewType must stay in step.
 */
package com.obdelor.emutterpass.views.activities.delivery;

import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.objects.AuditLog;
import com.obdelor.emutterpass.datamodel.objects.WochenbettVerlaufKind;
import com.obdelor.emutterpass.helper.SectionSLMAdapter;
import com.obdelor.emutterpass.views.activities.BaseActivity;
import com.obdelor.emutterpass.views.cells.DoubleDeliveryCell;
import com.obdelor.emutterpass.views.cells.LineChartCell;
import com.thoughtbot.expandablecheckrecyclerview.models.SingleCheckExpandableGroup;
import com.tonicartos.superslim.LayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity owns the data that its inner adapter reads: groups for the text rows, and the two
 * reading lists for the chart rows.
 */
public class PostpartumBabyActivity extends BaseActivity{
    /**
     * Stays null until the first resume finishes loading. Being non-null is what stops later
     * resumes from loading again.
     */
    private SectionSLMAdapter sectionAdapter;
    private RecyclerView recyclerView;

    /**
     * Made visible when no record matches the given id, and hidden otherwise. Both changes are
     * posted to the UI thread.
     */
    private LinearLayout dataAvailableView;
    /**
     * The record being shown, or null when the lookup finds nothing.
     */
    private WochenbettVerlaufKind kind;
    /**
     * Holds at most one SingleCheckExpandableGroup. Its items are two-element string lists: index
     * 0 is the label and index 1 is the value. It stays empty when no record exists, so the list
     * shows zero rows.
     */
    private ArrayList groups;
    /**
     * Date string and measured value for each bilirubin reading. A non-empty list switches row 2
     * to a chart.
     */
    private ArrayList bilirubinValues = new ArrayList<Pair<String,Float>>();
    /**
     * Date string and measured value per weight reading. A non-empty list switches row 0 to a
     * chart.
     */
    private ArrayList weightValues = new ArrayList<Pair<String,Float>>();

    /**
     * Sets up the layout, the toolbar and the recycler. The adapter is attached later in onResume,
     * once data has been loaded off the UI thread.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postpartum_baby);
        dataAvailableView = (LinearLayout)findViewById(R.id.dataAvailableView);

        initToolbar(R.string.delivery_postpartum_kind);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new LayoutManager(this));
    }

    /**
     * The audit entry is written on every resume. The record is loaded only while no adapter
     * exists, so later resumes reuse the first load.
     */
    @Override public void onResume() {
        super.onResume();

        // The dialog is hidden only inside the posted runnable below, which runs on every resume
        // whether or not data was reloaded.
        showProgressDialog();

        Thread backgroundThread = new Thread(new Runnable() {
            @Override public void run() {
                AuditLog.record(PostpartumBabyActivity.this, true, AuditLog.Action.SCREEN_TRACKING_POSTPARTUM_BABY_SCREEN, AuditLog.Type.AUDIT_LOG_TYPE_SCREEN_TRACKING);

                // Read on the background thread. Since sectionAdapter is assigned only on the UI
                // thread after loading, this is null at least on the first resume.
                if(sectionAdapter == null) {
                    loadGroups();
                }

                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        // Runs after loadGroups has returned, because the runnable is posted only
                        // afterwards. The adapter is therefore created over filled data.
                        if(sectionAdapter == null) {
                            sectionAdapter = new SectionSLMAdapter(PostpartumBabyActivity.this);
                            sectionAdapter.setSectionAdapter(new DeliveryOneBabyAdapter());
                            recyclerView.setAdapter(sectionAdapter);
                        }

                        hideProgressDialog();
                    }
                });
            }
        });

        backgroundThread.start();
    }

    /**
     * Runs on the background thread. It looks up the record by the KIND_ID extra and builds the
     * rows in a fixed order. Weight, phototherapy and bilirubin come first, at positions 0, 1 and
     * 2, which the adapter depends on.
     */
    private void loadGroups() {
        String kindId = getIntent().getStringExtra("KIND_ID");

        kind = EmutterPassApplication.getDatabaseHelper().getWochenbettVerlaufKindByKindId(kindId);

        // The visibility changes go through runOnUiThread because this method does not run on the
        // UI thread.
        if(kind == null) {
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    dataAvailableView.setVisibility(View.VISIBLE);
                }
            });
        }
        else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dataAvailableView.setVisibility(View.GONE);
                }
            });
        }

        // A new list on every call. If kind is null it stays empty, so getSectionItemCount returns
        // 0.
        groups = new ArrayList<SingleCheckExpandableGroup>();

        if(kind != null) {
            ArrayList<ArrayList> datasource = new ArrayList<ArrayList>();

            ArrayList<String> weightMeasurementData = new ArrayList<>();
            weightMeasurementData.add(getString(R.string.gewicht_measure));

            // Stays "-" when the JSON is null or empty, or when the array itself fails to parse.
            String weightMeasurementValue = "-";

            if(kind.getGewichtMessungenJSON() != null && !(kind.getGewichtMessungenJSONOrEmpty().isEmpty())) {
                try {
                    // Cleared before parsing. If the array text cannot be parsed, the list stays
                    // empty and row 0 falls back to a text cell showing "-".
                    weightValues.clear();
                    // Example: the text "[]" parses, so the value becomes "" but no readings are
                    // added. Row 0 then stays a text cell with a blank value.
                    JSONArray weightMeasurementsJSON = new JSONArray(kind.getGewichtMessungenJSONOrEmpty());

                    // Once the measurements parse, the chart cell shows them instead of a text value
                    weightMeasurementValue = "";

                    for (int i = 0; i < weightMeasurementsJSON.length(); i++) {
                        // Each element is fetched as a string and parsed again as an object. A
                        // reading missing "DateOfMeasurement" or "MeasuredValue" throws here, and
                        // the loop stops.
                        JSONObject jsonObject = new JSONObject(weightMeasurementsJSON.getString(i));
                        String date = jsonObject.getString("DateOfMeasurement");
                        double value = jsonObject.getDouble("MeasuredValue");
                        // The value is narrowed to float for the chart. Readings keep their array
                        // order.
                        weightValues.add(new Pair(date, (float)value));
                    }
                }
                catch (Throwable t) {
                    Log.e("My App", "Could not parse malformed JSON: \"" + kind.getGewichtMessungenJSONOrEmpty() + "\"");
                }
            }

            // The value is "" once the array parsed. When readings exist, the chart cell replaces
            // this text anyway.
            weightMeasurementData.add(weightMeasurementValue);
            datasource.add(weightMeasurementData);

            ArrayList<String> phototherapyData = new ArrayList<>();
            phototherapyData.add(getString(R.string.phototherapie));
            // The stored text is shown as-is, unlike the discharge and hip ultrasound dates, which
            // go through dateFormat.
            phototherapyData.add(kind.getPhototherapieGestopptAm() != null && !kind.getPhototherapieGestopptAmOrEmpty().isEmpty() ? kind.getPhototherapieGestopptAmOrEmpty() : "-");
            datasource.add(phototherapyData);

            ArrayList<String> bilirubinMeasurementData = new ArrayList<>();
            bilirubinMeasurementData.add(getString(R.string.bilirubin_measure_title));

            String bilirubinMeasurementValue = "-";

            // Same parsing rules as for weight, feeding bilirubinValues and row 2.
            if(kind.getBilirubinMessungenJSON() != null && !(kind.getBilirubinMessungenJSONOrEmpty().isEmpty())) {
                try {
                    bilirubinValues.clear();
                    JSONArray bilirubinMeasurementsJSON = new JSONArray(kind.getBilirubinMessungenJSONOrEmpty());

                    // Once the measurements parse, the chart cell shows them instead of a text value
                    bilirubinMeasurementValue = "";

                    for (int i = 0; i < bilirubinMeasurementsJSON.length(); i++) {
                        JSONObject jsonObject = new JSONObject(bilirubinMeasurementsJSON.getString(i));
                        String date = jsonObject.getString("DateOfMeasurement");
                        double value = jsonObject.getDouble("MeasuredValue");
                        bilirubinValues.add(new Pair(date, (float)value));
                    }
                }
                catch (Throwable t) {
                    Log.e("My App", "Could not parse malformed JSON: \"" + kind.getBilirubinMessungenJSONOrEmpty() + "\"");
                }
            }

            // Bilirubin must stay at index 2, because getItemViewType and bindItemViewHolder check
            // that position for the chart.
            bilirubinMeasurementData.add(bilirubinMeasurementValue);
            datasource.add(bilirubinMeasurementData);

            ArrayList<String> bloodGroupData = new ArrayList<>();
            bloodGroupData.add(getString(R.string.blutgruppe));
            // "-" marks a missing field. Otherwise the value is turned into text with
            // String.valueOf.
            bloodGroupData.add(kind.getBlutgruppe() != null ? String.valueOf(kind.getBlutgruppeOrEmpty()) : "-");
            datasource.add(bloodGroupData);

            ArrayList<String> heartTestData = new ArrayList<>();
            heartTestData.add(getString(R.string.herzfehlerscreening));
            heartTestData.add(kind.getHerzfehlerscreeningBestanden() != null ? String.valueOf(kind.hasHerzfehlerscreeningBestanden()) : "-");
            datasource.add(heartTestData);

            ArrayList<String> metabolicTestData = new ArrayList<>();
            metabolicTestData.add(getString(R.string.stoffwechselscreening));
            metabolicTestData.add(kind.getStoffwechselscreeningGemacht() != null ? String.valueOf(kind.hasStoffwechselscreeningGemacht()) : "-");
            datasource.add(metabolicTestData);

            ArrayList<String> dischargeData = new ArrayList<>();
            dischargeData.add(getString(R.string.entlassungsdatum));
            // "-" is shown when either the raw field or its date form is null. Otherwise the date
            // is formatted with the shared dd.MM.yyyy German pattern.
            dischargeData.add((kind.getEntlassungDatum() != null && kind.getEntlassungDatumAsDate() != null) ? dateFormat.format(kind.getEntlassungDatumAsDate().getTime()) : "-");
            datasource.add(dischargeData);

            ArrayList<String> hipUltrasoundData = new ArrayList<>();
            hipUltrasoundData.add(getString(R.string.huftultraschall));
            hipUltrasoundData.add((kind.getHuftUltraschallPlanned() != null && kind.getHuftUltraschallPlannedAsDate() != null) ? dateFormat.format(kind.getHuftUltraschallPlannedAsDate().getTime()) : "-");
            datasource.add(hipUltrasoundData);

            ArrayList<String> vitaminKData = new ArrayList<>();
            vitaminKData.add(getString(R.string.vitamin_k));
            // Unlike most flag rows, this one checks both the raw getter and the has-accessor for
            // null before turning the value into text.
            vitaminKData.add((kind.getVitaminKErsteDosisGegeben() != null && kind.hasVitaminKErsteDosisGegeben() != null) ? String.valueOf(kind.hasVitaminKErsteDosisGegeben()) : "-");
            datasource.add(vitaminKData);

            ArrayList<String> vitaminDData = new ArrayList<>();
            vitaminDData.add(getString(R.string.vitamin_d));
            vitaminDData.add((kind.getVitaminDRezeptGegeben() != null && kind.hasVitaminDRezeptGegeben() != null) ? String.valueOf(kind.hasVitaminDRezeptGegeben()) : "-");
            datasource.add(vitaminDData);

            ArrayList<String> foodPumpedMilkData = new ArrayList<>();
            foodPumpedMilkData.add(getString(R.string.ernahrung_abgepumpt_mit_zusatznahrung));
            foodPumpedMilkData.add(kind.getErnaehrungAbgepumptMitZusatznahrung() != null ? String.valueOf(kind.hasErnaehrungAbgepumptMitZusatznahrung()) : "-");
            datasource.add(foodPumpedMilkData);

            ArrayList<String> foodAdaptedMilkData = new ArrayList<>();
            foodAdaptedMilkData.add(getString(R.string.ernahrung_adaptierte_milch));
            foodAdaptedMilkData.add(kind.getErnaehrungAdaptierteMilch() != null ? String.valueOf(kind.hasErnaehrungAdaptierteMilch()) : "-");
            datasource.add(foodAdaptedMilkData);

            ArrayList<String> foodBreastFedData = new ArrayList<>();
            foodBreastFedData.add(getString(R.string.ernahrung_vollgestillt));
            foodBreastFedData.add(kind.getErnaehrungVollgestillt() != null ? String.valueOf(kind.hasErnaehrungVollgestillt()) : "-");
            datasource.add(foodBreastFedData);

            ArrayList<String> foodSupplementData = new ArrayList<>();
            foodSupplementData.add(getString(R.string.ernahrung_zusatznahrung));
            foodSupplementData.add(kind.getErnaehrungZusatznahrung() != null ? String.valueOf(kind.hasErnaehrungZusatznahrung()) : "-");
            datasource.add(foodSupplementData);

            ArrayList<String> hearingTestLeftPassedData = new ArrayList<>();
            hearingTestLeftPassedData.add(getString(R.string.gehorscreening_links_bestanden));
            hearingTestLeftPassedData.add(kind.getGehoerscreeningLinksBestanden() != null ? String.valueOf(kind.hasGehoerscreeningLinksBestanden()) : "-");
            datasource.add(hearingTestLeftPassedData);

            ArrayList<String> hearingTestLeftFailedData = new ArrayList<>();
            hearingTestLeftFailedData.add(getString(R.string.gehorscreening_links_nicht_bestanden));
            hearingTestLeftFailedData.add(kind.getGehoerscreeningLinksNichtBestanden() != null ? String.valueOf(kind.hasGehoerscreeningLinksNichtBestanden()) : "-");
            datasource.add(hearingTestLeftFailedData);

            ArrayList<String> guthriePosData = new ArrayList<>();
            guthriePosData.add(getString(R.string.guthrie_ja));
            guthriePosData.add(kind.getGuthrieJa() != null ? String.valueOf(kind.hasGuthrieJa()) : "-");
            datasource.add(guthriePosData);

            ArrayList<String> guthrieNegData = new ArrayList<>();
            guthrieNegData.add(getString(R.string.guthrie_nein));
            guthrieNegData.add(kind.getGuthrieNein() != null ? String.valueOf(kind.hasGuthrieNein()) : "-");
            datasource.add(guthrieNegData);

            ArrayList<String> heartTestFailedData = new ArrayList<>();
            heartTestFailedData.add(getString(R.string.herzfehlerscreening_nicht_bestanden));
            heartTestFailedData.add(kind.getHerzfehlerscreeningNichtBestanden() != null ? String.valueOf(kind.hasHerzfehlerscreeningNichtBestanden()) : "-");
            datasource.add(heartTestFailedData);

            ArrayList<String> hipUltraSoundLeftCheckNeededData = new ArrayList<>();
            hipUltraSoundLeftCheckNeededData.add(getString(R.string.huft_ultraschall_links_kontroll_bedurftig));
            hipUltraSoundLeftCheckNeededData.add(kind.getHuftUltraschallLinksKontrollbedarf() != null ? String.valueOf(kind.hasHuftUltraschallLinksKontrollbedarf()) : "-");
            datasource.add(hipUltraSoundLeftCheckNeededData);

            ArrayList<String> hipUltraSoundLeftUnremarkableData = new ArrayList<>();
            hipUltraSoundLeftUnremarkableData.add(getString(R.string.huft_ultraschall_links_unauffallig));
            hipUltraSoundLeftUnremarkableData.add(kind.getHuftUltraschallLinksUnauffällig() != null ? String.valueOf(kind.hasHuftUltraschallLinksUnauffällig()) : "-");
            datasource.add(hipUltraSoundLeftUnremarkableData);

            ArrayList<String> hipUltraSoundRightCheckNeededData = new ArrayList<>();
            hipUltraSoundRightCheckNeededData.add(getString(R.string.huft_ultraschall_rechts_kontroll_bedurftig));
            hipUltraSoundRightCheckNeededData.add(kind.getHuftUltraschallRechtsKontrollbedarf() != null ? String.valueOf(kind.hasHuftUltraschallRechtsKontrollbedarf()) : "-");
            datasource.add(hipUltraSoundRightCheckNeededData);

            ArrayList<String> hipUltraSoundRightUnremarkableData = new ArrayList<>();
            hipUltraSoundRightUnremarkableData.add(getString(R.string.huft_ultraschall_rechts_unauffallig));
            hipUltraSoundRightUnremarkableData.add(kind.getHuftUltraschallRechtsUnauffällig() != null ? String.valueOf(kind.hasHuftUltraschallRechtsUnauffällig()) : "-");
            datasource.add(hipUltraSoundRightUnremarkableData);

            ArrayList<String> umbilicalCordBottomGreasyData = new ArrayList<>();
            umbilicalCordBottomGreasyData.add(getString(R.string.nabelgrund_schmierig));
            umbilicalCordBottomGreasyData.add(kind.getNabelgrundSchmierig() != null ? String.valueOf(kind.hasNabelgrundSchmierig()) : "-");
            datasource.add(umbilicalCordBottomGreasyData);

            ArrayList<String> umbilicalCordBottomDryData = new ArrayList<>();
            umbilicalCordBottomDryData.add(getString(R.string.nabelgrund_trocken));
            umbilicalCordBottomDryData.add(kind.getNabelgrundTrocken() != null ? String.valueOf(kind.hasNabelgrundTrocken()) : "-");
            datasource.add(umbilicalCordBottomDryData);

            ArrayList<String> umbilicalClampAbsentData = new ArrayList<>();
            umbilicalClampAbsentData.add(getString(R.string.nabelklammer_nicht_vorhanden));
            umbilicalClampAbsentData.add(kind.getNabelklammerNichtVorhanden() != null ? String.valueOf(kind.hasNabelklammerNichtVorhanden()) : "-");
            datasource.add(umbilicalClampAbsentData);

            ArrayList<String> umbilicalClampPresentData = new ArrayList<>();
            umbilicalClampPresentData.add(getString(R.string.nabelklammer_vorhanden));
            umbilicalClampPresentData.add(kind.getNabelklammerVorhanden() != null ? String.valueOf(kind.hasNabelklammerVorhanden()) : "-");
            datasource.add(umbilicalClampPresentData);

            ArrayList<String> umbilicalCordRimData = new ArrayList<>();
            umbilicalCordRimData.add(getString(R.string.nabelrand_reizlos));
            umbilicalCordRimData.add(kind.getNabelrandReizlos() != null ? String.valueOf(kind.hasNabelrandReizlos()) : "-");
            datasource.add(umbilicalCordRimData);

            ArrayList<String> umbilicalStumpDryData = new ArrayList<>();
            umbilicalStumpDryData.add(getString(R.string.nabelstumpf_trocken));
            umbilicalStumpDryData.add(kind.getNabelstumpfTrocken() != null ? String.valueOf(kind.hasNabelstumpfTrocken()) : "-");
            datasource.add(umbilicalStumpDryData);

            ArrayList<String> pulseOxymetryData = new ArrayList<>();
            pulseOxymetryData.add(getString(R.string.pulsoxymetrie_ja));
            pulseOxymetryData.add(kind.getPulsoxymetrieJa() != null ? String.valueOf(kind.hasPulsoxymetrieJa()) : "-");
            datasource.add(pulseOxymetryData);

            ArrayList<String> pulseOxymetryNegData = new ArrayList<>();
            pulseOxymetryNegData.add(getString(R.string.pulsoxymetrie_nein));
            pulseOxymetryNegData.add(kind.getPulsoxymetrieNein() != null ? String.valueOf(kind.hasPulsoxymetrieNein()) : "-");
            datasource.add(pulseOxymetryNegData);

            ArrayList<String> vitaminKSecondDoseData = new ArrayList<>();
            vitaminKSecondDoseData.add(getString(R.string.vitamin_k_zweite_dosis_gegeben));
            vitaminKSecondDoseData.add(kind.getVitaminKZweiteDosisGegeben() != null ? String.valueOf(kind.hasVitaminKZweiteDosisGegeben()) : "-");
            datasource.add(vitaminKSecondDoseData);

            ArrayList<String> inspectionData = new ArrayList<>();
            inspectionData.add(getString(R.string.kontrolle_bei_kinderarzt));

            String inspectionDataValue = "-";

            // The pediatric check record is a JSON object. It is flattened into one "key: value"
            // line per entry, in the order the keys iterator returns them.
            if(kind.getKinderArztJSON() != null && !kind.getKinderArztJSONOrEmpty().isEmpty()) {
                try {
                    JSONObject inspectionDataObject = new JSONObject(kind.getKinderArztJSONOrEmpty());
                    Iterator<String> iter = inspectionDataObject.keys();

                    // Reset once the object parses. For example, an empty object "{}" shows a
                    // blank value rather than "-", and {"a":"x","b":"y"} shows "a: x\nb: y\n".
                    inspectionDataValue = "";

                    while (iter.hasNext()) {
                        String key = iter.next();
                        inspectionDataValue += key + ": ";

                        String inspectionDataKeyEntryValue = inspectionDataObject.getString(key);

                        if (inspectionDataKeyEntryValue != null) {
                            inspectionDataValue += inspectionDataKeyEntryValue;
                        }
                        else {
                            inspectionDataValue += "-";
                        }

                        inspectionDataValue += "\n";
                    }
                }
                catch (Throwable t) {
                    Log.e("My App", "Could not parse malformed JSON: \"" + kind.getKinderArztJSONOrEmpty() + "\"");
                }
            }

            inspectionData.add(inspectionDataValue);
            datasource.add(inspectionData);

            // One group titled with the baby string holds every row. The adapter reaches it as
            // groups.get(section), with section always 0.
            SingleCheckExpandableGroup group = new SingleCheckExpandableGroup(getString(R.string.baby), datasource);
            groups.add(group);
        }
    }

    /**
     * Presents the single group as one linear section with no headers. Item type 0 is a
     * label/value text cell and type 1 is a line chart cell.
     */
    private class DeliveryOneBabyAdapter implements SectionSLMAdapter.SectionSLMBaseAdapter {
        @Override public boolean isSectionHeader(int section) {
            return false;
        }

        /**
         * Positions 0 and 2 are the weight and bilirubin rows, because loadGroups adds weight,
         * phototherapy and bilirubin first, in that order. Moving or inserting a row
         * before them breaks this mapping and the casts in bindItemViewHolder.
         */
        @Override
        public int getItemViewType(int section, int position) {
            // Example: two weight readings and no bilirubin readings give type 1 at position 0 and
            // type 0 at position 2. Every other position is always type 0.
            if((position == 0 && weightValues != null && weightValues.size() > 0) ||
              (position == 2 && bilirubinValues != null && bilirubinValues.size() > 0)) {
                return 1;
            }
            else {
                return 0;
            }
        }

        /**
         * There is always one section, even when no record exists. The empty case is handled by
         * returning 0 items.
         */
        @Override public int getSectionCount() {
            return 1;
        }

        /**
         * Returns the number of rows built in loadGroups, or 0 before loading or when no record
         * was found.
         */
        @Override public int getSectionItemCount(int section) {
            if(groups != null && groups.size() > 0) {
                return ((SingleCheckExpandableGroup)groups.get(section)).getItemCount();
            }
            else {
                return 0;
            }
        }

        @Override public int getColumnCount(int section) {
            return 0;
        }

        @Override public SectionSLMAdapter.LayoutType getLayoutType(int section) {
            return SectionSLMAdapter.LayoutType.LINEAR;
        }

        /**
         * Returns null. isSectionHeader reports no headers for any section.
         */
        @Override public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
            return null;
        }

        /**
         * Text cells get the application context, while chart cells get the activity.
         */
        @Override public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int itemType) {
            if(itemType == 0) {
                return new DoubleDeliveryCell(LayoutInflater.from(PostpartumBabyActivity.this).inflate(R.layout.cell_double_delivery, parent, false), getApplicationContext());
            }
            else {
                return new LineChartCell(LayoutInflater.from(PostpartumBabyActivity.this).inflate(R.layout.cell_line_chart, parent, false), PostpartumBabyActivity.this);
            }
        }

        @Override public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {

        }

        /**
         * Positions 0 and 2 test the same conditions as getItemViewType, so each cast matches the
         * holder type created for that position.
         */
        @Override public void bindItemViewHolder(RecyclerView.ViewHolder holder, int section, int position) {
            if (position == 0) {
                if(weightValues != null && weightValues.size() > 0) {
                    LineChartCell lineChartCell = (LineChartCell) holder;

                    if(weightValues != null) {
                        lineChartCell.showDatedFetalWeightChart(weightValues);
                    }
                }
                else {
                    // Index 0 of each row list is the label and index 1 is the value, as built in
                    // loadGroups.
                    ArrayList rowData = (ArrayList) ((SingleCheckExpandableGroup)groups.get(section)).getItems().get(position);

                    String title = (String) rowData.get(0);
                    String value = (String) rowData.get(1);

                    ((DoubleDeliveryCell) holder).bind(title, value);
                }
            }
            else if (position == 2) {
                // A chart is used when at least one bilirubin reading parsed. The row's text value
                // is then ignored.
                if(bilirubinValues != null && bilirubinValues.size() > 0) {
                    LineChartCell lineChartCell = (LineChartCell) holder;

                    if(bilirubinValues != null) {
                        lineChartCell.showBilirubinChart(bilirubinValues);
                    }
                }
                else {
                    ArrayList rowData = (ArrayList) ((SingleCheckExpandableGroup) groups.get(section)).getItems().get(position);

                    String title = (String) rowData.get(0);
                    String value = (String) rowData.get(1);

                    ((DoubleDeliveryCell) holder).bind(title, value);
                }
            }
            else {
                // Covers position 1 and positions 3 onward. These are always type 0, so the cast
                // to DoubleDeliveryCell holds.
                ArrayList rowData = (ArrayList) ((SingleCheckExpandableGroup)groups.get(section)).getItems().get(position);

                String title = (String)rowData.get(0);
                String value = (String)rowData.get(1);

                ((DoubleDeliveryCell)holder).bind(title, value);
            }
        }
    }

    /**
     * One shared instance formats day.month.four-digit-year in the German locale for the discharge
     * and hip ultrasound rows.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN);
}
