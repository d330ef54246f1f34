// Stand-in for MPAndroidChart's IBarDataSet (not served by any registry): what a bar chart reads from a data set.
package com.github.mikephil.charting.interfaces.datasets;

public interface IBarDataSet {
    float getBarSpacePercent();
}
