/*
 * Shows a mother's postpartum-course records as a list of label and value rows. onCreate sets up
 * the layout and the sectioned layout manager. Each onResume writes a screen-tracking audit entry
 * on a worker thread. On the first resume it also builds the rows from the database and then
 * attaches a SectionSLMAdapter on the UI thread that wraps the inner PostpartumMotherAdapter. The
 * shared groups list is filled on the worker thread before the adapter that reads it is created,
 * and sectionAdapter being non-null marks that this has already happened.
 */
package com.obdelor.emutterpass.views.activities.delivery;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.objects.AuditLog;
import com.obdelor.emutterpass.datamodel.objects.WochenbettVerlaufMutter;
import com.obdelor.emutterpass.helper.SectionSLMAdapter;
import com.obdelor.emutterpass.views.activities.BaseActivity;
import com.obdelor.emutterpass.views.cells.DoubleDeliveryCell;
import com.thoughtbot.expandablecheckrecyclerview.models.SingleCheckExpandableGroup;
import com.tonicartos.superslim.LayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostpartumMotherActivity extends BaseActivity {

    /**
     * Used only to turn the discharge date into day.month.four-digit-year text with a German
     * locale; static, so one formatter is shared by every instance.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN);

    /**
     * Holds one SingleCheckExpandableGroup per database record, each with a list of two-element
     * string lists (label, value). It is written by buildGroups on the worker thread and read by
     * PostpartumMotherAdapter on the UI thread.
     */
    private ArrayList groups;
    private RecyclerView recyclerView;
    /**
     * Stays null until the first onResume finishes; the null check then decides whether groups
     * must be built and the adapter attached, so later resumes only log and show/hide the progress
     * dialog.
     */
    private SectionSLMAdapter sectionAdapter;

    /**
     * Made visible by buildGroups when the database returns no records, and hidden when at least
     * one record exists.
     */
    protected LinearLayout dataAvailableView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_delivery_mother);

        dataAvailableView = findViewById(R.id.dataAvailableView);

        initToolbar(R.string.delivery_postpartum_mother);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Tells RecyclerView that adapter changes do not resize the view itself, so it can skip a
        // full relayout on item changes.
        recyclerView.setHasFixedSize(true);

        // The superslim LayoutManager lays out the items that SectionSLMAdapter provides; the
        // inner adapter asks for a linear layout for its one section.
        LayoutManager manager = new LayoutManager(this);
        recyclerView.setLayoutManager(manager);
    }

    @Override
    public void onResume() {

        super.onResume();

        // Shown before the worker starts and hidden at the end of the UI-thread runnable, so it is
        // hidden on every resume, whether or not data was built.
        showProgressDialog();

        // The audit write and the database read in buildGroups run off the main thread; only view
        // work is posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                AuditLog.record(PostpartumMotherActivity.this,
                        true,
                        AuditLog.Action.SCREEN_TRACKING_POSTPARTUM_MOTHER_SCREEN,
                        AuditLog.Type.AUDIT_LOG_TYPE_SCREEN_TRACKING);

                // Checked on the worker thread; sectionAdapter is assigned only on the UI thread,
                // so groups are built on every resume until that assignment has happened.
                if(sectionAdapter == null) {
                    buildGroups();
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Checked again on the UI thread so the adapter is created and set only
                        // once, even if several resumes have queued this runnable.
                        if(sectionAdapter == null) {

                            sectionAdapter = new SectionSLMAdapter(PostpartumMotherActivity.this);
                            // By this point buildGroups has finished on the worker thread, so
                            // getSectionItemCount sees the full groups list as soon as the adapter
                            // is attached.
                            sectionAdapter.setSectionAdapter(new PostpartumMotherAdapter());

                            recyclerView.setAdapter(sectionAdapter);
                        }

                        hideProgressDialog();
                    }
                });
            }
        }).start();
    }

    /**
     * Reads every postpartum record and, for each one, builds 21 label/value rows in a fixed
     * order. Each value defaults to "-" when the field is missing or empty. Runs on the worker
     * thread, so all view changes inside are posted to the UI thread.
     */
    private void buildGroups() {

        String key;
        String value;

        ArrayList<WochenbettVerlaufMutter> postpartumMothers = EmutterPassApplication.getDatabaseHelper().getAllWochenbettVerlaufMutter();

        // An empty result still goes on to create an empty groups list, so getSectionItemCount
        // then returns 0 and only the empty-data view appears.
        if(postpartumMothers.size() == 0) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dataAvailableView.setVisibility(View.VISIBLE);
                }
            });

        } else {

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    dataAvailableView.setVisibility(View.GONE);
                }
            });
        }

        // Replaced, not cleared, so each call starts from no groups.
        groups = new ArrayList();

            // Each record becomes its own group, but the adapter reports one section and binds
            // from groups.get(0), so only the first record's rows are displayed.
            for(WochenbettVerlaufMutter postpartumMother : postpartumMothers) {

                List<List<String>> children = new ArrayList<>();

                // Wochenbettverlauf
                List<String> puerperiumCourse = new ArrayList<>();

                key = getString(R.string.wochenbettverlauf);
                // Every row starts at "-" and is overwritten only when the raw field is non-null
                // and its display text is non-empty.
                value = "-";

                // The raw getter is null-checked first, so the display getter is only called when
                // there is a stored value.
                if (postpartumMother.getPuerperiumCourse() != null && !postpartumMother.getPuerperiumCourseDisplay().isEmpty()) {

                    value = postpartumMother.getPuerperiumCourseDisplay();
                }

                puerperiumCourse.add(key);
                puerperiumCourse.add(value);

                children.add(puerperiumCourse);

                // Stilltätigkeit
                List<String> breastfeedingActivity = new ArrayList<>();

                key = getString(R.string.stilltätigkeit);
                value = "-";

                if (postpartumMother.getBreastfeedingActivity() != null && !postpartumMother.getBreastfeedingActivityDisplay().isEmpty()) {

                    value = postpartumMother.getBreastfeedingActivityDisplay();
                }

                breastfeedingActivity.add(key);
                breastfeedingActivity.add(value);

                children.add(breastfeedingActivity);

                // Mamillen
                List<String> breastFindingsText = new ArrayList<>();

                key = getString(R.string.brustwarzen);
                value = "-";

                // The breast-findings display text is parsed as a JSON object. For example,
                // MamilleRechts X and MamilleLinks Y give the right-nipple label, a space and X, a
                // newline, then the left-nipple label, a space and Y.
                if (postpartumMother.getBreastFindingsJson() != null && !postpartumMother.getBreastFindingsJsonDisplay().isEmpty()) {

                    // Malformed JSON or a missing key makes getString throw before value is
                    // assigned, so the row keeps "-" and the raw text is logged.
                    try {

                        JSONObject breastFindings = new JSONObject(postpartumMother.getBreastFindingsJsonDisplay());

                        String right = breastFindings.getString("MamilleRechts");
                        String left = breastFindings.getString("MamilleLinks");

                        value = getString(R.string.mamille_rechts) + " " + right + "\n" +
                                getString(R.string.mamille_links) + " " + left;

                    } catch( Throwable t ) {
                        Log.e("My App", "Could not parse malformed JSON: \"" + postpartumMother.getBreastFindingsJsonDisplay() + "\"");
                    }
                }

                breastFindingsText.add(key);
                breastFindingsText.add(value);

                children.add(breastFindingsText);

                // Brustbefund
                List<String> breastFindingsMilk = new ArrayList<>();

                key = getString(R.string.brustbefund);
                value = "-";

                // The same JSON is parsed again for the Mamma keys, so a failure in the nipple row
                // does not stop this row, and the reverse also holds.
                if (postpartumMother.getBreastFindingsJson() != null && !postpartumMother.getBreastFindingsJsonDisplay().isEmpty()) {

                    try {

                        JSONObject milkFindings = new JSONObject(postpartumMother.getBreastFindingsJsonDisplay());

                        String right = milkFindings.getString("MammaRechts");
                        String left = milkFindings.getString("MammaLinks");

                        value = getString(R.string.mamma_rechts) + " " + right + "\n" +
                                getString(R.string.mamma_links) + " " + left;

                    } catch( Throwable t ) {
                        Log.e("My App", "Could not parse malformed JSON: \"" + postpartumMother.getBreastFindingsJsonDisplay() + "\"");
                    }
                }

                breastFindingsMilk.add(key);
                breastFindingsMilk.add(value);

                children.add(breastFindingsMilk);

                // Stillmaßnahmen
                List<String> breastFeedingTools = new ArrayList<>();

                key = getString(R.string.stillmassnahmen);
                value = "-";

                // Breastfeeding measures are a JSON array of objects, and each object's Name goes
                // on its own line.
                if (postpartumMother.getBreastfeedingMeasuresJson() != null && !postpartumMother.getBreastfeedingMeasuresJsonDisplay().isEmpty()) {

                    try {

                        JSONArray toolsText = new JSONArray(postpartumMother.getBreastfeedingMeasuresJsonDisplay());

                        // Reset to empty before the loop, so an empty array gives an empty value
                        // rather than "-", and an exception mid-loop keeps the text built so far.
                        value = "";

                        for (int i = 0; i < toolsText.length(); i++) {

                            // The element is read as text and then parsed into its own JSONObject,
                            // so each element must be object JSON.
                            JSONObject jObj = new JSONObject(toolsText.getString(i));

                            value += jObj.getString("Name");
                            value += "\n";
                            // Each name is followed by two newlines, so entries A and B give
                            // "A\n\nB\n\n" with a blank line between them.
                            value += "\n";
                        }
                    } catch (Throwable t) {
                        Log.e("My App", "Could not parse malformed JSON: \"" + postpartumMother.getBreastfeedingMeasuresJsonDisplay() + "\"");
                    }
                }

                breastFeedingTools.add(key);
                breastFeedingTools.add(value);

                children.add(breastFeedingTools);

                // Medikamente Spital
                List<String> hospitalMedications = new ArrayList<>();

                key = getString(R.string.medikamente_im_spital);
                value = "-";

                if (postpartumMother.getHospitalMedicationsJson() != null && !postpartumMother.getHospitalMedicationsJsonDisplay().isEmpty()) {

                    try {

                        // Hospital medications are a JSON array of plain strings, one per line;
                        // for example, ["A","B"] gives "A\nB\n".
                        JSONArray hospitalMeds = new JSONArray(postpartumMother.getHospitalMedicationsJsonDisplay());

                        value = "";

                        for (int i = 0; i < hospitalMeds.length(); i++) {

                            value += hospitalMeds.getString(i);
                            value += "\n";
                        }
                    } catch (Throwable t) {
                        Log.e("My App", "Could not parse malformed JSON: \"" + postpartumMother.getHospitalMedicationsJsonDisplay() + "\"");
                    }
                }

                hospitalMedications.add(key);
                hospitalMedications.add(value);

                children.add(hospitalMedications);

                // Impfungen
                List<String> vaccination = new ArrayList<>();

                key = getString(R.string.impfung);
                value = "-";

                if (postpartumMother.getVaccinationJson() != null && !postpartumMother.getVaccinationJsonDisplay().isEmpty()) {

                    try {

                        // Vaccinations are a JSON array of objects with Name and LotNr, rendered
                        // one per line as name, dash, lot number.
                        JSONArray vacciText = new JSONArray(postpartumMother.getVaccinationJsonDisplay());

                        value = "";

                        for (int i = 0; i < vacciText.length(); i++) {

                            JSONObject jObj = new JSONObject(vacciText.getString(i));

                            String name = jObj.getString("Name");
                            // A missing Name or LotNr key throws, which ends the loop; lines
                            // already appended are kept.
                            String lotNr = jObj.getString("LotNr");

                            if(name != null && !name.isEmpty()) {
                                value += name;
                            }

                            // The dash is always written, so a record with an empty name and lot
                            // 123 shows "-123", and one with both empty shows "-".
                            value += "-";

                            if(lotNr != null && !lotNr.isEmpty()) {
                                value += lotNr;
                            }

                            value += "\n";
                        }
                    } catch (Throwable t) {
                        Log.e("My App", "Could not parse malformed JSON: \"" + postpartumMother.getVaccinationJsonDisplay() + "\"");
                    }
                }

                vaccination.add(key);
                vaccination.add(value);

                children.add(vaccination);

                // Rhesusprophylaxe
                List<String> rhesusProphylaxis = new ArrayList<>();

                key = getString(R.string.rhesusprophylaxe);
                value = "-";

                if (postpartumMother.getRhesusProphylaxis() != null && !postpartumMother.getRhesusProphylaxisDisplay().isEmpty()) {
                    value = postpartumMother.getRhesusProphylaxisDisplay();
                }

                rhesusProphylaxis.add(key);
                rhesusProphylaxis.add(value);

                children.add(rhesusProphylaxis);

                // Fundusstand bei Austritt
                List<String> uterusFundusAtDischarge = new ArrayList<>();

                key = getString(R.string.fundusstand_bei_austritt);
                value = "-";

                if (postpartumMother.getUterusFundusAtDischarge() != null && !postpartumMother.getUterusFundusAtDischargeDisplay().isEmpty()) {
                    value = postpartumMother.getUterusFundusAtDischargeDisplay();
                }

                uterusFundusAtDischarge.add(key);
                uterusFundusAtDischarge.add(value);

                children.add(uterusFundusAtDischarge);

                // Hämorrhoiden
                List<String> haemorrhoids = new ArrayList<>();

                key = getString(R.string.hamorrhoiden);
                value = "-";

                if (postpartumMother.getHaemorrhoids() != null && !postpartumMother.getHaemorrhoidsDisplay().isEmpty()) {
                    value = postpartumMother.getHaemorrhoidsDisplay();
                }

                haemorrhoids.add(key);
                haemorrhoids.add(value);

                children.add(haemorrhoids);

                // Sektionaht bei Austritt
                List<String> incisionSeamAtDischarge = new ArrayList<>();

                key = getString(R.string.sektionaht_bei_austritt);
                value = "-";

                if (postpartumMother.getIncisionSeamAtDischarge() != null && !postpartumMother.getIncisionSeamAtDischargeDisplay().isEmpty()) {
                    value = postpartumMother.getIncisionSeamAtDischargeDisplay();
                }

                incisionSeamAtDischarge.add(key);
                incisionSeamAtDischarge.add(value);

                children.add(incisionSeamAtDischarge);

                // Damm bei Austritt
                List<String> perineumAtDischarge = new ArrayList<>();

                key = getString(R.string.damm_bei_austritt);
                value = "-";

                if (postpartumMother.getPerineumAtDischarge() != null && !postpartumMother.getPerineumAtDischargeDisplay().isEmpty()) {
                    value = postpartumMother.getPerineumAtDischargeDisplay();
                }

                perineumAtDischarge.add(key);
                perineumAtDischarge.add(value);

                children.add(perineumAtDischarge);

                // Blasenfunktion
                List<String> bladderFunctions = new ArrayList<>();

                key = getString(R.string.blasenfunktion);
                value = "-";

                if (postpartumMother.getBladderFunction() != null && !postpartumMother.getBladderFunctionDisplay().isEmpty()) {
                    value = postpartumMother.getBladderFunctionDisplay();
                }

                bladderFunctions.add(key);
                bladderFunctions.add(value);

                children.add(bladderFunctions);

                // Stuhlfunktion
                List<String> bowelFunction = new ArrayList<>();

                key = getString(R.string.stuhlfunktion);
                value = "-";

                if (postpartumMother.getBowelFunction() != null && !postpartumMother.getBowelFunctionDisplay().isEmpty()) {
                    value = postpartumMother.getBowelFunctionDisplay();
                }

                bowelFunction.add(key);
                bowelFunction.add(value);

                children.add(bowelFunction);

                // Körpertemperatur
                List<String> bodyTemperature = new ArrayList<>();

                key = getString(R.string.korpertemperatur);
                value = "-";

                if (postpartumMother.getBodyTemperature() != null && !postpartumMother.getBodyTemperatureDisplay().isEmpty()) {
                    value = postpartumMother.getBodyTemperatureDisplay();
                }

                bodyTemperature.add(key);
                bodyTemperature.add(value);

                children.add(bodyTemperature);

                // Psychische Verfassung
                List<String> psychologicalCondition = new ArrayList<>();

                key = getString(R.string.psychische_verfassung);
                value = "-";

                if (postpartumMother.getPsychologicalCondition() != null && !postpartumMother.getPsychologicalConditionDisplay().isEmpty()) {
                    value = postpartumMother.getPsychologicalConditionDisplay();
                }

                psychologicalCondition.add(key);
                psychologicalCondition.add(value);

                children.add(psychologicalCondition);

                // Vorgesehene Antikonzeption
                List<String> plannedContraception = new ArrayList<>();

                key = getString(R.string.vorgesehene_antikonzeption);
                value = "-";

                if (postpartumMother.getPlannedContraception() != null && !postpartumMother.getPlannedContraceptionDisplay().isEmpty()) {
                    value = postpartumMother.getPlannedContraceptionDisplay();
                }

                plannedContraception.add(key);
                plannedContraception.add(value);

                children.add(plannedContraception);

                // Entlassungsdatum
                List<String> dischargeDate = new ArrayList<>();

                key = getString(R.string.entlassungsdatum);
                value = "-";

                // Both the raw value and its parsed form must be non-null before formatting, so a
                // date that cannot be parsed leaves "-".
                if (postpartumMother.getDischargeDate() != null && postpartumMother.getDischargeDateAsDate() != null) {
                    value = dateFormat.format(postpartumMother.getDischargeDateAsDate().getTime());
                }

                dischargeDate.add(key);
                dischargeDate.add(value);

                children.add(dischargeDate);

                // Ambulante Hebamme
                List<String> homeMidwife = new ArrayList<>();

                key = getString(R.string.ambulante_hebamme);
                value = "-";

                if (postpartumMother.getHomeMidwife() != null && !postpartumMother.getHomeMidwifeDisplay().isEmpty()) {
                    value = postpartumMother.getHomeMidwifeDisplay();
                }

                homeMidwife.add(key);
                homeMidwife.add(value);

                children.add(homeMidwife);

                // Postpartale Kontrolle bei
                List<String> postpartumControl = new ArrayList<>();

                key = getString(R.string.postpartale_kontrolle_bei);
                value = "-";

                if (postpartumMother.getPostpartumControl() != null && !postpartumMother.getPostpartumControlDisplay().isEmpty()) {

                    try {

                        // Postpartum control is a JSON object whose keys are the control types;
                        // each entry becomes a "key: value" line in the order keys() returns them,
                        // for example {"A":"1"} gives "A: 1\n".
                        JSONObject controlText = new JSONObject(postpartumMother.getPostpartumControlDisplay());

                        Iterator<String> keys = controlText.keys();

                        // As with the arrays, an empty object gives an empty value, and a parse
                        // failure after the first line leaves the partial text.
                        value = "";

                        while (keys.hasNext()) {

                            String controlKey = keys.next();
                            value += controlKey + ": ";

                            String controlValue = controlText.getString(controlKey);

                            if (controlValue == null) {
                                value += "-";

                            } else {
                                value += controlValue;
                            }

                            value += "\n";
                        }
                    } catch (Throwable t) {
                        Log.e("My App", "Could not parse malformed JSON: \"" + postpartumMother.getPostpartumControlDisplay() + "\"");
                    }
                }

                postpartumControl.add(key);
                postpartumControl.add(value);

                children.add(postpartumControl);

                // Komplikationen
                List<String> postpartumComplications = new ArrayList<>();

                key = getString(R.string.komplikationen);
                value = "-";

                if (postpartumMother.getPuerperalComplications() != null && !postpartumMother.getPuerperalComplicationsDisplay().isEmpty()) {
                    value = postpartumMother.getPuerperalComplicationsDisplay();
                }

                postpartumComplications.add(key);
                postpartumComplications.add(value);

                children.add(postpartumComplications);

                // Each group is titled "mother" and carries the 21 pairs as its items; the adapter
                // reads them back by index.
                SingleCheckExpandableGroup group = new SingleCheckExpandableGroup("mother", children);

                groups.add(group);
            }
    }

    /**
     * Supplies SectionSLMAdapter with one linear section that has no header and a single item view
     * type. Each item is one label/value pair shown in a DoubleDeliveryCell.
     */
    private class PostpartumMotherAdapter implements SectionSLMAdapter.SectionSLMBaseAdapter {

        @Override
        public int getItemViewType(int section, int position) {

            return 0;
        }

        @Override
        public boolean isSectionHeader(int section) {

            return false;
        }

        @Override
        public int getSectionCount() {

            return 1;
        }

        @Override
        public int getSectionItemCount(int section) {

            // Returns 0 while groups is null or empty, for example when there are no records.
            // Otherwise it returns the item count of the group at the section index, which is 21
            // rows for section 0.
            if (groups != null && groups.size() > 0) {

                return ((SingleCheckExpandableGroup) groups.get(section)).getItemCount();

            } else {

                return 0;
            }
        }

        @Override
        public int getColumnCount(int section) {

            return 0;
        }

        @Override
        public SectionSLMAdapter.LayoutType getLayoutType(int section) {

            return SectionSLMAdapter.LayoutType.LINEAR;
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int itemType) {

            // Inflated with the parent for layout params but not attached (attachToRoot false),
            // because RecyclerView attaches item views itself.
            return new DoubleDeliveryCell(LayoutInflater.from(PostpartumMotherActivity.this).inflate(R.layout.cell_double_delivery, parent, false), getApplicationContext());
        }

        @Override
        public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {

            // No header holder is created, because isSectionHeader always returns false and
            // headers are never requested for binding.
            return null;
        }

        @Override
        public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, int section, int index) {

            // Always reads the first group and ignores section, which matches getSectionCount
            // returning 1; index selects the row, from 0 to 20.
            List<List<String>> child = (List<List<String>>) ((SingleCheckExpandableGroup) groups.get(0)).getItems();

            List<String> pair = child.get(index);

            DoubleDeliveryCell doubleDeliveryCell = (DoubleDeliveryCell) holder;
            // The first element of the pair is the localized label and the second is the formatted
            // value or "-".
            doubleDeliveryCell.bind(pair.get(0), pair.get(1));
        }
    }
}
