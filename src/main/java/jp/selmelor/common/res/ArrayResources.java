package jp.selmelor.common.res;

import android.content.Context;
import android.content.res.TypedArray;

public final class ArrayResources {

    /**
     * The resource ids held by a typed array, in order.
     */
    public static int[] getResourceIds(Context context, int arrayRes) {
        TypedArray array = context.getResources().obtainTypedArray(arrayRes);
        int[] ids = new int[array.length()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        return ids;
    }
}
