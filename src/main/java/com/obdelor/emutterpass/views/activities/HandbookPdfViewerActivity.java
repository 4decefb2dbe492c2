/*
 * Displays a PDF whose URL arrives in the intent, preferring a local copy and downloading the file
 * when it is absent. showPdf looks up a file in FileDataModel's document area named after the
 * URL's last path segment. If that file exists it is rendered in the PDFView; otherwise
 * downloadPdf asks RemoteDataModel to fetch it. The download success callback calls showPdf again,
 * which then checks for the file once more, while errors and a missing connection only show a
 * message. An empty or absent URL shows a dialog whose button closes the activity.
 */
package com.obdelor.emutterpass.views.activities;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.DownloadOperation;
import com.obdelor.emutterpass.datamodel.FileDataModel;
import com.obdelor.emutterpass.datamodel.RemoteDataModel;
import com.obdelor.emutterpass.helper.Connectivity;

import java.io.File;

/**
 * Activity to show handbook as PDF
 */
public class HandbookPdfViewerActivity extends BaseActivity implements OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener, OnErrorListener {
    /**
     * Kept so that onDownloadSuccess can call showPdf again with the same URL.
     */
    private String pdfUrl;
    private PDFView pdfView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_viewer);
        initToolbar(R.string.title_handbook_2023);

        pdfUrl = getIntent().getStringExtra("ARG_PDF_URL");
        pdfView = (PDFView) findViewById(R.id.pdfView);

        if (pdfUrl != null && !pdfUrl.isEmpty()) {
            showPdf(pdfUrl);
        } else {
            showMessageWithButton(R.string.downloading, R.string.error_pdf_is_not_available, R.string.close, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }
    }

    private void showPdf(String url) {
        // The local name is only the last path segment, so two URLs that end in the same file name
        // map to one local file.
        File localFile = FileDataModel.getFile(FileDataModel.FileType.DOCUMENT, Uri.parse(url).getLastPathSegment());

        if (localFile.exists()) {
            // Scrolls vertically, snapping to pages each scaled to fit both width and height, and
            // starts at the first page; this activity receives the load, page-change and error
            // callbacks.
            pdfView.fromFile(localFile)
                    .enableSwipe(true)
                    .swipeHorizontal(false)
                    .enableDoubletap(true)
                    .defaultPage(0)
                    .onLoad(this)
                    .onPageChange(this)
                    .onError(this)
                    .onPageError(this)
                    .enableAnnotationRendering(false)
                    .scrollHandle(new DefaultScrollHandle(this))
                    .autoSpacing(true)
                    .pageFitPolicy(FitPolicy.BOTH)
                    .pageSnap(true)
                    .pageFling(false)
                    .nightMode(false)
                    .load();
        } else {
            downloadPdf(url);
        }
    }

    private void downloadPdf(String url) {
        if (Connectivity.isConnected(this)) {
            RemoteDataModel.downloadHandbookPdf(this, url);
        } else {
            showMessage(R.string.no_internet_connection, R.string.error_noConnectionAvailable);
        }
    }

    @Override
    public void onDownloadStarted(DownloadOperation downloadOperation) {
        super.onDownloadStarted(downloadOperation);
    }

    @Override
    public void onDownloadSuccess(DownloadOperation downloadOperation, int resultCode, Object resultObject) {
        super.onDownloadSuccess(downloadOperation, resultCode, resultObject);
        // showPdf checks for the local file again and renders it when it is present.
        showPdf(pdfUrl);
    }

    @Override
    public void onDownloadError(DownloadOperation downloadOperation, int resultCode) {
        super.onDownloadError(downloadOperation, resultCode);
        showMessage(R.string.downloading, R.string.error_allDataDownload);
    }

    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onError(Throwable t) {
        // Load errors are only logged; no message is shown to the user.
        Log.e("TAG", "Error " + t.getMessage());
    }

    @Override
    public void onPageError(int i, Throwable t) {
        // Logs the failing page index and the error message.
        Log.e("TAG", "Cannot load page " + i);
        Log.e("TAG", "Error " + t.getMessage());
    }

    @Override
    public void loadComplete(int nbPages) {

    }
}
