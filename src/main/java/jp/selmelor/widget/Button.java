/*
 * Button whose constructor replaces the inflated text with the AppStrings lookup of the
 * android:text resource ID, when localization is enabled and that text is non-null.
 */
package jp.selmelor.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import jp.selmelor.common.AppStrings;
import jp.selmelor.common.attr.AttributeUtils;
import jp.selmelor.lib.app.AppContext;

/**
 * Extended {@link AppCompatButton} that resolves its text through {@link AppStrings}
 *
 */
public class Button extends AppCompatButton
{
	public Button(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		if(AppContext.isLocalizationEnabled() && getText() != null)
			setText(AppStrings.getString(AttributeUtils.getResourceId(context, attrs, android.R.attr.text)));
	}
}
