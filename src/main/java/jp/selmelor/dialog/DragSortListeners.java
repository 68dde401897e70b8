package jp.selmelor.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jp.selmelor.R;
import jp.selmelor.common.AppStrings;

public final class DragSortListeners {

    public interface OrderListener {
        /**
         * Receives the items in their new order, or null for the default order.
         */
        void persistOrder(List<?> items);
    }

    /**
     * Lists the items; the up and down buttons move the checked one. OK hands the new order to the
     * listener and Default hands it null.
     */
    public static <T> AlertDialog createOrderDialog(Context context, String title, List<T> items, final OrderListener listener) {
        final List<T> order = new ArrayList<>(items);
        final ArrayAdapter<T> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, order);
        View view = LayoutInflater.from(context).inflate(R.layout.settings_order, null);
        final ListView list = (ListView) view.findViewById(android.R.id.list);
        list.setAdapter(adapter);

        View.OnClickListener move = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                int from = list.getCheckedItemPosition();
                int to = from + (v.getId() == R.id.settingsOrderUp ? -1 : 1);
                if (from == ListView.INVALID_POSITION || to < 0 || to >= order.size()) return;
                order.add(to, order.remove(from));
                adapter.notifyDataSetChanged();
                list.setItemChecked(to, true);
            }
        };
        view.findViewById(R.id.settingsOrderUp).setOnClickListener(move);
        view.findViewById(R.id.settingsOrderDown).setOnClickListener(move);

        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(view)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        listener.persistOrder(order);
                    }
                })
                .setNeutralButton(AppStrings.getString(R.string.Default), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        listener.persistOrder(null);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
