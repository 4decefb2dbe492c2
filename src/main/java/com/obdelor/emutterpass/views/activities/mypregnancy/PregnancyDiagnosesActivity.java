/*
 * Lists diagnoses in two modes that the two buttons switch between. General mode shows one flat
 * list of GENERAL diagnoses with no header. Obstetrical mode shows two headed sections: maternal,
 * which holds diagnoses of type PREGNANCY, and fetal. Each onResume loads all diagnoses on a
 * worker thread, splits them by type, removes duplicates and sorts each list, then hands the lists
 * to the UI thread, which builds a new SectionSLMAdapter backed by DiagnosesAdapter. The adapter
 * asks generalButton.isActivated() on every call, so the buttons' activated flags are the mode
 * state shared by the click handlers and the adapter.
 */
package com.obdelor.emutterpass.views.activities.mypregnancy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.objects.AuditLog;
import com.obdelor.emutterpass.datamodel.objects.Diagnosis;
import com.obdelor.emutterpass.helper.NamedArrayList;
import com.obdelor.emutterpass.helper.SectionSLMAdapter;
import com.obdelor.emutterpass.views.activities.BaseActivity;
import com.obdelor.emutterpass.views.cells.HeaderCell;
import com.obdelor.emutterpass.views.cells.SimpleCell;
import com.tonicartos.superslim.LayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

public class PregnancyDiagnosesActivity extends BaseActivity
{
    public SectionSLMAdapter adapter;
    public Button generalButton;
    public Button obstetricalButton;
    public RecyclerView recyclerView;

    /**
     * Stays null until the first load posts back to the UI thread, and is replaced on every
     * resume.
     */
    public ArrayList<Diagnosis> generalDiagnoses;
    /**
     * After a load this holds exactly two sections, maternal first and fetal second; each
     * section's name is its header title.
     */
    public ArrayList<NamedArrayList<Diagnosis>> diagnosisSections;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pregnancy_diagnoses);
        initToolbar(R.string.myPregnancy_diagnoses);
        
        generalButton = (Button) EmutterPassApplication.bindTypefaceView((Button) findViewById(R.id.button_general),
            EmutterPassApplication.TypefaceType.BOLD, null, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The adapter reads the mode only from generalButton.isActivated(). Both flags
                    // are set before notifyDataSetChanged so the rebind sees one consistent mode.
                    generalButton.setActivated(true);
                    obstetricalButton.setActivated(false);
                    adapter.notifyDataSetChanged();
                }
            });
        
        obstetricalButton = (Button) EmutterPassApplication.bindTypefaceView((Button) findViewById(R.id.button_obstetrical),
            EmutterPassApplication.TypefaceType.BOLD, null, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    generalButton.setActivated(false);
                    obstetricalButton.setActivated(true);
                    adapter.notifyDataSetChanged();
                }
            });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // The SuperSLim LayoutManager is used here, and SectionSLMAdapter lays the sections out
        // for it.
        recyclerView.setLayoutManager(new LayoutManager(this));
    }

    @Override
    public void onResume()
    {
        super.onResume();
        showProgressDialog();

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                AuditLog.record(PregnancyDiagnosesActivity.this, true, AuditLog.Action.SCREEN_TRACKING_DIAGNOSES_SCREEN,
                    AuditLog.Type.AUDIT_LOG_TYPE_SCREEN_TRACKING);
                
                // The lists are built in locals on the worker thread and only assigned to the
                // fields on the UI thread, so the adapter never reads a list that is still being
                // filled.
                final ArrayList<Diagnosis> generalDiagnoses = new ArrayList<>();
                final ArrayList<NamedArrayList<Diagnosis>> diagnosisSections = new ArrayList<>();
                NamedArrayList<Diagnosis> maternalList = new NamedArrayList<>(getString(R.string.maternal));
                diagnosisSections.add(maternalList);
                NamedArrayList<Diagnosis> fetalList = new NamedArrayList<>(getString(R.string.fetal));
                diagnosisSections.add(fetalList);
                ArrayList<Diagnosis> diagnoses = EmutterPassApplication.getDatabaseHelper().getAllDiagnoses();
                
                for (int i=0;i<diagnoses.size();i++)
                {
                    Diagnosis diagnosis = diagnoses.get(i);

                    // A diagnosis whose type matches none of the three cases is not added to any
                    // list and is not shown.
                    switch (diagnosis.getDiagnoseTypEnum())
                    {
                        case GENERAL:
                            generalDiagnoses.add(diagnosis);
                            break;
                        case PREGNANCY:
                            maternalList.add(diagnosis);
                            break;
                        case FETAL:
                            fetalList.add(diagnosis);
                            break;
                    }
                }

                // Remove duplicate entries from each list
                HashSet<Diagnosis> diagnosisSet = new HashSet<>(generalDiagnoses);
                // Deduplication relies on Diagnosis equals and hashCode. Copying through a HashSet
                // loses the original order, which is why each list is sorted afterwards.
                generalDiagnoses.clear();
                generalDiagnoses.addAll(diagnosisSet);
                diagnosisSet = new HashSet<>(maternalList);
                maternalList.clear();
                maternalList.addAll(diagnosisSet);
                diagnosisSet = new HashSet<>(fetalList);
                fetalList.clear();
                fetalList.addAll(diagnosisSet);

                // All three lists are sorted the same way, by getSortingValue through
                // BaseActivity.compareNullable.
                Collections.sort(generalDiagnoses, new Comparator<Diagnosis>()
                {
                    @Override
                    public int compare(Diagnosis lhs, Diagnosis rhs)
                    {
                        return BaseActivity.compareNullable(lhs.getSortingValue(), rhs.getSortingValue());
                    }
                });

                Collections.sort(maternalList, new Comparator<Diagnosis>()
                {
                    @Override
                    public int compare(Diagnosis lhs, Diagnosis rhs)
                    {
                        return BaseActivity.compareNullable(lhs.getSortingValue(), rhs.getSortingValue());
                    }
                });

                Collections.sort(fetalList, new Comparator<Diagnosis>()
                {
                    @Override
                    public int compare(Diagnosis lhs, Diagnosis rhs)
                    {
                        return BaseActivity.compareNullable(lhs.getSortingValue(), rhs.getSortingValue());
                    }
                });

                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        PregnancyDiagnosesActivity.this.generalDiagnoses = generalDiagnoses;
                        PregnancyDiagnosesActivity.this.diagnosisSections = diagnosisSections;
                        // A fresh adapter is built on every resume and bound to the newly loaded
                        // lists.
                        adapter = new SectionSLMAdapter(PregnancyDiagnosesActivity.this);
                        adapter.setSectionAdapter(new DiagnosesAdapter());
                        recyclerView.setAdapter(adapter);
                        // Makes obstetrical mode the default on every resume, replacing an earlier
                        // general selection. This also triggers the first notifyDataSetChanged.
                        obstetricalButton.performClick();
                        hideProgressDialog();
                    }
                });
            }
        }).start();
    }

    /**
     * Chooses its data source on every call from the activated flag of generalButton, so a mode
     * switch only needs notifyDataSetChanged and no new adapter.
     */
    public class DiagnosesAdapter implements SectionSLMAdapter.SectionSLMBaseAdapter
    {

        @Override
        public int getSectionCount()
        {
            // General mode always reports one section. Otherwise the count is the number of
            // section lists, which is 2 after a load. The method returns 0 while the lists are
            // still null, before the first load finishes.
            if (generalButton.isActivated() && generalDiagnoses != null)
            {
                return 1;
            }
            else if (diagnosisSections != null)
            {
                return diagnosisSections.size();
            }
            return 0;
        }

        @Override
        public boolean isSectionHeader(int i)
        {
            // The section index is ignored, so either every section gets a header (obstetrical
            // mode) or none does (general mode).
            return !generalButton.isActivated();
        }

        @Override
        public int getSectionItemCount(int i)
        {
            if (generalButton.isActivated())
            {
                // Only section 0 exists in general mode, so the index is not needed here.
                return generalDiagnoses.size();
            }
            else
            {
                // An empty section still reports its size. For example, 3 PREGNANCY diagnoses and
                // 0 FETAL ones give counts of 3 and 0, and the fetal header still appears.
                return diagnosisSections.get(i).size();
            }
        }
        
        /**
         * Picks the list the same way as getSectionItemCount, so the two stay in step for the same
         * mode.
         */
        public final String getDiagnosisName(int sectionIndex, int itemIndex)
        {
            if (generalButton.isActivated())
            {
                return generalDiagnoses.get(itemIndex).getDiagnoseTextFormatted();
            }
            else
            {
                return diagnosisSections.get(sectionIndex).get(itemIndex).getDiagnoseTextFormatted();
            }
        }

        @Override
        public int getItemViewType(int i, int i2)
        {
            return 0;
        }

        @Override
        public int getColumnCount(int i)
        {
            return 0;
        }

        @Override
        public SectionSLMAdapter.LayoutType getLayoutType(int i)
        {
            // Every section uses the linear layout.
            return SectionSLMAdapter.LayoutType.LINEAR;
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup vGroup, int i)
        {
            View v = LayoutInflater.from(PregnancyDiagnosesActivity.this).inflate(R.layout.cell_simple, vGroup, false);
            return new SimpleCell(v);
        }

        @Override
        public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup vGroup)
        {
            View v = LayoutInflater.from(PregnancyDiagnosesActivity.this).inflate(R.layout.cell_header, vGroup, false);
            return new HeaderCell(v, PregnancyDiagnosesActivity.this);
        }

        @Override
        public void bindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int sectionIndex)
        {
            HeaderCell cell = (HeaderCell) viewHolder;
            // The title comes from the section list's name, which is the maternal or fetal string
            // given when the list was built.
            cell.setTitle(diagnosisSections.get(sectionIndex).getName());
            cell.setBackgroundColorRes(android.R.color.white);
            cell.underlineTitle();
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int sectionIndex, int itemIndex)
        {
            SimpleCell cell = (SimpleCell) viewHolder;
            // The formatted diagnosis text is passed along with five false flags to the cell.
            cell.setContentVisibility(getDiagnosisName(sectionIndex, itemIndex), false, false, false, false, false);
        }
    }
}
