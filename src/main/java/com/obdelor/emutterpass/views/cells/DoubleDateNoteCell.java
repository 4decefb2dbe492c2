/*
 * Row holder with up to two date columns, each a bold title and a regular note inside a clickable
 * container. Click listeners are set once in the constructor and read the listener and date ids
 * that bind stores, so each tap reports the ids of the latest bind. bind also decides which
 * columns are shown and how the left column is aligned.
 */
package com.obdelor.emutterpass.views.cells;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;

/**
 * Two columns, each with a title and a note for a date, reporting clicks to a {@link DateListener}
 */
public class DoubleDateNoteCell extends RecyclerView.ViewHolder {

    private TextView leftTitle;
    private TextView rightTitle;
    private TextView leftDescription;
    private TextView rightDescription;
    private LinearLayout leftContainer;
    private LinearLayout rightContainer;

    /**
     * Written by bind and read at click time; a null listener makes both columns ignore taps.
     */
    private DateListener listener;
    private int leftDateId;
    private int rightDateId;

    public DoubleDateNoteCell(View view) {
        super(view);

        leftTitle = view.findViewById(R.id.titleLeftTextView);
        rightTitle = view.findViewById(R.id.titleRightTextView);
        leftDescription = view.findViewById(R.id.descriptionLeftTextView);
        rightDescription = view.findViewById(R.id.descriptionRightTextView);
        leftContainer = view.findViewById(R.id.containerLeft);
        rightContainer = view.findViewById(R.id.containerRight);

        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.BOLD, leftTitle);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, leftDescription);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.BOLD, rightTitle);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, rightDescription);

        leftContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftDateClicked(leftDateId);
                }
            }
        });

        rightContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightDateClicked(rightDateId);
                }
            }
        });
    }

    public void bind(int leftTitleResId, String left,  int leftDateId, int rightTitleResId,  String right, int rightDateId, DateListener listener) {

        this.listener = listener;
        this.leftDateId = leftDateId;
        this.rightDateId = rightDateId;

        // A null note hides the whole left container, and the title resource id is then not
        // applied, so it may hold any value.
        if (left != null) {
            leftTitle.setText(leftTitleResId);
            leftDescription.setText(left);
            leftContainer.setVisibility(View.VISIBLE);
        } else {
            leftContainer.setVisibility(View.GONE);
        }
        // With a right note both columns show and the left text aligns to the start; without one
        // the right column is gone and the left text is centred. Gravity is set in both branches
        // so a reused holder never keeps the alignment from its previous bind.
        if (right != null) {
            rightTitle.setText(rightTitleResId);
            rightDescription.setText(right);
            rightContainer.setVisibility(View.VISIBLE);
            leftTitle.setGravity(Gravity.START);
            leftDescription.setGravity(Gravity.START);
        } else {
            rightContainer.setVisibility(View.GONE);
            leftTitle.setGravity(Gravity.CENTER);
            leftDescription.setGravity(Gravity.CENTER);
        }
    }
}
