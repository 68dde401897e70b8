// Stands in for the chart library (MPAndroidChart, not served): what the x and y ranges of LineChart share.
package com.github.mikephil.charting.components;

public class AxisBase
{
	public float	o, A; //maximum and minimum

	public void h(float maximum){
		o = maximum;
	}

	public void q(float minimum){
		A = minimum;
	}

	// The plain plot draws no axis, grid or labels.
	public void h(int color){}
	public void q(boolean enabled){}
}
