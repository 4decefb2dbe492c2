/*
 * Checks the reminder list that the main screen's notification menu opens. The test moves the
 * stored appointment three days into the past, lets NotificationModel schedule its reminder, and
 * saves three hand-built reminders: yesterday's medication, tomorrow's medication and yesterday's
 * note. The list must hold exactly two rows, yesterday's medication first and then the appointment
 * reminder. Each row's title, date subtitle and icon resource are checked.
 */
package com.obdelor.emutterpass.views.activities;

import static com.obdelor.emutterpass.testsupport.Screens.laidOut;
import static com.obdelor.emutterpass.testsupport.Screens.mainScreen;
import static com.obdelor.emutterpass.testsupport.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.DatabaseHelper;
import com.obdelor.emutterpass.datamodel.NotificationModel;
import com.obdelor.emutterpass.datamodel.objects.Notification;
import com.obdelor.emutterpass.datamodel.objects.Pregnancy;
import com.obdelor.emutterpass.helper.PrefsUtil;
import com.obdelor.emutterpass.helper.Util;
import com.obdelor.emutterpass.testsupport.AppTestRunner;
import com.obdelor.emutterpass.testsupport.Device;
import com.obdelor.emutterpass.views.cells.SimpleCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@RunWith(AppTestRunner.class)
public class NotificationActivityTest {

    /**
     * The date keeps the current time of day and shifts it by daysFromNow whole days; a negative
     * value lies in the past.
     */
    private static Notification reminder(int type, String text, int daysFromNow) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DATE, daysFromNow);
        Notification notification = new Notification();
        notification.setId("");
        notification.setMessage(text);
        notification.setDate(date.getTime());
        notification.setTypeCode(type);
        return notification;
    }

    @Test
    public void homeMenuListsTheDueMedicationAndAppointmentReminders() throws Exception {
        MainActivity main = mainScreen();
        // Lets the main screen's posted work run before the test changes the database it reads.
        Device.idleMain();
        // The appointment moved to three days ago: the app re-schedules its reminder (18 h after it), now due.
        DatabaseHelper db = EmutterPassApplication.getDatabaseHelper();
        Pregnancy pregnancy = db.findPregnancy(PrefsUtil.getString("PREFS_KEY_PREGNANCY_ID"));
        Calendar appointment = Calendar.getInstance();
        appointment.add(Calendar.DATE, -3);
        // The appointment is formatted with the same German pattern and stored through
        // Util.encryptString, so the scheduler reads it like any stored appointment.
        String when = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMAN).format(appointment.getTime());
        pregnancy.nextAppointment = Util.encryptString(when);
        db.savePregnancy(pregnancy);
        // Scheduling is called explicitly after the save so that it sees the moved appointment.
        NotificationModel.scheduleAppointmentNotification(main);
        db.saveNotification(reminder(Notification.Type.MEDICATION.getCode(), "Folsäure 0.4 mg", -1));
        db.saveNotification(reminder(Notification.Type.MEDICATION.getCode(), "Eisen 80 mg", 1));
        db.saveNotification(reminder(Notification.Type.NOTE.getCode(), "Tasche packen", -1));

        shadowOf(main).clickMenuItem(R.id.action_notification);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), open.getComponent().getClassName());
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class, open).setup().get();
        settle(screen);
        RecyclerView list = laidOut(screen.findViewById(R.id.recyclerView));

        // Two of the four candidates remain: tomorrow's medication and the note are expected to be
        // left out.
        assertEquals(2, list.getAdapter().getItemCount());
        SimpleDateFormat day = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN);
        SimpleCell medication = (SimpleCell) list.findViewHolderForAdapterPosition(0);
        assertEquals("Folsäure 0.4 mg", medication.titleText.getText().toString());
        // 86,400,000 ms is one day, so the expected subtitle is yesterday's date, matching the -1
        // passed to reminder().
        assertEquals(day.format(new Date(System.currentTimeMillis() - 86_400_000L)), medication.subtitleText.getText().toString());
        assertEquals(R.drawable.drugs_icon, shadowOf(medication.iconImage.getDrawable()).getCreatedFromResId());
        SimpleCell due = (SimpleCell) list.findViewHolderForAdapterPosition(1);
        // The title is built from next_appointment_format with the same when string that was
        // stored.
        assertEquals(main.getString(R.string.next_appointment_format, when), due.titleText.getText().toString());
        // Worked example: for an appointment three days ago at 10:00, adding 18 hours gives 04:00
        // two days ago, and that day is the expected subtitle. The calendar is changed only after
        // when was formatted, so the title check above is unaffected.
        appointment.add(Calendar.HOUR_OF_DAY, 18);
        assertEquals(day.format(appointment.getTime()), due.subtitleText.getText().toString());
        assertEquals(R.drawable.clock_icon, shadowOf(due.iconImage.getDrawable()).getCreatedFromResId());
    }
}
