/*
 * Checkable child row of the expandable delivery list: a bold title and a regular value held in a
 * CheckedTextView, with a placeholder string when the value is missing.
 */
package com.obdelor.emutterpass.views.cells;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.thoughtbot.expandablecheckrecyclerview.viewholders.CheckableChildViewHolder;

/**
 * Checkable delivery item with a title and a value
 */
public class DoubleDeliveryCell extends CheckableChildViewHolder {

    protected TextView leftText;
    protected CheckedTextView rightText;
    private Context context;

    public DoubleDeliveryCell(View itemView, Context context) {
        super(itemView);

        this.context = context;

        leftText = itemView.findViewById(R.id.text_left);
        rightText = itemView.findViewById(R.id.text_right);

        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.BOLD, leftText);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, rightText);
    }


    /**
     * The value column is the Checkable handed to the CheckableChildViewHolder base, so the row's
     * checked state shows on the right-hand text.
     */
    @Override
    public Checkable getCheckable() {
        return rightText;
    }

    public void bind(String left, String right) {
        leftText.setText(left);
        // Null or empty values fall back to the no_data_available string.
        if (right != null && !right.isEmpty()) {
            rightText.setText(right);
        } else {
            rightText.setText(context.getString(R.string.no_data_available));
        }
    }
}
