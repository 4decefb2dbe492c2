/*
 * Callback for taps on the left or right date of a row.
 */
package com.obdelor.emutterpass.views.cells;

public interface DateListener {
    void onLeftDateClicked(int dateId);
    void onRightDateClicked(int dateId);
}
