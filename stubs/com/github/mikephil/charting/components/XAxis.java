// Stands in for the chart library (MPAndroidChart, not served): the x range LineChart plots over.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class XAxis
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
	public void h(){}
	public void i(){}
	public void q(IAxisValueFormatter formatter){}
}
