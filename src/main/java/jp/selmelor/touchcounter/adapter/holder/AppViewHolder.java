/*
 * Caches a row's icon, name and count views so a recycled row skips the lookups.
 */
package jp.selmelor.touchcounter.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

public final class AppViewHolder {
    public ImageView iconView;
    public TextView nameView;
    public TextView countView;
}
