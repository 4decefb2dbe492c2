/*
 * Row holder pairing a bold title from a string resource with an image resource; the right text
 * view is looked up and styled, but bind hides it, so only the title and image show.
 */
package com.obdelor.emutterpass.views.cells;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;

/**
 * Two columns, the left having a text, and the right representing an image
 */
public class DoubleImageCell extends RecyclerView.ViewHolder {

    protected TextView leftText;
    protected TextView rightText;
    protected ImageView image;
    private Context context;

    public DoubleImageCell(View view, Context context) {
        super(view);

        this.context = context;

        leftText = view.findViewById(R.id.text_left);
        rightText = view.findViewById(R.id.text_right);
        image = view.findViewById(R.id.image_fetalPosition);

        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.BOLD, leftText);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, rightText);

    }

    public void bind(int textId, int imageId) {
        leftText.setText(textId);
        // Set GONE on every bind, and nothing in this class makes it visible again.
        rightText.setVisibility(View.GONE);
        image.setImageResource(imageId);
    }

    /**
     * Apply underline style to the left text
     */
    public void underlineLeft() {
        // Replaces the title with an underlined copy of its plain text, dropping earlier spans;
        // call it after bind, since it underlines whatever text is current.
        SpannableString content = new SpannableString(leftText.getText().toString());
        content.setSpan(new UnderlineSpan(), 0, leftText.getText().toString().length(), 0);
        leftText.setText(content);
    }
}
