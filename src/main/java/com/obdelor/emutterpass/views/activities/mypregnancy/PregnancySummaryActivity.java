/*
 * Shows a summary of the current pregnancy on two tabs: a list of labelled values with doctors'
 * notes, and a chart of maternal weight. onResume reads the pregnancy, ultrasound biometry and
 * examinations on a background thread, using IDs kept in preferences, and turns the examinations
 * into chart points. Back on the UI thread, updateSummaryValues builds the display strings, a new
 * SummaryAdapter is attached and the saved tab is reselected. The activated state of the two
 * buttons is the tab state. The adapter checks infoButton on every count, type and bind call, so
 * clicking a button and notifying the adapter swaps the content.
 */
package com.obdelor.emutterpass.views.activities.mypregnancy;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.objects.AuditLog;
import com.obdelor.emutterpass.datamodel.objects.Pregnancy;
import com.obdelor.emutterpass.datamodel.objects.PregnancyExaminations;
import com.obdelor.emutterpass.datamodel.objects.UsBiometry;
import com.obdelor.emutterpass.helper.PrefsUtil;
import com.obdelor.emutterpass.helper.SectionSLMAdapter;
import com.obdelor.emutterpass.views.activities.BaseActivity;
import com.obdelor.emutterpass.views.cells.DoubleCell;
import com.obdelor.emutterpass.views.cells.LineChartCell;
import com.tonicartos.superslim.LayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Locale;

public class PregnancySummaryActivity extends BaseActivity {

    /**
     * Set by the background load in onResume; stays null when the preference ID is missing or the
     * lookup finds nothing, and updateSummaryValues then shows the fallback text.
     */
    public Pregnancy pregnancy = null;
    public PregnancyExaminations examinations = null;
    public UsBiometry biometry = null;
    /**
     * Assigned on the UI thread once loading ends. updateSummaryValues sorts it in place, newest
     * control date first, and its size sets how many note rows the info tab shows.
     */
    public ArrayList<PregnancyExaminations> examinationList = null;
    /**
     * Each point is (control week plus day/7, weight increase) for one examination with a nonzero
     * weight, passed as is to the maternal weight chart.
     */
    public ArrayList<Pair<Float, Float>> chartPoints = new ArrayList<>();
    public Button infoButton;
    public Button maternalButton;
    /**
     * Starts true and is set to false by updateSummaryValues when the fetal count value is above
     * zero. It picks between the 9-row and 7-row layouts of the info tab and gates the
     * chorionicity and amnionicity strings.
     */
    public boolean singleton = true;
    public String plannedBirthDate = null;
    public String gestationalAge = null;
    public String fetusCount = null;
    public String chorionicity = null;
    public String amnionicity = null;
    public String pregnancyCourse = null;
    public String bloodPressure = null;
    public String proteinTest = null;
    public String cervicalLength = null;
    /**
     * Parallel lists with one entry per examination, in the sorted order of examinationList; entry
     * i feeds the info row at position 9+i or 7+i.
     */
    public ArrayList<String> leftColumn = null;
    public ArrayList<String> rightColumn = null;
    public double weightBeforePregnancy = 0.0d;
    /**
     * Shared formatter producing day.month.year with four-digit years; in this class it is only
     * used from the UI thread.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN);
    public RecyclerView recyclerView;
    /**
     * 0 means the info tab, 1 the maternal chart tab; onResume turns it back into a button click.
     */
    public int selectedTab = 0;
    public SectionSLMAdapter adapter;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pregnancy_summary);
        initToolbar(R.string.myPregnancy_summary);
        // Restores the tab chosen before the activity was recreated, under the same key that
        // onSaveInstanceState writes.
        if (savedInstanceState != null)
            this.selectedTab = savedInstanceState.getInt("buttonClicked");
        // Makes the info tab active and has the adapter rebind, so the count, view type and cells
        // switch to the list of values.
        this.infoButton = (Button) EmutterPassApplication.bindTypefaceView((Button) findViewById(R.id.infoButton), EmutterPassApplication.TypefaceType.BOLD, null, new View.OnClickListener() {

            public void onClick(View v) {
                PregnancySummaryActivity.this.infoButton.setActivated(true);
                PregnancySummaryActivity.this.maternalButton.setActivated(false);
                PregnancySummaryActivity.this.adapter.notifyDataSetChanged();
            }


        });
        // Makes the chart tab active; the adapter then reports a single item built as a
        // LineChartCell.
        this.maternalButton = (Button) EmutterPassApplication.bindTypefaceView((Button) findViewById(R.id.maternalButton), EmutterPassApplication.TypefaceType.BOLD, null, new View.OnClickListener() {

            public void onClick(View v) {
                PregnancySummaryActivity.this.infoButton.setActivated(false);
                PregnancySummaryActivity.this.maternalButton.setActivated(true);
                PregnancySummaryActivity.this.adapter.notifyDataSetChanged();
            }
        });
        this.recyclerView = findViewById(R.id.recyclerView);
        this.recyclerView.setHasFixedSize(true);
        // The sectioned LayoutManager is what SectionSLMAdapter lays out against.
        this.recyclerView.setLayoutManager(new LayoutManager(this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The tab is read back from the buttons rather than trusted from the field, since clicks
        // change only the activated state.
        if (this.infoButton.isActivated()) {
            this.selectedTab = 0;
        } else {
            this.selectedTab = 1;
        }
        outState.putInt("buttonClicked", this.selectedTab);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(savedInstanceState, outPersistentState);
        if (this.infoButton.isActivated()) {
            this.selectedTab = 0;
        } else {
            this.selectedTab = 1;
        }
        savedInstanceState.putInt("buttonClicked", this.selectedTab);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stays up until the UI-thread runnable below calls hideProgressDialog.
        showProgressDialog();
        // Database reads run off the main thread. The lists that the adapter reads are set, and
        // the adapter is built, afterwards in runOnUiThread.
        new Thread(new Runnable() {

            public void run() {
                // Logs a screen-tracking audit entry on every resume, before any data is read.
                AuditLog.record(PregnancySummaryActivity.this, true, AuditLog.Action.SCREEN_TRACKING_PREGNANCY_SUMMARY_SCREEN, AuditLog.Type.AUDIT_LOG_TYPE_SCREEN_TRACKING);
                String pregnancyID = PrefsUtil.getString("PREFS_KEY_PREGNANCY_ID");
                if (pregnancyID != null) {
                    // Spaces are stripped from the stored ID before it is used as a database key.
                    pregnancyID = pregnancyID.replace(" ", "");
                    PregnancySummaryActivity.this.pregnancy = EmutterPassApplication.getDatabaseHelper().findPregnancy(pregnancyID);
                }
                String usBiometryID = PrefsUtil.getString("PREFS_KEY_US_BIOMETRY_MP_ID");
                if (usBiometryID != null) {
                    usBiometryID = usBiometryID.replace(" ", "");
                }
                // The biometry lookup is keyed by both IDs, so it is skipped unless both
                // preferences are present.
                if (!(pregnancyID == null || usBiometryID == null)) {
                    PregnancySummaryActivity.this.biometry = EmutterPassApplication.getDatabaseHelper().getUsBiometryByPregnancy(pregnancyID, usBiometryID);
                }
                String examinationID = PrefsUtil.getString("PREFS_KEY_EXAMINATION_ID");
                if (examinationID != null) {
                    PregnancySummaryActivity.this.examinations = EmutterPassApplication.getDatabaseHelper().getPregnancyExamination(examinationID.replace(" ", ""));
                }
                final ArrayList<PregnancyExaminations> examinationList = EmutterPassApplication.getDatabaseHelper().getPregnancyExaminations();
                // Built anew on every resume, so points from an earlier load are never mixed in.
                final ArrayList<Pair<Float, Float>> chartPoints = new ArrayList<>();
                Iterator it = examinationList.iterator();
                while (it.hasNext()) {
                    PregnancyExaminations exam = (PregnancyExaminations) it.next();
                    // Examinations without a recorded weight add no point, so the chart can have
                    // fewer points than there are examinations.
                    if (exam.getWeightValue() != 0.0d) {
                        // Week and day combine into fractional weeks; for example week 20, day 3
                        // gives x = 20 + 3/7 ≈ 20.43.
                        chartPoints.add(new Pair(Float.valueOf(((float) exam.getControlWeekValue()) + (((float) exam.getControlDayValue()) / 7.0f)), Float.valueOf((float) exam.getWeightIncreaseValue())));
                    }
                }
                PregnancySummaryActivity.this.runOnUiThread(new Runnable() {

                    public void run() {
                        // The fields are swapped on the UI thread so the adapter never sees
                        // half-loaded lists.
                        PregnancySummaryActivity.this.examinationList = examinationList;
                        PregnancySummaryActivity.this.chartPoints = chartPoints;
                        PregnancySummaryActivity.this.updateSummaryValues();
                        // A fresh adapter is built on each resume so it reads the values computed
                        // just above.
                        PregnancySummaryActivity.this.adapter = new SectionSLMAdapter(PregnancySummaryActivity.this);
                        PregnancySummaryActivity.this.adapter.setSectionAdapter(new SummaryAdapter());
                        PregnancySummaryActivity.this.recyclerView.setAdapter(PregnancySummaryActivity.this.adapter);
                        // performClick goes through the button listeners, which set both activated
                        // states and notify the adapter, giving the same path as a user tap.
                        if (PregnancySummaryActivity.this.selectedTab == 0) {
                            PregnancySummaryActivity.this.infoButton.performClick();
                        } else {
                            PregnancySummaryActivity.this.maternalButton.performClick();
                        }
                        PregnancySummaryActivity.this.hideProgressDialog();
                    }
                });
            }
        }).start();
    }

    /**
     * Builds the display strings for the info tab. Each one falls back to no_data_available when
     * its source object or field is null. It runs on the UI thread.
     */
    public void updateSummaryValues() {
        if (this.pregnancy == null || this.pregnancy.getDeliveryDate() == null) {
            this.plannedBirthDate = getString(R.string.no_data_available);
        } else {
            // The delivery date is converted to milliseconds before formatting.
            this.plannedBirthDate = dateFormat.format(Long.valueOf(this.pregnancy.getDeliveryDateAsDate().getTime()));
        }
        if (this.pregnancy != null) {
            this.weightBeforePregnancy = this.pregnancy.getWeightBeforePregnancyValue();
            // Gestational age in days is split into weeks and the days left over; for example 143
            // days gives 20 and 3 in the format string.
            this.gestationalAge = String.format(getString(R.string.gestationalAgeFormat), new Object[]{Integer.valueOf(this.pregnancy.getGestationalAge() / 7), Integer.valueOf(this.pregnancy.getGestationalAge() % 7)});
        } else {
            this.gestationalAge = getString(R.string.no_data_available);
        }
        if (this.pregnancy == null || this.pregnancy.getFetalCount() == null) {
            this.fetusCount = getString(R.string.no_data_available);
        } else {
            this.fetusCount = String.valueOf(this.pregnancy.getFetalCountValue());
            // A count of zero keeps singleton unchanged; any positive count switches the info tab
            // to the 7-row layout.
            if (this.pregnancy.getFetalCountValue() > 0) {
                this.singleton = false;
            }
        }
        // Chorionicity and amnionicity get a real label only while singleton is true; otherwise
        // they hold the fallback text.
        if (!this.singleton || this.pregnancy == null || this.pregnancy.getTwinChorionity() == null) {
            this.chorionicity = getString(R.string.no_data_available);
        } else {
            this.chorionicity = this.pregnancy.getTwinChorionityLabel();
        }
        if (!this.singleton || this.pregnancy == null || this.pregnancy.getTwinAmnionity() == null) {
            this.amnionicity = getString(R.string.no_data_available);
        } else {
            this.amnionicity = this.pregnancy.getTwinAmnionityLabel();
        }
        if (this.pregnancy == null || this.pregnancy.getPregnancyCourse() == null) {
            this.pregnancyCourse = getString(R.string.no_data_available);
        } else {
            this.pregnancyCourse = this.pregnancy.getPregnancyCourseLabel();
        }
        if (this.biometry == null || this.biometry.getCervicalLength() == null) {
            this.cervicalLength = getString(R.string.no_data_available);
        } else {
            // The result reads as "<value> mm (<date>)". Without an examination date the brackets
            // are left out and a trailing space remains.
            this.cervicalLength = this.biometry.getCervicalLengthValue() + " mm";
            String dateString = "";
            if (this.biometry.getExaminationDate() != null) {
                dateString = "(" + dateFormat.format(Long.valueOf(this.biometry.getExaminationDateAsDate().getTime())) + ")";
            }
            this.cervicalLength += " " + dateString;
        }
        // One date suffix from the selected examination is shared by the blood pressure and
        // protein strings.
        String examinationDateString = "";
        if (!(this.examinations == null || this.examinations.getControlDate() == null)) {
            examinationDateString = "(" + dateFormat.format(Long.valueOf(this.examinations.getControlDateAsDate().getTime())) + ")";
        }
        if (this.examinations != null) {
            // Each half of the reading falls back on its own, so a missing diastolic value still
            // shows the systolic one beside the fallback text.
            String systolic = getString(R.string.no_data_available);
            String diastolic = getString(R.string.no_data_available);
            if (this.examinations.getBloodPressureSystolic() != null) {
                systolic = this.examinations.getBloodPressureSystolicValue() + "";
            }
            if (this.examinations.getBloodPressureDiastolic() != null) {
                diastolic = this.examinations.getBloodPressureDiastolicValue() + "";
            }
            this.bloodPressure = systolic + " / " + diastolic + " mmHg " + examinationDateString;
        } else {
            this.bloodPressure = getString(R.string.no_data_available);
        }
        if (this.examinations == null || this.examinations.getUrinProtein() == null) {
            this.proteinTest = getString(R.string.no_data_available);
        } else {
            this.proteinTest = this.examinations.getUrinProteinLabel() + " " + examinationDateString;
        }
        this.leftColumn = new ArrayList<>();
        this.rightColumn = new ArrayList<>();
        // The comparator passes e2 before e1, which gives a descending order by control date, so
        // the newest examination comes first; the null handling is left to compareNullable.
        Collections.sort(this.examinationList, new Comparator<PregnancyExaminations>() {

            public int compare(PregnancyExaminations e1, PregnancyExaminations e2) {
                return BaseActivity.compareNullable(e2.getControlDateAsDate(), e1.getControlDateAsDate());
            }
        });
        Iterator it = this.examinationList.iterator();
        while (it.hasNext()) {
            PregnancyExaminations exam = (PregnancyExaminations) it.next();
            String controlDate = "";
            if (exam.getControlDate() != null) {
                controlDate = "(" + dateFormat.format(Long.valueOf(exam.getControlDateAsDate().getTime())) + ")";
            }
            // Every examination adds a row to both columns, falling back to no_data_available,
            // which keeps the two lists the same length as examinationList.
            String left = getString(R.string.no_data_available);
            String right = getString(R.string.no_data_available);
            if (exam.getDoctorName() != null) {
                left = exam.getDoctorNameLabel() + " " + controlDate;
            }
            this.leftColumn.add(left);
            if (exam.getDoctorMessage() != null) {
                right = exam.getDoctorMessageLabel() + " " + controlDate;
            }
            this.rightColumn.add(right);
        }
    }

    /**
     * Feeds SectionSLMAdapter one linear section with no headers. Its count, view type and binding
     * all depend on whether infoButton is activated, so notifyDataSetChanged after a tab click is
     * enough to switch content.
     */
    public class SummaryAdapter implements SectionSLMAdapter.SectionSLMBaseAdapter {

        public SummaryAdapter() {
        }

        @Override
        public int getColumnCount(int section) {
            return 0;
        }

        @Override
        public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, int section, int position) {
            // The info tab binds DoubleCells; this cast relies on getItemViewType having returned
            // 0 for the same tab state.
            if (PregnancySummaryActivity.this.infoButton.isActivated()) {
                DoubleCell cell = (DoubleCell) holder;
                if (PregnancySummaryActivity.this.singleton) {
                    switch (position) {
                        case 0:
                            cell.bindLeftIntRightText(R.string.plannedBirthDate_, PregnancySummaryActivity.this.plannedBirthDate);
                            break;
                        case 1:
                            cell.bindLeftIntRightText(R.string.currentGestationalAge_, PregnancySummaryActivity.this.gestationalAge);
                            break;
                        case 2:
                            cell.bindLeftIntRightText(R.string.numberOfFetuses_, PregnancySummaryActivity.this.fetusCount);
                            break;
                        case 3:
                            cell.bindLeftIntRightText(R.string.chorionicity_, PregnancySummaryActivity.this.chorionicity);
                            break;
                        case 4:
                            cell.bindLeftIntRightText(R.string.amnionicity_, PregnancySummaryActivity.this.amnionicity);
                            break;
                        case 5:
                            cell.bindLeftIntRightText(R.string.pregnancyCourseSummary_, PregnancySummaryActivity.this.pregnancyCourse);
                            break;
                        case 6:
                            cell.bindLeftIntRightText(R.string.cervicalLength, PregnancySummaryActivity.this.cervicalLength);
                            break;
                        case 7:
                            cell.bindLeftIntRightText(R.string.lastBloodPressure_, PregnancySummaryActivity.this.bloodPressure);
                            break;
                        case 8:
                            cell.bindLeftIntRightText(R.string.lastProteinTest_, PregnancySummaryActivity.this.proteinTest);
                            break;
                        default:
                            // Positions from 9 on are the examination rows; for example position 9
                            // shows leftColumn[0], the newest examination.
                            cell.bindLeftRightText(PregnancySummaryActivity.this.leftColumn.get(position - 9), PregnancySummaryActivity.this.rightColumn.get(position - 9));
                            break;
                    }
                } else {
                    // Without singleton the chorionicity and amnionicity rows are dropped, so the
                    // later rows move up by two and note rows begin at position 7.
                    switch (position) {
                        case 0:
                            cell.bindLeftIntRightText(R.string.plannedBirthDate_, PregnancySummaryActivity.this.plannedBirthDate);
                            break;
                        case 1:
                            cell.bindLeftIntRightText(R.string.currentGestationalAge_, PregnancySummaryActivity.this.gestationalAge);
                            break;
                        case 2:
                            cell.bindLeftIntRightText(R.string.numberOfFetuses_, PregnancySummaryActivity.this.fetusCount);
                            break;
                        case 3:
                            cell.bindLeftIntRightText(R.string.pregnancyCourseSummary_, PregnancySummaryActivity.this.pregnancyCourse);
                            break;
                        case 4:
                            cell.bindLeftIntRightText(R.string.cervicalLength, PregnancySummaryActivity.this.cervicalLength);
                            break;
                        case 5:
                            cell.bindLeftIntRightText(R.string.lastBloodPressure_, PregnancySummaryActivity.this.bloodPressure);
                            break;
                        case 6:
                            cell.bindLeftIntRightText(R.string.lastProteinTest_, PregnancySummaryActivity.this.proteinTest);
                            break;
                        default:
                            cell.bindLeftRightText(PregnancySummaryActivity.this.leftColumn.get(position - 7), PregnancySummaryActivity.this.rightColumn.get(position - 7));
                            break;
                    }
                }
                // Every info row is underlined on its left side, fixed and note rows alike.
                cell.underlineLeft();
                return;
            }
            // The chart tab has one item, made as a LineChartCell by createItemViewHolder.
            LineChartCell chartCell = (LineChartCell) holder;
            // With no pregnancy loaded the chart is not bound, since BMI and fetal count come from
            // it. A fetal count above one is passed as the multiple-pregnancy flag.
            if (PregnancySummaryActivity.this.pregnancy != null) {
                chartCell.showMaternalWeightChart(PregnancySummaryActivity.this.chartPoints, (float) PregnancySummaryActivity.this.pregnancy.getBmiBeforePregnancyValue(), PregnancySummaryActivity.this.pregnancy.getFetalCountValue() > 1, PregnancySummaryActivity.this.weightBeforePregnancy);
            }
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            // View type 0 comes from getItemViewType while the info tab is active, and every other
            // value builds the chart cell.
            if (viewType == 0) {
                return new DoubleCell(LayoutInflater.from(PregnancySummaryActivity.this).inflate(R.layout.cell_double_vertical_pink, parent, false), PregnancySummaryActivity.this);
            }
            return new LineChartCell(LayoutInflater.from(PregnancySummaryActivity.this).inflate(R.layout.cell_line_chart, parent, false), PregnancySummaryActivity.this);
        }

        @Override
        public boolean isSectionHeader(int viewType) {
            return false;
        }

        @Override
        public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
            return null;
        }

        @Override
        public int getItemViewType(int section, int position) {
            // Derives the type from the button state at call time, keeping it in step with
            // bindItemViewHolder.
            if (PregnancySummaryActivity.this.infoButton.isActivated()) {
                return 0;
            }
            return 1;
        }

        @Override
        public SectionSLMAdapter.LayoutType getLayoutType(int section) {
            return SectionSLMAdapter.LayoutType.LINEAR;
        }

        @Override
        public int getSectionCount() {
            return 1;
        }

        @Override
        public int getSectionItemCount(int section) {
            // Fixed rows plus one per examination; for example three examinations give 12 rows
            // with singleton set, or 10 without.
            if (PregnancySummaryActivity.this.infoButton.isActivated()) {
                if (PregnancySummaryActivity.this.singleton) {
                    return PregnancySummaryActivity.this.examinationList.size() + 9;
                }
                return PregnancySummaryActivity.this.examinationList.size() + 7;
            }
            return 1;
        }
    }
}
