// Stand-in for thoughtbot expandablecheckrecyclerview's CheckableChildRecyclerViewAdapter on AndroidX
// RecyclerView: one row per group, followed by its children while the group is expanded. A tap on a
// group row expands or collapses it and tells the GroupExpandCollapseListener; a tap on a child row
// checks that child (the group decides, e.g. single check) and tells the OnCheckChildClickListener.
package com.thoughtbot.expandablecheckrecyclerview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablecheckrecyclerview.listeners.OnCheckChildClickListener;
import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup;
import com.thoughtbot.expandablecheckrecyclerview.viewholders.CheckableChildViewHolder;
import com.thoughtbot.expandablerecyclerview.listeners.GroupExpandCollapseListener;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class CheckableChildRecyclerViewAdapter<GVH extends GroupViewHolder, CCVH extends CheckableChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int CHILD = 1;
    private static final int GROUP = 2;

    private final List<? extends ExpandableGroup> groups;
    private final Set<ExpandableGroup> expandedGroups = Collections.newSetFromMap(new IdentityHashMap<>());
    private GroupExpandCollapseListener expandCollapseListener;
    private OnCheckChildClickListener childClickListener;

    public CheckableChildRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    public abstract CCVH onCreateCheckChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindCheckChildViewHolder(CCVH holder, int flatPosition, CheckedExpandableGroup group, int childIndex);

    public boolean isGroupExpanded(ExpandableGroup group) {
        return expandedGroups.contains(group);
    }

    public void setOnGroupExpandCollapseListener(GroupExpandCollapseListener listener) {
        this.expandCollapseListener = listener;
    }

    public void setChildClickListener(OnCheckChildClickListener listener) {
        this.childClickListener = listener;
    }

    /** {group index, child index or -1 for the group row}, or null past the end. */
    private int[] locate(int flatPosition) {
        int pos = flatPosition;
        for (int g = 0; g < groups.size(); g++) {
            if (pos == 0) {
                return new int[]{g, -1};
            }
            pos--;
            ExpandableGroup group = groups.get(g);
            int children = isGroupExpanded(group) ? group.getItemCount() : 0;
            if (pos < children) {
                return new int[]{g, pos};
            }
            pos -= children;
        }
        return null;
    }

    private int flatPositionOfGroup(int groupIndex) {
        int pos = 0;
        for (int g = 0; g < groupIndex; g++) {
            ExpandableGroup group = groups.get(g);
            pos += 1 + (isGroupExpanded(group) ? group.getItemCount() : 0);
        }
        return pos;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (ExpandableGroup group : groups) {
            count += 1 + (isGroupExpanded(group) ? group.getItemCount() : 0);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] == -1 ? GROUP : CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == GROUP) {
            final GVH holder = onCreateGroupViewHolder(parent, viewType);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onGroupClick(holder);
                }
            });
            return holder;
        }
        final CCVH holder = onCreateCheckChildViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChildClick(holder);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        ExpandableGroup group = groups.get(at[0]);
        if (at[1] == -1) {
            onBindGroupViewHolder((GVH) holder, position, group);
        } else {
            CheckedExpandableGroup checkedGroup = (CheckedExpandableGroup) group;
            Checkable checkable = ((CCVH) holder).getCheckable();
            if (checkable != null) {
                checkable.setChecked(checkedGroup.isChildChecked(at[1]));
            }
            onBindCheckChildViewHolder((CCVH) holder, position, checkedGroup, at[1]);
        }
    }

    private void onGroupClick(GVH holder) {
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        ExpandableGroup group = groups.get(locate(position)[0]);
        if (isGroupExpanded(group)) {
            expandedGroups.remove(group);
            holder.collapse();
            notifyItemRangeRemoved(position + 1, group.getItemCount());
            if (expandCollapseListener != null) {
                expandCollapseListener.onGroupCollapsed(group);
            }
        } else {
            expandedGroups.add(group);
            holder.expand();
            notifyItemRangeInserted(position + 1, group.getItemCount());
            if (expandCollapseListener != null) {
                expandCollapseListener.onGroupExpanded(group);
            }
        }
    }

    private void onChildClick(CCVH holder) {
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int[] at = locate(position);
        CheckedExpandableGroup group = (CheckedExpandableGroup) groups.get(at[0]);
        // This always passes true, where the library toggles the row's Checkable and passes its
        // new state.
        group.onChildClicked(at[1], true);
        // Rebind the group's children so a child checked before shows unchecked.
        notifyItemRangeChanged(flatPositionOfGroup(at[0]) + 1, group.getItemCount());
        if (childClickListener != null) {
            childClickListener.onCheckChildCLick(holder.itemView, true, group, at[1]);
        }
    }
}
