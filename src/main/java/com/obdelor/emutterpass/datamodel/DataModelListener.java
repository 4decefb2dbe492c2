/*
 * Callback contract for a download, tagged by DownloadOperation, plus the Context the download
 * code needs; EmutterPassApplication implements it.
 */
package com.obdelor.emutterpass.datamodel;

import android.content.Context;

public interface DataModelListener {
    void onDownloadStarted(DownloadOperation operation);
    void onDownloadSuccess(DownloadOperation operation, int resultCode, Object result);
    void onDownloadError(DownloadOperation operation, int resultCode);
    Context getContext();
}
