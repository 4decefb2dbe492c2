/*
 * Shows a pregnancy's ultrasound results in two tabs over one RecyclerView: an info tab with four
 * rows (placenta location, fetal position icon, amniotic fluid, fetal anatomy) and a chart tab
 * that plots fetal weight against gestational age for one child. onCreate binds the two tab
 * buttons and the layout manager. Each onResume loads data on a background thread, calls
 * computeDisplayValues to turn codes into display strings and an icon, then on the UI thread
 * installs a fresh SectionSLMAdapter and clicks the saved tab again. The inner UltrasoundAdapter
 * reads which tab button is activated to decide row count, view types and binding, so every tab
 * switch ends with notifyDataSetChanged. The tab survives recreation through the "buttonClicked"
 * key in the saved state, and the charted child is chosen through an options-menu dialog.
 */
package com.obdelor.emutterpass.views.activities.mypregnancy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.objects.AuditLog;
import com.obdelor.emutterpass.datamodel.objects.Pregnancy;
import com.obdelor.emutterpass.datamodel.objects.UsBiometry;
import com.obdelor.emutterpass.datamodel.objects.UsBiometryFetus;
import com.obdelor.emutterpass.helper.PrefsUtil;
import com.obdelor.emutterpass.helper.SectionSLMAdapter;
import com.obdelor.emutterpass.views.activities.BaseActivity;
import com.obdelor.emutterpass.views.cells.DoubleCell;
import com.obdelor.emutterpass.views.cells.DoubleImageCell;
import com.obdelor.emutterpass.views.cells.LineChartCell;
import com.tonicartos.superslim.LayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PregnancyUltrasoundActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public SectionSLMAdapter sectionAdapter;

    public Button infoButton;
    public Button childhoodButton;

    public MenuItem childMenuItem;

    /**
     * Display strings written by computeDisplayValues; they stay null until it runs, and the
     * adapter that reads them is installed only after that call in onResume.
     */
    public String placentaLocation = null;
    // drawable icon
    public Integer fetalPositionIcon = R.drawable.unstable;
    public String amnioticFluid = null;
    public String childhoodAbnormalities = null;

    /**
     * Filled in onResume from IDs stored in preferences; stays null when the matching preference
     * ID is missing.
     */
    public Pregnancy pregnancy = null;
    public UsBiometryFetus fetus = null;

    /**
     * Maps a twin ID (boxed int) to an ArrayList of Pair(gestational age in weeks, fetal weight)
     * points; onResume replaces the whole map on each load.
     */
    public Map childrenData = new HashMap();
    /**
     * Key into childrenData for the chart tab; it starts at 1 and is changed only by the child
     * selection dialog.
     */
    public int selectedChild = 1;

    public int buttonClicked = 0; // 0 - infoButton, 1 - childhoodButton

    /**
     * Stores the active tab as 0 when the info button is activated, otherwise 1; onCreate reads it
     * back and onResume applies it by a simulated click.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(infoButton.isActivated())
            buttonClicked = 0;
        else
            buttonClicked = 1;
        outState.putInt("buttonClicked", buttonClicked);
    }

    /**
     * The overload that also receives a persistable bundle writes the same key with the same rule,
     * so the tab is kept whichever variant the system calls.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        if(infoButton.isActivated())
            buttonClicked = 0;
        else
            buttonClicked = 1;
        outState.putInt("buttonClicked", buttonClicked);
    }

    /**
     * Fills the display fields from pregnancy and fetus. Each part is skipped when its source
     * object is null, which leaves that field with its earlier value. A null or empty code gives
     * the no_data_available string; otherwise the translated label is used. It runs on the loader
     * thread started by onResume, before the adapter is created.
     */
    public void computeDisplayValues() {
        if (pregnancy != null) {

            // get fetal anatomy
            String fetalAnatomyCode = pregnancy.getFetalAnatomyCode();
            if (fetalAnatomyCode == null || fetalAnatomyCode.isEmpty()) {
                childhoodAbnormalities =getString(R.string.no_data_available);
            } else {
                childhoodAbnormalities = EmutterPassApplication.getTranslation(pregnancy.getFetalAnatomyCodeLabel());
            }
        }

        if (fetus != null) {

            // get placenta location
            String biometryFetusPlacentaCode = fetus.getPlacentaCode();
            if (biometryFetusPlacentaCode == null || biometryFetusPlacentaCode.isEmpty()) {
                placentaLocation = getString(R.string.no_data_available);
            } else {
                placentaLocation = EmutterPassApplication.getTranslation(fetus.getPlacentaLabel());
            }
            String fetusPositionCode = fetus.getFetusPositionCode();


            // get fetal position
            if (fetusPositionCode != null) {
                String fetusPositionLabel = fetus.getFetusPositionLabel();
                String fetusVisusLabel = null;

                // The visus label is read only when its code is set, so it stays null for a
                // position-only record; the branches that accept a null label still give such a
                // record an icon.
                if (fetus.getFetusVisusCode() != null) {
                    fetusVisusLabel = fetus.getFetusVisusLabel();
                }

                // Branches are tested from top to bottom and the first match wins, so order
                // matters wherever codes repeat. For example, LAGE000005 with LAGEST0004 reaches
                // the f_3_1 branch before any later LAGE000005 test. If no branch matches, the
                // previous icon stays. Several label pairs share one drawable: LAGE000011 with a
                // null label and LAGE000005 with LAGEST0004 both give f_3_1.
                if (fetusPositionLabel.equals("LAGE000001") && (fetusVisusLabel == null || fetusVisusLabel.equals("LAGEST0001"))) {
                    fetalPositionIcon = R.drawable.f_1_1;
                } else if (fetusPositionLabel.equals("LAGE000002") && (fetusVisusLabel == null || fetusVisusLabel.equals("LAGEST0001"))) {
                    fetalPositionIcon = R.drawable.f_1_2;
                } else if (fetusPositionLabel.equals("LAGE000002") && fetusVisusLabel != null && fetusVisusLabel.equals("LAGEST0002")) {
                    fetalPositionIcon = R.drawable.f_1_3;
                } else if (fetusPositionLabel.equals("LAGE000001") && fetusVisusLabel != null && fetusVisusLabel.equals("LAGEST0002")) {
                    fetalPositionIcon = R.drawable.f_1_4;
                } else if ((fetusPositionLabel.equals("LAGE000003")
                    || fetusPositionLabel.equals("LAGE000013")
                    || fetusPositionLabel.equals("LAGE000014")
                    || fetusPositionLabel.equals("LAGE000015")
                    || fetusPositionLabel.equals("LAGE000016")
                    || fetusPositionLabel.equals("LAGE000017")
                    || fetusPositionLabel.equals("LAGE000023"))
                    && (fetusVisusLabel == null || fetusVisusLabel.equals("LAGEST0001"))
                ) {
                    // The seven-code group LAGE000003, 013 to 017 and 023 lands here when the
                    // visus label is null or LAGEST0001; the same group with LAGEST0002 falls
                    // through to the f_2_4 branch.
                    fetalPositionIcon = R.drawable.f_2_1;
                } else if (
                    (fetusPositionLabel.equals("LAGE000004")
                        || fetusPositionLabel.equals("LAGE000018")
                        || fetusPositionLabel.equals("LAGE000019")
                        || fetusPositionLabel.equals("LAGE000020")
                        || fetusPositionLabel.equals("LAGE000021")
                        || fetusPositionLabel.equals("LAGE000022")
                        || fetusPositionLabel.equals("LAGE000024"))
                        && (fetusVisusLabel == null || fetusVisusLabel.equals("LAGEST0001"))
                ) {
                    // The second seven-code group, LAGE000004, 018 to 022 and 024, uses the same
                    // visus split: null or LAGEST0001 gives f_2_2 here, and LAGEST0002 gives f_2_3
                    // in the next branch.
                    fetalPositionIcon = R.drawable.f_2_2;
                } else if ((fetusPositionLabel.equals("LAGE000004")
                    || fetusPositionLabel.equals("LAGE000018")
                    || fetusPositionLabel.equals("LAGE000019")
                    || fetusPositionLabel.equals("LAGE000020")
                    || fetusPositionLabel.equals("LAGE000021")
                    || fetusPositionLabel.equals("LAGE000022")
                    || fetusPositionLabel.equals("LAGE000024"))
                    && (fetusVisusLabel != null && fetusVisusLabel.equals("LAGEST0002"))
                ) {

                    fetalPositionIcon = R.drawable.f_2_3;
                } else if ((fetusPositionLabel.equals("LAGE000003")
                    || fetusPositionLabel.equals("LAGE000013")
                    || fetusPositionLabel.equals("LAGE000014")
                    || fetusPositionLabel.equals("LAGE000015")
                    || fetusPositionLabel.equals("LAGE000016")
                    || fetusPositionLabel.equals("LAGE000017")
                    || fetusPositionLabel.equals("LAGE000023"))
                    && (fetusVisusLabel != null && fetusVisusLabel.equals("LAGEST0002"))) {

                    fetalPositionIcon = R.drawable.f_2_4;
                } else if (fetusPositionLabel.equals("LAGE000011") && (fetusVisusLabel == null || fetusVisusLabel.equals("LAGEST0004"))) {
                    // LAGE000011, 012, 009 and 010 accept a null visus label, while LAGE000005 and
                    // 006 reach an f_3 icon only with an explicit LAGEST0004 or LAGEST0003.
                    fetalPositionIcon = R.drawable.f_3_1;
                } else if (fetusPositionLabel.equals("LAGE000005") && fetusVisusLabel != null && fetusVisusLabel.equals("LAGEST0004")) {
                    fetalPositionIcon = R.drawable.f_3_1;
                } else if (fetusPositionLabel.equals("LAGE000012") && (fetusVisusLabel == null || fetusVisusLabel.equals("LAGEST0004"))) {
                    fetalPositionIcon = R.drawable.f_3_2;
                } else if (fetusPositionLabel.equals("LAGE000006") && fetusVisusLabel != null && fetusVisusLabel.equals("LAGEST0004")) {
                    fetalPositionIcon = R.drawable.f_3_2;
                } else if (fetusPositionLabel.equals("LAGE000009") && (fetusVisusLabel == null || fetusVisusLabel.equals("LAGEST0003"))) {
                    fetalPositionIcon = R.drawable.f_3_3;
                } else if (fetusPositionLabel.equals("LAGE000005") && fetusVisusLabel != null && fetusVisusLabel.equals("LAGEST0003")) {
                    fetalPositionIcon = R.drawable.f_3_3;
                } else if (fetusPositionLabel.equals("LAGE000010") && (fetusVisusLabel == null || fetusVisusLabel.equals("LAGEST0003"))) {
                    fetalPositionIcon = R.drawable.f_3_4;
                } else if (fetusPositionLabel.equals("LAGE000006") && fetusVisusLabel != null && fetusVisusLabel.equals("LAGEST0003")) {
                    fetalPositionIcon = R.drawable.f_3_4;
                } else if (fetusPositionLabel.equals("LAGE000005") && (fetusVisusLabel == null || fetusVisusLabel.equals("LAGEST0001"))) {
                    // With a null visus label, LAGE000005 and 006 stop at this branch or the next
                    // one (f_4_1 and f_4_2), because the earlier branches for these codes require
                    // a non-null label.
                    fetalPositionIcon = R.drawable.f_4_1;
                } else if (fetusPositionLabel.equals("LAGE000006") && (fetusVisusLabel == null || fetusVisusLabel.equals("LAGEST0001"))) {
                    fetalPositionIcon = R.drawable.f_4_2;
                } else if (fetusPositionLabel.equals("LAGE000005") && (fetusVisusLabel == null || fetusVisusLabel.equals("LAGEST0002"))) {
                    fetalPositionIcon = R.drawable.f_4_3;
                } else if (fetusPositionLabel.equals("LAGE000006") && (fetusVisusLabel == null || fetusVisusLabel.equals("LAGEST0002"))) {
                    fetalPositionIcon = R.drawable.f_4_4;
                }
            }
            // get aminotic fluid
            String aminoticFluidCode = fetus.getAmnioticFluidCode();
            if (aminoticFluidCode == null || aminoticFluidCode.isEmpty()) {
                amnioticFluid = getString(R.string.no_data_available);
            } else {
                amnioticFluid = EmutterPassApplication.getTranslation(fetus.getAmnioticFluidLabel());
            }
        }
    }

    /**
     * Create the UI
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pregnancy_ultrasound);

        initToolbar(R.string.myPregnancy_ultrasound);

        // Only the saved tab index is restored here. The tab itself is applied later in onResume
        // by performClick, after the adapter exists.
        if (savedInstanceState != null) {
            buttonClicked = savedInstanceState.getInt("buttonClicked");
        }

        // Both tab handlers set exactly one button as activated, and the adapter treats that flag
        // as the tab state. The list is then rebuilt from it.
        infoButton = (Button) EmutterPassApplication.bindTypefaceView(findViewById(R.id.infoButton), EmutterPassApplication.TypefaceType.BOLD, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoButton.setActivated(true);
                childhoodButton.setActivated(false);
                if (childMenuItem != null) {
                    childMenuItem.setVisible(false);
                }
                sectionAdapter.notifyDataSetChanged();
            }
        });

        childhoodButton = (Button) EmutterPassApplication.bindTypefaceView(findViewById(R.id.childhoodButton), EmutterPassApplication.TypefaceType.BOLD, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoButton.setActivated(false);
                childhoodButton.setActivated(true);
                if (childMenuItem != null) {
                    // The child menu item shows only when the selected child has chart data and
                    // childrenData does not hold exactly one child. For example, children 1 and 2
                    // with selectedChild 1 show it, while a single child or an empty map hides it.
                    childMenuItem.setVisible(childrenData.get(selectedChild) != null && childrenData.size() != 1);
                }
                sectionAdapter.notifyDataSetChanged();
            }
        });

        recyclerView = findViewById(R.id.recyclerView);

        // use this setting to improve performance if you know that changes in content do not change the child layout size in the RecyclerView
        recyclerView.setHasFixedSize(true);

        // The SuperSLIM LayoutManager lays out the sectioned adapter that onResume installs.
        LayoutManager layoutManager = new LayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.document, menu);
        // The action_language item serves as the child selector. It starts hidden here, and only
        // the childhood tab handler makes it visible.
        childMenuItem = menu.findItem(R.id.action_language);
        childMenuItem.setTitle("Child " + selectedChild);
        childMenuItem.setVisible(false);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_language) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.select_the_data);
            // Labels follow the key order of the HashMap, so dialog position which maps back to
            // keys[which]. The keys are boxed Integer twin IDs, which the int cast unboxes. For
            // example, keys {1, 2} give the child string followed by " 1" and " 2".
            final int size = childrenData.size();
            final Object[] keys = childrenData.keySet().toArray();
            final String[] labels = new String[size];
            for (int i = 0; i < size; i++) {
                labels[i] = getResources().getString(R.string.child) + " " + keys[i];
            }

            builder.setItems(labels, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {

                    // The menu title takes the chosen label, and the chart rebinds with the new
                    // child's points.
                    childMenuItem.setTitle(labels[which]);
                    selectedChild = (int) keys[which];
                    sectionAdapter.notifyDataSetChanged();
                }
            });

            builder.show();
        }

        // The superclass is called for every item, including after the child dialog is shown.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The progress dialog is hidden at the end of the UI runnable posted by the loader thread.
        showProgressDialog();

        new Thread(new Runnable() {
            @Override
            public void run() {

                {
                    // Each resume logs a screen-tracking audit entry before data is loaded.
                    AuditLog.record(PregnancyUltrasoundActivity.this, true, AuditLog.Action.SCREEN_TRACKING_ULTRASOUND_SCREEN, AuditLog.Type.AUDIT_LOG_TYPE_SCREEN_TRACKING);

                    String pregnancyId = PrefsUtil.getString("PREFS_KEY_PREGNANCY_ID");
                    if (pregnancyId != null) {
                        // All spaces are stripped from the stored IDs before lookup; for example,
                        // "12 34" becomes "1234".
                        pregnancyId = pregnancyId.replace(" ", "");
                        pregnancy = EmutterPassApplication.getDatabaseHelper().findPregnancy(pregnancyId);
                    }

                    String biometryPhysicianId = PrefsUtil.getString("PREFS_KEY_US_BIOMETRY_MP_ID");
                    if (biometryPhysicianId != null) {
                        biometryPhysicianId = biometryPhysicianId.replace(" ", "");
                    }

                    // The fetus record needs both IDs; otherwise the field keeps its value from an
                    // earlier resume.
                    if (pregnancyId != null && biometryPhysicianId != null) {
                        fetus = EmutterPassApplication.getDatabaseHelper().findUsBiometryFetus(pregnancyId, biometryPhysicianId);
                    }


                    // Built anew on every resume, so points from an earlier load are never repeated.
                    final Map childrenData = new HashMap();
                    // Every biometry is compared with every fetus record. A fetus yields a point
                    // only when it belongs to that biometry, has a positive weight and a twin ID.
                    // Inside the loop the name fetus means the loop variable, so the field is not
                    // touched.
                    ArrayList<UsBiometry> biometries = EmutterPassApplication.getDatabaseHelper().listUsBiometry();
                    ArrayList<UsBiometryFetus> allFetuses = EmutterPassApplication.getDatabaseHelper().listAllUsBiometryFetus();
                    for (UsBiometry biometry : biometries) {

                        for (UsBiometryFetus fetus : allFetuses) {

                            if(biometry.getInternalUsBiometryId().equals(fetus.getInternalBiometryId()) && fetus.getFetusWeightValue()>0 && fetus.getFetusTwinId()!=null) {

                                int twinId = fetus.getFetusTwinIdValue();

                                if(childrenData.get(twinId) == null) {
                                    childrenData.put(twinId, new ArrayList<Pair>());
                                }
                                // Gestational age in fractional weeks: week 20, day 3 gives 20 +
                                // 3/7, about 20.43. Casting the day to float before dividing keeps
                                // the fraction, where integer division would give 0.
                                float age = biometry.getWeekValue() + (float)biometry.getDayValue()/ 7;
                                ((ArrayList<Pair>)childrenData.get(twinId)).add(new Pair(age, (float) fetus.getFetusWeightValue()));
                            }
                        }
                    }

                    // This runs on the loader thread, so its field writes happen before the UI
                    // runnable is posted.
                    computeDisplayValues();

                    PregnancyUltrasoundActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // The complete map replaces the field on the UI thread, so binds there
                            // never see a half-built map.
                            PregnancyUltrasoundActivity.this.childrenData = childrenData;
                            // A new adapter on each resume binds the freshly computed values.
                            sectionAdapter = new SectionSLMAdapter(PregnancyUltrasoundActivity.this);
                            sectionAdapter.setSectionAdapter(new UltrasoundAdapter());

                            recyclerView.setAdapter(sectionAdapter);

                            // The adapter is set before this click because both click handlers
                            // call sectionAdapter.notifyDataSetChanged(). The click restores the tab that was
                            // saved in onSaveInstanceState.
                            if(buttonClicked == 0) {
                                infoButton.performClick();
                            } else {
                                childhoodButton.performClick();
                            }

                            hideProgressDialog();
                        }
                    });
                }

            }
        }).start();
    }

    /**
     * Provides one linear section with no header. The tab state from infoButton.isActivated()
     * drives the item count, view types and binding, so these methods must agree. On the info tab,
     * positions 0 to 3 exist; position 1 is view type 1 (DoubleImageCell) and the others are type
     * 0 (DoubleCell). The chart tab has a single row of type 2 (LineChartCell).
     */
    public class UltrasoundAdapter implements SectionSLMAdapter.SectionSLMBaseAdapter {

        @Override
        public int getSectionCount() {
            return 1;
        }

        @Override
        public int getSectionItemCount(int section) {
            if (infoButton.isActivated()) {
                return 4;
            } else {
                return 1;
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
        public RecyclerView.ViewHolder createItemViewHolder(final ViewGroup parent, final int viewType) {
            // This mapping of view type to cell class must match getItemViewType, because
            // bindItemViewHolder casts the holder on the same assumption.
            if (viewType == 0) {
                return new DoubleCell(LayoutInflater.from(PregnancyUltrasoundActivity.this).inflate(R.layout.cell_double_vertical_pink, parent, false), PregnancyUltrasoundActivity.this);
            }
            else if (viewType == 1) {
                return new DoubleImageCell(LayoutInflater.from(PregnancyUltrasoundActivity.this).inflate(R.layout.cell_double_image_vertical_pink, parent, false), PregnancyUltrasoundActivity.this);
            }
            else {
                // chart
                return new LineChartCell(LayoutInflater.from(PregnancyUltrasoundActivity.this).inflate(R.layout.cell_line_chart, parent, false), PregnancyUltrasoundActivity.this);
            }
        }

        /**
         * Returns null, and isSectionHeader always answers false.
         */
        @Override
        public RecyclerView.ViewHolder createHeaderViewHolder(final ViewGroup parent) {
            // not used
            return null;
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, int section, int position) {

            if (infoButton.isActivated()) {
                // Position 1 gets the image cell with the fetal position icon; positions 0, 2 and
                // 3 are text rows.
                if (position == 1) {

                    DoubleImageCell cell = (DoubleImageCell) holder;
                    cell.bind(R.string.fetalPosition, fetalPositionIcon);
                    cell.underlineLeft();
                } else {
                    DoubleCell cell = (DoubleCell) holder;

                    switch (position) {

                        case 0:
                            cell.bindLeftIntRightText(R.string.placentaLocation, placentaLocation);
                            break;
                        case 2:
                            cell.bindLeftIntRightText(R.string.amountOfAmnioticFluid, amnioticFluid);
                            break;
                        case 3:
                            cell.bindLeftIntRightText(R.string.childhoodAbnormalities, childhoodAbnormalities);
                            break;
                    }

                    cell.underlineLeft();
                }
            } else {
                // shows current child weekly fetal weight chart
                LineChartCell cell = (LineChartCell) holder;
                // A child with no points is given an empty list, so the chart receives a list
                // rather than null. This adds a key to childrenData, and that key then also
                // appears in the child dialog and counts toward the map size.
                if (childrenData.get(selectedChild) == null) {
                    childrenData.put(selectedChild, new ArrayList<Pair>());
                }
                cell.showWeeklyFetalWeightChart((ArrayList<Pair>) childrenData.get(selectedChild));
            }
        }

        @Override
        public void bindHeaderViewHolder(final RecyclerView.ViewHolder holder, final int section) {
            // not used
        }

        @Override
        public int getItemViewType(int section, int position) {

            // Must stay consistent with createItemViewHolder and with the casts in
            // bindItemViewHolder.
            if (infoButton.isActivated()) {
                if (position == 1) {
                    return 1;
                } else {
                    return 0;
                }
            } else {
                // chart
                return 2;
            }
        }

        @Override
        public boolean isSectionHeader(int position) {
            // not used
            return false;
        }
    }
}
