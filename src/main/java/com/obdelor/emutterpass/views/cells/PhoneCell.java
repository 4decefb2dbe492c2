/*
 * Holds a title and a subtitle text for a phone-number row, both in the bold typeface.
 * setTitleAndSubtitle fills them: a string resource for the title, literal text for the subtitle.
 */
package com.obdelor.emutterpass.views.cells;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;

public class PhoneCell extends RecyclerView.ViewHolder {

    public TextView titleText,
            subtitleText;

    public PhoneCell(View itemView) {
        super(itemView);

        titleText = (TextView) itemView.findViewById(R.id.phone_title);
        subtitleText = (TextView) itemView.findViewById(R.id.phone_subtitle);

        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.BOLD, titleText);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.BOLD, subtitleText);
    }

    public void setTitleAndSubtitle(int titleId, String subtitleText)
    {
        // The int overload of setText treats titleId as a string resource id, not as a number to
        // display.
        titleText.setText(titleId);
        // "this." is needed because the parameter shadows the subtitleText field.
        this.subtitleText.setText(subtitleText);
    }
}
