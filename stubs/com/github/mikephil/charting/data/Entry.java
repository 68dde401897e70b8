// Stands in for the chart library (MPAndroidChart, not served): one point of a line.
package com.github.mikephil.charting.data;

public class Entry
{
	private final float	x;
	private float		y;

	public Entry(float x, float y){
		this.x = x;
		this.y = y;
	}

	public float getX(){
		return x;
	}

	public float getY(){
		return y;
	}

	public void setY(float y){
		this.y = y;
	}
}
