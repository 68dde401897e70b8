// Stands in for the chart library (MPAndroidChart, not served): a view drawing the data sets as plain lines.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChart extends View
{
	private final Paint					paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final XAxis					xAxis = new XAxis();
	private final YAxis					axisLeft = new YAxis(), axisRight = new YAxis();
	private final Legend				legend = new Legend();
	private final ViewPortHandler		viewPortHandler = new ViewPortHandler();
	private Description					description = new Description();
	private LineData					data;
	private OnChartValueSelectedListener	listener;
	/**
	 * Empty by default in this stub; the library shows its own default text.
	 */
	private String						noDataText = "";
	private int							noDataTextColor;

	public LineChart(Context context, AttributeSet attrs){
		super(context, attrs);
		paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public XAxis getXAxis(){ return xAxis; }
	public YAxis getAxisLeft(){ return axisLeft; }
	public YAxis getAxisRight(){ return axisRight; }
	public Legend getLegend(){ return legend; }
	public ViewPortHandler getViewPortHandler(){ return viewPortHandler; }
	public Description getDescription(){ return description; }
	public void setDescription(Description description){ this.description = description; }
	public LineData getData(){ return data; }
	public void setData(LineData data){ this.data = data; }
	public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener){ this.listener = listener; }
	public void setNoDataText(String text){ noDataText = text; }
	public void setNoDataTextColor(int color){ noDataTextColor = color; }

	// The plain plot always shows the whole x range and answers taps; it has no zoom, drag or highlight to set or reset.
	public void setTouchEnabled(boolean enabled){}
	public void setDragEnabled(boolean enabled){}
	public void setScaleXEnabled(boolean enabled){}
	public void setScaleYEnabled(boolean enabled){}
	public void setHighlightPerDragEnabled(boolean enabled){}
	public void setPinchZoom(boolean enabled){}
	public void setDoubleTapToZoomEnabled(boolean enabled){}
	public void m(){}
	public void d(){}
	// The data changed: onDraw reads it anew.
	public void notifyDataSetChanged(){}

	@Override
	public boolean onTouchEvent(MotionEvent event){
		if(data == null) return false;
		if(event.getAction() != MotionEvent.ACTION_UP) return true;
		// The tapped x index, looked up in the data sets in their order; none there clears the selection.
		int x = Math.round(xAxis.mAxisMinimum + event.getX() * (xAxis.mAxisMaximum - xAxis.mAxisMinimum) / getWidth());
		for(int i = 0; i < data.getDataSetCount(); i++){
			for(Entry e : ((LineDataSet)data.getDataSetByIndex(i)).entries){
				if(e.getX() == x){
					// Called without a null check, so a tap on data with no listener throws; the
					// library skips a missing listener.
					listener.onValueSelected(e);
					return true;
				}
			}
		}
		listener.onNothingSelected();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas){
		paint.setStyle(Paint.Style.FILL);
		if(data == null){
			paint.setColor(noDataTextColor);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
			return;
		}
		paint.setColor(description.textColor);
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(description.text, getWidth() - paint.descent(), getHeight() - paint.descent(), paint);
		paint.setStyle(Paint.Style.STROKE);
		for(int i = 0; i < data.getDataSetCount(); i++){
			LineDataSet set = (LineDataSet)data.getDataSetByIndex(i);
			if(!set.visible) continue;
			YAxis axis = set.axisDependency == YAxis.AxisDependency.LEFT ? axisLeft : axisRight;
			Path path = new Path();
			for(int j = 0; j < set.entries.size(); j++){
				Entry e = set.entries.get(j);
				// Only ranges set through setAxisMinimum and setAxisMaximum count, and they start
				// at 0; the library computes unset ranges from the data.
				float x = (e.getX() - xAxis.mAxisMinimum) * getWidth() / (xAxis.mAxisMaximum - xAxis.mAxisMinimum);
				float y = getHeight() - (e.getY() - axis.mAxisMinimum) * getHeight() / (axis.mAxisMaximum - axis.mAxisMinimum);
				if(j == 0) path.moveTo(x, y);
				else path.lineTo(x, y);
			}
			paint.setColor(set.color);
			canvas.drawPath(path, paint);
		}
	}
}
