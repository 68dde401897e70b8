// Stands in for the chart library (MPAndroidChart, not served): the text LineChart draws at its bottom right.
package com.github.mikephil.charting.components;

public class Description
{
	public String	text;
	public int		textColor;

	public void setText(String text){
		this.text = text;
	}

	public void setTextColor(int color){
		textColor = color;
	}
}
