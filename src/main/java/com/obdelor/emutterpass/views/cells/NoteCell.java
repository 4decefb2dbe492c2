/*
 * Renders one note in a list: its numbered id, bold title, date, text and a clickable state badge,
 * plus edit and remove buttons. The constructor wires all three click targets once; each reads the
 * note and listener fields at click time, so bind must run before clicks carry a note, and
 * rebinding a recycled cell redirects them to the new note. With a null listener, clicks are
 * ignored.
 */
package com.obdelor.emutterpass.views.cells;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.objects.Note;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class NoteCell extends RecyclerView.ViewHolder {

    /**
     * Shared by every cell: two-digit day and month, four-digit year, then 24-hour time, with
     * German locale.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMAN);

    public Context context;
    public TextView idText;
    public TextView titleText;
    public TextView stateText;
    public TextView dateText;
    public TextView descriptionText;
    public Note note;
    public NoteListener listener;

    public NoteCell(View view, Context context) {
        super(view);
        this.context = context;
        idText = (TextView)view.findViewById(R.id.idTextView);
        titleText = (TextView)view.findViewById(R.id.titleTextView);
        stateText = (TextView)view.findViewById(R.id.stateTextView);
        dateText = (TextView)view.findViewById(R.id.dateTextView);
        descriptionText = (TextView)view.findViewById(R.id.descriptionTextView);
        // The buttons are not kept as fields because only their click handlers need them.
        ImageButton removeButton = (ImageButton)view.findViewById(R.id.removeButton);
        ImageButton editButton = (ImageButton)view.findViewById(R.id.editButton);

        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.BOLD, titleText);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, idText);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, stateText);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, dateText);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, descriptionText);

        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onRemoveClicked(note);
                }
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onEditClicked(note);
                }
            }
        });
        stateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onStateClicked(note);
                }
            }
        });
    }

    /**
     * The note must be non-null since its getters are called directly; the date line shows the
     * done date, not a reminder date.
     */
    public void bind(Note note, NoteListener listener) {
        this.listener = listener;
        this.note = note;
        // The id goes through the note_format string resource, so that resource's placeholder
        // decides how the number looks.
        idText.setText(String.format(context.getString(R.string.note_format), note.getId()));
        titleText.setText(note.getTitle());
        dateText.setText(dateFormat.format(note.getDoneDate()));
        descriptionText.setText(note.getText());
        // A null state makes the badge INVISIBLE, keeping its space so the row layout does not
        // shift; any non-null state makes it visible, and a state other than OPEN or DONE keeps
        // whatever text and background the view already had.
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
                default:
                    break;
            }
            stateText.setVisibility(View.VISIBLE);
        } else {
            stateText.setVisibility(View.INVISIBLE);
        }
    }
}
