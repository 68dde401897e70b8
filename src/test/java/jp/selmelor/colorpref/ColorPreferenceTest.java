package jp.selmelor.colorpref;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.preference.DialogPreference;
import android.preference.PreferenceFragment;
import android.widget.SeekBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import jp.selmelor.R;
import jp.selmelor.theme.Theme;
import jp.selmelor.touchcounter.appearance.AppearanceBarDefaults;
import jp.selmelor.touchcounter.appearance.AppearanceColors;

@RunWith(RobolectricTestRunner.class)
public class ColorPreferenceTest {
	private final PreferenceFragment page = ReorderableListPreferenceTest.openPage(0);
	private final DialogPreference bar = (DialogPreference) page.findPreference("appearance_informationbar");

	/** Saves a colour in the given screen's bar preference, as a user does in its dialog. */
	private static void choose(PreferenceFragment in, int alpha, int red, int green, int blue) {
		DialogPreference bar = (DialogPreference) in.findPreference("appearance_informationbar");
		bar.performClick(in.getPreferenceScreen());
		AlertDialog dialog = (AlertDialog) bar.getDialog();
		((SeekBar) dialog.findViewById(R.id.baseSeekBarAlpha)).setProgress(alpha);
		((SeekBar) dialog.findViewById(R.id.baseSeekBarRed)).setProgress(red);
		((SeekBar) dialog.findViewById(R.id.baseSeekBarGreen)).setProgress(green);
		((SeekBar) dialog.findViewById(R.id.baseSeekBarBlue)).setProgress(blue);
		ReorderableListPreferenceTest.press(dialog, AlertDialog.BUTTON_POSITIVE);
	}

	private Map<Integer, Integer> stored() {
		return new Gson().fromJson(bar.getSharedPreferences().getString("appearance_informationbar", null),
				new TypeToken<HashMap<Integer, Integer>>() {}.getType());
	}

	@Test
	public void dialogStoresTheColourPerThemeAndNeutralRestoresTheDefault() {
		choose(page, 0x80, 0x11, 0x22, 0x33);
		assertEquals(0x80112233, (int) AppearanceColors.informationBarColor());
		assertEquals("#80112233", bar.getSummary());

		bar.getSharedPreferences().edit().putString("appearance_theme", "DARK").commit();
		choose(page, 0xFF, 0x44, 0x55, 0x66);
		assertEquals(0xFF445566, (int) AppearanceColors.informationBarColor());
		assertEquals(0x80112233, (int) stored().get(Theme.Style.LIGHT.ordinal()));

		bar.performClick(page.getPreferenceScreen());
		ReorderableListPreferenceTest.press((AlertDialog) bar.getDialog(), AlertDialog.BUTTON_NEUTRAL);
		assertEquals(new AppearanceBarDefaults().get(Theme.Style.DARK.ordinal()), stored().get(Theme.Style.DARK.ordinal()));
		assertEquals(0x80112233, (int) stored().get(Theme.Style.LIGHT.ordinal()));
	}

	@Test
	public void aSaveKeepsTheColourThatAnotherScreenSavedMeanwhile() {
		PreferenceFragment other = ReorderableListPreferenceTest.openPage(0);
		choose(page, 0x80, 0x11, 0x22, 0x33);
		bar.getSharedPreferences().edit().putString("appearance_theme", "DARK").commit();
		choose(other, 0xFF, 0x44, 0x55, 0x66);
		assertEquals(0x80112233, (int) stored().get(Theme.Style.LIGHT.ordinal()));
		assertEquals(0xFF445566, (int) stored().get(Theme.Style.DARK.ordinal()));
	}
}
