/*
 * Shows the home screen for the stored pregnancy: a header with the due date, and rows for
 * gestational progress, fetal estimates, doctor and next appointment, plus a section of three
 * phone numbers. onResume reads the pregnancy, ultrasound biometry and fetus records on a
 * background thread into fields. It then calls refreshData on the UI thread, which turns those
 * records into display strings and layout flags. HomeAdapter reads the same fields to decide
 * section count, row count, row types and bindings, so the fields and the adapter must agree on
 * one layout.
 */
package com.obdelor.emutterpass.views.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.objects.Pregnancy;
import com.obdelor.emutterpass.datamodel.objects.UsBiometry;
import com.obdelor.emutterpass.datamodel.objects.UsBiometryFetus;
import com.obdelor.emutterpass.helper.ItemClickSupport;
import com.obdelor.emutterpass.helper.PrefsUtil;
import com.obdelor.emutterpass.helper.SectionSLMAdapter;
import com.obdelor.emutterpass.views.activities.BaseActivity;
import com.obdelor.emutterpass.views.activities.NotificationActivity;
import com.obdelor.emutterpass.views.cells.DoubleCell;
import com.obdelor.emutterpass.views.cells.FetusImageCell;
import com.obdelor.emutterpass.views.cells.PhoneCell;
import com.obdelor.emutterpass.views.cells.PregnancyCompletedCell;
import com.obdelor.emutterpass.views.cells.PregnancyDataCell;
import com.tonicartos.superslim.LayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class HomeFragment extends BaseFragment {
    /**
     * Written by the background thread in onResume and read by refreshData once the UI-thread
     * runnable posted after the load runs.
     */
    private Pregnancy pregnancy = null;
    /**
     * Loaded together with usBiometry only when both the pregnancy id and the biometry id are
     * stored in preferences.
     */
    private ArrayList<UsBiometryFetus> fetuses = null;
    private UsBiometry usBiometry = null;

    /**
     * Day.month.year patterns; both shared instances are used only from refreshData, which runs on
     * the UI thread.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN);
    private static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMAN);

    /**
     * Rebuilt from defaults on every refreshData call and read by the adapter's bind methods.
     */
    private String dueDateText, birthDateText, nextAppointmentText, doctorName, estimatedDateText;
    /**
     * Parallel lists with one entry per fetus, so index i in both refers to the same fetus.
     */
    ArrayList<String> fetalWeights, fetalHeights;
    private String emergencyPhone, clinicPhone, privateClinicPhone;
    /**
     * Together with showPhoneOnly this picks one of three layouts: the normal two sections, a
     * completed summary in section 0, or phone numbers only.
     */
    private boolean pregnancyCompleted = false;
    private boolean showPhoneOnly = false;
    /**
     * Whole days of gestation, split into weeks and days when bound.
     */
    private int gestationalDays;

    /**
     * Kept as a field so refreshData can notify it and the click listener can map flat positions
     * to section and row.
     */
    private SectionSLMAdapter sectionAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this the fragment is never asked for its menu, so the notification action would
        // not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.notification, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_home, container, false);

        // Read once per view creation and used both for the displayed text and for the number
        // handed to the dialer.
        emergencyPhone = getString(R.string.phone_emergency);
        clinicPhone = getString(R.string.phone_clinic);
        privateClinicPhone = getString(R.string.phone_privateClinic);

        sectionAdapter = new SectionSLMAdapter(getActivity());
        sectionAdapter.setSectionAdapter(new HomeAdapter());

        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LayoutManager(getActivity()));
        recyclerView.setAdapter(sectionAdapter);

        ItemClickSupport.obtain(recyclerView).setItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView1, int position, View v) {
                // pos.first is the section and pos.second the row within it. Rows 0 to 2 of
                // the phone section (1, or 0 in phone-only mode) must keep the same phone order
                // as bindItemViewHolder.
                Pair<Integer, Integer> pos = sectionAdapter.findSectionPosition(position);
                // Mirrors getSectionCount: in phone-only mode the phone list is the only section,
                // otherwise it comes after the pregnancy section.
                int phoneSection = showPhoneOnly ? 0 : 1;

                // Requiring a non-negative row keeps any negative row value from matching a phone
                // entry.
                if (pos.second >= 0 && pos.first == phoneSection && pos.second == 0) {
                    dialPhone(emergencyPhone);
                } else if (pos.second >= 0 && pos.first == phoneSection && pos.second == 1) {
                    dialPhone(clinicPhone);
                } else if (pos.second >= 0 && pos.first == phoneSection && pos.second == 2) {
                    dialPhone(privateClinicPhone);
                }
            }
        });

        return v;
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still has to start the
     * call.
     */
    private void dialPhone(String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        getActivity().startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the notification action is handled here; any other item goes to the superclass.
        if (item.getItemId() == R.id.action_notification) {
            Intent notificationIntent = new Intent(getActivity(), NotificationActivity.class);
            startActivity(notificationIntent);

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Assumes the host activity is a BaseActivity, which provides the progress dialog shown
        // while loading.
        final BaseActivity activity = (BaseActivity)getActivity();
        activity.showProgressDialog();
        // Database reads run off the main thread; the results are applied on the UI thread below.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Cleared first, so a missing preference or an unknown id leaves refreshData in
                // its empty default state.
                pregnancy = null;

                // Stops if the fragment was detached before the thread started, since it has no
                // screen to fill.
                if (!isAdded()) {
                    return;
                }

                String pregnancyId = PrefsUtil.getString("PREFS_KEY_PREGNANCY_ID");
                if (pregnancyId != null) {
                    // Spaces are removed from the stored id before the lookup, and the same is
                    // done for the biometry id below.
                    pregnancyId = pregnancyId.replace(" ", "");
                    pregnancy = EmutterPassApplication.getDatabaseHelper().findPregnancy(pregnancyId);
                }
                String mpId = PrefsUtil.getString("PREFS_KEY_US_BIOMETRY_MP_ID");
                if (mpId != null) {
                    mpId = mpId.replace(" ", "");
                }

                // Biometry and fetus lists are looked up only when both ids are present; the
                // biometry query needs both.
                if (pregnancyId != null && mpId != null) {
                    usBiometry = EmutterPassApplication.getDatabaseHelper().getUsBiometryByPregnancy(pregnancyId, mpId);
                    fetuses = EmutterPassApplication.getDatabaseHelper().listUsBiometryFetus(pregnancyId, mpId);
                }

                // refreshData touches views and resources, so it must run on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been detached while the query ran; the dialog is
                        // still hidden before returning.
                        if (!isAdded()) {
                            activity.hideProgressDialog();
                            return;
                        }
                        refreshData();

                        activity.hideProgressDialog();
                    }
                });
            }
        }).start();
    }

    /**
     * Resets every display field to its default and then overwrites the defaults from whatever
     * records are present. It ends by notifying the adapter so the list is rebuilt with the new
     * counts and texts.
     */
    private void refreshData() {
        // Defaults: header label without an extra line, "no data" texts, normal layout, zero days
        // and empty fetus lists.
        dueDateText = getString(R.string.dueDate_);
        birthDateText = getString(R.string.no_data_available);
        pregnancyCompleted = false;
        showPhoneOnly = false;
        gestationalDays = 0;
        nextAppointmentText = getString(R.string.no_data_available);
        doctorName = getString(R.string.no_data_available);
        estimatedDateText = null;
        fetalWeights = new ArrayList<>();
        fetalHeights = new ArrayList<>();

        if (pregnancy != null) {
            Date date = new Date();
            final Calendar dueDateCal;
            final Calendar todayCal;

            if (pregnancy.getDeliveryDate() != null) {
                Date dueDate = pregnancy.getDeliveryDateAsDate();
                dueDateCal = Calendar.getInstance(); //Get an instance of the Calendar object
                dueDateCal.setTime(dueDate);
                dueDateCal.add(Calendar.DAY_OF_MONTH,14); //adding 14 days
                dueDateCal.set(Calendar.MILLISECOND,0);
                dueDateCal.set(Calendar.SECOND, 0);
                dueDateCal.set(Calendar.MINUTE, 0);
                dueDateCal.set(Calendar.HOUR_OF_DAY, 0);
                dueDateCal.getTime();

                todayCal = Calendar.getInstance();
                todayCal.setTime(date);
                todayCal.set(Calendar.MILLISECOND,0);
                todayCal.set(Calendar.SECOND, 0);
                todayCal.set(Calendar.MINUTE, 0);
                todayCal.set(Calendar.HOUR_OF_DAY, 0);
                todayCal.getTime();

                // Despite its name, this holds the expected delivery date and fills the header's
                // right column under the due-date label.
                birthDateText = DATE_FORMAT.format(pregnancy.getDeliveryDateAsDate().getTime());
            }

            // With a real delivery date the screen switches to the completed summary when any
            // birth-kind record exists, and to phone numbers only when none does.
            if (pregnancy.getRealDeliveryDate() != null) {
                boolean hasGeburtKinds = EmutterPassApplication.getDatabaseHelper().getAllGeburtKinds().size() > 0;
                if (!hasGeburtKinds) {
                    showPhoneOnly = true;
                    pregnancyCompleted = false;
                } else {
                    showPhoneOnly = false;
                    pregnancyCompleted = true;
                }
            } else {
                showPhoneOnly = false;
                pregnancyCompleted = false;
            }

            gestationalDays = pregnancy.getGestationalAge();

            // Only a future appointment is shown; a past one keeps the "no data" text.
            if (pregnancy.getNextAppointment() != null && pregnancy.getNextAppointmentAsDate().after(new Date())) {
                nextAppointmentText = DATE_TIME_FORMAT.format(pregnancy.getNextAppointmentAsDate().getTime());
            }

            // The null check is on the raw doctor name, but the label is what must be non-empty
            // and what is shown.
            if (pregnancy.getDoctorName() != null && !pregnancy.getDoctorNameLabel().isEmpty()) {
                doctorName = pregnancy.getDoctorNameLabel();
            }

            // After the birth, each header column gains a second line, the label on the left and
            // the real delivery date on the right, separated by a blank line.
            if (pregnancy.getRealDeliveryDate() != null) {
                dueDateText = dueDateText + "\n\n" + getString(R.string.born_on_the);
                birthDateText = birthDateText + "\n\n" + DATE_FORMAT.format(pregnancy.getRealDeliveryDateAsDate().getTime());
            }

            // One examination date serves as subtitle for every fetus row.
            if (usBiometry != null && usBiometry.getExaminationDate() != null) {
                estimatedDateText = DATE_FORMAT.format(usBiometry.getExaminationDateAsDate().getTime());
            }

            // Adds one weight and one height text per fetus, so with two fetuses both lists get
            // two entries and section 0 gets two fetus rows.
            if (fetuses != null) {
                for (UsBiometryFetus fetus : fetuses) {
                    String weightString = getString(R.string.no_data_available);
                    String heightString = getString(R.string.no_data_available);

                    if (fetus.getFetusWeight() != null) {
                        weightString = String.format(getString(R.string.estimatedFetalWeightFormat), fetus.getFetusWeightValue());
                    }

                    if (fetus.getFetusLength() != null) {
                        // The length is cut to a whole number before formatting, so 31.8 is shown
                        // as 31.
                        heightString = String.format(getString(R.string.estimatedFetalHeightFormat), (int) fetus.getFetusLengthValue());
                    }

                    fetalWeights.add(weightString);
                    fetalHeights.add(heightString);
                }
            }
        }
        // Row counts may have changed, for example with a different number of fetuses, so the
        // whole data set is redrawn.
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * Describes the sections to SectionSLMAdapter using the flags and texts set by refreshData.
     * Section 0 is the pregnancy section with a header unless showPhoneOnly is set; section 1, or
     * the only section in phone-only mode, lists three phone numbers.
     */
    private class HomeAdapter implements SectionSLMAdapter.SectionSLMBaseAdapter {
        @Override
        public boolean isSectionHeader(int sectionIndex) {
            // Only the pregnancy section has a header; in phone-only mode section 0 is the phone
            // list and gets none.
            if (!showPhoneOnly && sectionIndex == 0) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public int getColumnCount(int sectionIndex) {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            // These numbers must match what getItemViewType returns; any unknown type falls to the
            // pregnancy data cell.
            final int TYPE_IMAGE = 3;
            final int TYPE_PREGNANCY = 0;
            final int TYPE_COMPLETED = 2;
            final int TYPE_PHONE = 1;
            final int TYPE_EXTRA = 4;
            RecyclerView.ViewHolder holder;

            if (viewType == TYPE_PHONE) {
                View phoneItemView = LayoutInflater.from(getActivity()).inflate(R.layout.cell_phone, parent, false);
                holder = new PhoneCell(phoneItemView);

            } else if (viewType == TYPE_COMPLETED) {
                View completedItemView = LayoutInflater.from(getActivity()).inflate(R.layout.cell_pregnancy_completed, parent, false);
                holder = new PregnancyCompletedCell(completedItemView);

            } else if (viewType == TYPE_IMAGE) {
                View imageItemView = LayoutInflater.from(getActivity()).inflate(R.layout.cell_fetus_image, parent, false);
                holder = new FetusImageCell(imageItemView);

            } else if (viewType == TYPE_EXTRA) {
                View doubleItemView = LayoutInflater.from(getActivity()).inflate(R.layout.cell_double, parent, false);
                holder = new DoubleCell(doubleItemView, getActivity());

            } else { // pregnancy cell
                View pregnancyItemView = LayoutInflater.from(getActivity()).inflate(R.layout.cell_pregnancy_data, parent, false);
                holder = new PregnancyDataCell(pregnancyItemView);
            }
            return holder;
        }

        @Override
        public int getItemViewType(int section, int position) {
            // In the normal layout, row 0 of section 0 is the fetus image, row 1 the gestational
            // age and the rest pregnancy data; a completed pregnancy uses the summary cell and
            // phone-only mode uses phone cells everywhere.
            if (!showPhoneOnly) {
                if (section == 1) {
                    return 1; // phone cell
                } else if (pregnancyCompleted) {
                    return 2;
                } else {
                    if (position == 0) {
                        return 3;

                    }else if (position == 1) {
                        return 4;

                    } else {
                        return 0; // pregnancy data cell
                    }
                }
            } else {
                return 1;
            }
        }

        @Override
        public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
            // The header uses the two-column cell with its own layout, bound with the due-date
            // texts.
            View headerItemView = LayoutInflater.from(getActivity()).inflate(R.layout.cell_double_pink, parent, false);
            return new DoubleCell(headerItemView, getActivity());
        }

        @Override
        public int getSectionItemCount(int sectionIndex) {
            // Rows in section 0 are image, gestational age, one per fetus and the doctor row, so
            // two fetuses give 3 + 2 = 5; a completed pregnancy shows one summary row.
            if (!showPhoneOnly && sectionIndex == 0) {
                if (fetalWeights != null) {
                    if (pregnancyCompleted) {
                        return 1;
                    } else {
                        return 3 + fetalWeights.size();
                    }
                } else {
                    if (pregnancyCompleted) {
                        return 1;
                    } else {
                        return 3;
                    }
                }
            } else {
                return 3; // show 3 phone numbers
            }
        }

        @Override
        public SectionSLMAdapter.LayoutType getLayoutType(int sectionIndex) {
            return SectionSLMAdapter.LayoutType.LINEAR;
        }

        @Override
        public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int sectionIndex) {
            DoubleCell doubleCell = (DoubleCell) holder;

            // Both columns may contain the extra line added after a birth.
            doubleCell.bindLeftRightText(dueDateText, birthDateText);
            doubleCell.setTypefaces(EmutterPassApplication.TypefaceType.BOLD, EmutterPassApplication.TypefaceType.BOLD);
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, int sectionIndex, int index) {
            // In phone-only mode every row is a phone cell, so the row index alone picks the
            // number.
            if (showPhoneOnly) {
                PhoneCell phoneCell = (PhoneCell) holder;
                if (index == 0) {
                    phoneCell.setTitleAndSubtitle(R.string.emergencyPhone, String.format(getString(R.string.tel), emergencyPhone));
                } else if (index == 1) {
                    phoneCell.setTitleAndSubtitle(R.string.clinicPhone, String.format(getString(R.string.tel), clinicPhone));
                } else if (index == 2) {
                    phoneCell.setTitleAndSubtitle(R.string.privateClinicPhone, String.format(getString(R.string.tel), privateClinicPhone));
                }
            } else {
                if (sectionIndex == 0) {
                    // The completed summary cell gets no data from this fragment.
                    if (pregnancyCompleted) {

                    } else {
                        if (index == 0) {
                            FetusImageCell imageCell = (FetusImageCell) holder;
                            imageCell.setGestationProgress(gestationalDays);
                        } else if (index == 1) {
                            DoubleCell doubleCell = (DoubleCell) holder;
                            // The day count is split into weeks and remaining days; for example
                            // 157 days gives 22 weeks and 3 days.
                            doubleCell.bindLeftIntRightText(R.string.gestationalAge_, String.format(getString(R.string.gestationalAgeFormat), gestationalDays / 7, gestationalDays % 7));

                            doubleCell.setTypefaces(EmutterPassApplication.TypefaceType.REGULAR, EmutterPassApplication.TypefaceType.BOLD);

                        } else {
                            PregnancyDataCell pregnancyDataCell = (PregnancyDataCell) holder;
                            // The last row of section 0 is always the doctor and appointment row;
                            // with two fetuses the count is 5, so index 4 is that row.
                            if (getSectionItemCount(0) - 1 == index) {
                                pregnancyDataCell.bind(R.string.yourDoctor_, null, doctorName, R.drawable.doctor_area, R.string.nextAppointment_, null, nextAppointmentText, R.drawable.appointment_area);
                            } else {
                                // Fetus rows start after the image and gestational-age rows, so
                                // index 2 maps to the first fetus.
                                pregnancyDataCell.bind(R.string.estimatedFetalWeight, estimatedDateText, fetalWeights.get(index - 2), R.drawable.weight_area, R.string.estimatedFetalHeight, estimatedDateText, fetalHeights.get(index - 2), R.drawable.height_area);
                            }
                        }
                    }
                } else {
                    // Same phone order as the phone-only branch and the click listener.
                    PhoneCell phoneCell = (PhoneCell) holder;
                    if (index == 0) {
                        phoneCell.setTitleAndSubtitle(R.string.emergencyPhone, String.format(getString(R.string.tel), emergencyPhone));
                    } else if (index == 1) {
                        phoneCell.setTitleAndSubtitle(R.string.clinicPhone, String.format(getString(R.string.tel), clinicPhone));
                    } else if (index == 2) {
                        phoneCell.setTitleAndSubtitle(R.string.privateClinicPhone, String.format(getString(R.string.tel), privateClinicPhone));
                    }
                }
            }
        }

        @Override
        public int getSectionCount() {
            // Two sections in the normal and completed layouts, one when only phone numbers are
            // shown.
            if (!showPhoneOnly) {
                return 2;
            } else {
                return 1;
            }
        }
    }
}
