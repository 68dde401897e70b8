/*
 * Holds the caller's selection listener in itemSelectedListener and attaches it to the spinner
 * only inside onTouchEvent. setAdapter and setPosition detach it first, so selections made from
 * code report nothing until the user touches the spinner again.
 */
package jp.selmelor.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;

/**
 * {@link AppCompatSpinner} that reports item selections only after the user touched it
 */
public class SelectSpinner extends AppCompatSpinner
{
	protected AdapterView.OnItemSelectedListener itemSelectedListener;

	public SelectSpinner(Context context)
	{
		super(context);
	}

	public SelectSpinner(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener l)
	{
		// Only stored here; the superclass receives it at the next touch.
		itemSelectedListener = l;
	}

	@Override
	public void setAdapter(SpinnerAdapter adapter)
	{
		super.setOnItemSelectedListener(null);
		super.setAdapter(adapter);
	}

	public void setPosition(int position)
	{
		super.setOnItemSelectedListener(null);
		setSelection(position);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		super.setOnItemSelectedListener(itemSelectedListener);
		return super.onTouchEvent(event);
	}
}
