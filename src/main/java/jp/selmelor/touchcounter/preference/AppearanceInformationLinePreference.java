/*
 * Colour preference whose defaults come from AppearanceLineDefaults, with a new map built on each
 * call. Its colour key is the ordinal of the current theme style, so each style gets its own key.
 */
package jp.selmelor.touchcounter.preference;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

import jp.selmelor.theme.Theme;
import jp.selmelor.colorpref.ColorPreference;
import jp.selmelor.touchcounter.appearance.AppearanceLineDefaults;

@SuppressWarnings("unused")
public class AppearanceInformationLinePreference extends ColorPreference {

	public AppearanceInformationLinePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override public final Map<Integer, Integer> getDefaultColors() {
		return new AppearanceLineDefaults();
	}

	@Override public final int getColorKey() {
		// Reordering the style enum's constants would change these keys.
		return Theme.getStyle().ordinal();
	}
}
