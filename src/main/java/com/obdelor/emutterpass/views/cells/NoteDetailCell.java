/*
 * Fills a read-only detail view for one note: id, title, done date-time, text, a state badge and,
 * when the note has a reminder frequency, a sentence describing that reminder. Nothing here is
 * clickable; bind only reads the note. The three German-locale formats split a reminder into
 * date-time, date-only and time-only pieces so each frequency can show just the parts it needs.
 */
package com.obdelor.emutterpass.views.cells;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.objects.Note;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class NoteDetailCell extends RecyclerView.ViewHolder {

    /**
     * Day.month.year with 24-hour time; used for the done date and for exact and hourly reminders.
     */
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMAN);
    /**
     * Date-only pattern for the start and end of daily, weekly and monthly reminders.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN);
    /**
     * Time-of-day pattern used only for the remind date, giving the clock time of daily, weekly or
     * monthly reminders.
     */
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.GERMAN);

    public Context context;
    public TextView idText;
    public TextView titleText;
    public TextView stateText;
    public TextView dateText;
    public TextView descriptionText;
    public TextView reminderText;

    public LinearLayout reminderContainer;

    public NoteDetailCell(View view, Context context) {
        super(view);
        this.context = context;
        idText = (TextView)view.findViewById(R.id.idTextView);
        titleText = (TextView)view.findViewById(R.id.titleTextView);
        stateText = (TextView)view.findViewById(R.id.stateTextView);
        dateText = (TextView)view.findViewById(R.id.dateTextView);
        descriptionText = (TextView)view.findViewById(R.id.descriptionTextView);

        reminderContainer = (LinearLayout)view.findViewById(R.id.reminderContainer);
        // The reminder heading only needs its typeface, so it is not kept as a field.
        TextView reminderTitleText = (TextView)view.findViewById(R.id.reminderTitleTextView);
        reminderText = (TextView)view.findViewById(R.id.reminderTextView);

        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.BOLD, titleText);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, idText);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, stateText);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, dateText);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, descriptionText);

        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, reminderTitleText);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, reminderText);
    }

    /**
     * The note must be non-null; which of its dates are read depends on the frequency, so only
     * those dates need to be set.
     */
    public void bind(Note note) {
        idText.setText(String.format(context.getString(R.string.note_format), note.getId()));
        titleText.setText(note.getTitle());
        dateText.setText(dateTimeFormat.format(note.getDoneDate()));
        descriptionText.setText(note.getText());
        // Unlike the list cell, a null state collapses the badge with GONE; a state other than
        // OPEN or DONE leaves the previous text and background.
        if (note.getState() != null) {
            switch (note.getState()) {
                case OPEN:
                    stateText.setText(R.string.open);
                    stateText.setBackgroundResource(R.drawable.open_icon);
                    break;
                case DONE:
                    stateText.setText(R.string.done);
                    stateText.setBackgroundResource(R.drawable.done_icon);
                    break;
            }
            stateText.setVisibility(View.VISIBLE);
        } else {
            stateText.setVisibility(View.GONE);
        }
        // The reminder block is shown for any non-null frequency, and a frequency outside these
        // cases leaves reminderText with its earlier content.
        if (note.getFrequency() != null) {
            switch (note.getFrequency()) {
                // Exact reminders use only the end date, in full date-time form, as the single
                // argument to exactly_at_format.
                case EXACTLY:
                    reminderText.setText(
                            String.format(
                                    context.getString(R.string.exactly_at_format),
                                    dateTimeFormat.format(note.getEndDate())
                            )
                    );
                    break;
                // Hourly reminders pass start and end as full date-times, filling two placeholders
                // in that order.
                case HOUR:
                    reminderText.setText(
                            String.format(
                                    context.getString(R.string.hourly_from_until_format),
                                    dateTimeFormat.format(note.getStartDate()),
                                    dateTimeFormat.format(note.getEndDate())
                            )
                    );
                    break;
                // Daily, weekly and monthly reminders share one shape: start date, end date, then
                // the clock time taken from the remind date, so each of their format strings must
                // expect three arguments in that order.
                case DAY:
                    reminderText.setText(
                            String.format(
                                    context.getString(R.string.daily_from_until_at_format),
                                    dateFormat.format(note.getStartDate()),
                                    dateFormat.format(note.getEndDate()),
                                    timeFormat.format(note.getRemindDate())
                            )
                    );
                    break;
                case WEEK:
                    reminderText.setText(
                            String.format(
                                    context.getString(R.string.weekly_from_until_at_format),
                                    dateFormat.format(note.getStartDate()),
                                    dateFormat.format(note.getEndDate()),
                                    timeFormat.format(note.getRemindDate())
                            )
                    );
                    break;
                case MONTH:
                    reminderText.setText(
                            String.format(
                                    context.getString(R.string.monthly_from_until_at_format),
                                    dateFormat.format(note.getStartDate()),
                                    dateFormat.format(note.getEndDate()),
                                    timeFormat.format(note.getRemindDate())
                            )
                    );
                    break;
            }
            // A null frequency instead removes the whole reminder block from layout.
            reminderContainer.setVisibility(View.VISIBLE);
        } else {
            reminderContainer.setVisibility(View.GONE);
        }
    }
}
