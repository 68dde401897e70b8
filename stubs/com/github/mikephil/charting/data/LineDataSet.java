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
	public int							f; //styles the plain line does not draw
	public boolean						m;

	public LineDataSet(List<Entry> entries, String label){
		this.entries = entries;
	}

	public void setValues(List<Entry> entries){
		this.entries = entries;
	}

	public void setAxisDependency(YAxis.AxisDependency axisDependency){
		this.axisDependency = axisDependency;
	}

	public void setColor(int color){
		this.color = color;
	}

	public void setVisible(boolean visible){
		this.visible = visible;
	}

	// The plain line has no circles, fill, values or highlight.
	public void setCircleColor(int color){}
	public void setFillAlpha(int alpha){}
	public void setFillColor(int color){}
	public void setHighLightColor(int color){}
	public void q(boolean enabled){}
	public void q(){}
	public void Q(){}
	public void C(){}
	public void T(){}
}
