// Stand-in for MPAndroidChart's Description: the chart description (the app only passes null).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
