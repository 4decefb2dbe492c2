/*
 * Shows a status button and an optional reminder button for a note, and forwards their clicks to a
 * NoteListener. The click handlers are installed once and read the listener field at click time,
 * so each bind call retargets them; until bind supplies a listener, clicks do nothing.
 */
package com.obdelor.emutterpass.views.cells;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.objects.Note;

public class NoteButtonCell extends RecyclerView.ViewHolder {

    public Button statusButton;
    public Button reminderButton;
    public NoteListener listener;

    public NoteButtonCell(View itemView) {
        super(itemView);

        statusButton = (Button)itemView.findViewById(R.id.statusButton);
        reminderButton = (Button)itemView.findViewById(R.id.reminderButton);

        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, statusButton);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, reminderButton);

        statusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onStatusClicked();
                }
            }
        });
        reminderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onReminderClicked();
                }
            }
        });
    }

    /**
     * A null state shows the generic status label; OPEN and DONE show their own labels, and any
     * other value keeps the text already on the button. When reminder is false the reminder button
     * is removed from layout with GONE, not just hidden.
     */
    public void bind(Note.State state, boolean reminder, NoteListener listener) {
        this.listener = listener;

        if (state != null) {
            switch (state) {
                case OPEN:
                    statusButton.setText(R.string.open);
                    break;
                case DONE:
                    statusButton.setText(R.string.done);
                    break;
                default:
                    break;
            }
        } else {
            statusButton.setText(R.string.status);
        }
        if (reminder) {
            reminderButton.setVisibility(View.VISIBLE);
        } else {
            reminderButton.setVisibility(View.GONE);
        }
    }
}
