package jp.selmelor.intent;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import jp.selmelor.R;
import jp.selmelor.lib.app.AppContext;
import jp.selmelor.widget.ToastHelper;

public final class AppControl {

    /**
     * Starts each service of this package whose intent filter has the action, with that action.
     */
    public static void startMatchingServices(String action) {
        Context context = AppContext.getContext();
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(new Intent(action).setPackage(context.getPackageName()), 0))
            context.startService(new Intent(action).setClassName(info.serviceInfo.packageName, info.serviceInfo.name));
    }

    public static void launchApp(String packageName) {
        Intent intent = AppContext.getContext().getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null)
            ToastHelper.showToast(R.string.toast_unopened_app, true);
        else
            AppContext.getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void openUriWithChooser(String uri) {
        AppContext.getContext().startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), null)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Tells the install-button helper app that the pending state ended.
     */
    public static void sendInstallerBroadcast() {
        AppContext.getContext().sendBroadcast(new Intent("jp.selmelor.intent.action.PENDING_RESET")
                .setPackage(AppContext.getContext().getString(R.string.package_installbuttonunlocker)));
    }
}
