// Stands in for the chart library (MPAndroidChart, not served): the plain plot draws no legend.
package com.github.mikephil.charting.components;

public class Legend
{
	public void b(){}
}
