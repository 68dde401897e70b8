// Stands in for the chart library (MPAndroidChart, not served): one line of a LineChart with its entries, colour and axis.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet
{
	public List<Entry>					entries;
	public int							color;
	public boolean						visible = true;
	public YAxis.AxisDependency			axisDependency = YAxis.AxisDependency.LEFT;
	public int							u, f; //fill alpha and other styles the plain line does not draw
	public boolean						m;

	public LineDataSet(List<Entry> entries, String label){
		this.entries = entries;
	}

	public void q(List<Entry> entries){
		this.entries = entries;
	}

	public void p(YAxis.AxisDependency axisDependency){
		this.axisDependency = axisDependency;
	}

	public void h(int color){
		this.color = color;
	}

	public void h(boolean visible){
		this.visible = visible;
	}

	// The plain line has no circles, fill, values or highlight.
	public void z(int color){}
	public void w(int color){}
	public void r(int color){}
	public void q(boolean enabled){}
	public void q(){}
	public void Q(){}
	public void C(){}
	public void T(){}
}
