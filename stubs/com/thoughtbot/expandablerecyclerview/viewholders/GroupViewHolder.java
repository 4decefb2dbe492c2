// Stand-in for thoughtbot expandablerecyclerview's GroupViewHolder: the holder of a group row on
// AndroidX RecyclerView; the adapter calls expand()/collapse() when a tap opens or closes the group.
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GroupViewHolder extends RecyclerView.ViewHolder {

    public GroupViewHolder(View itemView) {
        // Sets no click listener on the row, unlike the library's holder.
        super(itemView);
    }

    public void expand() {
    }

    public void collapse() {
    }
}
