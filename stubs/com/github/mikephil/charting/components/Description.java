// Stands in for the chart library (MPAndroidChart, not served): the text LineChart draws at its bottom right.
package com.github.mikephil.charting.components;

public class Description
{
	public String	q; //text
	public int		color;

	public void h(int color){
		this.color = color;
	}
}
