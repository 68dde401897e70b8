// Stands in for the chart library (MPAndroidChart, not served): the plain plot always shows the whole x range.
package com.github.mikephil.charting.utils;

public class ViewPortHandler
{
	public void setMinimumScaleX(float scale){}
}
