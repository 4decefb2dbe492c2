/*
 * Builds line charts with the MPAndroidChart library for weight and value series. The show methods
 * set the shared xAxisStart and then call drawGrowthChart or drawLabeledChart. drawGrowthChart
 * shifts its points so that x 0 means xAxisStart and labels its axis from xAxisStart to 42.
 * drawLabeledChart plots points by list position and labels them with their own strings. Growth
 * charts get reference curves or two limit lines depending on the chart type, and configureChart
 * and the style methods set the look of the chart and of each data set.
 */
package com.obdelor.emutterpass.helper;

import android.graphics.Color;
import android.util.Pair;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class ChartUtil {

    /**
     * Selects the axis bounds and reference lines in drawGrowthChart; the two labeled types get no
     * extra handling there.
     */
    public enum ChartType {
        MATERNAL_WEIGHT,
        FETUS_WEIGHT,
        FETUS_BILIRUBIN,
        FETUS_POSTPARTUM_WEIGHT;

        /**
         * Returns a new array on each call with the constants in declaration order, so callers may
         * change it without affecting other callers.
         */
        public static ChartType[] allTypes() {
            return new ChartType[]{
                    MATERNAL_WEIGHT,
                    FETUS_WEIGHT,
                    FETUS_BILIRUBIN,
                    FETUS_POSTPARTUM_WEIGHT
            };
        }
    }

    /**
     * Static state shared by every chart: createOffsetDataSet, createLimitDataSets and
     * drawGrowthChart read it, and only the show methods set it. Calling the draw methods directly
     * therefore uses whatever value was set last, or 0 before any show call.
     */
    public static int xAxisStart;

    public static LineDataSet createOffsetDataSet(ArrayList<Pair<Float, Float>> valueInputs) {
        final List<Entry> data = new ArrayList<>();

        for (Pair<Float, Float> input : valueInputs) {
            // With xAxisStart 12, the point (20.5, 350) becomes Entry(8.5, 350), and the label
            // formatter turns 8.5 into index 8, which shows "20".
            float xVal = input.first - xAxisStart;
            data.add(new Entry(xVal, input.second));
        }

        LineDataSet dataSet = new LineDataSet(data, "Main Dataset");
        styleMainDataSet(dataSet);

        return dataSet;
    }

    public static LineDataSet createIndexedDataSet(ArrayList<Pair<String, Float>> valueInputs) {
        final List<Entry> data = new ArrayList<>();

        for (int i = 0; i < valueInputs.size(); ++i) {
            Pair<String, Float> value = valueInputs.get(i);
            // The x value is the list position, so labels stay aligned only because
            // drawLabeledChart builds its label list from the same list in the same order.
            data.add(new Entry(i, value.second));
        }

        LineDataSet dataSet = new LineDataSet(data, "Main Dataset");
        styleIdealDataSet(dataSet);
        return dataSet;
    }

    public static void styleIdealDataSet(LineDataSet dataSet) {
        dataSet.setDrawValues(false);
        dataSet.setColor(0xFF0000FF);
        dataSet.setDrawCircles(false);
    }

    /**
     * The three tables each hold 31 values and are drawn at x 0 to 30, which with xAxisStart 12
     * carry the labels 12 to 42; a table of another length would no longer line up with the label
     * list.
     */
    public static final float[] idealValues = {
        59.767033f, 75.85214f, 95.60068f, 119.65781f, 148.73323f,
        183.59544f, 225.0623f, 273.98737f, 331.24185f, 397.69200f,
        474.17145f, 561.44977f, 660.19666f, 770.94366f, 894.04407f,
        1029.63220f, 1177.58510f, 1337.48630f, 1508.59730f, 1689.83480f,
        1879.75880f, 2076.57150f, 2278.13060f, 2481.97440f, 2685.36200f,
        2885.32900f, 3078.75270f, 3262.42970f, 3433.16330f, 3587.85350f,
        3723.58980f
    };

    public static final float[] lowerLimitValues = {
        48.449028f, 61.41088f, 77.30214f, 96.6326f, 119.96146f,
        147.89235f, 181.06548f, 220.14635f, 265.8112f, 318.72855f,
        379.53738f, 448.82193f, 527.0836f, 614.71075f, 711.94763f,
        818.86285f, 935.31995f, 1060.9504f, 1195.1321f, 1336.9729f,
        1485.3035f, 1638.678f, 1795.3865f, 1953.4763f, 2110.7861f,
        2264.9893f, 2413.6482f, 2554.2747f, 2684.3992f, 2801.6409f,
        2903.7798f
    };

    public static final float[] upperLimitValues = {
        71.08504f, 90.29341f, 113.89922f, 142.68301f, 177.505f,
        219.29855f, 269.0591f, 327.82837f, 396.67252f, 476.65543f,
        568.80554f, 674.0776f, 793.3097f, 927.1766f, 1076.1405f,
        1240.4016f, 1419.8501f, 1614.0221f, 1822.0626f, 2042.6968f,
        2274.214f, 2514.465f, 2760.8748f, 3010.4722f, 3259.9382f,
        3505.669f, 3743.8572f, 3970.5847f, 4181.9272f, 4374.06600f,
        4543.40000f
    };

    /**
     * The upper, ideal and lower curves are added in that order and all styled as black limit
     * lines, so the ideal curve is drawn like the limits rather than with styleIdealDataSet.
     */
    public static ArrayList<LineDataSet> createReferenceDataSets() {
        ArrayList<LineDataSet> dataSets = new ArrayList<>();

        ArrayList<Entry> upperEntries = new ArrayList<>();
        for (int i = 0; i < upperLimitValues.length; ++i) {
            upperEntries.add(new Entry(i, upperLimitValues[i]));
        }
        LineDataSet upperDataSet = new LineDataSet(upperEntries, "Upper Limit");
        styleLimitDataSet(upperDataSet);
        dataSets.add(upperDataSet);

        ArrayList<Entry> idealEntries = new ArrayList<>();
        for (int i = 0; i < idealValues.length; ++i) {
            idealEntries.add(new Entry(i, idealValues[i]));
        }
        LineDataSet idealDataSet = new LineDataSet(idealEntries, "Ideal Value");
        styleLimitDataSet(idealDataSet);
        dataSets.add(idealDataSet);

        ArrayList<Entry> lowerEntries = new ArrayList<>();
        for (int i = 0; i < lowerLimitValues.length; ++i) {
            lowerEntries.add(new Entry(i, lowerLimitValues[i]));
        }
        LineDataSet lowerDataSet = new LineDataSet(lowerEntries, "Lower Limit");
        styleLimitDataSet(lowerDataSet);
        dataSets.add(lowerDataSet);

        return dataSets;
    }

    public static ArrayList<LineDataSet> createLimitDataSets(float bmi, boolean isTwin) {

        ArrayList<LineDataSet> dataSets = new ArrayList<>();

        ArrayList<Entry> upperEntries = new ArrayList<>();
        upperEntries.add(new Entry(0, 1));
        // Each limit is a straight line from x 0 to the point labelled 42. For bmi 22, no twins
        // and xAxisStart 10, the upper line runs from (0, 1) to (32, 16) and the lower one from
        // (0, 0) to (32, 11.5).
        upperEntries.add(new Entry(42 - xAxisStart, getUpperLimit(bmi, isTwin)));
        LineDataSet upperDataSet = new LineDataSet(upperEntries, "Upper Limit");
        styleLimitDataSet(upperDataSet);
        dataSets.add(upperDataSet);

        ArrayList<Entry> lowerEntries = new ArrayList<>();
        lowerEntries.add(new Entry(0, 0));
        lowerEntries.add(new Entry(42 - xAxisStart, getLowerLimit(bmi, isTwin)));
        LineDataSet lowerDataSet = new LineDataSet(lowerEntries, "Lower Limit");
        styleLimitDataSet(lowerDataSet);
        dataSets.add(lowerDataSet);

        return dataSets;
    }

    public static void drawLabeledChart(LineChart chart, ChartType type, ArrayList<Pair<String, Float>> dataPoints) {
        configureChart(chart);
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();

        dataSets.add(createIndexedDataSet(dataPoints));

        AxisBase yAxis = chart.getAxisLeft();
        ArrayList<String> xValues = new ArrayList<>();

        // Starting both bounds at 0 keeps 0 inside the y range, so values 5 and 12 give an axis
        // from 0 to 12, and an empty list gives 0 to 0.
        float valMin = 0;
        float valMax = 0;

        for (Pair<String, Float> value : dataPoints) {
            valMin = Math.min(valMin, value.second);
            valMax = Math.max(valMax, value.second);
            xValues.add(value.first);
        }

        yAxis.setAxisMinimum(valMin);
        yAxis.setAxisMaximum(valMax);

        XAxis xAxis = chart.getXAxis();
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The cast drops the fraction, so an x value between two points shows the label of
                // the point before it.
                return xValues.get((int) value);
            }
        });

        chart.setData(new LineData(dataSets));
    }

    public static void drawGrowthChart(LineChart chart,
                                       ChartType type,
                                       ArrayList<Pair<Float, Float>> dataPoints,
                                       float bmi,
                                       boolean isTwin) {
        configureChart(chart);
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();

        dataSets.add(createOffsetDataSet(dataPoints));

        AxisBase yAxis = chart.getAxisLeft();
        float valMin = 0;
        float valMax = 0;

        for (Pair<Float, Float> value : dataPoints) {
            valMin = Math.min(valMin, value.second);
            valMax = Math.max(valMax, value.second);
        }

        switch (type) {
            case FETUS_WEIGHT: {
                // The maximum is fixed at 4500 whatever the data holds; the minimum comes from the
                // data and is never above 0.
                yAxis.setAxisMinimum(valMin);
                yAxis.setAxisMaximum(4500f);
                dataSets.addAll(createReferenceDataSets());
                break;
            }

            case MATERNAL_WEIGHT: {
                yAxis.setAxisMinimum(valMin);
                // The top gets 20 units of headroom over the largest value, so a highest value of
                // 14.5 gives an axis maximum of 34.5.
                yAxis.setAxisMaximum(valMax + 20);
                dataSets.addAll(createLimitDataSets(bmi, isTwin));
                break;
            }

            // These types add no reference lines and leave the y axis bounds unchanged.
            case FETUS_POSTPARTUM_WEIGHT:
            case FETUS_BILIRUBIN: {
                break;
            }
        }

        ArrayList<String> xValues = new ArrayList<>();
        // One label per whole number from xAxisStart to 42, which is 33 labels for 10 and 31 for
        // 12, matching the shift in createOffsetDataSet.
        for (int i = xAxisStart; i <= 42; i += 1) {
            xValues.add(i + "");
        }

        XAxis xAxis = chart.getXAxis();
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return xValues.get((int) value);
            }
        });

        chart.setData(new LineData(dataSets));
    }

    public static void showFetusWeightChart(LineChart chart,
                                            ArrayList<Pair<Float, Float>> dataPoints) {
        // xAxisStart has to be set before drawGrowthChart runs, because the data set, the limit
        // lines and the labels are all built from it during that call.
        xAxisStart = 12;
        drawGrowthChart(chart, ChartType.FETUS_WEIGHT, dataPoints, 0f, false);
    }

    public static void showMaternalWeightChart(LineChart chart,
                                               ArrayList<Pair<Float, Float>> dataPoints,
                                               float bmi,
                                               boolean isTwin) {
        xAxisStart = 10;
        drawGrowthChart(chart, ChartType.MATERNAL_WEIGHT, dataPoints, bmi, isTwin);
    }

    public static void showFetusBilirubinChart(LineChart chart,
                                               ArrayList<Pair<String, Float>> dataPoints) {
        xAxisStart = 12;
        drawLabeledChart(chart, ChartType.FETUS_BILIRUBIN, dataPoints);
    }

    public static void showFetusPostpartumWeightChart(LineChart chart,
                                                      ArrayList<Pair<String, Float>> dataPoints) {
        xAxisStart = 12;
        drawLabeledChart(chart, ChartType.FETUS_POSTPARTUM_WEIGHT, dataPoints);
    }

    /**
     * A twin pregnancy overrides bmi; otherwise each band includes its upper bound, so bmi 25
     * gives 11.5 and bmi 27 gives 7. A NaN bmi fails every comparison and gets 5.
     */
    public static float getLowerLimit(float bmi, boolean isTwin) {
        if (isTwin) return 16f;

        if (bmi <= 18.5) {
            return 12.5f;
        }

        if (bmi <= 25f) {
            return 11.5f;
        }

        if (bmi <= 30f) {
            return 7f;
        }

        return 5f;
    }

    /**
     * Same bands as getLowerLimit: bmi 18 gives 18, 27 gives 11.5 and 31 gives 9, and twins get
     * 20.5 whatever the bmi.
     */
    public static float getUpperLimit(float bmi, boolean isTwin) {
        if (isTwin) return 20.5f;

        if (bmi <= 18.5) {
            return 18f;
        }

        if (bmi <= 25f) {
            return 16f;
        }

        if (bmi <= 30f) {
            return 11.5f;
        }

        return 9f;
    }

    @SuppressWarnings("ConstantConditions")
    public static void configureChart(LineChart chart) {
        chart.setDescription(null);
        chart.setDrawGridBackground(false);

        chart.getLegend().setEnabled(false);
        chart.setNoDataText("Loading data...");

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);

        // The right axis is hidden, so the bounds the draw methods set on the left axis form the
        // only visible y scale.
        AxisBase yAxis = chart.getAxisRight();
        yAxis.setEnabled(false);
    }

    public static void styleMainDataSet(LineDataSet dataSet) {
        dataSet.setDrawValues(false);
        // The connecting line is transparent, so the series shows only as filled red dots.
        dataSet.setColor(Color.TRANSPARENT);
        dataSet.setDrawCircles(true);
        dataSet.setCircleColor(Color.RED);
        dataSet.setDrawCircleHole(false);
    }

    public static void styleLimitDataSet(LineDataSet dataSet) {
        dataSet.setDrawValues(false);
        dataSet.setColor(Color.BLACK);
        dataSet.setDrawCircles(false);
    }
}
