package com.obdelor.emutterpass.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.testsupport.AppSession;
import com.obdelor.emutterpass.testsupport.AppTestRunner;
import com.obdelor.emutterpass.testsupport.Device;
import com.obdelor.emutterpass.testsupport.StandInServerProcess;
import com.obdelor.emutterpass.views.activities.DownloadAllDataActivity;
import com.obdelor.emutterpass.views.activities.LoginActivity;
import com.obdelor.emutterpass.views.activities.MainActivity;
import com.obdelor.emutterpass.views.cells.PhoneCell;
import com.obdelor.emutterpass.views.cells.PregnancyCompletedCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.util.ArrayList;
import java.time.temporal.ChronoUnit;

@RunWith(AppTestRunner.class)
public class HomeFragmentTest {

    /** Home's list, laid out as on the screen once its data has loaded (bounded wait). */
    static RecyclerView homeList(MainActivity main) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        do {
            Thread.sleep(10);
            Device.idleMain();
        } while (main.pendingDialogs != 0 && System.currentTimeMillis() < deadline);
        RecyclerView list = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView().findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Every text the view shows, one per line. */
    static String texts(View view) {
        if (view instanceof TextView)
            return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                all.append(texts(((ViewGroup) view).getChildAt(i)));
        return all.toString();
    }

    @Test
    public void deliveredPregnancyShowsItsDatesAndPhoneRowsDial() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppSession.logInWithAllData()).setup().get();
        RecyclerView list = homeList(main);

        // planned delivery date 2026-12-21, born 2026-11-30 (pregnancies.json, pregnancy 4711)
        assertEquals("Due date:\n\nBorn on the\n21.12.2026\n\n30.11.2026\n", texts(list.findViewHolderForAdapterPosition(0).itemView));
        assertTrue(list.findViewHolderForAdapterPosition(1) instanceof PregnancyCompletedCell);
        RecyclerView.ViewHolder emergency = list.findViewHolderForAdapterPosition(2);
        RecyclerView.ViewHolder privateClinic = list.findViewHolderForAdapterPosition(4);
        assertTrue(emergency instanceof PhoneCell);
        assertEquals("Tel. " + main.getString(R.string.phone_emergency), ((PhoneCell) emergency).subtitleText.getText().toString());

        emergency.itemView.performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + main.getString(R.string.phone_emergency), dial.getDataString());
        privateClinic.itemView.performClick();
        assertEquals("tel:" + main.getString(R.string.phone_privateClinic), shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void deliveredWithoutBirthRecordsShowsOnlyThePhoneRows() throws Exception {
        Intent next = AppSession.logInWithAllData();
        EmutterPassApplication.getDatabaseHelper().deleteGeburtKind(new ArrayList<>());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView list = homeList(main);

        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(list.findViewHolderForAdapterPosition(0) instanceof PhoneCell);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("tel:" + main.getString(R.string.phone_emergency), shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void openPregnancyShowsGestationalAgeFetusAndDoctor() throws Exception {
        // the data set's second patient: pregnancy 5802, planned for 2027-02-10, one fetus, not delivered
        StandInServerProcess.start();
        Device.network(NetworkCapabilities.TRANSPORT_WIFI);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_user)).setText("lea.beispiel");
        ((EditText) login.findViewById(R.id.edit_password)).setText("Wiege-2026");
        login.findViewById(R.id.login_button).performClick();
        Device.runStartedServices();
        DownloadAllDataActivity download = Robolectric.buildActivity(DownloadAllDataActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        Device.runStartedServices();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(download).getNextStartedActivity()).setup().get();
        String shown = texts(homeList(main));

        long days = Math.min(ChronoUnit.DAYS.between(LocalDate.of(2027, 2, 10).minusDays(280), LocalDate.now()), 301);
        assertTrue(shown, shown.contains("10.02.2027\n"));
        assertTrue(shown, shown.contains("Gestational age: " + days / 7 + " + " + days % 7 + "\n"));
        // latest biometry 2026-11-20: weight 1150 g, length 37.0 cm
        assertTrue(shown, shown.contains("20.11.2026\nEstimated fetal weight: 1150\n"));
        assertTrue(shown, shown.contains("Estimated fetal height: 37\n"));
        assertTrue(shown, shown.contains("Dr. med. Jonas Frei\n"));
    }
}
