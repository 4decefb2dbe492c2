/*
 * Shows the birth details of one child, chosen by the "KIND_ID" intent extra, as a single list of
 * label and value rows. onCreate sets up the views and a SuperSLim layout manager. Each onResume
 * shows a progress dialog and starts a worker thread that records a screen-tracking audit entry.
 * While no adapter exists, that thread also loads the child from the database helper and builds
 * the rows. The UI thread then creates the adapter once and hides the dialog. The inner adapter
 * reads the shared groups field, which holds zero or one group.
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
import com.obdelor.emutterpass.datamodel.objects.GeburtKind;
import com.obdelor.emutterpass.helper.SectionSLMAdapter;
import com.obdelor.emutterpass.views.activities.BaseActivity;
import com.obdelor.emutterpass.views.cells.DoubleDeliveryCell;
import com.thoughtbot.expandablecheckrecyclerview.models.SingleCheckExpandableGroup;
import com.tonicartos.superslim.LayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeliveryBabyActivity extends BaseActivity {

    /**
     * The pattern gives a two-digit day and month and a four-digit year, separated by dots, with
     * no time part. It is used in loadGroups on the worker thread.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN);

    /**
     * Assigned by loadGroups from the database. It is null when no child matches the intent's id.
     */
    public GeburtKind kind;

    /**
     * Rebuilt by loadGroups on the worker thread and read by the adapter on the UI thread. Each
     * element is a SingleCheckExpandableGroup whose items are two-element string lists.
     */
    public ArrayList groups;
    /**
     * Null until the first onResume reaches its UI callback. Once it is set, later resumes skip
     * loadGroups.
     */
    public SectionSLMAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Made visible when no child record is found and hidden otherwise.
     */
    public LinearLayout noDataView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_delivery_baby);

        noDataView = findViewById(R.id.dataAvailableView);

        initToolbar(R.string.delivery_geburt_kind);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        final LayoutManager lm = new LayoutManager(this);
        recyclerView.setLayoutManager(lm);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The dialog is hidden in the UI callback below. That callback runs on every resume,
        // including resumes that skip loading.
        showProgressDialog();

        // The audit write and the database read run off the main thread. Every view change is
        // posted back through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                AuditLog.record(DeliveryBabyActivity.this, true, AuditLog.Action.SCREEN_TRACKING_DELIVERY_BABY_SCREEN, AuditLog.Type.AUDIT_LOG_TYPE_SCREEN_TRACKING);

                // The adapter is only assigned on the UI thread, so this check is null on the
                // first resume. After that, the rows are not rebuilt on later resumes.
                if (adapter == null) {
                    loadGroups();
                }
                // This is queued after loadGroups returns, so groups is fully built before the
                // adapter first reads it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter == null) {
                            adapter = new SectionSLMAdapter(DeliveryBabyActivity.this);
                            // SectionSLMAdapter takes its section counts, item counts and cells
                            // from DeliveryOneBabyAdapter.
                            adapter.setSectionAdapter(new DeliveryOneBabyAdapter());
                            recyclerView.setAdapter(adapter);
                        }
                        hideProgressDialog();
                    }
                });
            }
        }).start();
    }

    /**
     * Runs on the worker thread. It replaces groups and posts the visibility change for the
     * no-data view.
     */
    public final void loadGroups() {

        final String kindId = getIntent().getStringExtra("KIND_ID");
        kind = EmutterPassApplication.getDatabaseHelper().getGeburtKind(kindId);

        // The visibility change is posted because this method runs on a worker thread, not the UI
        // thread.
        if(kind == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    noDataView.setVisibility(View.VISIBLE);
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    noDataView.setVisibility(View.GONE);
                }
            });
        }

        // Each row is a two-element list: the label at index 0 and the display value at index 1.
        // bindItemViewHolder reads exactly these indices, and the rows appear in the order they
        // are added.
        groups = new ArrayList();

        // With no child, groups stays empty, so getSectionItemCount returns 0 and the list shows
        // no rows.
        if(kind != null) {

            // Geschlecht
            // Vorname
            // Geburtsdatum
            // Geburtsgewicht
            // Geburtslänge
            // Lage des Kindes
            // Kopfumfang
            // Apgar
            // Nabelarterien - ph

            // Fehlbildung
            // Standort
            // Neonatologie nötig

            ArrayList<ArrayList> rows = new ArrayList<ArrayList>();


            // Geschlecht
            ArrayList<String> genderRow = new ArrayList<String>();
            genderRow.add(getString(R.string.geschlecht));
            // The raw getter is checked first, so the formatted getter is only called when the raw
            // value exists. A null raw value or empty formatted text shows "-".
            genderRow.add(kind.getGender() == null || kind.getGenderFormatted().isEmpty() ? "-" : kind.getGenderFormatted());
            rows.add(genderRow);

            // Vorname
            ArrayList<String> nameRow = new ArrayList<String>();
            nameRow.add(getString(R.string.vorname));
            nameRow.add(kind.getFirstName() == null || kind.getFirstNameFormatted().isEmpty() ? "-" : kind.getFirstNameFormatted());
            rows.add(nameRow);

            // Geburtsdatum
            ArrayList<String> dateRow = new ArrayList<String>();
            dateRow.add(getString(R.string.geburtsdatum_u_zeit));
            // Both the raw value and the value getter must be non-null. The result of getTime() is
            // rendered with dateFormat.
            dateRow.add(kind.getBirthDateTime() == null || kind.getBirthDateTimeValue() == null ? "-" : dateFormat.format(kind.getBirthDateTimeValue().getTime()));
            rows.add(dateRow);

            // Geburtsgewicht
            ArrayList<String> birthWeightRow = new ArrayList<String>();
            birthWeightRow.add(getString(R.string.geburtsgewicht));
            // Only a null raw value gives "-". Otherwise the value's String.valueOf text is shown
            // with no unit added.
            birthWeightRow.add(kind.getBirthWeight() == null ? "-" : String.valueOf(kind.getBirthWeightValue()));
            rows.add(birthWeightRow);

            // Geburtslänge
            ArrayList<String> birthLengthRow = new ArrayList<String>();
            birthLengthRow.add(getString(R.string.geburtlänge));
            birthLengthRow.add(kind.getBirthLength() == null ? "-" : String.valueOf(kind.getBirthLengthFormatted()));
            rows.add(birthLengthRow);

            // Lage des Kindes
            ArrayList<String> positionRow = new ArrayList<String>();
            positionRow.add(getString(R.string.lage_des_kindes));
            positionRow.add(kind.getChildPosition() == null || kind.getChildPositionFormatted().isEmpty() ? "-" : kind.getChildPositionFormatted());
            rows.add(positionRow);

            // Kopfumfang
            ArrayList<String> headCircumferenceRow = new ArrayList<String>();
            headCircumferenceRow.add(getString(R.string.kopfumfang));
            headCircumferenceRow.add(kind.getHeadCircumference() == null ? "-" : String.valueOf(kind.getHeadCircumferenceValue()));
            rows.add(headCircumferenceRow);

            // Apgar
            ArrayList<String> apgarRow = new ArrayList<String>();
            apgarRow.add(getString(R.string.apgar));
            // Unlike the other text rows, this checks the formatted getter itself for null instead
            // of a raw getter.
            apgarRow.add(kind.getApgarFormatted() == null || kind.getApgarFormatted().isEmpty() ? "-" : kind.getApgarFormatted());
            rows.add(apgarRow);

            // Nabelarterien - ph
            ArrayList<String> umbilicalRow = new ArrayList<String>();
            umbilicalRow.add(getString(R.string.nabelarterien_ph));
            {
                String value = "-";

                // The text is expected to be a JSON array of objects with the keys VpH, VpCo2,
                // VpO2 and VBe.
                if (kind.getUmbilicalArteryPh() != null && !kind.getUmbilicalArteryPhFormatted().isEmpty()) {
                    try {
                        JSONArray arr = new JSONArray(kind.getUmbilicalArteryPhFormatted());

                        String VpH = "-";
                        String VpCo2 = "-";
                        String VpO2 = "-";
                        String VBe = "-";

                        // Each iteration overwrites all four values, so only the last element's
                        // values are shown. An empty array leaves all four as "-". optString
                        // returns "" for a missing key, so [{"VpH":"7.30"}] shows 7.30 for VpH and
                        // blanks for the other three.
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obj = arr.getJSONObject(i);
                            VpH = obj.optString("VpH");
                            VpCo2 = obj.optString("VpCo2");
                            VpO2 = obj.optString("VpO2");
                            VBe = obj.optString("VBe");
                        }

                        // Builds four lines, each a label, a colon, two spaces and the value.
                        value = "VpH:  " + VpH + "\n" +
                                "VpCO2:  " + VpCo2 + "\n" +
                                "VpO2:  " + VpO2 + "\n" +
                                "VBe:  " + VBe;
                    } catch (Throwable t) {
                        // A parse failure leaves value at "-" and logs the raw text.
                        Log.e("My App", "Could not parse malformed JSON: \"" + kind.getUmbilicalArteryPhFormatted() + "\"");
                    }
                }
                umbilicalRow.add(value);
            }
            rows.add(umbilicalRow);

            // Fehlbildung
            ArrayList<String> malformationsRow = new ArrayList<String>();
            malformationsRow.add(getString(R.string.fehlbildung));
            {
                String malformationsString;
                if(kind.getMalformations() == null || kind.getMalformationsFormatted().isEmpty()) {
                    malformationsString = "-";
                } else {
                    try {
                        // Expects one JSON object. getString throws if FehlbildungArt or
                        // FehlbildungInfo is missing, and the catch then shows "-".
                        JSONObject jsonObject = new JSONObject(kind.getMalformationsFormatted());
                        String art = jsonObject.getString("FehlbildungArt");
                        String info = jsonObject.getString("FehlbildungInfo");
                        // The label strings are joined directly to their values, with no separator
                        // added here.
                        malformationsString = getString(R.string.fehlbildung_art) + art + "\n" + getString(R.string.fehlbildung_info) + info;
                    } catch (Throwable t) {
                        Log.e("My App", "Could not parse malformed JSON: \"" + kind.getMalformationsFormatted() + "\"");
                        malformationsString = "-";
                    }
                }
                malformationsRow.add(malformationsString);
            }
            rows.add(malformationsRow);

            // Standort
            ArrayList<String> standortRow = new ArrayList<String>();
            standortRow.add(getString(R.string.standort));
            standortRow.add(kind.getLocation() == null || kind.getLocationFormatted().isEmpty() ? "-" : kind.getLocationFormatted());
            rows.add(standortRow);

            // Neonatologie nötig
            ArrayList<String> neonatologyRow = new ArrayList<String>();
            neonatologyRow.add(getString(R.string.neonatologie_notig));
            neonatologyRow.add(kind.getNeonatologyNeeded() == null ? "-" : String.valueOf(kind.getNeonatologyNeededValue()));
            rows.add(neonatologyRow);

            // Falls back to "baby" when there is no first name. The adapter below never reads the
            // title and shows no header.
            String title = kind.getFirstName() == null || kind.getFirstNameFormatted().isEmpty() ? "baby" : kind.getFirstNameFormatted();
            // The twelve rows become the group's items, so getItemCount for this group is 12.
            SingleCheckExpandableGroup group = new SingleCheckExpandableGroup(title, rows);

            groups.add(group);
        }
    }

    /**
     * Presents one linear section with no header and one view type. Its items are the rows of
     * groups.get(section).
     */
    public class DeliveryOneBabyAdapter implements SectionSLMAdapter.SectionSLMBaseAdapter {

        public DeliveryOneBabyAdapter() {
        }

        @Override
        public int getSectionCount() {
            // The count is always one section. When groups is empty, that section reports 0 items.
            return 1;
        }

        @Override
        public int getSectionItemCount(int section) {
            if (groups != null && groups.size() > 0) {
                // With a single section, section is 0 and indexes the only group.
                return ((SingleCheckExpandableGroup) groups.get(section)).getItemCount();
            }
            return 0;
        }

        @Override
        public int getItemViewType(int section, int position) {
            return 0;
        }

        @Override
        public boolean isSectionHeader(int section) {
            return false;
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
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            // The cell is inflated without attaching it to the parent, because the RecyclerView
            // adds it itself.
            View cellView = LayoutInflater.from(DeliveryBabyActivity.this).inflate(R.layout.cell_double_delivery, parent, false);
            return new DoubleDeliveryCell(cellView, getApplicationContext());
        }

        @Override
        public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
            return null;
        }

        @Override
        public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, int section, int relativePosition) {
            // The unchecked cast relies on loadGroups storing string lists, with the label at
            // index 0 and the value at index 1.
            ArrayList<String> data = (ArrayList<String>) ((SingleCheckExpandableGroup) groups.get(section)).getItems().get(relativePosition);

            DoubleDeliveryCell cellView = (DoubleDeliveryCell) holder;
            cellView.bind(
                    data.get(0),
                    data.get(1)
            );
        }
    }
}
