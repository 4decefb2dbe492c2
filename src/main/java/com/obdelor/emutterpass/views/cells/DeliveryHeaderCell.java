/*
 * Group header for an expandable delivery list whose arrow image follows the group state: the
 * overridden expand and collapse hooks swap the arrow between a down-pointing and a right-pointing
 * drawable.
 */
package com.obdelor.emutterpass.views.cells;

import android.view.View;
import android.widget.ImageView;

import com.obdelor.emutterpass.R;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

/**
 * Expandable delivery header, showing its state with an arrow
 */

public class DeliveryHeaderCell extends GroupViewHolder {

    private ImageView arrowImage;

    protected DeliveryHeaderCell(View itemView) {
        super(itemView);
        arrowImage = (ImageView) itemView.findViewById(R.id.arrowImageView);
    }

    @Override
    public void collapse() {
        arrowImage.setImageResource(R.drawable.arrow_right_book1);
    }

    @Override
    public void expand() {
        arrowImage.setImageResource(R.drawable.arrow_down_book1);
    }
}
