// Stand-in for thoughtbot expandablecheckrecyclerview's CheckableChildViewHolder: the holder of a
// child row on AndroidX RecyclerView; the adapter shows the child's checked state on getCheckable().
package com.thoughtbot.expandablecheckrecyclerview.viewholders;

import android.view.View;
import android.widget.Checkable;

import androidx.recyclerview.widget.RecyclerView;

public abstract class CheckableChildViewHolder extends RecyclerView.ViewHolder {

    public CheckableChildViewHolder(View itemView) {
        super(itemView);
    }

    public abstract Checkable getCheckable();
}
