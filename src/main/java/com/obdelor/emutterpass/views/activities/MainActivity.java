/*
 * Runs the app's main screen: a drawer menu of twelve rows, built by NavigationMenuAdapter inside
 * a SectionSLMAdapter, whose click listener either opens a screen or logs out. onCreate wires the
 * drawer, toolbar and menu, opens home through selectScreen(0), writes isFirstTime into the
 * activity's private preferences and may show the health-insurance profile alert. selectScreen
 * stores the chosen row in selectedPosition, which the adapter reads on rebind to highlight that
 * row. It also records a screen-tracking audit entry on a background thread and replaces the
 * content fragment after clearing the back stack. The logout branch removes stored preference
 * keys, clears the decrypt cache and runs database cleanups before switching to LoginActivity.
 */
package com.obdelor.emutterpass.views.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.DatabaseHelper;
import com.obdelor.emutterpass.datamodel.objects.AuditLog;
import com.obdelor.emutterpass.datamodel.objects.Pregnancy;
import com.obdelor.emutterpass.helper.ItemClickSupport;
import com.obdelor.emutterpass.helper.PrefsUtil;
import com.obdelor.emutterpass.helper.SectionSLMAdapter;
import com.obdelor.emutterpass.views.cells.NavigationCell;
import com.obdelor.emutterpass.views.fragments.BaseFragment;
import com.obdelor.emutterpass.views.fragments.DeliveryFragment;
import com.obdelor.emutterpass.views.fragments.GalleryFragment;
import com.obdelor.emutterpass.views.fragments.GuidebooksFragment;
import com.obdelor.emutterpass.views.fragments.Handbook2023Fragment;
import com.obdelor.emutterpass.views.fragments.HandbookFragment;
import com.obdelor.emutterpass.views.fragments.HomeFragment;
import com.obdelor.emutterpass.views.fragments.ImportantLinksFragment;
import com.obdelor.emutterpass.views.fragments.MyNotesFragment;
import com.obdelor.emutterpass.views.fragments.MyPregnancyFragment;
import com.obdelor.emutterpass.views.fragments.PostpartumFragment;
import com.obdelor.emutterpass.views.fragments.SettingsFragment;
import com.tonicartos.superslim.LayoutManager;

import java.util.ArrayList;

/**
 * Hosts the navigation drawer and swaps screen fragments into R.id.fragment_container. The menu
 * row index is the shared key, so selectScreen, NavigationMenuAdapter.bindItemViewHolder and the
 * logout check must agree on positions 0 to 11.
 */
public class MainActivity extends BaseActivity {

    /**
     * Activity-private preferences from getPreferences; onCreate writes isFirstTime into them.
     */
    private SharedPreferences preferences;
    /**
     * Wraps NavigationMenuAdapter. Its item count decides which clicked position counts as logout,
     * so it must exist before the click listener fires and before selectScreen calls
     * notifyDataSetChanged on it.
     */
    private SectionSLMAdapter adapter;
    /**
     * Index of the highlighted menu row. selectScreen writes it before notifyDataSetChanged, and
     * bindItemViewHolder compares each row against it. It starts at 0, the home row.
     */
    private int selectedPosition = 0;

    private DrawerLayout drawerLayout;
    /**
     * Kept for state sync, configuration changes and option item handling. Its own indicator is
     * disabled in onCreate, and the toolbar navigation icon opens the drawer instead.
     */
    private ActionBarDrawerToggle drawerToggle;

    /**
     * Order matters here: drawerLayout and adapter are assigned before selectScreen(0), which
     * calls notifyDataSetChanged on the adapter and closeDrawers on the layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);

        this.adapter = new SectionSLMAdapter(this);
        // SectionSLMAdapter asks NavigationMenuAdapter for section counts, layout and row binding.
        // The click handler treats adapter positions as menu row indices.
        this.adapter.setSectionAdapter(new NavigationMenuAdapter());

        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size;
        // the menu has a constant row count.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LayoutManager(this));
        recyclerView.setAdapter(this.adapter);

        // Each click arrives with its adapter position. The last position takes the logout branch,
        // and every other position goes to selectScreen.
        ItemClickSupport.obtain(recyclerView).setItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position, View v) {
                // Logout is the row bound at position 11 in NavigationMenuAdapter, after the
                // eleven screen rows (0 to 10) handled by selectScreen.
                if (position == adapter.getItemCount() - 1) { //logout item
                    // Logout removes the stored secret key and IV entries, the patient
                    // credentials, the patient, pregnancy, biometry and examination ids, the
                    // initial-download flag, the sync mode and both download options.
                    PrefsUtil.remove("PREFS_SECRET_KEY");
                    PrefsUtil.remove("PREFS_IV");
                    PrefsUtil.remove("PREFS_KEY_PATIENT");
                    PrefsUtil.remove("PREFS_KEY_PATIENT_PASSWORD");
                    PrefsUtil.remove("PREFS_KEY_PATIENT_ID");
                    PrefsUtil.remove("PREFS_KEY_PREGNANCY_ID");
                    PrefsUtil.remove("PREFS_KEY_US_BIOMETRY_MP_ID");
                    PrefsUtil.remove("PREFS_KEY_EXAMINATION_ID");
                    PrefsUtil.remove("DownloadAllDataActivity.PREFS_INITIAL_DOWNLOAD_FINISHED");
                    PrefsUtil.remove(getString(R.string.pref_key_syncMode));
                    PrefsUtil.remove("PREFS_KEY_DOWNLOAD_IMAGES");
                    PrefsUtil.remove("PREFS_KEY_DOWNLOAD_DOCUMENTS");
                    // Decrypted values cached by EmutterPassApplication are cleared together with
                    // the removed key entries.
                    EmutterPassApplication.clearDecryptCache();
                    DatabaseHelper database = EmutterPassApplication.getDatabaseHelper();
                    // The same empty list is passed to every database cleanup call below, so no
                    // patient id is named in any of them.
                    ArrayList<String> patientIds = new ArrayList<String>();
                    database.deleteUnlistedAnamnesisFamilies(patientIds);
                    database.deleteUnlistedAnamnesisPersonal(patientIds);
                    database.deleteStaleAnamnesisPregnancies(patientIds);
                    database.deleteStaleAnamnesisPregnancyChildren(patientIds);
                    database.deleteStaleAntiDProphylaxes(patientIds);
                    database.deleteStaleAuditLogs(patientIds);
                    database.deleteStaleBabyPictures(patientIds);
                    database.deleteStaleCommonCodes(patientIds);

                    database.deleteDiagnosesNotIn(patientIds);
                    database.deleteGeburtKindNotIn(patientIds);
                    database.deleteGeburtMotherNotIn(patientIds);
                    database.deleteLaboratoryChildNotIn(patientIds);
                    database.deleteMedicationNotIn(patientIds);
                    database.deletePatientNotIn(patientIds);
                    database.deleteMutterPassConfigNotIn(patientIds);
                    database.deletePdfNotIn(patientIds);
                    database.deletePdfVersionNotIn(patientIds);
                    database.deletePregnanciesNotIn(patientIds);
                    database.deletePregnancyExaminationsNotIn(patientIds);
                    database.deleteLaboratoryNotIn(patientIds);
                    database.deleteUsBiometriesNotIn(patientIds);
                    database.deleteUnlistedUsBiometryFetuses(patientIds);
                    database.deleteUnlistedUsPictures(patientIds);
                    database.deleteUnlistedVideoCategories(patientIds);
                    database.deleteStaleVideos(patientIds);
                    database.deleteStaleVideoVersions(patientIds);
                    database.deleteStaleWochenbettVerlaufKinder(patientIds);
                    database.deleteStaleWochenbettVerlaufMutter(patientIds);
                    database.deletePdfCategoryNotIn(patientIds);
                    // The drawer is closed, LoginActivity is started and finish is called only
                    // after all cleanup has run; finish removes MainActivity from the back stack.
                    closeDrawer();
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    finish();

                } else {
                    selectScreen(position);
                }
            }
        });

        // Both drawer callbacks only call the superclass. The toggle is registered as the drawer
        // listener below.
        this.drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            @Override
            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);
            }
        };

        // With its indicator off, the toolbar navigation icon set below is what opens the drawer.
        this.drawerToggle.setDrawerIndicatorEnabled(false);
        drawerLayout.addDrawerListener(this.drawerToggle);

        // initToolbar from BaseActivity runs before the navigation icon and click listener are set
        // on toolbar.
        initToolbar(R.string.app_name);
        toolbar.setNavigationIcon(R.drawable.menu_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gravity.START opens the drawer on the leading edge, which is the left edge in
                // left-to-right layouts.
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        // Every onCreate opens and highlights the home row (position 0).
        selectScreen(0);

        // Each create stores isFirstTime as true in the activity-private preferences. apply writes
        // them in the background without blocking.
        this.preferences = this.getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putBoolean("isFirstTime", true);
        editor.apply();

        // Runs after the home fragment transaction has been committed, so the alert appears over
        // the home screen.
        showProfileAlert();

        // Leaves the drawer closed when the activity first appears.
        closeDrawer();
    }

    /**
     * Records an audit entry and shows the fragment for a menu row. Positions 0-10 map to the same
     * screens in both switches and in bindItemViewHolder. Any other position logs nothing and puts
     * no fragment into the transaction.
     */
    private void selectScreen(final int position) {

        // bindItemViewHolder compares each row with this value to mark the selected entry, so it
        // is set first.
        this.selectedPosition = position;
        // Rebinds all rows, so the previous highlight clears and the newly selected row gets it.
        this.adapter.notifyDataSetChanged();

        BaseFragment fragment = null;

        //Screen tracking action
        AuditLog.Action action = null;
        switch(position)
        {
            case 0:
                action = AuditLog.Action.SCREEN_TRACKING_HOME_SCREEN;
                break;
            case 1:
                action = AuditLog.Action.SCREEN_TRACKING_MY_PREGNANCY_SCREEN;
                break;
            case 2:
                action = AuditLog.Action.SCREEN_TRACKING_DELIVERY_HOME_SCREEN;
                break;
            case 3:
                action = AuditLog.Action.SCREEN_TRACKING_POSTPARTUM_HOME_SCREEN;
                break;
            case 4:
                action = AuditLog.Action.SCREEN_TRACKING_PHOTO_GALLERY_SCREEN;
                break;
            case 5:
                action = AuditLog.Action.SCREEN_TRACKING_HANDBOOK_2023_SCREEN;
                break;
            case 6:
                action = AuditLog.Action.SCREEN_TRACKING_GUIDEBOOKS_SCREEN;
                break;
            case 7:
                action = AuditLog.Action.SCREEN_TRACKING_MY_NOTES_SCREEN;
                break;
            case 8:
                action = AuditLog.Action.SCREEN_TRACKING_SETTINGS_SCREEN;
                break;
            case 9:
                action = AuditLog.Action.SCREEN_TRACKING_LINKS_SCREEN;
                break;
            case 10:
                action = AuditLog.Action.SCREEN_TRACKING_HANDBOOK_SCREEN;
                break;
        }

        if (action != null) {

            // The action is copied into a final local because the anonymous Runnable can only
            // capture effectively final variables, and action itself is assigned inside the
            // switch.
            final AuditLog.Action trackedAction = action;
            // The audit record is written on a new thread, off the UI thread. One thread is
            // started for each selection that maps to an action.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AuditLog.record(
                            MainActivity.this,
                            true,
                            trackedAction,
                            AuditLog.Type.AUDIT_LOG_TYPE_SCREEN_TRACKING
                    );
                }
            }).start();
        }

        //Open Fragment
        switch(position)
        {
            case 0:
                setTitleText(R.string.title_home);
                fragment = new HomeFragment();
                break;
            case 1:
                setTitleText(R.string.title_myPregnancy);
                fragment = new MyPregnancyFragment();
                break;
            case 2:
                setTitleText(R.string.title_delivery);
                fragment = new DeliveryFragment();
                break;
            case 3:
                setTitleText(R.string.title_postpartum);
                fragment = new PostpartumFragment();
                break;
            case 4:
                setTitleText(R.string.title_gallery);
                fragment = new GalleryFragment();
                break;
            case 5:
            {
                setTitleText(R.string.title_handbook_2023);
                fragment = new Handbook2023Fragment();
            }
            break;
            case 6:
                setTitleText(R.string.title_guidebooks);
                fragment = new GuidebooksFragment();
                break;
            case 7:
                setTitleText(R.string.title_myNotes);
                fragment = new MyNotesFragment();
                break;
            case 8:
                setTitleText(R.string.title_settings);
                fragment = new SettingsFragment();
                break;
            case 9: //ImportantLinksFragment
                setTitleText(R.string.important_links);
                fragment = new ImportantLinksFragment();
                break;
            case 10:
                setTitleText(R.string.title_handbooks);
                fragment = new HandbookFragment();
                break;
        }

        //clear the back stack (flag 1: pop inclusive)
        getSupportFragmentManager().popBackStack(null, 1);

        //replace the fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // With no fragment, the empty transaction is still committed and the drawers are still
        // closed.
        if(fragment != null) {
            this.preferences = this.getPreferences(MODE_PRIVATE);
            // The canonical class name serves as the fragment tag. replace removes whatever
            // fragment the container held before.
            transaction.replace(R.id.fragment_container, fragment, fragment.getClass().getCanonicalName());
        }

            transaction.commit();
            // Closes the drawer after each choice so the chosen screen is visible.
            this.drawerLayout.closeDrawers();

    }

    public void closeDrawer() {
        this.drawerLayout.closeDrawers();
    }

    /**
     * Shows the health-insurance alert when the stored pregnancy is at most 20 weeks along, when
     * it cannot be found or when no pregnancy id is stored, unless the user ticked the checkbox on
     * an earlier alert.
     */
    private void showProfileAlert() {

        Pregnancy pregnancy = null;

        String patientPregnancyId = PrefsUtil.getString("PREFS_KEY_PREGNANCY_ID");

        if (patientPregnancyId != null) {

            //Remove spaces from the id
            String pregnancyId = patientPregnancyId.replace(" ", "");

            pregnancy = EmutterPassApplication.getDatabaseHelper().findPregnancy(pregnancyId);
        }

        int gestationalWeeks = 0;
        if(pregnancy != null) {
            int gestationalDays = pregnancy.getGestationalAge();
            // Integer division truncates. For example, 146 days gives 20 weeks and the alert still
            // shows, while 147 days gives 21 weeks and the alert is skipped.
            gestationalWeeks = gestationalDays / 7;
        }

        if (gestationalWeeks <= 20) {

            //set when the user checked the box on a previous alert
            boolean hide = PrefsUtil.getBoolean("PREFS_SHOW_PROFILE_ALERT");
            if (hide) return;

            // The checkbox layout is inflated without a parent and then handed to the dialog as
            // its custom view.
            View checkBoxView = View.inflate(this, R.layout.view_checkbox, null);
            final CheckBox checkBox = (CheckBox) checkBoxView.findViewById(R.id.checkbox);
            EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, checkBox);

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(R.string.health_insurance);
            // The dialog cannot be cancelled, so it closes only through the accept button. The
            // button stores the checkbox state, so accepting with the box unticked lets the alert
            // appear on later creates.
            alertDialog.setMessage(R.string.home_alert).setView(checkBoxView).setCancelable(false).setPositiveButton(R.string.dialog_accept, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    PrefsUtil.putBoolean("PREFS_SHOW_PROFILE_ALERT", checkBox.isChecked());
                }
            }).show();
        }
    }

    // ****************************************************************
    // * Lifecycle
    // ****************************************************************

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Called after the restore in onPostCreate so the toggle matches whether the drawer is
        // currently open.
        this.drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes configuration changes to the toggle so its drawer state stays current.
        this.drawerToggle.onConfigurationChanged(newConfig);
    }

    // ****************************************************************
    // * Touch
    // ****************************************************************

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Selections that the toggle handles are consumed here; all other items go to the
        // superclass.
        if (this.drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // ****************************************************************
    // * SectionSLMAdapter
    // ****************************************************************

    /**
     * NavigationMenuAdapter
     * Entries for the navigation menu
     */
    private class NavigationMenuAdapter implements SectionSLMAdapter.SectionSLMBaseAdapter {

        @Override
        public boolean isSectionHeader(int section) {
            return false;
        }

        @Override
        public int getSectionCount() {
            // A single section with no header holds all menu rows.
            return 1;
        }

        @Override
        public int getSectionItemCount(int i) {
            // Must stay in step with the cases in bindItemViewHolder; a position without a case is
            // left unbound.
            return 12;
        }

        @Override
        public int getColumnCount(int section) {
            return 0;
        }

        @Override
        public SectionSLMAdapter.LayoutType getLayoutType(int i) {
            return SectionSLMAdapter.LayoutType.LINEAR;
        }

        @Override
        public int getItemViewType(int i, int i2) {
            // Every row uses view type 0, so every holder comes from createItemViewHolder as a
            // NavigationCell, which the cast in bindItemViewHolder relies on.
            return 0;
        }

        @Override
        public void bindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int section) {

        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int section, int position) {
            // The cast holds because createItemViewHolder only ever creates NavigationCell
            // holders.
            NavigationCell navigationCell = (NavigationCell) viewHolder;
            switch (position) {
                // Rows 0 to 10 use the same titles as selectScreen's fragment switch, and row 11
                // is logout. Rows 5 and 10 share the handbook icon.
                case 0:  navigationCell.bind(R.string.title_home, R.drawable.home_icon, position == selectedPosition); break;
                case 1:  navigationCell.bind(R.string.title_myPregnancy, R.drawable.mypregnancy_icon, position == selectedPosition); break;
                case 2:  navigationCell.bind(R.string.title_delivery, R.drawable.delivery_baby_menu_icon, position == selectedPosition); break;
                case 3:  navigationCell.bind(R.string.title_postpartum, R.drawable.postpartum_mother_menu_icon, position == selectedPosition); break;
                case 4:  navigationCell.bind(R.string.title_gallery, R.drawable.gallery_icon, position == selectedPosition); break;
                case 5:  navigationCell.bind(R.string.title_handbook_2023, R.drawable.hanbuch_menu_icon, position == selectedPosition); break;
                case 6:  navigationCell.bind(R.string.title_guidebooks, R.drawable.guidebooks_icon, position == selectedPosition); break;
                case 7:  navigationCell.bind(R.string.title_myNotes, R.drawable.notes_icon, position == selectedPosition); break;
                case 8:  navigationCell.bind(R.string.title_settings, R.drawable.settings_icon, position == selectedPosition); break;
                case 9: navigationCell.bind(R.string.important_links, R.drawable.links_icon, position == selectedPosition); break;
                case 10: navigationCell.bind(R.string.title_handbooks, R.drawable.hanbuch_menu_icon, position == selectedPosition); break;
                case 11: navigationCell.bind(R.string.title_logout, R.drawable.logout_icon, position == selectedPosition); break;
            }
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
            // The view is inflated against the parent without attaching it: RecyclerView adds the
            // view itself, while layout params still come from the parent.
            View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.cell_navigation, viewGroup, false);
            return new NavigationCell(view);
        }

        @Override
        public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup viewGroup) {
            // Returns null; isSectionHeader is false for every section.
            return null;
        }
    }

    // ****************************************************************
}
