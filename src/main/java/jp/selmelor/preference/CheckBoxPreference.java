/*
 * Platform CheckBoxPreference under this package, adding nothing beyond the XML-inflation
 * constructor.
 */
package jp.selmelor.preference;

import android.content.Context;
import android.util.AttributeSet;

public class CheckBoxPreference extends android.preference.CheckBoxPreference {
    public CheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
