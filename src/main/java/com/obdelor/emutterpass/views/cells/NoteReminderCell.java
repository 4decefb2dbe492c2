/*
 * Shows a reminder as one formatted sentence with edit and remove buttons, for a reminder given as
 * separate values rather than a Note. bind stores the listener that both buttons read at click
 * time: edit reports onReminderClicked and remove reports onRemoveReminderClicked, and clicks
 * before a listener is set do nothing. Format strings are read through the stored activity.
 */
package com.obdelor.emutterpass.views.cells;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.objects.Note;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NoteReminderCell extends RecyclerView.ViewHolder {

    /**
     * Full date and time, used for exact and hourly reminders.
     */
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMAN);
    /**
     * Date only, used for the range of daily, weekly and monthly reminders.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN);
    /**
     * Clock time only, read from the remind date.
     */
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.GERMAN);

    public TextView reminderText;
    public Activity activity;
    public NoteListener listener;

    public NoteReminderCell(View itemView, Activity activity) {
        super(itemView);

        this.activity = activity;

        // The heading only gets a bold typeface and is not touched again, so it is not kept as a
        // field.
        TextView reminderTitleText = (TextView)itemView.findViewById(R.id.reminderTitleTextView);
        reminderText = (TextView)itemView.findViewById(R.id.reminderTextView);
        ImageButton editButton = (ImageButton)itemView.findViewById(R.id.editButton);
        ImageButton removeButton = (ImageButton)itemView.findViewById(R.id.removeButton);


        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.BOLD, reminderTitleText);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, reminderText);

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onReminderClicked();
                }
            }
        });
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onRemoveReminderClicked();
                }
            }
        });
    }

    /**
     * frequency must be non-null, because switching on a null enum throws NullPointerException;
     * each case reads only some of the dates, so endDate alone is needed for EXACTLY and
     * remindDate only for DAY, WEEK and MONTH. A frequency outside these cases leaves the text as
     * it was.
     */
    public void bind(Note.Frequency frequency, Date startDate, Date endDate, Date remindDate, NoteListener listener) {
        this.listener = listener;
        switch (frequency) {
            case EXACTLY:
                // The exact format gets a single argument, the end date with its time.
                reminderText.setText(
                        String.format(
                                activity.getString(R.string.exactly_at_format),
                                dateTimeFormat.format(endDate)
                        )
                );
                break;
            case HOUR:
                // Hourly reminders fill two placeholders, start then end, both with times.
                reminderText.setText(
                        String.format(
                                activity.getString(R.string.hourly_from_until_format),
                                dateTimeFormat.format(startDate),
                                dateTimeFormat.format(endDate)
                        )
                );
                break;
            case DAY:
                // Daily, weekly and monthly cases each pass start date, end date and remind time,
                // in that order, to their own format string.
                reminderText.setText(
                        String.format(
                                activity.getString(R.string.daily_from_until_at_format),
                                dateFormat.format(startDate),
                                dateFormat.format(endDate),
                                timeFormat.format(remindDate)
                        )
                );
                break;
            case WEEK:
                reminderText.setText(
                        String.format(
                                activity.getString(R.string.weekly_from_until_at_format),
                                dateFormat.format(startDate),
                                dateFormat.format(endDate),
                                timeFormat.format(remindDate)
                        )
                );
                break;
            case MONTH:
                reminderText.setText(
                        String.format(
                                activity.getString(R.string.monthly_from_until_at_format),
                                dateFormat.format(startDate),
                                dateFormat.format(endDate),
                                timeFormat.format(remindDate)
                        )
                );
                break;
        }
    }
}
