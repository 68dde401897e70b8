// Replaces the support library's android.support.v4.content.ContextCompat (getColor only).
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    @SuppressWarnings("deprecation")
    public static int getColor(Context context, int id) {
        return context.getResources().getColor(id);
    }
}
