/*
 * Callbacks through which cells report user edits; TextNoteCell calls only onTextValueChanged,
 * with index 1 for title and 2 for description.
 */
package com.obdelor.emutterpass.views.cells;

import com.obdelor.emutterpass.datamodel.objects.Note;

public interface ValueChangedListener {

    void onStateChanged(int index, Note.State state);
    void onFrequencyChanged(int index, Note.Frequency frequency);
    void onTextValueChanged(int index, String textChanged);
    void onFlagsChanged(int index, boolean[] flags);
    void onDataChanged();

}
