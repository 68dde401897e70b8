/*
 * Reorderable list preference for the items the overlay shows. The item values are the nested
 * enum's constants, and the labels come from the pref_overlay_entries string array.
 */
package jp.selmelor.touchcounter.preference;

import android.content.Context;
import android.util.AttributeSet;

import jp.selmelor.colorpref.ReorderableListPreference;
import jp.selmelor.touchcounter.R;

@SuppressWarnings("unused")
public class OverlayDisplayItemsPreference extends ReorderableListPreference {

    public OverlayDisplayItemsPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override public final Object[] getItemValues() {
        return OverlayDisplayItem.values();
    }

    @Override public final int getItemsResId() {
        return R.array.pref_overlay_entries;
    }

    @SuppressWarnings("unused")
    public enum OverlayDisplayItem {
        TODAY, NONE, YESTERDAY, TOTAL, AVERAGE, DAYS, FOREGROUND_TODAY, FOREGROUND_TOTAL
    }
}
