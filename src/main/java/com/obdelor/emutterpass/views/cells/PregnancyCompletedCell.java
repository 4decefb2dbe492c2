/*
 * Styles the single completion message of a pregnancy-completed row in bold. It keeps no field,
 * because its text comes from the layout and is never changed afterwards.
 */
package com.obdelor.emutterpass.views.cells;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;

public class PregnancyCompletedCell extends RecyclerView.ViewHolder
{
    public PregnancyCompletedCell(View itemView)
    {
        super(itemView);

        TextView pregnancyCompletedText = (TextView) itemView.findViewById(R.id.pregnancyCompletedTextView);

        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.BOLD, pregnancyCompletedText);
    }
}
