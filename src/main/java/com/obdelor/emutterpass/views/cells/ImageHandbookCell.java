/*
 * Shows one tappable image in a handbook list and reports that image's drawable resource id to a
 * listener when tapped. The click handler set up in the constructor reads imageResId and listener
 * at tap time, so each bind retargets it. The two bind methods differ only in the padding they
 * apply.
 */
package com.obdelor.emutterpass.views.cells;

import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.R;

public class ImageHandbookCell extends RecyclerView.ViewHolder {

    public interface OnImageClickedListener {
        void onImageClicked(int imageResourceId);
    }

    public View root;
    public ImageButton imageButton;
    public int imageResId;
    public OnImageClickedListener listener;

    public ImageHandbookCell(View itemView) {
        super(itemView);

        this.root = itemView;
        this.imageButton = itemView.findViewById(R.id.imageButton);
        this.imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the drawable id stored by the latest bind, not the one present when
                    // the handler was created.
                    listener.onImageClicked(imageResId);
                }
            }
        });
    }

    public void bindWithPadding(int imageRes, int topBottomLeftPadding, int rightPadding, OnImageClickedListener listener) {
        this.imageResId = imageRes;
        this.listener = listener;
        // View.setPadding takes pixels. The first value is used for top, bottom and left, the
        // second only for right.
        this.root.setPadding(topBottomLeftPadding, topBottomLeftPadding, rightPadding, topBottomLeftPadding);
        this.imageButton.setImageResource(imageRes);
    }

    public void bind(int imageRes, OnImageClickedListener listener) {
        this.imageResId = imageRes;
        this.listener = listener;
        // Resets padding to zero, because a reused holder may keep padding from an earlier
        // bindWithPadding.
        this.root.setPadding(0,0,0,0);
        this.imageButton.setImageResource(imageRes);
    }
}
