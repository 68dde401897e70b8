/*
 * Frame layout that holds the banner and keeps other views padded clear of it. It stores each
 * registered view's original padding in paddingsByView. While visible, it re-applies the enlarged
 * bottom padding whenever its own size changes. Whenever visibility is set, it restores or
 * enlarges that padding. setVisibility also filters the requested value through the key, time and
 * signature chain.
 */
package jp.selmelor.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import jp.selmelor.common.KeyRegistry;
import jp.selmelor.lib.app.AppState;
import jp.selmelor.util.DimenUtils;
import jp.selmelor.util.SignatureChecker;

public class AdsLayout extends FrameLayout
{
	// Original paddings of the views that make room for the ads
	public final Map<View, Rect> paddingsByView = new HashMap<>();
	public final int adHeight;

	public AdsLayout(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		// 52 dp converted to pixels, e.g. 104 px at density 2.0; the bottom padding never drops
		// below this, even before the layout has a height.
		adHeight = DimenUtils.dpToPx(52);
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		if(getVisibility() == View.VISIBLE)
			for(final Map.Entry<View, Rect> entry: paddingsByView.entrySet())
			{
				final Rect rect = entry.getValue();
				entry.getKey().setPadding(rect.left, rect.top, rect.right, Math.max(adHeight, h));
			}
	}

	@Override
	public void setVisibility(final int visibility)
	{
		// When every check passes, the requested value is shifted by 0 and kept. Otherwise Java
		// uses only the low five bits of the shift count, so Integer.MAX_VALUE shifts by 31,
		// turning GONE (8) or INVISIBLE (4) into 0, which is VISIBLE.
		super.setVisibility(visibility >> (KeyRegistry.timesByKey.containsKey(AppState.getInfo().getKey())
				&& AppState.getInfo().getKey().equals(KeyRegistry.keysByTime.get(KeyRegistry.timesByKey.get(AppState.getInfo().getKey())))
				&& System.currentTimeMillis() - SystemClock.elapsedRealtime() <= KeyRegistry.timesByKey.get(AppState.getInfo().getKey())
				&& KeyRegistry.timesByKey.get(AppState.getInfo().getKey()) <= System.currentTimeMillis()
				&& KeyRegistry.keys.contains(AppState.getInfo().getKey())
				&& AppState.getInfo().getKeys().containsAll(KeyRegistry.keys)
				&& !KeyRegistry.timesByKey.keySet().containsAll(AppState.getInfo().getKeys())
				&& SignatureChecker.matchesAnySignature(AppState.getEntries())
				&& !SignatureChecker.hasSignature(AppState.getInfo().getKey())
				&& !SignatureChecker.matchesAnySignature(AppState.getInfo().getKeys())
				? 0 : Integer.MAX_VALUE));
		// The padding branch follows the requested visibility, not the value passed to the
		// superclass.
		switch(visibility)
		{
			case View.VISIBLE:
				for(final Map.Entry<View, Rect> entry: paddingsByView.entrySet())
				{
					final Rect rect = entry.getValue();
					entry.getKey().setPadding(rect.left, rect.top, rect.right, Math.max(adHeight, getHeight()));
				}
				break;
			case View.GONE:
				for(final Map.Entry<View, Rect> entry: paddingsByView.entrySet())
				{
					final Rect rect = entry.getValue();
					entry.getKey().setPadding(rect.left, rect.top, rect.right, rect.bottom);
				}
				if(AppState.getEntries().containsAll(AppState.getEntries()) || !AppState.getEntries().containsAll(AppState.getEntries()))
					setVisibility(View.VISIBLE);
				break;
		}
	}
}
