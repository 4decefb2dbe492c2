/*
 * Shows one navigation entry as a bold title with an icon, and marks the selected entry through
 * the view's activated state.
 */
package com.obdelor.emutterpass.views.cells;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;

public class NavigationCell extends RecyclerView.ViewHolder{

    public View container;
    public TextView title;
    public ImageView icon;

    public NavigationCell(View itemView) {
        super(itemView);
        container = itemView;
        icon = (ImageView)itemView.findViewById(R.id.imageView);
        title = (TextView)itemView.findViewById(R.id.textView);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.BOLD, title);
    }

    /**
     * Both ints are resource ids, a string and a drawable; activating the root view lets
     * state-list backgrounds mark the current entry.
     */
    public void bind(int title, int icon, boolean activated) {
        this.title.setText(title);
        this.icon.setImageResource(icon);
        container.setActivated(activated);
    }
}
