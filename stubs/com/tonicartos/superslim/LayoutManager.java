// Stand-in for superslim's LayoutManager: a vertical list on AndroidX's GridLayoutManager. Rows whose
// GridSLM.LayoutParams name GridSLM.ID with a column width are laid out in columns; every other row
// (LinearSLM.ID, headers, rows without such params) takes the full width.
package com.tonicartos.superslim;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Headers here are plain full-width rows that scroll away with their section, while superslim can
 * keep a section's header stuck at the top.
 */
public class LayoutManager extends GridLayoutManager {

    /** Divisible by 1 to 6 columns. */
    private static final int SPANS = 60;

    /** Span size per adapter position; null until the next layout reads the rows' params. */
    private int[] spanSizes;
    private int scannedWidth;

    public LayoutManager(Context context) {
        super(context, SPANS, RecyclerView.VERTICAL, false);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int[] sizes = spanSizes;
                return sizes != null && position >= 0 && position < sizes.length ? sizes[position] : SPANS;
            }
        });
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (!state.isPreLayout() && (spanSizes == null || scannedWidth != width)) {
            // The params are set by the adapter while it binds a row, and the grid needs each
            // row's span before it places the row: bind every row once through the recycler.
            int count = state.getItemCount();
            int[] sizes = new int[count];
            // Every row is bound once whenever the spans are stale, so after each data change or
            // width change this pass costs a bind per item, while superslim binds only the rows it
            // places.
            for (int i = 0; i < count; i++) {
                View view = recycler.getViewForPosition(i);
                sizes[i] = spanSizeOf(view.getLayoutParams(), width);
                recycler.recycleView(view);
            }
            spanSizes = sizes;
            scannedWidth = width;
            getSpanSizeLookup().invalidateSpanIndexCache();
        }
        super.onLayoutChildren(recycler, state);
    }

    private static int spanSizeOf(ViewGroup.LayoutParams params, int width) {
        if (!(params instanceof GridSLM.LayoutParams)) {
            return SPANS;
        }
        GridSLM.LayoutParams lp = (GridSLM.LayoutParams) params;
        if (lp.getSlm() != GridSLM.ID || lp.getColumnWidth() <= 0 || width <= 0) {
            return SPANS;
        }
        int columns = Math.round(width / (float) lp.getColumnWidth());
        columns = Math.max(1, Math.min(SPANS, columns));
        return SPANS / columns;
    }

    private void invalidateSpans() {
        spanSizes = null;
    }

    @Override
    public void onItemsChanged(RecyclerView recyclerView) {
        super.onItemsChanged(recyclerView);
        invalidateSpans();
    }

    @Override
    public void onItemsAdded(RecyclerView recyclerView, int positionStart, int itemCount) {
        super.onItemsAdded(recyclerView, positionStart, itemCount);
        invalidateSpans();
    }

    @Override
    public void onItemsRemoved(RecyclerView recyclerView, int positionStart, int itemCount) {
        super.onItemsRemoved(recyclerView, positionStart, itemCount);
        invalidateSpans();
    }

    @Override
    public void onItemsUpdated(RecyclerView recyclerView, int positionStart, int itemCount) {
        super.onItemsUpdated(recyclerView, positionStart, itemCount);
        invalidateSpans();
    }

    @Override
    public void onItemsMoved(RecyclerView recyclerView, int from, int to, int itemCount) {
        super.onItemsMoved(recyclerView, from, to, itemCount);
        invalidateSpans();
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);
        invalidateSpans();
    }

    // Rows carry GridSLM.LayoutParams, so the adapter's GridSLM.LayoutParams.from(...) finds them.

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new GridSLM.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new GridSLM.LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return GridSLM.LayoutParams.from(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof GridSLM.LayoutParams;
    }
}
