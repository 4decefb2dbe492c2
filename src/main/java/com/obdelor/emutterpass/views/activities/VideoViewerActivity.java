/*
 * Plays one video in a WebView and lets the user switch between its language versions. onCreate
 * reads the video id and current language from the intent, loads the versions and builds parallel
 * arrays of codes and display names, indexed like versions. The default version is chosen and
 * loaded only when the options menu is created, and picking a language in the dialog uses the same
 * index into codes and versions. Loading wraps the version URL in an HTML page with an iframe and
 * hands that page to the WebView.
 */
package com.obdelor.emutterpass.views.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.objects.VideoVersion;

import java.util.ArrayList;
import java.util.Arrays;

public class VideoViewerActivity extends BaseActivity {

    private WebView webView;
    /**
     * Raw list in the order returned by the database; index i matches languageCodes[i] and
     * languageNames[i].
     */
    private ArrayList versions;
    private String[] languageCodes;
    private String[] languageNames;
    /**
     * Language from the intent. When any version exists, onCreate calls equals on it, so a missing
     * ARG_CURRENT_LANGUAGE then throws NullPointerException.
     */
    private String language;
    /**
     * Assigned in onCreateOptionsMenu; its title shows the code of the selected language.
     */
    private MenuItem languageMenuItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_viewer);

        initToolbar(R.string.title_guidebooks);

        String videoId = getIntent().getStringExtra("ARG_VIDEO_ID");
        this.language = getIntent().getStringExtra("ARG_CURRENT_LANGUAGE");

        //Videos
        this.versions = EmutterPassApplication.getDatabaseHelper().getVideoVersionsByVideoId(videoId);

        // Both arrays are sized from versions so that positions line up across all three.
        this.languageCodes = new String[this.versions.size()];
        this.languageNames = new String[this.versions.size()];
        for (int i = 0; i < this.versions.size(); i++) {
            VideoVersion version = (VideoVersion) this.versions.get(i);
            this.languageCodes[i] = version.getLanguage();
            // With "de" each version's German label is shown; with "en" or any other code the
            // English label is shown.
            if (this.language.equals("de")) {
                this.languageNames[i] = version.getLanguageTextDe();
            } else {
                this.languageNames[i] = version.getLanguageTextEn();
            }
        }

        this.webView = (WebView)findViewById(R.id.webView);
        this.webView.setWebChromeClient(new WebChromeClient());
        this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        this.webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        this.webView.setWebViewClient(new WebViewClient());
        // Enables JavaScript for the page that loadVideo builds.
        this.webView.getSettings().setJavaScriptEnabled(true);

        // Requests a menu rebuild. onCreateOptionsMenu then selects and loads the default version,
        // so the first video loads only once the menu exists.
        invalidateOptionsMenu();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.document, menu);

        //Show language item
        this.languageMenuItem = menu.findItem(R.id.action_language);
        // Runs here because selectDefaultVersion sets the title of languageMenuItem, which only
        // exists once the menu is inflated.
        this.selectDefaultVersion();

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_language: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.select_the_video_language);
                // The dialog lists languageNames. which is the tapped index, and it selects both
                // the code and the version because all the arrays share the same order.
                builder.setItems(this.languageNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The menu shows the language code, not the display name.
                        languageMenuItem.setTitle(languageCodes[which]);
                        setCurrentVersion((VideoVersion) versions.get(which));
                    }
                });
                builder.show();
            }
            break;
        }

        // The superclass is called even after the language item has been handled here.
        return super.onOptionsItemSelected(item);
    }

    private void selectDefaultVersion() {

        // prefer the current language, then German, then the first available version
        ArrayList languageCodes = new ArrayList(Arrays.asList(this.languageCodes));
        String selectedLanguage = null;
        VideoVersion version = null;
        // Example: with codes [en, fr] and language fr, index 1 is chosen; with [en, de] and
        // language tr, "de" at index 1 is chosen; with [en] and language tr, index 0 is chosen.
        if (languageCodes.contains(this.language)) {
            selectedLanguage = this.language;

        } else if (languageCodes.contains("de")) {
            selectedLanguage = "de";

        } else if (languageCodes.size() > 0) {
            selectedLanguage = this.languageCodes[0];
        }

        if (selectedLanguage != null) {
            // indexOf returns the first match, so duplicate codes always pick the earliest
            // version.
            int position = languageCodes.indexOf(selectedLanguage);
            version = (VideoVersion) this.versions.get(position);
        }

        // With no versions, selectedLanguage stays null, nothing is loaded and the menu title
        // stays as inflated.
        if (version != null) {
            this.languageMenuItem.setTitle(selectedLanguage);
            this.setCurrentVersion(version);
        }
    }

    private void setCurrentVersion(VideoVersion version) {

        this.loadVideo(version);

    }

    private void loadVideo(VideoVersion version) {

        String youtubeUrl = version.getUrl();
        // A null URL skips encoding, and String.format then writes the text null into src.
        if (youtubeUrl != null) {
            // escape the URL for use inside the HTML attribute
            youtubeUrl = TextUtils.htmlEncode(youtubeUrl);
        }

        // %% produces literal percent signs in the CSS and the width. The iframe is 240 pixels
        // high and moved up 130 pixels from the vertical middle of the page.
        String html = String.format(" <html> <head> <style type=\\\"text/css\\\"> iframe {position:absolute; top:50%%; margin-top:-130px;} body {background-color:#000; margin:0;} </style> </head> <body> <iframe width=\"100%%\" height=\"240\" src=\"%s\" frameborder=\"0\" allowfullscreen></iframe> </body> </html>", youtubeUrl);

        // The page is passed as UTF-8 text/html data, with an empty base URL and an empty history
        // URL.
        this.webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
    }
}
