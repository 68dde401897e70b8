/*
 * Size list preference that supplies the localized dp unit string as its suffix, reading it from
 * resources on every call.
 */
package jp.selmelor.touchcounter.preference;

import android.content.Context;
import android.util.AttributeSet;

import jp.selmelor.colorpref.SizeListPreference;
import jp.selmelor.touchcounter.R;

@SuppressWarnings("unused")
public class OverlayFontSizePreference extends SizeListPreference {

	public OverlayFontSizePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override public final String getSuffix() {
		return getContext().getString(R.string.dp);
	}
}
