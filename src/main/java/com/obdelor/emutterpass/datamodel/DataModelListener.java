package com.obdelor.emutterpass.datamodel;

import android.content.Context;

/**
 * Receives download lifecycle events; implementations also supply a Context through getContext.
 */
public interface DataModelListener {
    void onDownloadStarted(DownloadOperation oDownloadOperation);
    void onDownloadSuccess(DownloadOperation oDownloadOperation, int iTag, Object oData);
    void onDownloadError(DownloadOperation oDownloadOperation, int iTag);
    Context getContext();
}
