/*
 * Click callbacks from the note cells; parameterless ones come from button and reminder cells.
 */
package com.obdelor.emutterpass.views.cells;

import com.obdelor.emutterpass.datamodel.objects.Note;

public interface NoteListener {

    void onStatusClicked();
    void onReminderClicked();
    void onRemoveReminderClicked();

    void onEditClicked(Note note);
    void onRemoveClicked(Note note);
    void onStateClicked(Note note);
}
