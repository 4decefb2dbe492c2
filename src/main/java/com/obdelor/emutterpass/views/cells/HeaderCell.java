/*
 * Section header row with a single title, bold by default, on a row whose background color is set
 * from a resource. The setters can be called in any order, except underlineTitle: it works on the
 * text already shown, so it must follow setTitle or setTitleRes.
 */
package com.obdelor.emutterpass.views.cells;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;

public class HeaderCell extends RecyclerView.ViewHolder {

    public Context context;
    public View root;
    public TextView titleView;

    public HeaderCell(View itemView, Context context) {
        super(itemView);
        this.context = context;
        this.root = itemView;

        this.titleView = itemView.findViewById(R.id.textView);
        // Bold until setTypeface changes it.
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.BOLD, this.titleView);
    }

    public void setBackgroundColorRes(int resId) {
        // resId is a color resource id, resolved through the stored context.
        this.root.setBackgroundColor(ContextCompat.getColor(context,resId));
    }

    public void setTypeface(EmutterPassApplication.TypefaceType type) {
        EmutterPassApplication.applyTypeface(type, this.titleView);
    }

    public void setTitleRes(int resId) {
        this.titleView.setText(resId);
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    /**
     * Copies the current text into a SpannableString and underlines it from 0 to its full length.
     * Because the text passes through toString, any earlier spans are dropped, and a later
     * setTitle or setTitleRes replaces the underlined text.
     */
    public void underlineTitle() {
        SpannableString spannable = new SpannableString(this.titleView.getText().toString());
        spannable.setSpan(new UnderlineSpan(), 0, this.titleView.getText().toString().length(), 0);
        this.titleView.setText(spannable);
    }

}
