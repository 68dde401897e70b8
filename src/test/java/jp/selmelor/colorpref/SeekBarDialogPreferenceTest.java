package jp.selmelor.colorpref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.preference.DialogPreference;
import android.preference.PreferenceFragment;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import java.util.HashMap;
import java.util.Map;

import jp.selmelor.R;
import jp.selmelor.preference.pojo.Layout;

@RunWith(RobolectricTestRunner.class)
public class SeekBarDialogPreferenceTest {
	private final PreferenceFragment page = ReorderableListPreferenceTest.openPage(0);
	private final DialogPreference layout = (DialogPreference) page.findPreference("overlay_layout");

	private SeekBar seek(int id) {
		return (SeekBar) layout.getDialog().findViewById(id);
	}

	@Test
	public void dialogStoresBothOrientationsAndNeutralClearsThem() {
		ShadowSettings.setCanDrawOverlays(true);
		layout.performClick(page.getPreferenceScreen());
		seek(R.id.baseSeekBarVerticalX).setProgress(20);
		seek(R.id.baseSeekBarVerticalY).setProgress(30);
		((CheckBox) layout.getDialog().findViewById(R.id.baseCheckBoxHorizontal)).setChecked(false);
		seek(R.id.baseSeekBarHorizontalX).setProgress(70);
		seek(R.id.baseSeekBarHorizontalY).setProgress(80);
		ReorderableListPreferenceTest.press((AlertDialog) layout.getDialog(), AlertDialog.BUTTON_POSITIVE);

		Map<Integer, Layout> layouts = new Gson().fromJson(layout.getSharedPreferences().getString("overlay_layout", null),
				new TypeToken<HashMap<Integer, Layout>>() {}.getType());
		Layout portrait = layouts.get(Configuration.ORIENTATION_PORTRAIT);
		Layout landscape = layouts.get(Configuration.ORIENTATION_LANDSCAPE);
		assertEquals(20, portrait.getX());
		assertEquals(30, portrait.getY());
		assertEquals(70, landscape.getX());
		assertEquals(80, landscape.getY());
		assertFalse(portrait.isAdjust() || landscape.isAdjust());

		// The dialog shows what was stored; Default removes it.
		layout.performClick(page.getPreferenceScreen());
		assertEquals(70, seek(R.id.baseSeekBarHorizontalX).getProgress());
		ReorderableListPreferenceTest.press((AlertDialog) layout.getDialog(), AlertDialog.BUTTON_NEUTRAL);
		assertFalse(layout.getSharedPreferences().contains("overlay_layout"));
	}

	@Test
	public void withoutOverlayPermissionTheDialogStaysClosedAndThePermissionIsAsked() {
		ShadowSettings.setCanDrawOverlays(false);
		layout.performClick(page.getPreferenceScreen());
		assertNull(layout.getDialog());
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(page.getActivity()).getNextStartedActivity().getAction());
	}
}
