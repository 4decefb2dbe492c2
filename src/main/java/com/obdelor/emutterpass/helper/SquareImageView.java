/*
 * An image view that always measures as a square whose side is the width its parent allows.
 */
package com.obdelor.emutterpass.helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height spec is ignored: after the normal measure, the measured width is reused as
        // the height, so 200 x 120 becomes 200 x 200.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
