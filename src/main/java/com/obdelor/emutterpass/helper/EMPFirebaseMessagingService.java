/*
 * Push messaging service that also acts as the DataModelListener for its own token registration.
 * Its listener callbacks only write log lines, and getContext supplies the data model with the
 * application context.
 */
package com.obdelor.emutterpass.helper;

import android.content.Context;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.obdelor.emutterpass.datamodel.DataModelListener;
import com.obdelor.emutterpass.datamodel.DownloadOperation;
import com.obdelor.emutterpass.datamodel.RemoteDataModel;

public class EMPFirebaseMessagingService extends FirebaseMessagingService implements DataModelListener {

    /**
     * Runs for each new token: the token is registered through RemoteDataModel, with this service
     * getting the result callbacks.
     */
    @Override
    public void onNewToken(String token) {
        Log.d("TAGGGGGG", "Refreshed token");

        RemoteDataModel.registerPushNotification(token, this);
    }

    @Override
    public void onDownloadSuccess(DownloadOperation operation, int resultCode, Object result) {
        Log.d("TOKEN", "ok");
    }

    @Override
    public void onDownloadError(DownloadOperation operation, int error) {
        Log.d("TOKEN", "fail");
    }

    /**
     * Returns the application context rather than the service itself, so the data model holds a
     * context that lasts as long as the app.
     */
    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void onDownloadStarted(DownloadOperation operation) {
        Log.d("TOKEN", "started");
    }
}
