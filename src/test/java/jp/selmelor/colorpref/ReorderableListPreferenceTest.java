package jp.selmelor.colorpref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import jp.selmelor.R;
import jp.selmelor.fragment.GeneralPreferenceFragment;
import jp.selmelor.touchcounter.activity.SettingsActivity;
import jp.selmelor.touchcounter.preference.*;

@RunWith(RobolectricTestRunner.class)
public class ReorderableListPreferenceTest {

	/**
	 * Opens the settings screen and its page at the given position, as a tap on it does.
	 */
	static PreferenceFragment openPage(int position) {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		shadowOf(settings.getListView()).performItemClick(position);
		shadowOf(Looper.getMainLooper()).idle();
		return (PreferenceFragment) settings.currentFragment;
	}

	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void settingsScreenListsThePagesAndOpensThem() {
		ListView pages = Robolectric.buildActivity(SettingsActivity.class).setup().get().getListView();
		assertEquals("Counter", ((PreferenceActivity.Header) pages.getItemAtPosition(0)).getTitle(pages.getResources()));
		assertEquals("Data management", ((PreferenceActivity.Header) pages.getItemAtPosition(1)).getTitle(pages.getResources()));

		PreferenceFragment page = openPage(0);
		assertTrue(page instanceof GeneralPreferenceFragment);
		assertTrue(page.findPreference("overlay_items") instanceof OverlayDisplayItemsPreference);
		assertTrue(page.findPreference("notification_items") instanceof NotificationDisplayItemsPreference);
		assertTrue(page.findPreference("overlay_design_size") instanceof OverlayFontSizePreference);
		assertTrue(page.findPreference("overlay_layout") instanceof OverlayLayoutPreference);
		assertTrue(page.findPreference("appearance_informationbar") instanceof AppearanceInformationBarPreference);
		assertTrue(page.findPreference("appearance_informationline") instanceof AppearanceInformationLinePreference);
		assertEquals("management_restore", openPage(1).getPreferenceScreen().getPreference(0).getKey());
	}

	@Test
	public void reorderingPersistsTheKeysAndTheSummaryStopsAtNone() {
		PreferenceFragment page = openPage(0);
		SharedPreferences prefs = page.getPreferenceManager().getSharedPreferences();
		Preference items = page.findPreference("overlay_items");
		assertEquals("Today", items.getSummary());

		// Moves NONE, second by default, down past Yesterday and Total.
		items.performClick(page.getPreferenceScreen());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((ListView) dialog.findViewById(android.R.id.list)).setItemChecked(1, true);
		dialog.findViewById(R.id.settingsOrderDown).performClick();
		dialog.findViewById(R.id.settingsOrderDown).performClick();
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals("[\"TODAY\",\"YESTERDAY\",\"TOTAL\",\"NONE\",\"AVERAGE\",\"DAYS\",\"FOREGROUND_TODAY\",\"FOREGROUND_TOTAL\"]",
				prefs.getString("overlay_items", null));
		assertEquals("Today, Yesterday, Total", items.getSummary());
		// The changed key makes the running service refresh.
		Intent refresh = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("jp.selmelor.intent.action.SERVICE_REFRESH", refresh.getAction());

		// Default clears the stored order.
		items.performClick(page.getPreferenceScreen());
		press((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_NEUTRAL);
		assertFalse(prefs.contains("overlay_items"));
		assertEquals("Today", items.getSummary());
	}
}
