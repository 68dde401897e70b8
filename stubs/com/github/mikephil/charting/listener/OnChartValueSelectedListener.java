// Stands in for the chart library (MPAndroidChart, not served): told by LineChart which entry a tap selected.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;

public interface OnChartValueSelectedListener
{
	void onValueSelected(Entry e);

	void onNothingSelected();
}
