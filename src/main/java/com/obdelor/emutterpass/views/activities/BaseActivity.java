/*
 * Provides a common base for the app's activities: toolbar setup, locale handling, standard alert
 * dialogs and a download progress spinner. A RemoteDataModel receiver is registered in onResume
 * and unregistered in onPause. The DataModelListener callbacks show the spinner when a download
 * starts and hide it on success or error. A counter shared by showProgressDialog and
 * hideProgressDialog keeps one spinner visible while any download is still pending, so each show
 * needs a matching hide. The chosen language is stored through EmutterPassApplication and applied
 * to resources in every onCreate by applyLocale.
 */
package com.obdelor.emutterpass.views.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.DataModelListener;
import com.obdelor.emutterpass.datamodel.DownloadOperation;
import com.obdelor.emutterpass.datamodel.RemoteDataModel;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity implements DataModelListener {
    public TextView titleView;
    public Toolbar toolbar;
    /**
     * Broadcast receiver registered for this activity while it is resumed.
     */
    public RemoteDataModel dataModel = new RemoteDataModel();
    public boolean receiverRegistered = false;
    /**
     * Counts showProgressDialog calls not yet matched by hideProgressDialog; the spinner appears
     * when the count leaves 0 and is removed when it returns to 0.
     */
    public int pendingDialogs;

    /**
     * Holds the indeterminate spinner with the loading message in a DialogFragment, so the
     * fragment manager can find and remove it by the "dialog" tag.
     */
    public static class ProgressDialogFragment extends DialogFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Disables back-button dismissal, so only hideProgressDialog takes the spinner down.
            this.setCancelable(false);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            ProgressDialog progressDialog = new ProgressDialog(this.getActivity(), this.getTheme());
            progressDialog.setMessage(getString(R.string.loading_message));
            progressDialog.setIndeterminate(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCanceledOnTouchOutside(false);
            return progressDialog;
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Needs a layout containing titleTextView and toolbar, so it runs after setContentView. The
     * action bar's own title is cleared because titleView shows the title instead, and the Up
     * button it enables is handled in onOptionsItemSelected.
     */
    public void initToolbar(int titleResid) {
        titleView = (TextView) findViewById(R.id.titleTextView);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, titleView);
        titleView.setText(titleResid);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(null);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Works only after initToolbar has set titleView.
     */
    public void setTitleText(int titleResid) {
        titleView.setText(titleResid);
    }

    /**
     * Maps the preferred language code to its display name: "de" gives German, and any other code
     * gives English.
     */
    public String getLanguageName() {
        String name = "";
        switch (EmutterPassApplication.getPreferredLanguage()) {
            case "de":
                name = getString(R.string.german);
                break;
            default:
                name = getString(R.string.english);
                break;
        }
        return name;
    }

    public void showLanguageDialog() {

        final CharSequence[] items = {getString(R.string.english), getString(R.string.german)};

        // Creating and Building the Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.choose_your_default_language);
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Positions follow the items array: 0 is English, 1 is German.
                switch (item) {
                    case 0:
                        EmutterPassApplication.setLanguage("en");
                        break;
                    case 1:
                        EmutterPassApplication.setLanguage("de");
                        break;
                }
                // After the choice is stored, resources are updated and the task is restarted at
                // LoginActivity with a cleared back stack, so every screen is rebuilt in the new
                // language.
                applyLocale(BaseActivity.this);
                startActivity(new Intent(BaseActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });

        builder.show();
    }

    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showMessageWithListener(int title, int message, DialogInterface.OnClickListener okButtonListener) {
        showMessageWithButton(title, message, R.string.dialog_accept, okButtonListener);
    }

    public void showMessage(int title, int message) {
        showMessageWithButton(title, message, R.string.dialog_accept, null);
    }

    public void showMessageWithButton(int title, int message, int okButtonText,
                                      DialogInterface.OnClickListener okButtonListener) {
        // Not cancelable, so the dialog closes only through its button; a null listener makes the
        // button simply dismiss it.
        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(title)
                .setMessage(message).setPositiveButton(okButtonText, okButtonListener)
                .setCancelable(false).create();
        alertDialog.show();
    }

    public void showTwoButtonDialog(int title, int message, int okButtonText,
                                    DialogInterface.OnClickListener okButtonListener,
                                    int cancelButtonText, DialogInterface.OnClickListener cancelButtonListner) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(title)
                .setMessage(message).setPositiveButton(okButtonText, okButtonListener)
                .setNegativeButton(cancelButtonText, cancelButtonListner)
                .setCancelable(false).create();
        alertDialog.show();
    }

    public void showConfirmDialog(int title, int message, int confirmButtonText,
                                  DialogInterface.OnClickListener okButtonListener, int cancelButtonText) {
        // A null cancel listener makes the negative button only dismiss the dialog.
        showTwoButtonDialog(title, message, confirmButtonText, okButtonListener, cancelButtonText, null);
    }

    public void showProgressDialog() {
        // Ensure the dialog will be displayed only once
        if (pendingDialogs == 0) {
            // Any leftover fragment tagged "dialog" is removed in the same transaction before the
            // new spinner is shown.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                transaction.remove(prev);
            }
            DialogFragment newFragment = new ProgressDialogFragment();
            newFragment.show(transaction, "dialog");
        }
        // Counted on every call, so overlapping downloads need as many hides. Example: show, show,
        // hide leaves the count at 1 and the spinner visible.
        pendingDialogs++;
    }

    public void hideProgressDialog() {
        pendingDialogs--;
        if (pendingDialogs == 0) {
            // The count changes on the calling thread, but the fragment removal is posted to the
            // UI thread, so download callbacks may call this from elsewhere.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                    if (prev != null) {
                        transaction.remove(prev);
                    }
                    transaction.commit();
                }
            });
        }
    }

    // FRAMEWORK METHODS

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before subclasses call setContentView, so their layouts inflate with the chosen
        // language.
        applyLocale(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // The call is wrapped because unregistering a receiver that is not registered throws
            // IllegalArgumentException.
            unregisterReceiver(dataModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only broadcasts with this action reach dataModel, and RECEIVER_NOT_EXPORTED restricts
        // them to this app.
        registerReceiver(dataModel, new IntentFilter("com.obdelor.emutterpass.datamodel.DataDownloadService.BROADCAST_ACTION"), Context.RECEIVER_NOT_EXPORTED);
        invalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up behaves like Back, and the item still goes on to the superclass handler.
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each started download adds one to the spinner count, and each success or error takes one
     * away.
     */
    @Override
    public void onDownloadStarted(DownloadOperation operation) {
        showProgressDialog();
    }

    @Override
    public void onDownloadSuccess(DownloadOperation operation, int resultCode, Object resultData) {
        hideProgressDialog();
    }

    @Override
    public void onDownloadError(DownloadOperation operation, int errorCode) {
        hideProgressDialog();
    }

    // Others

    public static int compareNullable(Comparable a, Comparable b) {
        // Orders null before non-null: (null, x) gives Integer.MIN_VALUE, (x, null) gives
        // Integer.MAX_VALUE, two nulls give 0, and otherwise the result is a.compareTo(b); only
        // the sign is meaningful.
        if (a == null) {
            if (b == null) {
                return 0;
            } else {
                return Integer.MIN_VALUE;
            }
        } else {
            if (b == null) {
                return Integer.MAX_VALUE;
            } else {
                return a.compareTo(b);
            }
        }
    }

    /**
     * Sets the locale of the context's resources to the preferred language code through
     * updateConfiguration. This affects later string lookups and layout inflation, not views
     * already on screen.
     */
    public static void applyLocale(Context context) {

        String currentLanguage = EmutterPassApplication.getPreferredLanguage();

        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = new Locale(currentLanguage);
        resources.updateConfiguration(configuration, displayMetrics);
    }
}
