/*
 * Shows six gestation stage images in a row and marks one of them as active according to a
 * progress value. setGestationProgress maps the value to a stage in steps of 50 and rewrites all
 * six images on every call, so a reused holder never keeps an earlier highlight.
 */
package com.obdelor.emutterpass.views.cells;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.R;

/**
 * Custom image cell, which represents the progress of gestation. The positions of the fetus are then
 * progressively updated, as soon as the related date is reached.
 */
public class FetusImageCell extends RecyclerView.ViewHolder {

    /**
     * Stage slots one to six, in order; slot n shows its active drawable only when progress falls
     * in that slot's band.
     */
    ImageView gestationStatus1;
    ImageView gestationStatus2;
    ImageView gestationStatus3;
    ImageView gestationStatus4;
    ImageView gestationStatus5;
    ImageView gestationStatus6;

    public FetusImageCell(View view) {
        super(view);

        gestationStatus1 = view.findViewById(R.id.image_gestationStatus1);
        gestationStatus2 = view.findViewById(R.id.image_gestationStatus2);
        gestationStatus3 = view.findViewById(R.id.image_gestationStatus3);
        gestationStatus4 = view.findViewById(R.id.image_gestationStatus4);
        gestationStatus5 = view.findViewById(R.id.image_gestationStatus5);
        gestationStatus6 = view.findViewById(R.id.image_gestationStatus6);
    }

    /**
     * Checks the bands in rising order and returns at the first match: below 50 is stage 1, 50 to
     * 99 stage 2, 100 to 149 stage 3, 150 to 199 stage 4, 200 to 249 stage 5, and 250 or more
     * stage 6. For example, 120 fails the first two tests and matches progress < 150, so only the
     * third image is active. Negative values fall into stage 1, and there is no upper limit.
     */
    public void setGestationProgress(int progress) {

        // Each branch sets all six images, inactive ones included, because the views keep their
        // last drawable between binds.
        if (progress < 50) {
            gestationStatus1.setImageResource(R.drawable.fetus_one_active);
            gestationStatus2.setImageResource(R.drawable.fetus_two);
            gestationStatus3.setImageResource(R.drawable.fetus_three);
            gestationStatus4.setImageResource(R.drawable.fetus_four);
            gestationStatus5.setImageResource(R.drawable.fetus_five);
            gestationStatus6.setImageResource(R.drawable.fetus_six);
            return;
        }
        if (progress < 100) {
            gestationStatus1.setImageResource(R.drawable.fetus_one);
            gestationStatus2.setImageResource(R.drawable.fetus_two_active);
            gestationStatus3.setImageResource(R.drawable.fetus_three);
            gestationStatus4.setImageResource(R.drawable.fetus_four);
            gestationStatus5.setImageResource(R.drawable.fetus_five);
            gestationStatus6.setImageResource(R.drawable.fetus_six);
            return;
        }
        if (progress < 150) {
            gestationStatus1.setImageResource(R.drawable.fetus_one);
            gestationStatus2.setImageResource(R.drawable.fetus_two);
            gestationStatus3.setImageResource(R.drawable.fetus_three_active);
            gestationStatus4.setImageResource(R.drawable.fetus_four);
            gestationStatus5.setImageResource(R.drawable.fetus_five);
            gestationStatus6.setImageResource(R.drawable.fetus_six);
            return;
        }
        if (progress < 200) {
            gestationStatus1.setImageResource(R.drawable.fetus_one);
            gestationStatus2.setImageResource(R.drawable.fetus_two);
            gestationStatus3.setImageResource(R.drawable.fetus_three);
            gestationStatus4.setImageResource(R.drawable.fetus_four_active);
            gestationStatus5.setImageResource(R.drawable.fetus_five);
            gestationStatus6.setImageResource(R.drawable.fetus_six);
            return;
        }
        if (progress < 250) {
            gestationStatus1.setImageResource(R.drawable.fetus_one);
            gestationStatus2.setImageResource(R.drawable.fetus_two);
            gestationStatus3.setImageResource(R.drawable.fetus_three);
            gestationStatus4.setImageResource(R.drawable.fetus_four);
            gestationStatus5.setImageResource(R.drawable.fetus_five_active);
            gestationStatus6.setImageResource(R.drawable.fetus_six);
            return;
        }
        // Reached only when progress is 250 or more, because every earlier band returns before
        // this point.
        gestationStatus1.setImageResource(R.drawable.fetus_one);
        gestationStatus2.setImageResource(R.drawable.fetus_two);
        gestationStatus3.setImageResource(R.drawable.fetus_three);
        gestationStatus4.setImageResource(R.drawable.fetus_four);
        gestationStatus5.setImageResource(R.drawable.fetus_five);
        gestationStatus6.setImageResource(R.drawable.fetus_six_active);
    }
}
