// Stands in for the chart library (MPAndroidChart, not served): one point of a line.
package com.github.mikephil.charting.data;

public class Entry
{
	private final float	x;
	public float		p; //y

	public Entry(float x, float y){
		this.x = x;
		p = y;
	}

	public float h(){
		return x;
	}

	public float q(){
		return p;
	}
}
