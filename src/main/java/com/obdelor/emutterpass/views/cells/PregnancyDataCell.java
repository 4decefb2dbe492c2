/*
 * Shows two side-by-side entries in one row. Each entry has a title, a date, a body text and an
 * image. The constructor looks up all eight views and styles them: titles and dates in the regular
 * typeface, body texts in bold. bind() then writes both sides in one call. Nothing is cleared in
 * between, so every recycled use must pass all eight values.
 */
package com.obdelor.emutterpass.views.cells;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;

public class PregnancyDataCell extends RecyclerView.ViewHolder
{

    public TextView leftTitleText,
            leftDateText,
            leftText,
            rightTitleText,
            rightDateText,
            rightText;

    public ImageView leftImage,
            rightImage;


    public PregnancyDataCell(View itemView)
    {
        super(itemView);

        leftTitleText = (TextView) itemView.findViewById(R.id.leftTitleTextView);
        leftDateText = (TextView) itemView.findViewById(R.id.leftDateTextView);
        leftText = (TextView) itemView.findViewById(R.id.leftTextView);
        rightTitleText = (TextView) itemView.findViewById(R.id.rightTitleTextView);
        rightDateText = (TextView) itemView.findViewById(R.id.rightDateTextView);
        rightText = (TextView) itemView.findViewById(R.id.rightTextView);
        leftImage = (ImageView) itemView.findViewById(R.id.leftImageView);
        rightImage = (ImageView) itemView.findViewById(R.id.rightImageView);

        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR,leftTitleText);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR,leftDateText);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.BOLD,leftText);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR,rightTitleText);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR,rightDateText);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.BOLD, rightText);
    }

    /**
     * The titles and image ids are resource ids resolved by setText(int) and setImageResource.
     * Dates and texts are shown literally. Each call overwrites both sides, so a side with no data
     * still needs values from the caller.
     */
    public void bind(int leftTitle, String leftDate, String leftTextString, int leftImageId, int rightTitle, String rightDate, String rightTextString, int rightImageId)
    {
        leftTitleText.setText(leftTitle);
        leftDateText.setText(leftDate);
        leftText.setText(leftTextString);
        rightTitleText.setText(rightTitle);
        rightDateText.setText(rightDate);
        rightText.setText(rightTextString);
        leftImage.setImageResource(leftImageId);
        rightImage.setImageResource(rightImageId);
    }
}
