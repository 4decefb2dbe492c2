// Stand-in for MPAndroidChart's AxisBase: takes the axis range, grid-line flag and label formatter the
// app sets; as nothing is drawn, none of them is kept.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {

    public void setAxisMinimum(float min) {
    }

    public void setAxisMaximum(float max) {
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setValueFormatter(ValueFormatter formatter) {
    }
}
