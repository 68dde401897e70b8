// Stands in for the chart library (MPAndroidChart, not served): the x range LineChart plots over.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class XAxis extends AxisBase
{
	// The plain plot draws no axis, grid or labels.
	public void h(){}
	public void i(){}
	public void setValueFormatter(IAxisValueFormatter formatter){}
}
