/*
 * Two-column row holder with a bold title on the left and a regular-weight value on the right,
 * showing a placeholder when the value is missing. The two bind methods differ only in whether the
 * title comes from a string resource or a String. setTypefaces overrides the default weights from
 * the constructor, and underlineLeft restyles whatever title is current, so it belongs after a
 * bind.
 */
package com.obdelor.emutterpass.views.cells;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;

/**
 * Two columns, title and description, where the title is bound from a resource or a plain text
 */
public class DoubleCell extends RecyclerView.ViewHolder {

    protected TextView leftText;
    protected TextView rightText;
    private Context context;

    public DoubleCell(View view, Context context) {
        super(view);

        this.context = context;

        leftText = view.findViewById(R.id.text_left);
        rightText = view.findViewById(R.id.text_right);

        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.BOLD, leftText);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, rightText);
    }

    public void setTypefaces(EmutterPassApplication.TypefaceType left, EmutterPassApplication.TypefaceType right) {
        EmutterPassApplication.applyTypeface(left, leftText);
        EmutterPassApplication.applyTypeface(right, rightText);
    }

    public void bindLeftIntRightText(int left, String right) {
        leftText.setText(left);
        // A null or empty value shows the no_data_available string, so the right column never
        // renders blank; for example right = "" shows that placeholder.
        if (right != null && !right.isEmpty()) {
            rightText.setText(right);
        } else {
            rightText.setText(context.getString(R.string.no_data_available));
        }
    }
    public void bindLeftRightText(String left, String right) {
        leftText.setText(left);
        if (right != null && !right.isEmpty()) {
            rightText.setText(right);
        } else {
            rightText.setText(context.getString(R.string.no_data_available));
        }
    }

    /**
     * Apply underline to the left text
     */
    public void underlineLeft() {
        // Rebuilds the title from its plain string, dropping any spans already on it, and
        // underlines its full length; called before a bind it underlines the old or empty title.
        SpannableString content = new SpannableString(leftText.getText().toString());
        content.setSpan(new UnderlineSpan(), 0, leftText.getText().toString().length(), 0);
        leftText.setText(content);
    }
}
