// Stand-in for MPAndroidChart's Legend: only the enabled flag the app sets.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
