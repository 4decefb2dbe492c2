/*
 * Shows the settings screen as a sectioned list with one sync-mode row and one language row,
 * displays the app's version name, and drives a full data sync. Tapping the sync-mode row opens a
 * single-choice dialog that writes an int preference and refreshes the list; tapping the language
 * row hands off to the hosting activity. A sync runs nineteen downloads one after another.
 * startSync resets state and calls runSyncStep; each success or error callback then advances the
 * shared step counter and starts the next download until every step has reported. At the end the
 * fragment records an audit event, schedules appointment notifications and hides the progress
 * dialog. The host activity must be a BaseActivity, since it is cast to one for dialogs and
 * messages.
 */
package com.obdelor.emutterpass.views.fragments;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.DownloadOperation;
import com.obdelor.emutterpass.datamodel.NotificationModel;
import com.obdelor.emutterpass.datamodel.RemoteDataModel;
import com.obdelor.emutterpass.datamodel.objects.AuditLog;
import com.obdelor.emutterpass.helper.Connectivity;
import com.obdelor.emutterpass.helper.ItemClickSupport;
import com.obdelor.emutterpass.helper.PrefsUtil;
import com.obdelor.emutterpass.helper.SectionSLMAdapter;
import com.obdelor.emutterpass.views.activities.BaseActivity;
import com.obdelor.emutterpass.views.cells.HeaderCell;
import com.obdelor.emutterpass.views.cells.SimpleCell;
import com.tonicartos.superslim.LayoutManager;

public class SettingsFragment extends BaseFragment implements SimpleCell.OnDownloadSwitchListener {

    public SectionSLMAdapter adapter;
    /**
     * Index of the download now running, from 0 to 18; it is static, so every instance of this
     * fragment shares one counter, and reaching 19 marks the end of the run.
     */
    public static int syncStep;
    /**
     * Cleared by any download error during a run and reset to true by startSync; checked after the
     * last step to pick the audit action and decide whether to set the initial-download flag.
     */
    public boolean syncSucceeded = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        TextView versionNameTextView = (TextView) rootView.findViewById(R.id.versionNameTextView);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, versionNameTextView);
        // If the package lookup fails, the stack trace is printed and the version text view keeps
        // whatever its layout holds.
        try {
            versionNameTextView.setText(getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // SectionSLMAdapter turns SettingsAdapter's sections into flat list positions; the field
        // is kept so the sync-mode dialog can call notifyDataSetChanged after a change.
        adapter = new SectionSLMAdapter(getActivity());
        adapter.setSectionAdapter(new SettingsAdapter());

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        LayoutManager slm = new LayoutManager(getActivity());
        recyclerView.setLayoutManager(slm);

        recyclerView.setAdapter(adapter);

        ItemClickSupport.obtain(recyclerView).setItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position, View v) {
                // Maps the flat position back to a section index in first and an item index in
                // second. A negative item index is ignored, so only item rows react. Section 0 is
                // sync mode and section 1 is language, matching SettingsAdapter.
                Pair pair = adapter.findSectionPosition(position);
                if((int) pair.second < 0)
                    return;
                if((int) pair.first == 0) {
                    showSyncModeDialog();
                } else if((int) pair.first == 1) {
                    ((BaseActivity) getActivity()).showLanguageDialog();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onSyncClicked() {
        startSync();
    }

    @Override
    public void onDownloadSwitchChanged(boolean isChecked, int position) {

    }

    @Override
    public void onDownloadStarted(final DownloadOperation operation) {

    }

    @Override
    public void onDownloadSuccess(DownloadOperation operation, int resultCode, Object result) {
        // The counter advances before the check, so the callback for step 18 brings it to 19 and
        // ends the run instead of starting another download.
        syncStep++;
        if (syncStep < 19) {
            runSyncStep();
        } else {
            // Audit logging runs on a separate thread, while notification scheduling and hiding
            // the progress dialog happen on the calling thread right after that thread starts.
            // Only a run with no errors sets the initial-download preference flag.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if(syncSucceeded) {
                        PrefsUtil.putBoolean("DownloadAllDataActivity.PREFS_INITIAL_DOWNLOAD_FINISHED", true);
                        AuditLog.record(getActivity(), true, AuditLog.Action.EVENT_TRACKING_SYNCHRONIZE_DATA_CORRECT, AuditLog.Type.AUDIT_LOG_TYPE_EVENT_TRACKING);
                    } else {
                        AuditLog.record(getActivity(), true, AuditLog.Action.EVENT_TRACKING_SYNCHRONIZE_DATA_ERROR, AuditLog.Type.AUDIT_LOG_TYPE_EVENT_TRACKING);
                    }
                }
            }).start();
            NotificationModel.scheduleAppointmentNotification(getActivity());

            ((BaseActivity) getActivity()).hideProgressDialog();
        }
    }

    @Override
    public void onDownloadError(DownloadOperation operation, int resultCode) {
        // An error does not stop the run: the flag is cleared and the remaining steps still run.
        // For example, a failure at step 3 still leads to downloads 4 through 18, and the run ends
        // with the error audit action.
        syncSucceeded = false;
        syncStep++;
        if (syncStep < 19) {
            runSyncStep();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if(syncSucceeded) {
                        AuditLog.record(getActivity(), true, AuditLog.Action.EVENT_TRACKING_SYNCHRONIZE_DATA_CORRECT, AuditLog.Type.AUDIT_LOG_TYPE_EVENT_TRACKING);
                    } else {
                        AuditLog.record(getActivity(), true, AuditLog.Action.EVENT_TRACKING_SYNCHRONIZE_DATA_ERROR, AuditLog.Type.AUDIT_LOG_TYPE_EVENT_TRACKING);
                    }
                }
            }).start();
            NotificationModel.scheduleAppointmentNotification(getActivity());
            ((BaseActivity) getActivity()).hideProgressDialog();
        }
    }

    /**
     * Starts the download for the current step and passes this fragment as the callback, so its
     * success or error method triggers the next step. The case order is the download order, and a
     * step outside 0 to 18 starts nothing.
     */
    private void runSyncStep() {
        switch (syncStep) {
            case 0:
                RemoteDataModel.downloadCommonCode(this);
                break;
            case 1:
                RemoteDataModel.downloadPatient(this);
                break;
            case 2:
                RemoteDataModel.downloadPregnancy(this);
                break;
            case 3:
                RemoteDataModel.downloadAnamnesisPersonal(this);
                break;
            case 4:
                RemoteDataModel.downloadAnamnesisPregnancy(this);
                break;
            case 5:
                RemoteDataModel.downloadAnamnesisFamily(this);
                break;
            case 6:
                RemoteDataModel.downloadDiagnosis(this);
                break;
            case 7:
                RemoteDataModel.downloadLaboratory(this);
                break;
            case 8:
                RemoteDataModel.downloadPregnancyExaminations(this);
                break;
            case 9:
                RemoteDataModel.downloadUsBiometryFetus(this);
                break;
            case 10:
                RemoteDataModel.downloadUsBiometry(this);
                break;
            case 11:
                RemoteDataModel.downloadUsPicture(this);
                break;
            case 12:
                RemoteDataModel.downloadBabyPicture(this);
                break;
            case 13:
                RemoteDataModel.downloadMedication(this);
                break;
            case 14:
                RemoteDataModel.downloadBirthChild(this);
                break;
            case 15:
                RemoteDataModel.downloadBirthMother(this);
                break;
            case 16:
                RemoteDataModel.downloadPostnatalCourseChild(this);
                break;
            case 17:
                RemoteDataModel.downloadPostnatalCourseMother(this);
                break;
            case 18:
                RemoteDataModel.downloadLaboratoryChild(this);
                break;
        }
    }

    /**
     * Reads the stored sync mode as an int, with the default parsed from a string resource, turns
     * it into a string and finds it in the values array. The entry at the same index is the label,
     * so both arrays must stay parallel. For example, if the stored int were 2 and the values
     * array held "1","2", the second entry would be returned. No match returns null.
     */
    public final String getSyncModeLabel() {
        String[] values = getResources().getStringArray(R.array.pref_syncMode_values);
        String syncMode = String.valueOf(PrefsUtil.getInt(getString(R.string.pref_key_syncMode),
                Integer.parseInt(getString(R.string.pref_syncMode_default))));
        String entries[] = getResources().getStringArray(R.array.pref_syncMode_entries);
        for(int i = 0; i < values.length; i++) {
            if(syncMode.equals(values[i])) {
                return entries[i];
            }
        }
        return null;
    }

    /**
     * Returns the position of value in values, 0 for a null value and -1 when nothing matches.
     * When -1 is passed to the dialog as the checked item, no choice is selected.
     */
    public final int indexOfValue(String value, String[] values) {
        if (value == null) return 0;
        for(int i = 0; i < values.length; i++) {
            if (value.equals(values[i]))
                return i;
        }
        return -1;
    }

    /**
     * Bundles what the sync-mode dialog needs: a title, the preference key, the display entries,
     * their stored values at the same indexes, and the index now selected.
     */
    public class ListPreferenceItem {
        public String title;
        public String key;
        public String[] entries;
        public String[] values;
        public int selectedIndex;

        public String[] getEntries() {
            return entries;
        }

        public String getKey() {
            return key;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        public String getTitle() {
            return title;
        }

        public String[] getValues() {
            return values;
        }

        public void setEntries(String[] entries) {
            this.entries = entries;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setValues(String[] values) {
            this.values = values;
        }
    }

    public final void showSyncModeDialog() {
        final ListPreferenceItem preference = new ListPreferenceItem();
        preference.setEntries(getResources().getStringArray(R.array.pref_syncMode_entries));
        preference.setValues(getResources().getStringArray(R.array.pref_syncMode_values));

        preference.setTitle(getString(R.string.pref_syncMode));
        preference.setKey(getString(R.string.pref_key_syncMode));
        //see if preference value exists
        preference.setSelectedIndex(indexOfValue(String.valueOf(PrefsUtil.getInt(preference.getKey())), preference.getValues()));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(preference.getTitle());

        @SuppressWarnings("unchecked")
        ArrayAdapter entriesAdapter = new ArrayAdapter(getActivity(),
                android.R.layout.select_dialog_singlechoice, preference.getEntries());

        builder.setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        // Picking an item stores values[which] parsed as an int, so every entry in the values
        // array must be an integer string or parseInt throws. notifyDataSetChanged then rebinds
        // the sync-mode cell so it shows the new label from getSyncModeLabel.
        builder.setSingleChoiceItems(entriesAdapter, preference.getSelectedIndex(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PrefsUtil.putInt(preference.getKey(), Integer.parseInt(preference.getValues()[which]));
                        SettingsFragment.this.adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });

        builder.show();
    }

    public final void startSync() {
        // The flag is reset before the connectivity check, so a new run starts as successful even
        // if the last one failed.
        syncSucceeded = true;
        if(Connectivity.isConnected(getContext())) {
            ((BaseActivity) getActivity()).showProgressDialog();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    AuditLog.record(getActivity(), true, AuditLog.Action.EVENT_TRACKING_ASK_DATA, AuditLog.Type.AUDIT_LOG_TYPE_EVENT_TRACKING);
                }
            }).start();

            // The counter is set to 0 only after the progress dialog is shown. runSyncStep then
            // starts step 0 with downloadCommonCode, and the remaining steps follow through the
            // callbacks.
            syncStep = 0;
            runSyncStep();
        } else {
            ((BaseActivity) getActivity()).showMessage(R.string.no_internet_connection, R.string.error_noConnectionAvailable);
        }
    }

    /**
     * Describes the list as two sections of one item each: section 0 holds the sync-mode row and
     * section 1 the language row. Each section has a header, and all rows share one view type and
     * a linear layout.
     */
    public class SettingsAdapter implements SectionSLMAdapter.SectionSLMBaseAdapter {

        @Override
        public boolean isSectionHeader(int position) {
            return true;
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return new SimpleCell(LayoutInflater.from(getActivity()).inflate(R.layout.cell_simple, parent, false));
        }

        @Override
        public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
            return new HeaderCell(LayoutInflater.from(getActivity()).inflate(R.layout.cell_header,
                    parent, false), getActivity());
        }

        @Override
        public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int sectionIndex) {
            HeaderCell headerCell = (HeaderCell) holder;
            if(sectionIndex == 0)
                headerCell.setTitleRes(R.string.pref_group_connectivity);
            else if(sectionIndex == 1)
                headerCell.setTitleRes(R.string.language);
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, int sectionIndex, int itemIndex) {
            SimpleCell simpleCell = (SimpleCell) holder;
            // Section 0 holds only item 0, per getSectionItemCount. It shows the current sync-mode
            // label and attaches this fragment as the listener whose onSyncClicked starts a sync.
            if(sectionIndex == 0) {
                switch (itemIndex) {
                    case 0:
                        simpleCell.setTitle(getString(R.string.pref_syncMode), false, false, true);
                        simpleCell.setContentVisibility(getSyncModeLabel(), false, true, false, true, false);
                        simpleCell.setDownloadListener(SettingsFragment.this);
                        break;
                }
            } else if(sectionIndex == 1) {
                //the only thing that can be done is choosing a language
                simpleCell.setContentVisibility(((BaseActivity) getActivity()).getLanguageName(), false, false, false, false ,false);
            }
        }

        @Override
        public int getItemViewType(int sectionIndex, int itemIndex) {
            return 0;
        }

        @Override
        public int getSectionItemCount(int sectionIndex) {
            return 1;
        }

        @Override
        public int getSectionCount() {
            return 2;
        }

        @Override
        public int getColumnCount(int sectionIndex) {
            return 0;
        }

        @Override
        public SectionSLMAdapter.LayoutType getLayoutType(int section) {
            return SectionSLMAdapter.LayoutType.LINEAR;
        }
    }
}
