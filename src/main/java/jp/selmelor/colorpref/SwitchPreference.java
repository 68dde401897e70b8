/*
 * Shows a checkbox preference with the preference_switch widget layout in place of its own,
 * keeping CheckBoxPreference's checked-state behaviour.
 */
package jp.selmelor.colorpref;

import android.content.Context;
import android.util.AttributeSet;

import jp.selmelor.R;
import jp.selmelor.preference.CheckBoxPreference;

public abstract class SwitchPreference extends CheckBoxPreference {
    public SwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.preference_switch);
    }
}
