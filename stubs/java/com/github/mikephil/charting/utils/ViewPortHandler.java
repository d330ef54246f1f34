// Stand-in for MPAndroidChart's ViewPortHandler (not served by any registry): the chart's drawing area, handed to
// value formatters; this stand-in chart draws nothing, so it carries nothing.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
