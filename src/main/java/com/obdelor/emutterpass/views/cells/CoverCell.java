/*
 * Holder for a handbook's cover page: setHandbook picks a cover image and an intro arrow image for
 * the given handbook, setting both in the same case so the pair always belongs to one book.
 */
package com.obdelor.emutterpass.views.cells;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.helper.Handbook;

/**
 * View, representing the cover page of a {@link Handbook}
 */
public class CoverCell extends RecyclerView.ViewHolder {

    ImageView coverImage;
    ImageView arrowImage;

    public CoverCell(View view) {
        super(view);

        coverImage = view.findViewById(R.id.coverImageView);
        arrowImage = view.findViewById(R.id.arrowImageView);
    }

    public void setHandbook(Handbook handbook) {
        // handbook must be non-null; a value without a case leaves both images as they were, which
        // on a reused holder means the previously bound pictures.
        switch (handbook) {
            case HANDBOOK_1:
                coverImage.setImageResource(R.drawable.cover_book1);
                arrowImage.setImageResource(R.drawable.arrow_intro_book1);
                break;
            case HANDBOOK_2:
                coverImage.setImageResource(R.drawable.cover_book2);
                arrowImage.setImageResource(R.drawable.arrow_intro_book2);
                break;
            case HANDBOOK_3:
                coverImage.setImageResource(R.drawable.cover_book3);
                arrowImage.setImageResource(R.drawable.arrow_intro_book3);
                break;
            case HANDBOOK_4:
                coverImage.setImageResource(R.drawable.cover_book4);
                arrowImage.setImageResource(R.drawable.arrow_intro_book4);
                break;
        }
    }
}
