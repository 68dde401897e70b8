// Stands in for the chart library (MPAndroidChart, not served): a line of LineData (LineDataSet).
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet
{
}
