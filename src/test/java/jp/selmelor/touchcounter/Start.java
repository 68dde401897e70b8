package jp.selmelor.touchcounter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowSettings;

import java.io.FileOutputStream;

import jp.selmelor.util.ViewTextCollector;

/**
 * Starts the app under Robolectric as Android would (README: how to start); not one of the tests.
 * The overlay permission is granted first, as a user would in system settings, then the manifest's
 * Application is created and its launcher activity (or -Dactivity=Name) opened. Prints the screen's
 * text and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class Start {

	private static final String PACKAGE = "jp.selmelor.touchcounter";

	@Test
	public void start() throws Exception {
		ShadowSettings.setCanDrawOverlays(true);
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the device's clock, which the framework reads
		String name = System.getProperty("activity", "");
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		Intent intent = name.isEmpty()
				? pm.getLaunchIntentForPackage(PACKAGE)
				: new Intent().setComponent(new ComponentName(PACKAGE, PACKAGE + ".activity." + name));
		Activity activity = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
		System.out.println("== " + activity.getClass().getSimpleName() + " ==");
		System.out.println(ViewTextCollector.collectText(root, new StringBuffer()));
		Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to target/screen.png");
	}

}
