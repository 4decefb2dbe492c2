// Stand-in for superslim's GridSLM: its id, which marks a section laid out in columns, and the
// row LayoutParams the adapter fills (section start, section kind, column width) for LayoutManager.
package com.tonicartos.superslim;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

public class GridSLM {
    public static final int ID = 2;

    public static class LayoutParams extends GridLayoutManager.LayoutParams {
        private int slm = LinearSLM.ID;
        private int columnWidth;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        /** The same params if they are already these, otherwise new ones with their size and margins. */
        public static LayoutParams from(ViewGroup.LayoutParams other) {
            if (other instanceof LayoutParams) {
                return (LayoutParams) other;
            }
            if (other == null) {
                return new LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            }
            if (other instanceof ViewGroup.MarginLayoutParams) {
                return new LayoutParams((ViewGroup.MarginLayoutParams) other);
            }
            return new LayoutParams(other);
        }

        /** Adapter position where the row's section starts; the layout needs only each row's kind and width. */
        public void setFirstPosition(int firstPosition) {
        }

        /** LinearSLM.ID or GridSLM.ID. */
        public void setSlm(int slm) {
            this.slm = slm;
        }

        public int getSlm() {
            return slm;
        }

        /** Width of one grid column in pixels. */
        public void setColumnWidth(int columnWidth) {
            this.columnWidth = columnWidth;
        }

        public int getColumnWidth() {
            return columnWidth;
        }
    }
}
