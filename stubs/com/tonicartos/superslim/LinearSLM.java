// Stand-in for superslim's LinearSLM: only its id, which marks a section laid out one full-width
// row per item (see LayoutManager).
package com.tonicartos.superslim;

public class LinearSLM {
    public static final int ID = 1;
}
