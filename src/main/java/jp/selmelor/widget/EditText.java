/*
 * Edit text that, with localization enabled and a non-null hint, replaces the hint with the
 * AppStrings lookup of the android:hint resource ID. It also offers setError by resource ID,
 * resolved the same way.
 */
package jp.selmelor.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import jp.selmelor.common.AppStrings;
import jp.selmelor.common.attr.AttributeUtils;
import jp.selmelor.lib.app.AppContext;

/**
 * Extended {@link AppCompatEditText} that resolves its hint through {@link AppStrings}
 *
 */
public class EditText extends AppCompatEditText
{
	public EditText(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		if(AppContext.isLocalizationEnabled() && getHint() != null)
			setHint(AppStrings.getString(AttributeUtils.getResourceId(context, attrs, android.R.attr.hint)));
	}

	public void setError(final int resId)
	{
		setError(AppStrings.getString(resId));
	}
}
