/*
 * Reads the window background colour that MainActivity's theme resolves and turns it into a
 * luminance between 0 and 1. It does this first with no stored style, then after the dark style is
 * stored in the default shared preferences.
 */
package jp.selmelor.theme;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.selmelor.touchcounter.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

	private static float backgroundLuminance() {
		// Each call builds a fresh activity, so the second reading picks up the preference
		// committed between the two calls.
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		TypedArray array = activity.getTheme().obtainStyledAttributes(new int[] {android.R.attr.colorBackground});
		float luminance = Color.luminance(array.getColor(0, 0));
		array.recycle();
		return luminance;
	}

	@Test
	public void darkStyleGivesScreensADarkBackgroundAndLightALightOne() {
		assertTrue(backgroundLuminance() > 0.5f);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("appearance_theme", Theme.Style.DARK.name()).commit();
		assertTrue(backgroundLuminance() < 0.2f);
	}
}
