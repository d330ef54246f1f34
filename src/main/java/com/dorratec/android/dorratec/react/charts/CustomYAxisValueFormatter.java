/*
 * Formats chart Y-axis labels by applying a caller-supplied String.format pattern to each value.
 */
package com.dorratec.android.dorratec.react.charts;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class CustomYAxisValueFormatter implements YAxisValueFormatter {

    public String FormAt = "";

    public CustomYAxisValueFormatter(String formatStr) {
        FormAt = formatStr;
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        // The value is boxed as a Float, so the pattern needs a float conversion. For example,
        // "%.1f" turns 2.345 into "2.3".
        return String.format(FormAt, value);
    }
}
