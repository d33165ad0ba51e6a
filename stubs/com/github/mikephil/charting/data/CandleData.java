// Stand-in for MPAndroidChart 2.x, which no registry serves.
package com.github.mikephil.charting.data;

import java.util.List;

public class CandleData extends ChartData<CandleDataSet> {
    public CandleData(List<String> xVals, CandleDataSet set) {
        super(xVals);
        addDataSet(set);
    }
}
