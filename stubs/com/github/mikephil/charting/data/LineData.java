// Stands in for the chart library (MPAndroidChart, not served): the data sets of a LineChart, in their order.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData
{
	private final List<ILineDataSet>	sets;

	public LineData(List<ILineDataSet> sets){
		this.sets = sets;
	}

	public int getDataSetCount(){
		return sets.size();
	}

	public ILineDataSet getDataSetByIndex(int index){
		return sets.get(index);
	}

	// The data changed: LineChart reads the sets anew when it draws.
	public void notifyDataChanged(){}

	// The plain plot draws no value labels.
	public void setValueFormatter(IValueFormatter formatter){}
	public void z(){}
}
