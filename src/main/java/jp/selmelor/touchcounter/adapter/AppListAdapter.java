/*
 * Binds each CountRecord to a list row showing an app's icon, label and count. getView inflates a
 * new row or reuses a recycled one, and keeps the row's three child views in an AppViewHolder
 * stored as the row's tag. It then resolves the record's name through the PackageManager. If that
 * lookup fails, the row shows a help icon and the raw name instead.
 */
package jp.selmelor.touchcounter.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.selmelor.touchcounter.R;
import jp.selmelor.touchcounter.adapter.holder.AppViewHolder;
import jp.selmelor.touchcounter.storage.model.CountRecord;

public final class AppListAdapter extends ArrayAdapter<CountRecord> {

    /**
     * Points at the holder of the row bound most recently; getView reassigns it on every call, so
     * it only means something within a single call.
     */
    private AppViewHolder holder;

    public AppListAdapter(Context context, List<CountRecord> objects) {
        super(context, 0, objects);
    }

    @Override
    public final View getView(int position, View target, ViewGroup parent) {
        // A recycled row without a tag is inflated afresh like a missing row, because the holder
        // cast below needs the tag.
        if (target == null || target.getTag() == null) {
            target = LayoutInflater.from(getContext())
                    .inflate(R.layout.list_item_app, parent, false);
            holder = new AppViewHolder();
            holder.iconView = (ImageView) target.findViewById(R.id.icon);
            holder.nameView = (TextView) target.findViewById(R.id.name);
            holder.countView = (TextView) target.findViewById(R.id.count);
            target.setTag(holder);
        } else {
            holder = (AppViewHolder) target.getTag();
        }

        CountRecord info = getItem(position);
        try {
            ApplicationInfo ai = getContext().getPackageManager()
                    .getApplicationInfo(info.name, 0);
            holder.iconView.setImageDrawable(ai.loadIcon(getContext().getPackageManager()));
            holder.nameView.setText(ai.loadLabel(getContext().getPackageManager()));
        } catch (PackageManager.NameNotFoundException nnfe) {
            holder.iconView.setImageResource(R.drawable.ic_help);
            holder.nameView.setText(info.name);
        }
        // The count text is the record's time field in decimal, set whether or not the lookup
        // succeeded.
        holder.countView.setText(Long.toString(info.time));
        return target;
    }
}
