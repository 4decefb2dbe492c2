/*
 * Logs the user in, either online through RemoteDataModel or offline against stored credentials,
 * and then routes to the full download or the main screen. On a rooted device onCreate stops at a
 * dialog unless rooting is allowed; otherwise it wires up the fields and, when credentials are
 * stored, logs in with them at once. The stored user and password are read from preferences and
 * passed through Util.decryptString before they are used or compared. The callbacks of the online
 * login record audit events on background threads. On success, navigateAfterLogin picks the next
 * screen from the initial-download flag, the sync setting and the connection type.
 */
package com.obdelor.emutterpass.views.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.DownloadOperation;
import com.obdelor.emutterpass.datamodel.RemoteDataModel;
import com.obdelor.emutterpass.datamodel.objects.AuditLog;
import com.obdelor.emutterpass.helper.Connectivity;
import com.obdelor.emutterpass.helper.PrefsUtil;
import com.obdelor.emutterpass.helper.RootUtil;
import com.obdelor.emutterpass.helper.Util;

/**
 * Activity for user login.
 */
public class LoginActivity extends BaseActivity {
    private EditText userField, passwordField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        if (RootUtil.isDeviceRooted() && !RootUtil.isRootAllowed()) {
            showMessageWithListener(R.string.app_name, R.string.root_error_message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            // Returning here leaves the fields unset, so nothing below runs; the only way out is
            // the dialog button, which finishes the activity.
            return;
        }

        userField = (EditText) findViewById(R.id.edit_user);
        passwordField = (EditText) findViewById(R.id.edit_password);
        final TextView versionNameTextView = (TextView) findViewById(R.id.versionNameTextView);

        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.BOLD, userField);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.BOLD, passwordField);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, versionNameTextView);

        try {
            // The version is only displayed; if the package lookup fails, the text view keeps its
            // layout text.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionNameTextView.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        final Button loginButton = (Button) findViewById(R.id.login_button);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, loginButton);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password, user;
                user = userField.getText().toString().trim();
                // Both inputs are trimmed, so leading or trailing spaces are dropped for both the
                // online and the offline check.
                password = passwordField.getText().toString().trim();

                if(user.length()==0 || password.length()==0){
                    showMessage(R.string.error, R.string.error_loginDataIncomplete);
                } else {
                    if (Connectivity.isConnected(LoginActivity.this)) {
                        RemoteDataModel.login(user, password, LoginActivity.this);
                    } else {
                        // Without a connection, the input is compared to the stored credentials
                        // after decryption, and only an exact match opens the next screen.
                        String savedUser = PrefsUtil.getString("PREFS_KEY_PATIENT");
                        String savedPassword = PrefsUtil.getString("PREFS_KEY_PATIENT_PASSWORD");

                        // When nothing is stored, an offline login is not possible, so only the
                        // no-connection message is shown.
                        if (savedUser != null && savedPassword != null) {
                            savedUser = Util.decryptString(savedUser);
                            savedPassword = Util.decryptString(savedPassword);

                            if (user.equals(savedUser) && password.equals(savedPassword)) {
                                navigateAfterLogin();
                            } else {
                                showMessage(R.string.error, R.string.error_unknown);
                            }
                        } else {
                            showMessage(R.string.error, R.string.error_noConnectionAvailableLogin);
                        }
                    }
                }
            }
        });

        passwordField.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key down follows the same path as the button, and returning true
                // consumes the event.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    loginButton.performClick();
                    return true;
                }
                return false;
            }
        });

        String savedUser = PrefsUtil.getString("PREFS_KEY_PATIENT");
        String savedPassword = PrefsUtil.getString("PREFS_KEY_PATIENT_PASSWORD");

        // Automatic login runs after the listeners are set; when offline, it navigates directly
        // without comparing anything.
        if (savedUser != null && savedPassword != null) {
            savedUser = Util.decryptString(savedUser);
            savedPassword = Util.decryptString(savedPassword);

            if (Connectivity.isConnected(this)) {
                RemoteDataModel.login(savedUser, savedPassword, this);
            } else {
                navigateAfterLogin();
            }
        }

        Thread t = new Thread(new Runnable() {
            public void run() {
                AuditLog.record(LoginActivity.this, false, AuditLog.Action.SCREEN_TRACKING_LOGIN_SCREEN, AuditLog.Type.AUDIT_LOG_TYPE_SCREEN_TRACKING);
            }
        });
        t.start();
    }

    @Override
    public void onDownloadError(DownloadOperation downloadOperation, int resultCode) {
        super.onDownloadError(downloadOperation, resultCode);
        Thread t = new Thread(new Runnable() {
            public void run() {
                AuditLog.record(LoginActivity.this, false, AuditLog.Action.EVENT_TRACKING_LOGIN_ERROR,
                        AuditLog.Type.AUDIT_LOG_TYPE_EVENT_TRACKING);
            }
        });
        t.start();
        showMessage(R.string.error, R.string.error_unknown);
    }

    @Override
    public void onDownloadSuccess(DownloadOperation downloadOperation, int resultCode, Object resultObject) {
        super.onDownloadSuccess(downloadOperation, resultCode, resultObject);
        Thread t = new Thread(new Runnable() {
            public void run() {
                // Runs on the same background thread as the audit record, so encryptAllLogs always
                // completes before the success event is recorded.
                AuditLog.encryptAllLogs();
                AuditLog.record(LoginActivity.this, true, AuditLog.Action.EVENT_TRACKING_LOGIN_CORRECT,
                        AuditLog.Type.AUDIT_LOG_TYPE_EVENT_TRACKING);
            }
        });
        t.start();
        // Navigation starts right away without waiting for the audit thread.
        navigateAfterLogin();
    }

    /**
     * Opens the {@link DownloadAllDataActivity}.
     */
    private void openDownloadAll() {
        Intent intent = new Intent(this, DownloadAllDataActivity.class);
        startActivity(intent);
        this.finish();
    }

    /**
     * Opens the {@link MainActivity}.
     */
    private void openMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        this.finish();
    }

    /**
     * Decides after the login worked what screen to open.
     */
    private void navigateAfterLogin() {
        // DownloadAllDataActivity writes this flag only when every download succeeded, so it reads
        // false until then.
        boolean initial = PrefsUtil.getBoolean("DownloadAllDataActivity.PREFS_INITIAL_DOWNLOAD_FINISHED");

        if (!initial) {
            // Until the first full download has completed, Wi-Fi starts it at once, another
            // connection asks for confirmation first, and no connection only shows a message and
            // stays on this screen.
            if (Connectivity.isConnectedWifi(this)) {
                openDownloadAll();
            } else if (Connectivity.isConnected(this)) {
                showConfirmDialog(R.string.downloading,
                        R.string.text_confirmDownloadOverGSM,
                        android.R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openDownloadAll();
                            }
                        },
                        android.R.string.no);
            } else {
                showMessage(R.string.no_internet_connection, R.string.error_noConnectionAvailable);
            }
            return;
        }

        // The sync setting is read as an int and defaults to the parsed pref_syncMode_default
        // string.
        int syncSetting = PrefsUtil.getInt(getString(R.string.pref_key_syncMode),
                Integer.parseInt(getString(R.string.pref_syncMode_default)));

        // Value 2 always skips the download, value 1 skips it unless on Wi-Fi, and any other value
        // downloads whenever a connection exists; without a connection the main screen opens.
        if (syncSetting == 2) {
            openMain();
        } else if (syncSetting == 1 && !Connectivity.isConnectedWifi(this)) {
            openMain();
        } else {
            if (Connectivity.isConnected(this)) {
                openDownloadAll();
            } else {
                openMain();
            }
        }
    }
}
