// Stand-in for MPAndroidChart's ComponentBase: the enabled flag shared by axes, legend and description;
// as nothing is drawn, it is not kept.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    public void setEnabled(boolean enabled) {
    }
}
