/*
 * Presents sectioned data, each section an optional header followed by its items, as one flat
 * RecyclerView list laid out by the SuperSLIM layout manager. The wrapped SectionSLMBaseAdapter
 * supplies counts, view types and binding per section. findSectionPosition turns a flat position
 * into a (section, index) pair, with index -1 for a header, and toFlatPosition turns a pair back
 * into a flat position. onBindViewHolder also writes SuperSLIM layout params so each row knows its
 * section's start, its layout kind and its grid column width.
 */
package com.obdelor.emutterpass.helper;

import android.app.Activity;
import android.graphics.Point;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tonicartos.superslim.GridSLM;
import com.tonicartos.superslim.LinearSLM;

@SuppressWarnings("unchecked")
public class SectionSLMAdapter extends RecyclerView.Adapter {
    /**
     * Static and shared by all instances; each constructor overwrites it with the current display
     * width in pixels, which grid sections divide among their columns.
     */
    public static int screenWidth = 288;
    public SectionSLMBaseAdapter adapter;

    public SectionSLMAdapter(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);

        screenWidth = size.x;
    }

    @Override
    public int getItemCount() {
        if(adapter == null) {
            return 0;
        }

        // Each section contributes one row for its header, if it has one, plus its items; e.g.
        // sections (header, 3 items), (no header, 2 items), (header, 1 item) give 4 + 2 + 2 = 8.
        int count = 0;
        int sectionCount = adapter.getSectionCount();
        for(int i=0; i<sectionCount; i++) {
            if (adapter.isSectionHeader(i)) {
                count++; // for the section header
            }
            count += adapter.getSectionItemCount(i);
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // position must lie within the count from getItemCount(); otherwise section is null.
        Pair section = findSectionPosition(position);

        // -1 marks a section header
        if ((int) section.second == -1) {
            return -1;
        } else if (adapter != null) {
            return adapter.getItemViewType((int) section.first, (int) section.second);
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(adapter != null) {
            if(viewType == -1) {
                return adapter.createHeaderViewHolder(parent);
            } else {
                return adapter.createItemViewHolder(parent, viewType);
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(adapter != null) {
            Pair section = findSectionPosition(position);

            if ((int) section.second == -1) {
                adapter.bindHeaderViewHolder(holder, (int) section.first);
            }
            else {
                adapter.bindItemViewHolder(holder, (int) section.first, (int) section.second);
            }

            // The value given to setFirstPosition is the flat index where the section starts: its header if it
            // has one, otherwise its first item.
            GridSLM.LayoutParams lp = GridSLM.LayoutParams.from(holder.itemView.getLayoutParams());
            lp.setFirstPosition(toFlatPosition(new Pair<>((int) section.first, 0)));
            LayoutType layoutType = adapter.getLayoutType((int) section.first);
            lp.setSlm(toSlmType(layoutType));
            if(layoutType == LayoutType.GRID) {
                // Uses integer division, so getColumnCount must not return 0; e.g. a 1080-pixel
                // screen with 3 columns gives 360 per column.
                lp.setColumnWidth(screenWidth / adapter.getColumnCount((int) section.first));
            }
            holder.itemView.setLayoutParams(lp);
        }
    }

    /**
     * Walks the sections in order, stepping past each header and block of items until the position
     * falls inside one. With the sections above, position 5 passes header 0 (leaving 4) and its 3
     * items (leaving 1), then lands on (1, 1). Position 6 reaches section 2 with 0 left and, since
     * that section has a header, yields (2, -1). A position at or past getItemCount, or a missing
     * adapter, gives null.
     */
    public Pair findSectionPosition(int position) {
        Pair section = null;

        if(adapter != null) {
            boolean sectionFound = false;
            int sectionCount = adapter.getSectionCount();
            for (int i = 0; i < sectionCount && !sectionFound; i++) {
                if (adapter.isSectionHeader(i)) {
                    if (position == 0) {
                        section = Pair.create(i, -1);
                        sectionFound = true;
                    } else {
                        position--;
                    }
                }

                if (!sectionFound) {
                    int sectionItemCount = adapter.getSectionItemCount(i);
                    if (position < sectionItemCount) {
                        section = Pair.create(i, position);
                        sectionFound = true;
                    } else {
                        position -= sectionItemCount;
                    }
                }
            }
        }

        return section;
    }

    /**
     * Adds the full size of each earlier section, header row included, then the index within the
     * section; e.g. (1, 1) gives (1 + 3) + 1 = 5, matching findSectionPosition(5).
     */
    public final int toFlatPosition(Pair section) {
        int pos = 0;

        if(adapter != null) {
            for (int i = 0; i < (int) section.first; i++) {
                pos += adapter.getSectionItemCount(i) + (adapter.isSectionHeader(i) ? 1 : 0);
            }
            pos += (int) section.second;
        }

        return pos;
    }

    public final int toSlmType(LayoutType layoutType) {
        switch (layoutType) {
            case LINEAR:
                return LinearSLM.ID;
            case GRID:
                return GridSLM.ID;
        }
        return LinearSLM.ID;
    }

    public void setSectionAdapter(SectionSLMBaseAdapter adapter) {
        // The RecyclerView is not notified here, so a caller that swaps the source must trigger
        // the refresh itself.
        this.adapter = adapter;
    }

    public interface SectionSLMBaseAdapter {
        int getSectionCount();
        /**
         * isSectionHeader and getLayoutType are always called with a section index, despite their
         * parameter names.
         */
        boolean isSectionHeader(int position);
        int getSectionItemCount(int section);
        int getColumnCount(int section);
        LayoutType getLayoutType(int position);
        int getItemViewType(int section, int position);
        RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent);
        RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);
        void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int section);
        void bindItemViewHolder(RecyclerView.ViewHolder holder, int section, int position);
    }

    public enum LayoutType {LINEAR, GRID}
}
