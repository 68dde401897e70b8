// Stands in for the chart library (MPAndroidChart, not served): the text of an axis value.
package com.github.mikephil.charting.formatter;

public interface IAxisValueFormatter
{
	String getFormattedValue(float value);
}
