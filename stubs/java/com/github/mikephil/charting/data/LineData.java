// Stand-in for MPAndroidChart's LineData (not served by any registry): x labels and one line.
package com.github.mikephil.charting.data;

import java.util.Collections;
import java.util.List;

public class LineData extends ChartData<LineDataSet> {
    public LineData(List<String> xVals, LineDataSet dataSet) {
        super(xVals, Collections.singletonList(dataSet));
    }
}
