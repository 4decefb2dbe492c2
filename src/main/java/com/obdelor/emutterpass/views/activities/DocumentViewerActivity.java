/*
 * Shows one PDF document in the language the user picks from its stored versions. onCreate loads
 * the versions for the pdf id from the database and builds parallel arrays of codes and display
 * names. Once the menu exists, selectDefaultLanguage picks a version, and showVersion either
 * displays the cached file or starts a download. A successful download callback stamps the
 * version's creation date, saves it and calls showVersion again, which then finds the file and
 * loads it into the PDFView; currentVersion carries the version between showVersion and these
 * callbacks.
 */
package com.obdelor.emutterpass.views.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.DownloadOperation;
import com.obdelor.emutterpass.datamodel.FileDataModel;
import com.obdelor.emutterpass.datamodel.RemoteDataModel;
import com.obdelor.emutterpass.datamodel.objects.PdfVersion;
import com.obdelor.emutterpass.helper.Connectivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class DocumentViewerActivity extends BaseActivity implements OnPageChangeListener, OnLoadCompleteListener,
OnPageErrorListener, OnErrorListener {

    public PDFView pdfView;
    public String currentLanguage;
    /**
     * languageCodes, languageNames and versions share indexes: position i in each array refers to
     * the same PdfVersion.
     */
    public String[] languageCodes;
    public String[] languageNames;
    public MenuItem languageMenuItem;
    public ArrayList<PdfVersion> versions;
    public PdfVersion currentVersion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get current layout
        setContentView(R.layout.activity_document_viewer);
        initToolbar(R.string.title_guidebooks);

        // Retrieve data passed in extras
        String pdfId = getIntent().getStringExtra("ARG_PDF_ID");
        // A null extra makes currentLanguage.equals below throw.
        currentLanguage = getIntent().getStringExtra("ARG_CURRENT_LANGUAGE");

        // get list of languages
        versions = EmutterPassApplication.getDatabaseHelper().loadPdfVersionsByPdf(pdfId);
        languageCodes = new String[versions.size()];
        languageNames = new String[versions.size()];
        for (int i = 0; i < versions.size(); i++) {
            PdfVersion version = versions.get(i);
            languageCodes[i] = version.getLanguage();
            // Display names follow the passed language: German for "de", English for any other
            // code.
            if (currentLanguage.equals("de")) {
                languageNames[i] = version.getLanguageTextDe();
            } else {
                languageNames[i] = version.getLanguageTextEn();
            }
        }

        // Set up pdf viewer
        pdfView = (PDFView) findViewById(R.id.pdfView);
        // The document is first shown from onCreateOptionsMenu, once the menu and its language
        // item exist.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.document, menu);

        languageMenuItem = menu.findItem(R.id.action_language);
        // Runs on every menu rebuild, including the invalidation in BaseActivity's onResume, so
        // the default version is shown again each time.
        selectDefaultLanguage();

        return super.onCreateOptionsMenu(menu);
    }

    public final void selectDefaultLanguage() {
        String languageCode = null;
        // Preference order is the passed language, then "de", then the first version. Example:
        // codes [en, fr] with current "it" give "en"; with no versions, nothing is shown.
        if (Arrays.asList(languageCodes).contains(currentLanguage)) {
            languageCode = currentLanguage;
        } else if (Arrays.asList(languageCodes).contains("de")) {
            languageCode = "de";
        } else if (Arrays.asList(languageCodes).size() > 0) {
            languageCode = languageCodes[0];
        }

        PdfVersion version = null;
        if (languageCode != null) {
            // indexOf returns the first match, so duplicate codes resolve to the earliest version.
            int index = Arrays.asList(languageCodes).indexOf(languageCode);
            version = versions.get(index);
        }

        if (version != null) {
            languageMenuItem.setTitle(languageCode);
            showVersion(version);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_language:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.select_the_document_language);
                builder.setItems(languageNames, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes the same position in all three parallel arrays.
                        languageMenuItem.setTitle(languageCodes[which]);
                        showVersion(versions.get(which));
                    }
                });
                builder.show();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void showVersion(PdfVersion version) {
        currentVersion = version;
        // A version created before its last modification is stale, so its cached file is deleted
        // and fetched again; otherwise the cached file is used if it exists and downloaded if it
        // is missing.
        if (version.getCreationDate().before(version.getLastModification())) {
            FileDataModel.deleteDocument(version.getId());
            downloadVersion(version);
        } else {
            File pdfFile = FileDataModel.getFile(FileDataModel.FileType.DOCUMENT, version.getId());
            if (pdfFile.exists()) {
                configureDocument(pdfFile);
            } else {
                downloadVersion(version);
            }
        }
    }

    public final void downloadVersion(PdfVersion version) {
        if (Connectivity.isConnected(this)) {
            // The result arrives through the download callbacks below, which reshow currentVersion
            // or report the error.
            RemoteDataModel.downloadDocument(this, version.getId(), version.getUrl());
        } else {
            showMessage(R.string.no_internet_connection, R.string.error_noConnectionAvailable);
        }
    }

    private void configureDocument(File pdfFile) {
        // Sets vertical scrolling with page snapping, page fit on both axes and no annotation
        // rendering; load and page errors go to the logging callbacks below.
        pdfView.fromFile(pdfFile).enableSwipe(true)
                .swipeHorizontal(false).enableDoubletap(true).defaultPage(0).onLoad(this)
                .onPageChange(this)
                .onError(this).onPageError(this).enableAnnotationRendering(false)
                .scrollHandle(new DefaultScrollHandle(this)).autoSpacing(true)
                .pageFitPolicy(FitPolicy.BOTH).pageSnap(true).pageFling(false).nightMode(false)
                .load();
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // this method is not used
    }

    @Override
    public void loadComplete(int nbPages) {
        // this method is not used
    }

    @Override
    public void onPageError(int page, Throwable t) {
        // Page errors are only logged, and the viewer stays open.
        Log.e("TAG", "Cannot load page " + page);
        Log.e("TAG", "Error " + t.getMessage());
    }

    @Override
    public void onError(Throwable error) {
        Log.e("TAG", "Error " + error.getMessage());
    }

    @Override
    public void onDownloadStarted(DownloadOperation operation) {
        super.onDownloadStarted(operation);
    }

    @Override
    public void onDownloadSuccess(DownloadOperation operation, int resultCode, Object resultData) {
        super.onDownloadSuccess(operation, resultCode, resultData);
        // Stamping the creation date at download time makes it no earlier than the last
        // modification, so the following showVersion takes the cached-file branch instead of
        // downloading again.
        currentVersion.setCreationDate(new Date());
        EmutterPassApplication.getDatabaseHelper().updatePdfVersion(currentVersion, true);
        showVersion(currentVersion);
    }

    @Override
    public void onDownloadError(DownloadOperation operation, int errorCode) {
        super.onDownloadError(operation, errorCode);
        // The superclass has already hidden the spinner; this adds the error dialog.
        showMessage(R.string.downloading, R.string.error_allDataDownload);
    }
}
