// Stand-in for MPAndroidChart's Chart (not served by any registry): a plain View that keeps its data, description,
// legend and settings, and redraws (here: invalidates) when given data. It paints no chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;

/**
 * Keeps a chart's data and settings on a plain View; the touch, highlight-per-tap and extra offset
 * values are only stored, whereas the library's Chart uses them to handle touches and to place
 * what it draws.
 */
public class Chart<T extends ChartData<?>> extends View {
    private T data;
    private String description = "";
    private final Legend legend = new Legend();
    private boolean touchEnabled = true;
    private boolean highlightPerTapEnabled = true;
    private float extraTopOffset, extraBottomOffset, extraRightOffset;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return highlightPerTapEnabled;
    }

    public void setExtraTopOffset(float offset) {
        extraTopOffset = offset;
    }

    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = offset;
    }

    public void setExtraRightOffset(float offset) {
        extraRightOffset = offset;
    }

    public float getExtraTopOffset() {
        return extraTopOffset;
    }

    public float getExtraBottomOffset() {
        return extraBottomOffset;
    }

    public float getExtraRightOffset() {
        return extraRightOffset;
    }
}
