/*
 * Seek-bar dialog that moves the overlay live while its sliders change. Opening the dialog locks
 * the overlay and applies its layout. A posted task then re-applies the layout and pushes the
 * current slider values. onValuesChanged sets the overlay position from the slider pair chosen by
 * orientation and checkboxes, then adds the overlay. Dismissing the dialog unlocks the overlay and
 * updates it.
 */
package jp.selmelor.touchcounter.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;

import java.util.HashMap;

import jp.selmelor.colorpref.SeekBarDialogPreference;
import jp.selmelor.preference.pojo.Layout;
import jp.selmelor.touchcounter.service2.OverlayManager;

@SuppressWarnings("unused")
public class OverlayLayoutPreference extends SeekBarDialogPreference {
	public OverlayLayoutPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override public void showDialog(Bundle state) {
		OverlayManager.setLocked(true);
		OverlayManager.applyLayout();
		super.showDialog(state);
		// Handler() binds to the calling thread's looper, so this runs after the current message,
		// once super.showDialog has returned and the dialog's seek bars exist.
		new Handler().post(new Runnable() {
			@Override public void run() {
				OverlayManager.applyLayout();
				onValuesChanged();
			}
		});
	}

	@Override public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		OverlayManager.setLocked(false);
		OverlayManager.update();
	}

	@Override public final void onValuesChanged() {
		// The vertical pair is used in portrait when the vertical box is unchecked, or whenever
		// the horizontal box is checked; otherwise the horizontal pair is used. For example,
		// landscape with neither box checked makes both tests false, so horizontalXSeek and
		// horizontalYSeek are used.
		if ((getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT &&
				!verticalCheck.isChecked()) || horizontalCheck.isChecked())
			OverlayManager.setPosition(verticalXSeek.getProgress(), verticalYSeek.getProgress());
		else OverlayManager.setPosition(horizontalXSeek.getProgress(), horizontalYSeek.getProgress());
		OverlayManager.addOverlay();
	}

	@Override public final HashMap<Integer, Layout> loadLayouts() {
		// Anonymous HashMap subclass; a fresh map is built on each call.
		return new HashMap<Integer, Layout>() {{
			put(Configuration.ORIENTATION_PORTRAIT, new Layout(50, 0, false));
			put(Configuration.ORIENTATION_LANDSCAPE, new Layout(50, 0, true));
		}};
	}
}
