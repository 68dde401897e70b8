package jp.selmelor.widget;

import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;
import android.view.WindowManager;
import android.widget.Toast;

import jp.selmelor.common.AppStrings;
import jp.selmelor.device.HuaweiDevice;
import jp.selmelor.lib.app.AppContext;
import jp.selmelor.system.PermissionChecks;
import jp.selmelor.util.ReflectionUtils;

/**
 * Compatibility implementation for {@link Toast} functions.
 *
 */
public final class ToastHelper
{
	public static Toast makeToast(final CharSequence text)
	{
		return Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_LONG);
	}

	private static Toast makeToastFromResource(final int resId, final boolean isLong)
	{
		return Toast.makeText(AppContext.getContext(), AppStrings.getString(resId), isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
	}

	/**
	 * Needs at least one argument. If the first is an Integer, every argument must be a string
	 * resource ID, and each is replaced in the passed array itself.
	 */
	private static Toast makeFormattedToast(final int resId, final Object... args)
	{
		if(args[0] instanceof Integer)
			for(int i = 0; i < args.length; i++)
				args[i] = AppStrings.getString((int) args[i]);
		return makeToast(AppStrings.format(resId, args));
	}

	/**
	 * Shows toast message.
	 * @param resId String resource ID
	 */
	public static void showToast(final int resId, final boolean isLong)
	{
		// An ID of 0 means there is no message, so nothing is shown.
		if(resId == 0)
			return;
		showCompat(makeToastFromResource(resId, isLong));
	}

	/**
	 * Shows formatted toast message.
	 * @param resId String resource ID
	 * @param args Arguments to format string (string resource IDs when the first one is an Integer)
	 */
	public static void showFormattedToast(final int resId, final Object... args)
	{
		if(resId == 0)
			return;
		showCompat(makeFormattedToast(resId, args));
	}

	/**
	 * Shows {@link Toast} message by best implementation for current device.
	 * @param toast Toast message
	 */
	public static void showCompat(final Toast toast)
	{
		// Nothing is shown while notifications for the app are disabled.
		if(NotificationManagerCompat.from(AppContext.getContext()).areNotificationsEnabled())
		{
			try
			{
				toast.show();
			}
			catch(final Exception ignored)
			{
			}
			if(HuaweiDevice.isHuaweiAffected() && PermissionChecks.canDrawOverlays())
				AppContext.getHandler().post(new Runnable()
				{
					@Override
					public final void run()
					{
						// Toast was not attached, so show its view as an overlay instead
						if(toast.getView().getParent() == null)
							try
							{
								toast.cancel();
								// A null result fails on the next line, and the catch below then
								// drops the toast.
								final WindowManager.LayoutParams params = getToastParams(toast);
								// Android O and later require TYPE_APPLICATION_OVERLAY for overlay
								// windows.
								params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
										? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
										: WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
								params.gravity = toast.getGravity();
								params.y = toast.getYOffset();
								AppStrings.getWindowManager().addView(toast.getView(), params);
								// The overlay is removed after 3500 or 2000 ms, the usual long and
								// short toast durations.
								AppContext.getHandler().postDelayed(new Runnable()
								{
									@Override
									public final void run()
									{
										try
										{
											AppStrings.getWindowManager().removeView(toast.getView());
										}
										catch(final Exception ignored)
										{
										}
									}
								}, toast.getDuration() == Toast.LENGTH_LONG ? 3500 : 2000);
							}
							catch(final Exception ignored)
							{
							}
					}
				});
		}
	}

	/**
	 * Reads the toast's internal window parameters by reflection, and returns null if they cannot
	 * be read.
	 */
	public static WindowManager.LayoutParams getToastParams(final Toast toast)
	{
		WindowManager.LayoutParams params = null;
		try
		{
			params = (WindowManager.LayoutParams) ReflectionUtils.getFieldValue(ReflectionUtils.getFieldValue(toast, "mTN"), "mParams");
		}
		catch(final Exception ignored)
		{
		}
		return params;
	}
}
