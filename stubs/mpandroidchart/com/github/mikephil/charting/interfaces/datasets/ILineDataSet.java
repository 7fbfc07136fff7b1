// Stand-in for MPAndroidChart's ILineDataSet: what the chart reads from a line's data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface ILineDataSet {

    String getLabel();

    List<Entry> getEntries();

    int getColor();

    boolean isDrawCirclesEnabled();
}
