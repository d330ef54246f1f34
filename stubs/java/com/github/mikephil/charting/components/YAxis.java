// Stand-in for MPAndroidChart's YAxis (not served by any registry): a y axis and its fixed range.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private float axisMaxValue = Float.NaN;
    private float axisMinValue = Float.NaN;

    public void setAxisMaxValue(float max) {
        axisMaxValue = max;
    }

    public float getAxisMaxValue() {
        return axisMaxValue;
    }

    public void setAxisMinValue(float min) {
        axisMinValue = min;
    }

    public float getAxisMinValue() {
        return axisMinValue;
    }
}
