/*
 * Shows the header row of one expandable handbook group in an expandable recycler list: a title on
 * a handbook-colored bar with white text and dividers, and an arrow that points right when
 * collapsed and down when expanded. bind stores the handbook, colors the row, then calls expand or
 * collapse so the arrow matches the given state. After that, the list library calls those same
 * overrides whenever the group is toggled. The stored handbook is the state that bind shares with
 * the arrow methods.
 */
package com.obdelor.emutterpass.views.cells;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.helper.Handbook;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

public class GeneralHandbookHeaderCell extends GroupViewHolder {

    public Context context;
    public View container;
    public View topDivider;
    public View bottomDivider;
    public ImageView arrowView;
    public TextView titleView;
    /**
     * Set by bind and read by collapse and expand to pick the arrow drawable. It stays null until
     * bind runs, and switching on a null enum throws NullPointerException, so bind must come
     * first.
     */
    public Handbook handbook;

    public GeneralHandbookHeaderCell(View itemView, Context context) {

        super(itemView);

        this.container = itemView;
        this.context = context;

        this.titleView = itemView.findViewById(R.id.textView);
        this.topDivider = itemView.findViewById(R.id.topView);
        this.bottomDivider = itemView.findViewById(R.id.bottomView);
        this.arrowView = (ImageView) itemView.findViewById(R.id.arrowImageView);

        // The title is always bold, so the typeface is set once here rather than on every bind of
        // a reused holder.
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.BOLD, this.titleView);
    }

    @Override
    public void collapse() {

        // Picks the right-pointing arrow drawn for the current handbook. A handbook outside the
        // four cases leaves the previous arrow image in place.
        switch (this.handbook) {
            case HANDBOOK_1:
                this.arrowView.setImageResource(R.drawable.arrow_right_book1);
                break;
            case HANDBOOK_2:
                this.arrowView.setImageResource(R.drawable.arrow_right_book2);
                break;
            case HANDBOOK_3:
                this.arrowView.setImageResource(R.drawable.arrow_right_book3);
                break;
            case HANDBOOK_4:
                this.arrowView.setImageResource(R.drawable.arrow_right_book4);
                break;
        }
    }

    @Override
    public void expand() {

        // Same choice as collapse, but with each handbook's down-pointing arrow.
        switch (this.handbook) {
            case HANDBOOK_1:
                this.arrowView.setImageResource(R.drawable.arrow_down_book1);
                break;
            case HANDBOOK_2:
                this.arrowView.setImageResource(R.drawable.arrow_down_book2);
                break;
            case HANDBOOK_3:
                this.arrowView.setImageResource(R.drawable.arrow_down_book3);
                break;
            case HANDBOOK_4:
                this.arrowView.setImageResource(R.drawable.arrow_down_book4);
                break;
        }
    }

    public void bind(Handbook handbook, String title, boolean isExpanded) {

        this.handbook = handbook;

        this.titleView.setText(title);
        this.titleView.setTextColor(ContextCompat.getColor(this.context,android.R.color.white));

        this.topDivider.setBackgroundColor(ContextCompat.getColor(this.context,android.R.color.white));
        this.bottomDivider.setBackgroundColor(ContextCompat.getColor(this.context,android.R.color.white));

        // Each handbook gets its own background color resource; HANDBOOK_4 takes
        // colorHandbook4Contrast.
        switch (this.handbook) {
            case HANDBOOK_1:
                this.container.setBackgroundColor(ContextCompat.getColor(this.context,R.color.colorHandbook1));
                break;
            case HANDBOOK_2:
                this.container.setBackgroundColor(ContextCompat.getColor(this.context,R.color.colorHandbook2));
                break;
            case HANDBOOK_3:
                this.container.setBackgroundColor(ContextCompat.getColor(this.context,R.color.colorHandbook3));
                break;
            case HANDBOOK_4:
                this.container.setBackgroundColor(ContextCompat.getColor(this.context,R.color.colorHandbook4Contrast));
                break;
        }

        // Syncs the arrow with this group's state, because a recycled holder may still show the
        // arrow of a group in the other state.
        if (isExpanded) {
            this.expand();
        }
        else {
            this.collapse();
        }
    }
}
