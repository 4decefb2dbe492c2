/*
 * Holds one RecyclerView item made of an image and a caption, and fills the image through Picasso
 * from a drawable resource or a URI string. Every load crops to the view's bounds, falls back to
 * the noimage drawable on error, and is tagged with the stored context. The two image-only loaders
 * hide the caption, while the two title setters put text beside the image.
 */
package com.obdelor.emutterpass.views.cells;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class MyPregnancyCell extends RecyclerView.ViewHolder {

    public Context context;
    public TextView textView;
    public ImageView imageView;

    public MyPregnancyCell(View itemView, Context context) {
        super(itemView);
        this.context = context;
        // The item layout must contain the imageView and textView ids, and the caption always gets
        // the regular typeface.
        imageView = (ImageView)itemView.findViewById(R.id.imageView);
        textView = (TextView)itemView.findViewById(R.id.textView);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, textView);
    }

    public void loadRoundedImage(int resourceId) {
        textView.setVisibility(View.GONE);
        // Rounded variant: corners get radius 10 with zero margin, and fit() waits until the
        // ImageView is measured before resizing and center-cropping to it.
        Picasso.get().load(resourceId)
                .centerCrop()
                .error(R.drawable.noimage)
                .fit()
                .tag(context)
                .transform(
                        new RoundedCornersTransformation(10, 0)
                )
                .into(imageView);
    }

    public void setTitleAndImage(int titleResId, int imageResId) {
        textView.setText(titleResId);
        // The context tag groups this request with others from the same context, so Picasso can
        // pause or cancel them together.
        Picasso.get().load(imageResId)
                .centerCrop()
                .error(R.drawable.noimage)
                .fit()
                .tag(context)
                .into(imageView);
    }

    public void loadImageUri(String path) {
        textView.setVisibility(View.GONE);
        // The path is parsed as a URI, so it can name a file or content location rather than a
        // resource id.
        Picasso.get().load(Uri.parse(path))
                .centerCrop()
                .error(R.drawable.noimage)
                .fit()
                .tag(context)
                .into(imageView);
    }

    public void setTitleAndLoadImage(String title, int resId) {
        textView.setText(title);
        Picasso.get().load(resId)
                .centerCrop()
                .error(R.drawable.noimage)
                .fit()
                .tag(context)
                .into(imageView);
    }
}
