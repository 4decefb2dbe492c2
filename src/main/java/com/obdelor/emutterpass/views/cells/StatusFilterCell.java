/*
 * Shows an open filter and a done filter as two switches bound to a caller-owned boolean array.
 * Index 0 is open and index 1 is done. bind() sets the switches from the array with listeners
 * detached. A user toggle writes into the same array and reports it, with the row position, to the
 * listener.
 */
package com.obdelor.emutterpass.views.cells;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;

public class StatusFilterCell extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {

    public ValueChangedListener valueListener;

    /**
     * The array is held by reference, not copied, so toggles change the caller's array in place.
     * It needs at least two elements.
     */
    public boolean[] flags;

    public Switch openSwitch,
            doneSwitch;

    public int position;

    public StatusFilterCell(View itemView) {
        super(itemView);

        TextView titleText = (TextView) itemView.findViewById(R.id.titleTextView);
        TextView openText = (TextView) itemView.findViewById(R.id.openTextView);
        TextView doneText = (TextView) itemView.findViewById(R.id.doneTextView);
        openSwitch = (Switch) itemView.findViewById(R.id.openSwitch);
        doneSwitch = (Switch) itemView.findViewById(R.id.doneSwitch);

        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.BOLD, titleText);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, openText);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, doneText);
    }

    public void bind(boolean[] flags, int position, ValueChangedListener valueListener) {
        this.valueListener = valueListener;
        this.position = position;
        this.flags = flags;

        // Both switches are detached before setChecked, so restoring state on a recycled row does
        // not change flags or notify the listener.
        openSwitch.setOnCheckedChangeListener(null);
        doneSwitch.setOnCheckedChangeListener(null);

        openSwitch.setChecked(flags[0]);
        doneSwitch.setChecked(flags[1]);

        openSwitch.setOnCheckedChangeListener(this);
        doneSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Both switches are detached during the callback, so a listener that changes either switch
        // cannot re-enter and write flags a second time.
        openSwitch.setOnCheckedChangeListener(null);
        doneSwitch.setOnCheckedChangeListener(null);

        if (compoundButton == openSwitch) {
            flags[0] = isChecked;
            if (valueListener != null) {
                // The listener receives the same array it supplied, already updated. For example,
                // turning open on with flags {false, true} passes {true, true}.
                valueListener.onFlagsChanged(position, flags);
            }
        } else if (compoundButton == doneSwitch) {
            flags[1] = isChecked;
            if (valueListener != null) {
                valueListener.onFlagsChanged(position, flags);
            }
        }

        openSwitch.setOnCheckedChangeListener(this);
        doneSwitch.setOnCheckedChangeListener(this);
    }
}
