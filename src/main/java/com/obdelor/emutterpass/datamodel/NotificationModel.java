/*
 * Turns a pregnancy's next appointment and a note's reminder schedule into stored Notification
 * records and, for times still ahead, alarms that broadcast to NotificationPublisher. Scheduling
 * runs in a fixed order: compute fire times with buildTimes, withTimeOfDay and getCalendar, save
 * each record through the database helper to obtain its id, then hand that id to scheduleAlarm.
 * The cancel paths go the other way, rebuilding the PendingIntent from a stored id to cancel the
 * alarm before deleting the record. All date arithmetic uses the device's default time zone and
 * calendar.
 */
package com.obdelor.emutterpass.datamodel;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.objects.Note;
import com.obdelor.emutterpass.datamodel.objects.Notification;
import com.obdelor.emutterpass.datamodel.objects.Pregnancy;
import com.obdelor.emutterpass.helper.PrefsUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Builds, stores and schedules local notifications for appointments and notes. The numeric id of
 * each stored notification is also its alarm request code and its posted notification id, so ids
 * from saveNotification must parse as an int.
 */
public class NotificationModel {
    /**
     * Formats the appointment time in the reminder text as 24-hour day.month.year hour:minute with
     * German locale; being a public non-final static, any reassignment changes every later
     * message.
     */
    public static DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMAN);

    /**
     * Each call first cancels and deletes every stored appointment notification, then creates at
     * most one new one from the current pregnancy's next appointment.
     */
    public static void scheduleAppointmentNotification(Context context) {
        // One intent serves both cancelling and scheduling, because alarms are matched by target
        // component and request code, not by extras.
        Intent intent = new Intent(context, NotificationPublisher.class);

        // Cancel alarms & delete notifications for old appointment
        for (Notification old : EmutterPassApplication.getDatabaseHelper().getAllNotifications()) {
            if (old.getTypeCode() == Notification.Type.APPOINTMENT.getCode()) {
                // The stored id is the request code the alarm was set with, so parsing it rebuilds
                // the matching PendingIntent.
                cancelAlarm(context, intent, Integer.parseInt(old.getId()));
                EmutterPassApplication.getDatabaseHelper().deleteNotification(old);
            }
        }

        // Fetch pregnancy & appointment
        String pregnancyId = PrefsUtil.getString("PREFS_KEY_PREGNANCY_ID");
        Pregnancy pregnancy = null;
        if (pregnancyId != null) {
            // Spaces are stripped from the stored pregnancy id before the lookup.
            pregnancyId = pregnancyId.replace(" ", "");
            pregnancy = EmutterPassApplication.getDatabaseHelper().findPregnancy(pregnancyId);
        }
        // With no pregnancy or no next appointment the method stops here, after the old reminders
        // are already gone, so no appointment reminder is left.
        if (pregnancy == null || pregnancy.getNextAppointment() == null) {
            return;
        }

        // Build & save new notification
        Date appointment = pregnancy.getNextAppointmentAsDate();
        Calendar startAt = getCalendar(appointment);
        // The reminder fires 18 hours after the appointment's stored time: an appointment stored
        // at midnight gives a reminder at 18:00 the same day.
        startAt.add(Calendar.HOUR_OF_DAY, 18);
        Notification notification = new Notification();
        // Saved with an empty id; the id returned by saveNotification replaces it once the record
        // is stored.
        notification.setId("");
        notification.setMessage(String.format(context.getString(R.string.next_appointment_format), dateFormat.format(appointment)));
        notification.setDate(startAt.getTime());
        notification.setTypeCode(Notification.Type.APPOINTMENT.getCode());
        notification.setRead(false);
        notification.setId(EmutterPassApplication.getDatabaseHelper().saveNotification(notification));

        // Schedule notifications
        if (startAt.getTime().after(new Date())) {
            // The title resource has every colon removed, so a label ending in ':' is shown
            // without it.
            String title = context.getString(R.string.nextAppointment_).replace(":", "");
            scheduleAlarm(context, intent, Integer.parseInt(notification.getId()), title, notification.getMessage(), startAt);
        }
    }

    /**
     * Expands the note's frequency into fire times, stores one NOTE record per time and sets an
     * alarm for each future one. A note without a frequency gets nothing; the note id must parse
     * as a long.
     */
    public static void scheduleNoteNotifications(Context context, Note note) {
        if (note.getFrequency() == null) {
            return;
        }
        Intent intent = new Intent(context, NotificationPublisher.class);

        ArrayList<Date> dates = null;
        switch (note.getFrequency()) {
            // EXACTLY fires once, at the note's end date.
            case EXACTLY: {
                dates = new ArrayList<>();
                dates.add(note.getEndDate());
                break;
            }
            // The end is excluded: start 08:00 and end 11:00 give 08:00, 09:00 and 10:00.
            case HOUR: {
                // one entry per hour between start and end
                dates = buildTimes(note.getStartDate(), note.getEndDate(), 1, 0, 0);
                break;
            }
            case DAY: {
                // The remind date supplies only the hour and minute; start and end supply only
                // their dates.
                Calendar startCal = getCalendar(note.getRemindDate());
                int h = startCal.get(Calendar.HOUR_OF_DAY);
                int min = startCal.get(Calendar.MINUTE);
                Date startTime = withTimeOfDay(note.getStartDate(), h, min);
                Date stopTime = withTimeOfDay(note.getEndDate(), h, min);
                // Daily from the start date up to but not including the end: remind 09:30, start
                // on day 1 and end on day 4 give days 1, 2 and 3 at 09:30.
                dates = buildTimes(startTime, stopTime, 0, 1, 0);
                break;
            }
            case WEEK: {
                Calendar startCal = getCalendar(note.getRemindDate());
                int h = startCal.get(Calendar.HOUR_OF_DAY);
                int min = startCal.get(Calendar.MINUTE);
                Date startTime = withTimeOfDay(note.getStartDate(), h, min);
                Date stopTime = withTimeOfDay(note.getEndDate(), h, min);
                // Every seven days, end excluded: start on day 1 and end on day 15 give days 1 and
                // 8, and the extra entry below adds day 14.
                dates = buildTimes(startTime, stopTime, 0, 7, 0);

                // Add an entry on the day before the end date
                Calendar stopCal = getCalendar(stopTime);
                // The extra entry is appended after the loop, so it is added even when buildTimes
                // returns no times.
                stopCal.add(Calendar.DATE, -1);
                dates.add(withTimeOfDay(stopCal.getTime(), h, min));
                break;
            }
            case MONTH: {
                Calendar startCal = getCalendar(note.getRemindDate());
                int h = startCal.get(Calendar.HOUR_OF_DAY);
                int min = startCal.get(Calendar.MINUTE);
                Date startTime = withTimeOfDay(note.getStartDate(), h, min);
                Date stopTime = withTimeOfDay(note.getEndDate(), h, min);
                // Monthly steps run through buildTimes, where a start on day 31 is clamped to a
                // shorter month's last day.
                dates = buildTimes(startTime, stopTime, 0, 0, 1);

                // Add an entry on the day before the end date
                Calendar stopCal = getCalendar(stopTime);
                stopCal.add(Calendar.DATE, -1);
                dates.add(withTimeOfDay(stopCal.getTime(), h, min));
                break;
            }
        }
        if (dates != null) {
            for (Date date : dates) {
                Calendar startAt = getCalendar(date);

                Notification notification = new Notification();
                notification.setId("");
                notification.setMessage(note.getText());
                notification.setDate(startAt.getTime());
                notification.setTypeCode(Notification.Type.NOTE.getCode());
                notification.setRead(false);
                // The owning note's id is kept in each record's timestamp field.
                notification.setTimestamp(Long.parseLong(note.getId()));
                notification.setId(EmutterPassApplication.getDatabaseHelper().saveNotification(notification));

                // Schedule alarm
                if (startAt.getTime().after(new Date())) {
                    String title = context.getString(R.string.reminder_title);
                    int notificationId = Integer.parseInt(notification.getId());
                    // The shared intent's extras are overwritten on each pass; the distinct
                    // request code keeps each alarm separate.
                    scheduleAlarm(context, intent, notificationId, title, notification.getMessage(), startAt);
                }
            }
        }
    }


    /**
     * Works from the stored records loaded by note id, not from the note's frequency, cancelling
     * each alarm before deleting its record.
     */
    public static void cancelNoteNotifications(Context context, Note note) {
        Intent intent = new Intent(context, NotificationPublisher.class);
        ArrayList<Notification> notifications = EmutterPassApplication.getDatabaseHelper().loadNotificationsByNoteId(note.getId());
        for (Notification notification : notifications) {
            cancelAlarm(context, intent, Integer.parseInt(notification.getId()));
            EmutterPassApplication.getDatabaseHelper().deleteNotification(notification);
        }
    }

    /**
     * Packs the built notification and its id into the intent and sets a wall-clock alarm that can
     * wake the device. FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same request
     * code, so rescheduling an id carries the new extras rather than the old ones.
     */
    public static void scheduleAlarm(Context context, Intent intent, int notificationId, String title, String message, Calendar startAt) {
        android.app.Notification notification = buildNotification(context, title, message);
        intent.putExtra(NotificationPublisher.notificationIdExtra, notificationId);
        intent.putExtra(NotificationPublisher.notificationExtra, notification);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, startAt.getTimeInMillis(), pendingIntent);
    }

    public static void cancelAlarm(Context context, Intent intent, int notificationId) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The same request code and component give a PendingIntent that AlarmManager treats as
        // equal to the scheduled one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        try {
            // Failures are only logged, so callers go on to delete the stored record either way.
            alarmManager.cancel(pendingIntent);
        } catch (Exception e) {
            Log.e("TAG", "AlarmManager update was not canceled. " + e.toString());
        }
    }

    /**
     * Builds for NotificationPublisher's default channel, which the publisher registers just
     * before posting.
     */
    public static android.app.Notification buildNotification(Context context, String title, String text) {
        android.app.Notification.Builder b = new android.app.Notification.Builder(context, NotificationPublisher.defaultChannelId);
        b.setSmallIcon(R.drawable.ic_notification);
        b.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        b.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        b.setContentTitle(title);
        b.setContentText(text);
        return b.build();
    }

    /**
     * Collects times from start (inclusive) up to stop (exclusive), moving one calendar forward by
     * the given hours, days and months each pass; start not before stop gives an empty list. While
     * start is before stop, at least one step must be positive or the loop never advances. Month
     * steps clamp to the last valid day and the clamped day carries on: day 31 becomes the 28th in
     * a 28-day month and stays the 28th afterwards.
     */
    public static ArrayList<Date> buildTimes(Date startTime, Date stopTime, int hours, int days, int months) {
        ArrayList<Date> dates = new ArrayList<>();
        Calendar startAt = Calendar.getInstance();
        startAt.setTime(startTime);
        Calendar stopAt = Calendar.getInstance();
        stopAt.setTime(stopTime);
        while (startAt.before(stopAt)) {
            // getTime returns a new Date each time, so later adds leave stored entries unchanged.
            dates.add(startAt.getTime());
            startAt.add(Calendar.HOUR_OF_DAY, hours);
            startAt.add(Calendar.DATE, days);
            startAt.add(Calendar.MONTH, months);
        }
        return dates;
    }

    /**
     * A fresh calendar per call, so callers can add to it without touching the Date or another
     * calendar.
     */
    public static Calendar getCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Keeps the date and sets the time to hour:minute with zero seconds and milliseconds: day 5 at
     * 17:42:10 with 9 and 30 gives day 5 at 09:30:00.000.
     */
    public static Date withTimeOfDay(Date date, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.HOUR_OF_DAY, hour);
        return c.getTime();
    }
}
