// Stands in for the chart library (MPAndroidChart, not served): what the x and y ranges of LineChart share.
package com.github.mikephil.charting.components;

public class AxisBase
{
	public float	mAxisMaximum, mAxisMinimum;

	public void setAxisMaximum(float maximum){
		mAxisMaximum = maximum;
	}

	public void setAxisMinimum(float minimum){
		mAxisMinimum = minimum;
	}

	// The plain plot draws no axis, grid or labels.
	public void setTextColor(int color){}
	public void setDrawGridLines(boolean enabled){}
}
