/*
 * Platform ListPreference under this package, adding only the XML-inflation constructor.
 */
package jp.selmelor.preference;

import android.content.Context;
import android.util.AttributeSet;

public class ListPreference extends android.preference.ListPreference {
    public ListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
