package jp.selmelor.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class ViewTextCollector {
    /**
     * Depth-first, in child order. Each TextView with non-empty text adds its text and a blank
     * line. The same buffer is returned, and ViewGroups are only descended into.
     */
    public static StringBuffer collectText(View v, StringBuffer buf) {
        if(v instanceof ViewGroup) {
            int count = ((ViewGroup)v).getChildCount();
            for(int i = 0 ; i < count ; i++)
                buf = collectText(((ViewGroup)v).getChildAt(i), buf);
        } else if(v instanceof TextView)
            if(((TextView)v).getText()!=null&&((TextView)v).getText().length()>0) {
                buf.append(((TextView) v).getText());
                buf.append("\n\n");
            }
        return buf;
    }
}
