// Stands in for the chart library (MPAndroidChart, not served): a y range of LineChart, left or right.
package com.github.mikephil.charting.components;

public class YAxis
{
	public enum AxisDependency { LEFT, RIGHT }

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
	public void h(boolean enabled){}
	public void k(){}
}
