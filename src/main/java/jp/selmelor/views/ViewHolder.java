/*
 * Plain mutable holder for a root view plus one image view and one text view.
 */
package jp.selmelor.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {

    public View rootView;
    public ImageView imageView;

    public TextView textView;

}
