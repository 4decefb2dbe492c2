/*
 * Builds an alert dialog whose two switches let the user mark a note at a given list position as
 * open, done or neither, and reports each change to a ValueChangedListener. createDialog must run
 * first, because it assigns the switches that updateSwitches and onCheckedChanged use. The
 * switches act as a mutually exclusive pair: turning one on turns the other off, and turning
 * either off leaves both off. The dialog cannot be cancelled, so its one button, which calls
 * onDataChanged, is the way to close it.
 */
package com.obdelor.emutterpass.views.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.objects.Note;
import com.obdelor.emutterpass.views.cells.ValueChangedListener;

public class StatusNoteDialogFragment implements CompoundButton.OnCheckedChangeListener {
    public Activity activity;
    public Switch openSwitch, doneSwitch;
    /**
     * The initial state shown when the dialog is built; switch changes go to the listener and do
     * not update this field.
     */
    public Note.State state;
    /**
     * Passed back unchanged with each state change so the listener knows which note was edited.
     */
    public int position;
    public ValueChangedListener listener;

    public StatusNoteDialogFragment(Activity activity,
                             Note.State state,
                             int position,
                             ValueChangedListener listener) {
        this.activity = activity;
        this.state = state;
        this.position = position;
        this.listener = listener;
    }

    public AlertDialog createDialog() {
        LayoutInflater inflater = activity.getLayoutInflater();
        @SuppressLint("InflateParams") View contentView = inflater.inflate(R.layout.cell_status, null);

        TextView titleTextView = (TextView) contentView.findViewById(R.id.titleTextView);
        TextView openTextView = (TextView) contentView.findViewById(R.id.openTextView);
        TextView doneTextView = (TextView) contentView.findViewById(R.id.doneTextView);

        openSwitch = (Switch) contentView.findViewById(R.id.openSwitch);
        doneSwitch = (Switch) contentView.findViewById(R.id.doneSwitch);
        updateSwitches(state);

        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.BOLD, titleTextView);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, openTextView);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, doneTextView);


        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setView(contentView);

        builder.setCancelable(false);

        // The negative-button slot carries the accept label. A null listener is skipped, and the
        // dialog still closes.
        builder.setNegativeButton(R.string.dialog_accept, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(listener != null)
                    listener.onDataChanged();
                dialog.dismiss();
            }
        });

        return builder.create();
    }

    /**
     * Listeners are detached while setChecked runs, so these programmatic changes do not call
     * onCheckedChanged again and loop. Null turns both switches off, and a state other than OPEN
     * or DONE leaves both as they were.
     */
    public void updateSwitches(Note.State state) {
        openSwitch.setOnCheckedChangeListener(null);
        doneSwitch.setOnCheckedChangeListener(null);

        if(state != null) {
            switch (state) {
                case OPEN:
                    openSwitch.setChecked(true);
                    doneSwitch.setChecked(false);
                    break;
                case DONE:
                    openSwitch.setChecked(false);
                    doneSwitch.setChecked(true);
                    break;
            }
        } else {
            openSwitch.setChecked(false);
            doneSwitch.setChecked(false);
        }

        openSwitch.setOnCheckedChangeListener(this);
        doneSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        openSwitch.setOnCheckedChangeListener(null);
        doneSwitch.setOnCheckedChangeListener(null);
        // Each branch sets both switches through updateSwitches and then reports the result for
        // the same position: checking open reports OPEN, checking done reports DONE, and
        // unchecking either reports null.
        if(buttonView == openSwitch) {
            if(isChecked) {
                updateSwitches(Note.State.OPEN);
                if(listener != null)
                    listener.onStateChanged(position, Note.State.OPEN);
            } else {
                updateSwitches(null);
                if(listener != null)
                    listener.onStateChanged(position, null);
            }
        } else if(buttonView == doneSwitch) {
            if(isChecked) {
                updateSwitches(Note.State.DONE);
                if(listener != null)
                    listener.onStateChanged(position, Note.State.DONE);
            } else {
                updateSwitches(null);
                if(listener != null)
                    listener.onStateChanged(position, null);
            }
        }
        openSwitch.setOnCheckedChangeListener(this);
        doneSwitch.setOnCheckedChangeListener(this);
    }
}
