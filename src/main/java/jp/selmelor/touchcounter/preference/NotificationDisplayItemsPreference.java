/*
 * Reorderable list preference for the items a notification shows. The item values are the nested
 * enum's constants, and the labels come from the pref_notification_entries string array.
 */
package jp.selmelor.touchcounter.preference;

import android.content.Context;
import android.util.AttributeSet;

import jp.selmelor.colorpref.ReorderableListPreference;
import jp.selmelor.touchcounter.R;

@SuppressWarnings("unused")
public class NotificationDisplayItemsPreference extends ReorderableListPreference {

	public NotificationDisplayItemsPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override public final Object[] getItemValues() {
		return NotificationDisplayItem.values();
	}

	@Override public final int getItemsResId() {
		return R.array.pref_notification_entries;
	}

	@SuppressWarnings("unused")
	public enum NotificationDisplayItem {
		TODAY, YESTERDAY, TOTAL, NONE, AVERAGE, DAYS, FOREGROUND_TODAY, FOREGROUND_TOTAL
	}
}
