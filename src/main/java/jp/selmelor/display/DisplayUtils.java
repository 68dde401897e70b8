package jp.selmelor.display;

import android.content.res.Resources;
import android.graphics.Point;

import jp.selmelor.lib.app.AppContext;
import jp.selmelor.util.SystemServices;

public final class DisplayUtils {

    public static Point getScreenSize() {
        Point size = new Point();
        SystemServices.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }

    public static int getStatusBarHeight() {
        Resources resources = AppContext.getContext().getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : resources.getDimensionPixelSize(id);
    }
}
