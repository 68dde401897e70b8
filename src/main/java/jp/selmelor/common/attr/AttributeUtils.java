package jp.selmelor.common.attr;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public final class AttributeUtils {

    /**
     * The resource ID given to the attribute in XML, or 0 when it holds no reference.
     */
    public static int getResourceId(Context context, AttributeSet attrs, int attr) {
        TypedArray array = context.obtainStyledAttributes(attrs, new int[] {attr});
        int id = array.getResourceId(0, 0);
        array.recycle();
        return id;
    }
}
