/*
 * Abstract DialogPreference with only the XML-inflation constructor, passing context and
 * attributes straight to the platform class.
 */
package jp.selmelor.preference;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

/**
 * Base of the library's dialog preferences.
 */
public abstract class BaseDialogPreference extends DialogPreference {
    public BaseDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
