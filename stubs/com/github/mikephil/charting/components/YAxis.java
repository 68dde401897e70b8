// Stands in for the chart library (MPAndroidChart, not served): a y range of LineChart, left or right.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase
{
	public enum AxisDependency { LEFT, RIGHT }

	// The plain plot draws no axis, grid or labels.
	public void h(boolean enabled){}
	public void k(){}
}
