/*
 * Cover header row with a title and a subtitle, both in the regular typeface, filled by a single
 * bind call from resource ids.
 */
package com.obdelor.emutterpass.views.cells;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;

public class HeaderCoverCell extends RecyclerView.ViewHolder {

    public Context context;
    public View root;
    public TextView titleView;
    public TextView subtitleView;

    public HeaderCoverCell(View itemView, Context context) {
        super(itemView);

        this.root = itemView;
        this.context = context;
        this.titleView = itemView.findViewById(R.id.titleTextView);
        this.subtitleView = itemView.findViewById(R.id.subtitleTextView);

        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, this.titleView);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, this.subtitleView);
    }

    /**
     * titleId and subtitleId are string resources. The three color ids are color resources
     * resolved by ContextCompat.getColor against the stored context. All five values are set on
     * every call, so a reused holder keeps nothing from its previous row.
     */
    public void bind(int titleId, int subtitleId, int titleColorId, int subtitleColorId, int backgroundColorId) {
        this.titleView.setText(titleId);
        this.titleView.setTextColor(ContextCompat.getColor(this.context,titleColorId));
        this.subtitleView.setText(subtitleId);
        this.subtitleView.setTextColor(ContextCompat.getColor(this.context,subtitleColorId));
        this.root.setBackgroundColor(ContextCompat.getColor(this.context, backgroundColorId));
    }
}
