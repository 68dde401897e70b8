// Stands in for the chart library (MPAndroidChart, not served): the text of an entry's value.
package com.github.mikephil.charting.formatter;

public interface IValueFormatter
{
	String getFormattedValue(float value);
}
