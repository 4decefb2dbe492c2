/*
 * Hosts one line chart row and switches it between four chart kinds: maternal weight, weekly fetal
 * weight, bilirubin and dated fetal weight. Each show method hands the entries to the matching
 * ChartUtil routine. It then sets the axis labels and the visibility of the instructions button
 * and the weight texts, so every call fully restates the row on a reused holder. The activity
 * supplies strings and the message dialog behind the instructions button.
 */
package com.obdelor.emutterpass.views.cells;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.helper.ChartUtil;
import com.obdelor.emutterpass.views.activities.BaseActivity;

import java.util.ArrayList;

public class LineChartCell extends RecyclerView.ViewHolder {

    public LineChart chart;
    public TextView yLabel;
    public TextView xLabel;
    public TextView weightView;
    public TextView weightTitleView;

    public Button instructionsButton;
    /**
     * Used for string lookups and for showing the percentile explanation; held for the holder's
     * lifetime.
     */
    public BaseActivity activity;

    public LineChartCell(View itemView, BaseActivity activity) {
        super(itemView);

        this.activity = activity;

        this.chart = (LineChart) itemView.findViewById(R.id.chart);
        this.instructionsButton = (Button) itemView.findViewById(R.id.instructionsButton);
        this.yLabel = (TextView) itemView.findViewById(R.id.yTextView);
        this.xLabel = (TextView) itemView.findViewById(R.id.xTextView);
        this.weightView = (TextView) itemView.findViewById(R.id.weightTextView);
        this.weightTitleView = (TextView) itemView.findViewById(R.id.titleWeightTextView);

        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, this.instructionsButton);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, this.yLabel);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, this.xLabel);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, this.weightView);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, this.weightTitleView);

        this.instructionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the percentile explanation title and text through
                // BaseActivity.showMessage. The button is visible only in the weekly fetal weight
                // chart.
                activity.showMessage(R.string.percentileExplanation, R.string.text_percentileExplanation);
            }
        });
    }

    /**
     * bmi and isTwin are passed through to ChartUtil unchanged.
     */
    public void showMaternalWeightChart(ArrayList pointEntries, float bmi, boolean isTwin, double maternalWeight) {

        // ChartUtil draws the chart; this method only arranges the surrounding labels and weight
        // texts.
        ChartUtil.showMaternalWeightChart(this.chart, pointEntries, bmi, isTwin);

        instructionsButton.setVisibility(View.GONE);

        // The weight texts appear only for a positive weight; zero or a negative value hides both.
        // The value passes through String.valueOf, so 72.5 shows as "72.5" and 70 as "70.0",
        // inside the maternal_weight_format string.
        if (maternalWeight > 0) {
            weightView.setText(String.format(activity.getString(R.string.maternal_weight_format), String.valueOf(maternalWeight)));
            weightView.setVisibility(View.VISIBLE);
            weightTitleView.setVisibility(View.VISIBLE);
        }
        else {
            weightView.setVisibility(View.GONE);
            weightTitleView.setVisibility(View.GONE);
        }

        xLabel.setText(R.string.weeks);
        yLabel.setText(R.string.weight);
    }

    public void showWeeklyFetalWeightChart(ArrayList pointEntries) {

        ChartUtil.showFetusWeightChart(this.chart, pointEntries);

        // This is the only chart kind that shows the instructions button.
        instructionsButton.setVisibility(View.VISIBLE);
        weightView.setVisibility(View.GONE);
        weightTitleView.setVisibility(View.GONE);
        xLabel.setText(R.string.weeks);
        yLabel.setText(R.string.fetal_weight_g);
    }

    public void showBilirubinChart(ArrayList pointEntries) {

        // The bilirubin and dated fetal weight charts label the x axis with date_chart instead of
        // weeks.
        ChartUtil.showFetusBilirubinChart(this.chart, pointEntries);

        instructionsButton.setVisibility(View.GONE);
        weightView.setVisibility(View.GONE);
        weightTitleView.setVisibility(View.GONE);
        xLabel.setText(R.string.date_chart);
        yLabel.setText(R.string.bilirubin_measure);
    }

    public void showDatedFetalWeightChart(ArrayList pointEntries) {

        // Same label layout as the bilirubin chart, but with the fetal_weight_g y label.
        ChartUtil.showFetusPostpartumWeightChart(this.chart, pointEntries);

        instructionsButton.setVisibility(View.GONE);
        weightView.setVisibility(View.GONE);
        weightTitleView.setVisibility(View.GONE);

        xLabel.setText(R.string.date_chart);
        yLabel.setText(R.string.fetal_weight_g);
    }
}
