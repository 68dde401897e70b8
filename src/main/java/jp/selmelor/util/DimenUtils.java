package jp.selmelor.util;

import jp.selmelor.lib.app.AppContext;

public final class DimenUtils {
    public static int dpToPx(int dp) {
        float density = AppContext.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5, which is 5 px.
        return (int) (dp * density + 0.5f);
    }
}
