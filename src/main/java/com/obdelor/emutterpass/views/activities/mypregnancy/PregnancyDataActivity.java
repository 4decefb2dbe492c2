/*
 * Shows the stored pregnancy's course label in one text view. Each onResume shows a progress
 * dialog and starts a worker thread. The thread records a screen-tracking audit entry, looks up
 * the pregnancy by the id kept in preferences, and posts the resulting text back to the UI thread.
 * There the text is set and the dialog is hidden.
 */
package com.obdelor.emutterpass.views.activities.mypregnancy;

import android.os.Bundle;
import android.widget.TextView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.objects.AuditLog;
import com.obdelor.emutterpass.datamodel.objects.Pregnancy;
import com.obdelor.emutterpass.helper.PrefsUtil;
import com.obdelor.emutterpass.views.activities.BaseActivity;

public class PregnancyDataActivity extends BaseActivity
{
    public TextView dataView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pregnancy_data);
        initToolbar(R.string.myPregnancy_data);

        dataView = (TextView) findViewById(R.id.text);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, dataView);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        showProgressDialog();

        // The audit record and the database lookup run off the UI thread. Only the view update
        // returns through runOnUiThread, because Android views may only be changed on the UI
        // thread.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                AuditLog.record(PregnancyDataActivity.this, true, AuditLog.Action.SCREEN_TRACKING_PREGNANCY_DATA_SCREEN,
                    AuditLog.Type.AUDIT_LOG_TYPE_SCREEN_TRACKING);
                String pregnancyId = PrefsUtil.getString("PREFS_KEY_PREGNANCY_ID");
                
                Pregnancy pregnancy = null;
                if (pregnancyId != null)
                {
                    // All spaces are stripped from the stored id before the lookup, so "12 34" is
                    // looked up as "1234".
                    pregnancyId = pregnancyId.replace(" ", "");
                    pregnancy = EmutterPassApplication.getDatabaseHelper().findPregnancy(pregnancyId);
                }

                String text = "";
                if (pregnancy != null)
                {
                    text = pregnancy.getPregnancyCourseLabel();
                }
                
                // The fallback text is shown both when no pregnancy is found and when the found
                // pregnancy has an empty label.
                if (text.isEmpty())
                {
                    text = getString(R.string.no_data_available);
                }

                // The anonymous Runnable can only capture effectively final locals, and text is
                // reassigned above, so a final copy is taken here.
                final String finalText = text;
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        dataView.setText(finalText);
                        hideProgressDialog();
                    }
                });
            }
        }).start();
    }
}
