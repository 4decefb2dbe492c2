package com.obdelor.emutterpass.views.cells;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.objects.Note;

/**
 * Shows one reminder-frequency choice with an on/off switch. bind() records the frequency,
 * position and listener that the switch callback reports with. It detaches the holder as listener
 * while setting the checked state, so rebinding a recycled row fires no callback.
 */
public class ReminderCell extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {

    public TextView titleText;

    public ValueChangedListener valueListener;

    public int position;

    public Note.Frequency frequency;

    public Switch reminderSwitch;

    public ReminderCell(View itemView) {
        super(itemView);

        titleText = (TextView) itemView.findViewById(R.id.textView);
        reminderSwitch = (Switch) itemView.findViewById(R.id.cellSwitch);

        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.BOLD, titleText);
    }

    /**
     * An enum switch on a null frequency throws NullPointerException, so frequency must be
     * non-null.
     */
    public void bind(Note.Frequency frequency, boolean active, int position, ValueChangedListener valueListener) {
        this.frequency = frequency;
        this.valueListener = valueListener;
        this.position = position;

        // Without this detach, setChecked on a recycled row whose old state differs would call
        // onFrequencyChanged with the newly bound position and frequency, as if the user had
        // toggled it.
        reminderSwitch.setOnCheckedChangeListener(null);
        reminderSwitch.setChecked(active);
        reminderSwitch.setOnCheckedChangeListener(this);

        switch (frequency) {
            case EXACTLY:
                titleText.setText(R.string.exact);
                break;
            case HOUR:
                titleText.setText(R.string.hour);
                break;
            case DAY:
                titleText.setText(R.string.day);
                break;
            case WEEK:
                titleText.setText(R.string.week_bis);
                break;
            case MONTH:
                titleText.setText(R.string.month);
                break;
            // An unlisted frequency leaves the title as it was, which on a recycled row is the
            // previous row's text.
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The switch is detached for the duration of the callback, so a listener that changes the
        // switch state does not re-enter this method.
        reminderSwitch.setOnCheckedChangeListener(null);

        if (compoundButton == reminderSwitch) {
            // Turning the switch on reports this row's frequency. Turning it off reports null,
            // which the listener receives as no frequency selected.
            if (isChecked) {
                if (valueListener != null) valueListener.onFrequencyChanged(position, frequency);
            } else {
                if (valueListener != null) valueListener.onFrequencyChanged(position, null);
            }
        }

        reminderSwitch.setOnCheckedChangeListener(this);
    }
}
