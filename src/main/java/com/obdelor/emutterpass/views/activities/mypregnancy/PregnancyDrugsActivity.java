/*
 * Shows a three-day medication table. A header row holds three consecutive dates starting at
 * selectedDate. Each medication row shows the dosage text under every day whose instant falls
 * inside the medication's start–end range, and "-" otherwise. The previous and next buttons and
 * the date picker, through onDateSet, only change selectedDate and call refresh to rebind. Each
 * onResume loads the medications and the pregnancy's delivery date on a worker thread, then on the
 * UI thread assigns selectedDate, startDate and a new adapter. The button handlers depend on that
 * load having completed.
 */
package com.obdelor.emutterpass.views.activities.mypregnancy;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.objects.AuditLog;
import com.obdelor.emutterpass.datamodel.objects.Medication;
import com.obdelor.emutterpass.datamodel.objects.Pregnancy;
import com.obdelor.emutterpass.helper.PrefsUtil;
import com.obdelor.emutterpass.helper.SectionSLMAdapter;
import com.obdelor.emutterpass.views.activities.BaseActivity;
import com.tonicartos.superslim.LayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class PregnancyDrugsActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener
{
    public RecyclerView recyclerView;
    public SectionSLMAdapter adapter;
    /**
     * This is the first of the three displayed days. It is reset to the current moment on every
     * resume, so leaving and returning drops any navigation.
     */
    public Calendar selectedDate;
    /**
     * Holds the stored pregnancy's delivery date, or the load time when there is none. It serves
     * as the end date for medications that have no end date.
     */
    public Calendar startDate;
    public ArrayList<Medication> medications = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pregnancy_drugs);
        initToolbar(R.string.myPregnancy_drugs);

        View previousButton = findViewById(R.id.button_previous);
        previousButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Calendar.add carries into month and year. For example, 1 March minus one day
                // becomes the last day of February.
                selectedDate.add(Calendar.DAY_OF_MONTH,-1);
                refresh();
            }
        });

        View nextButton = findViewById(R.id.button_next);
        nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectedDate.add(Calendar.DAY_OF_MONTH,1);
                refresh();
            }
        });

        EmutterPassApplication.bindTypefaceView((Button)findViewById(R.id.button_calendar), EmutterPassApplication.TypefaceType.REGULAR, null, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                DatePickerFragment fragment = new DatePickerFragment();
                fragment.setListener(PregnancyDrugsActivity.this);
                Bundle arguments = new Bundle();
                // Calendar is Serializable, so the current date travels in the fragment arguments.
                // The dialog reads its initial year, month and day from it.
                arguments.putSerializable(DatePickerFragment.DATEPICKER_DATE, selectedDate);
                fragment.setArguments(arguments);
                fragment.show(getSupportFragmentManager(), "datePicker");
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LayoutManager(this));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
    {
        // Only the date fields change, so the time of day taken when the load ran is kept.
        // DatePicker and Calendar.MONTH both count months from 0, so month is passed through
        // unchanged.
        selectedDate.set(Calendar.YEAR, year);
        selectedDate.set(Calendar.MONTH, month);
        selectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        refresh();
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
                AuditLog.record(PregnancyDrugsActivity.this, true, AuditLog.Action.SCREEN_TRACKING_DRUGS_SCREEN,
                    AuditLog.Type.AUDIT_LOG_TYPE_SCREEN_TRACKING);
                // Holds the current date and time in the default time zone, which becomes the
                // first displayed day.
                final Calendar loadedSelectedDate = Calendar.getInstance();
                final Calendar loadedStartDate = new GregorianCalendar();

                String pregnancyId = PrefsUtil.getString("PREFS_KEY_PREGNANCY_ID");
                Pregnancy pregnancy = null;
                if (pregnancyId != null)
                {
                    pregnancyId = pregnancyId.replace(" ", "");
                    pregnancy = EmutterPassApplication.getDatabaseHelper().findPregnancy(pregnancyId);
                }

                // Without a pregnancy or a delivery date, loadedStartDate keeps the current time.
                if (pregnancy != null && pregnancy.getDeliveryDate() != null)
                {
                    loadedStartDate.setTime(pregnancy.getDeliveryDateAsDate());
                }

                final ArrayList<Medication> loadedMedications = EmutterPassApplication.getDatabaseHelper().getAllMedications();

                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        selectedDate = loadedSelectedDate;
                        startDate = loadedStartDate;
                        medications = loadedMedications;
                        adapter = new SectionSLMAdapter(PregnancyDrugsActivity.this);
                        adapter.setSectionAdapter(new DrugsAdapter());
                        recyclerView.setAdapter(adapter);
                        refresh();
                        hideProgressDialog();
                    }
                });
            }
        }).start();
    }

    /**
     * Rebinds every row. The cells read selectedDate at bind time, so a change to it shows after
     * this call.
     */
    public final void refresh()
    {
        adapter.notifyDataSetChanged();
    }

    /**
     * Provides one section whose header row shows the three dates, followed by one row per
     * medication.
     */
    public class DrugsAdapter implements SectionSLMAdapter.SectionSLMBaseAdapter
    {

        @Override
        public int getSectionCount()
        {
            return 1;
        }

        @Override
        public boolean isSectionHeader(int i)
        {
            return true;
        }

        @Override
        public int getSectionItemCount(int i)
        {
            return medications.size();
        }

        public final Medication getMedication(int itemIndex)
        {
            return medications.get(itemIndex);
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
            return SectionSLMAdapter.LayoutType.LINEAR;
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup vGroup, int i)
        {
            View v = LayoutInflater.from(PregnancyDrugsActivity.this).inflate(R.layout.cell_pregnancy_drugs, vGroup, false);
            return new MedicationCell(v);
        }

        @Override
        public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup vGroup)
        {
            View v = LayoutInflater.from(PregnancyDrugsActivity.this).inflate(R.layout.cell_pregnancy_drugs_header, vGroup, false);
            return new MedicationCell(v);
        }

        @Override
        public void bindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int sectionIndex)
        {
            MedicationCell cell = (MedicationCell) viewHolder;
            // A copy is passed because bindMedication advances the calendar it gets by two days
            // for the header. Without the copy, selectedDate would move forward on every header
            // bind.
            cell.bindMedication(null, (GregorianCalendar) selectedDate.clone(), startDate);
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int sectionIndex, int itemIndex)
        {
            MedicationCell cell = (MedicationCell) viewHolder;
            // Item rows also get their own copy of selectedDate, so nothing a cell does can move
            // the shared date.
            cell.bindMedication(getMedication(itemIndex), (GregorianCalendar) selectedDate.clone(), startDate);
        }
    }

    public static class MedicationCell extends RecyclerView.ViewHolder
    {
        /**
         * Formats day and month without the year, for example "05.03". It is shared by all cells,
         * and SimpleDateFormat is not thread-safe, so it must stay on the binding thread.
         */
        public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM", Locale.GERMAN);

        public TextView nameView;
        public TextView day1View;
        public TextView day2View;
        public TextView day3View;

        /**
         * The same holder serves both the header and the item layout, so both layouts are expected
         * to hold these four view ids.
         */
        public MedicationCell(View itemView)
        {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.text_name);
            day1View = (TextView) itemView.findViewById(R.id.text_day1);
            day2View = (TextView) itemView.findViewById(R.id.text_day2);
            day3View = (TextView) itemView.findViewById(R.id.text_day3);

            EmutterPassApplication.TypefaceType type = EmutterPassApplication.TypefaceType.REGULAR;
            EmutterPassApplication.applyTypeface(type, nameView);
            EmutterPassApplication.applyTypeface(type, day1View);
            EmutterPassApplication.applyTypeface(type, day2View);
            EmutterPassApplication.applyTypeface(type, day3View);
        }

        public void bindMedication(Medication medication, Calendar selectedDate, Calendar startDate)
        {
            if (medication == null)
            {
                // Header row: shows the three displayed dates
                nameView.setText(R.string.drugName);
                day1View.setText(dateFormat.format(selectedDate.getTime()));
                // This step advances by one calendar day. For example, a selected 28.02 in a
                // non-leap year gives 28.02, 01.03 and 02.03.
                selectedDate.add(Calendar.DAY_OF_MONTH,1);
                day2View.setText(dateFormat.format(selectedDate.getTime()));
                selectedDate.add(Calendar.DAY_OF_MONTH,1);
                day3View.setText(dateFormat.format(selectedDate.getTime()));
            }
            else
            {
                nameView.setText(medication.getMedicationNameDisplay());
                long selectedDateTime = selectedDate.getTime().getTime();
                long startDateTime = medication.getParsedStartDate().getTime();
                // A medication without an end date ends at startDate, meaning the delivery date or
                // the load time.
                Date finalEndDate = medication.getEndDate() == null ? startDate.getTime() : medication.getParsedEndDate();
                long endDateTime = finalEndDate.getTime();

                // Both bounds are exclusive: a selected instant equal to the start or the end
                // instant shows "-".
                if (selectedDateTime > startDateTime && selectedDateTime < endDateTime)
                {
                    day1View.setText(medication.getDosisTextDisplay());
                }
                else
                {
                    day1View.setText("-");
                }

                // Later days use a fixed 86,400,000 ms offset, not a calendar day, so across a
                // daylight-saving change the instant tested differs by an hour from the header
                // date. Both products, 86,400,000 and 172,800,000, fit in an int.
                if (selectedDateTime + 24 * 60 * 60 * 1000 > startDateTime && selectedDateTime + 24 * 60 * 60 * 1000 < endDateTime)
                {
                    day2View.setText(medication.getDosisTextDisplay());
                }
                else
                {
                    day2View.setText("-");
                }

                if (selectedDateTime + 2 * 24 * 60 * 60 * 1000 > startDateTime && selectedDateTime + 2 * 24 * 60 * 60 * 1000 < endDateTime)
                {
                    day3View.setText(medication.getDosisTextDisplay());
                }
                else
                {
                    day3View.setText("-");
                }
            }
        }
    }

    /**
     * Builds a DatePickerDialog from the Calendar stored in its arguments. setListener must be
     * called before show so the picked date reaches the activity.
     */
    public static class DatePickerFragment extends DialogFragment
    {
        public DatePickerDialog.OnDateSetListener listener;

        public void setListener(DatePickerDialog.OnDateSetListener listener)
        {
            this.listener = listener;
        }

        @Override
        public void onStart()
        {
            super.onStart();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState)
        {
            // The DATEPICKER_DATE argument must hold a Calendar. Only its year, month and day are
            // used.
            Calendar calendar = (Calendar) getArguments().getSerializable(DATEPICKER_DATE);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            return new DatePickerDialog(getActivity(), listener, year, month, day);
        }

        /**
         * This key is shared by the caller that fills the arguments and by onCreateDialog, which
         * reads them.
         */
        public static final String DATEPICKER_DATE = "DatePickerFragment.DATEPICKER_DATE";
    }
}
