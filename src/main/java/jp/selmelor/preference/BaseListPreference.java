package jp.selmelor.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * Base of the preferences that open their own list dialog on click.
 */
public abstract class BaseListPreference extends Preference {
    public BaseListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
