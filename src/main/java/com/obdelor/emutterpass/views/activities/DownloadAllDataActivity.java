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
    private static int completedCount;
    private boolean dataReceived = true;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        setContentView(R.layout.activity_download_all_data);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        startDownloads();
    }

    @Override
    public void onDownloadStarted(DownloadOperation downloadOperation) {}

    @Override
    public void onDownloadSuccess(DownloadOperation downloadOperation, int code, Object resultObject) {
        dataReceived = dataReceived && true;
        progressBar.setProgress(++completedCount * 100 / 19);

        if (completedCount >= 19) {
            Thread t = new Thread(new Runnable() {
                public void run() {
                    if (dataReceived) {
                        PrefsUtil.putBoolean("DownloadAllDataActivity.PREFS_INITIAL_DOWNLOAD_FINISHED", true);
                        AuditLog.log(DownloadAllDataActivity.this, true, AuditLog.Action.EVENT_TRACKING_DATA_RECEIVED,
                                AuditLog.Type.AUDIT_LOG_TYPE_EVENT_TRACKING);
                    } else {
                        AuditLog.log(DownloadAllDataActivity.this, true, AuditLog.Action.EVENT_TRACKING_DATA_NOT_RECEIVED,
                                AuditLog.Type.AUDIT_LOG_TYPE_EVENT_TRACKING);
                    }
                }
            });
            t.start();

            NotificationModel.updateNotifications(this);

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
    public void onDownloadError(DownloadOperation downloadOperation, int messageResource) {
        dataReceived = false;
        progressBar.setProgress(++completedCount * 100 / 19);

        if (completedCount >= 19) {
            Thread t = new Thread(new Runnable() {
                public void run() {
                    if (dataReceived) {
                        AuditLog.log(DownloadAllDataActivity.this, true, AuditLog.Action.EVENT_TRACKING_DATA_RECEIVED,
                                AuditLog.Type.AUDIT_LOG_TYPE_EVENT_TRACKING);
                    } else {
                        AuditLog.log(DownloadAllDataActivity.this, true, AuditLog.Action.EVENT_TRACKING_DATA_NOT_RECEIVED,
                                AuditLog.Type.AUDIT_LOG_TYPE_EVENT_TRACKING);
                    }
                }
            });
            t.start();

            NotificationModel.updateNotifications(this);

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
        switch (completedCount) {
            case 0:
                RemoteDataModel.downloadFirstDataSet(this);
                break;
            case 1:
                RemoteDataModel.downloadSecondDataSet(this);
                break;
            case 2:
                RemoteDataModel.downloadThirdDataSet(this);
                break;
            case 3:
                RemoteDataModel.downloadFourthDataSet(this);
                break;
            case 4:
                RemoteDataModel.downloadFifthDataSet(this);
                break;
            case 5:
                RemoteDataModel.downloadSixthDataSet(this);
                break;
            case 6:
                RemoteDataModel.downloadSeventhDataSet(this);
                break;
            case 7:
                RemoteDataModel.downloadEighthDataSet(this);
                break;
            case 8:
                RemoteDataModel.downloadNinthDataSet(this);
                break;
            case 9:
                RemoteDataModel.downloadTenthDataSet(this);
                break;
            case 10:
                RemoteDataModel.downloadEleventhDataSet(this);
                break;
            case 11:
                RemoteDataModel.downloadTwelfthDataSet(this);
                break;
            case 12:
                RemoteDataModel.downloadThirteenthDataSet(this);
                break;
            case 13:
                RemoteDataModel.downloadFourteenthDataSet(this);
                break;
            case 14:
                RemoteDataModel.downloadFifteenthDataSet(this);
                break;
            case 15:
                RemoteDataModel.downloadSixteenthDataSet(this);
                break;
            case 16:
                RemoteDataModel.downloadSeventeenthDataSet(this);
                break;
            case 17:
                RemoteDataModel.downloadEighteenthDataSet(this);
                break;
            case 18:
                RemoteDataModel.downloadNineteenthDataSet(this);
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
                AuditLog.log(DownloadAllDataActivity.this, true, AuditLog.Action.EVENT_TRACKING_ASK_DATA,
                        AuditLog.Type.AUDIT_LOG_TYPE_EVENT_TRACKING);
            }
        });
        t.start();

        completedCount = 0;
        startNextDownload();
    }
}
