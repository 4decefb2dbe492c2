/*
 * Runs a fixed chain of 19 downloads one after another, shows how many have finished on a progress
 * bar, and then opens MainActivity. startDownloads resets the counter and starts step 0. Each
 * success or error callback increments completedCount and then either calls startNextDownload,
 * which maps the count to one RemoteDataModel download, or finishes after the 19th. A failed
 * download does not stop the chain; it only clears dataReceived, which decides whether the
 * initial-download flag is stored and which audit event is logged on a background thread.
 */
package com.obdelor.emutterpass.views.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.DownloadOperation;
import com.obdelor.emutterpass.datamodel.NotificationModel;
import com.obdelor.emutterpass.datamodel.RemoteDataModel;
import com.obdelor.emutterpass.datamodel.objects.AuditLog;
import com.obdelor.emutterpass.helper.PrefsUtil;

/**
 * Downloads all data.
 */
public class DownloadAllDataActivity extends BaseActivity {
    private ProgressBar progressBar;
    /**
     * Counts finished downloads, successful or failed, and doubles as the index of the next step
     * in startNextDownload. Being static, it is shared by all instances of this activity, so
     * startDownloads resets it to 0.
     */
    private static int completedCount;
    /**
     * Stays true only while no download has reported an error; onDownloadError clears it and
     * startDownloads sets it back.
     */
    private boolean dataReceived = true;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Canceled is the default result, so leaving before the chain completes reports
        // cancellation; RESULT_OK is set only after the last download.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.activity_download_all_data);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        startDownloads();
    }

    @Override
    public void onDownloadStarted(DownloadOperation downloadOperation) {}

    @Override
    public void onDownloadSuccess(DownloadOperation downloadOperation, int resultCode, Object resultObject) {
        dataReceived = dataReceived && true;
        // Increments first, then scales to 0..100 with integer division: after the 5th callback
        // the bar shows 5 * 100 / 19 = 26, and after the 19th it shows exactly 100.
        progressBar.setProgress(++completedCount * 100 / 19);

        // Nineteen matches the cases 0 to 18 in startNextDownload, so this branch runs on the
        // callback of the last step.
        if (completedCount >= 19) {
            Thread t = new Thread(new Runnable() {
                public void run() {
                    if (dataReceived) {
                        // Stored only when every download succeeded;
                        // LoginActivity.navigateAfterLogin reads this flag to decide whether the
                        // full download is still needed.
                        PrefsUtil.putBoolean("DownloadAllDataActivity.PREFS_INITIAL_DOWNLOAD_FINISHED", true);
                        AuditLog.record(DownloadAllDataActivity.this, true, AuditLog.Action.EVENT_TRACKING_DATA_RECEIVED,
                                AuditLog.Type.AUDIT_LOG_TYPE_EVENT_TRACKING);
                    } else {
                        AuditLog.record(DownloadAllDataActivity.this, true, AuditLog.Action.EVENT_TRACKING_DATA_NOT_RECEIVED,
                                AuditLog.Type.AUDIT_LOG_TYPE_EVENT_TRACKING);
                    }
                }
            });
            t.start();

            NotificationModel.scheduleAppointmentNotification(this);

            // Open main activity if all downloads were completed.
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);

            setResult(RESULT_OK);
            finish();
        } else {
            // Start next download
            startNextDownload();
        }
    }

    @Override
    public void onDownloadError(DownloadOperation downloadOperation, int resultCode) {
        // An error still advances the chain; it only marks the run as incomplete so that the
        // initial-download flag is not written.
        dataReceived = false;
        progressBar.setProgress(++completedCount * 100 / 19);

        // Same completion path as onDownloadSuccess, except that the initial-download preference
        // is never written here; since dataReceived was just cleared, the thread logs the
        // not-received event.
        if (completedCount >= 19) {
            Thread t = new Thread(new Runnable() {
                public void run() {
                    if (dataReceived) {
                        AuditLog.record(DownloadAllDataActivity.this, true, AuditLog.Action.EVENT_TRACKING_DATA_RECEIVED,
                                AuditLog.Type.AUDIT_LOG_TYPE_EVENT_TRACKING);
                    } else {
                        AuditLog.record(DownloadAllDataActivity.this, true, AuditLog.Action.EVENT_TRACKING_DATA_NOT_RECEIVED,
                                AuditLog.Type.AUDIT_LOG_TYPE_EVENT_TRACKING);
                    }
                }
            });
            t.start();

            NotificationModel.scheduleAppointmentNotification(this);

            // Open main activity if all downloads were completed.
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);

            setResult(RESULT_OK);
            finish();
        } else {
            // Start next download
            startNextDownload();
        }
    }

    /**
     * Start the next download.
     */
    private void startNextDownload() {
        // Each case starts one download whose callback returns to onDownloadSuccess or
        // onDownloadError, so the steps run strictly in this order, one at a time; a count outside
        // 0..18 starts nothing.
        switch (completedCount) {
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
     * Starts loading all data with the methods of {@link RemoteDataModel}.
     */
    private void startDownloads() {
        dataReceived = true;

        Thread t = new Thread(new Runnable() {
            public void run() {
                AuditLog.record(DownloadAllDataActivity.this, true, AuditLog.Action.EVENT_TRACKING_ASK_DATA,
                        AuditLog.Type.AUDIT_LOG_TYPE_EVENT_TRACKING);
            }
        });
        t.start();

        // Reset before the first step, because a count left by an earlier instance in the shared
        // static would otherwise skip steps or end the chain early.
        completedCount = 0;
        startNextDownload();
    }
}
