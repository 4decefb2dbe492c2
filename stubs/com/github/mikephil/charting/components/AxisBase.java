// Stand-in for MPAndroidChart's AxisBase: keeps the axis range, grid-line flag and label formatter
// the app sets.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private float axisMinimum;
    private float axisMaximum;
    private boolean customAxisMin;
    private boolean customAxisMax;
    private boolean drawGridLines = true;
    private ValueFormatter valueFormatter;

    public void setAxisMinimum(float min) {
        this.axisMinimum = min;
        this.customAxisMin = true;
    }

    public void setAxisMaximum(float max) {
        this.axisMaximum = max;
        this.customAxisMax = true;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter;
    }
}
