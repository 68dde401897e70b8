/*
 * Edits two screen positions, one for portrait and one for landscape. Each has X and Y seek bars
 * plus an adjust checkbox, and both are saved as one JSON map from orientation constant to Layout.
 * showDialog fills the widgets from the saved map, or from the subclass's loadLayouts when nothing
 * is saved. Every widget change calls onValuesChanged so a subclass can react to the current
 * values, and so does every local configuration-change broadcast while the dialog is open. The
 * positive button saves, the neutral button deletes the saved value so the defaults return, and
 * dismissing the dialog drops the broadcast receiver.
 */
package jp.selmelor.colorpref;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import jp.selmelor.R;
import jp.selmelor.common.AppStrings;
import jp.selmelor.intent.PermissionHelper;
import jp.selmelor.preference.BaseDialogPreference;
import jp.selmelor.preference.pojo.Layout;

public abstract class SeekBarDialogPreference extends BaseDialogPreference implements CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {
    protected CheckBox verticalCheck;
    protected CheckBox horizontalCheck;
    protected SeekBar verticalXSeek;
    protected SeekBar verticalYSeek;
    protected SeekBar horizontalXSeek;
    protected SeekBar horizontalYSeek;
    protected TextView verticalXLabel;
    protected TextView verticalYLabel;
    protected TextView horizontalXLabel;
    protected TextView horizontalYLabel;
    /**
     * Registered in showDialog and unregistered in onDismiss, so it only fires while the dialog is
     * shown.
     */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            onValuesChanged();
        }
    };

    public SeekBarDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(R.layout.base_pref_layout);
    }

    @Override
    protected void onClick() {
        // The context must be an Activity, and the dialog opens only when ensureOverlayPermission
        // returns true.
        if (PermissionHelper.ensureOverlayPermission((Activity) getContext(), R.id.request_manage_overlay_permission))
            super.onClick();
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);

        // These lookups set the fields that showDialog, updateLabels and onCheckedChanged read, so
        // they must run before any of those.
        verticalCheck = (CheckBox) view.findViewById(R.id.baseCheckBoxVertical);
        horizontalCheck = (CheckBox) view.findViewById(R.id.baseCheckBoxHorizontal);
        verticalXSeek = (SeekBar) view.findViewById(R.id.baseSeekBarVerticalX);
        verticalYSeek = (SeekBar) view.findViewById(R.id.baseSeekBarVerticalY);
        horizontalXSeek = (SeekBar) view.findViewById(R.id.baseSeekBarHorizontalX);
        horizontalYSeek = (SeekBar) view.findViewById(R.id.baseSeekBarHorizontalY);
        verticalXLabel = (TextView) view.findViewById(R.id.baseTextViewVerticalX);
        verticalYLabel = (TextView) view.findViewById(R.id.baseTextViewVerticalY);
        horizontalXLabel = (TextView) view.findViewById(R.id.baseTextViewHorizontalX);
        horizontalYLabel = (TextView) view.findViewById(R.id.baseTextViewHorizontalY);

        verticalCheck.setOnCheckedChangeListener(this);
        horizontalCheck.setOnCheckedChangeListener(this);
        verticalXSeek.setOnSeekBarChangeListener(this);
        verticalYSeek.setOnSeekBarChangeListener(this);
        horizontalXSeek.setOnSeekBarChangeListener(this);
        horizontalYSeek.setOnSeekBarChangeListener(this);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        // Passing this as the listener sends the neutral click to onClick(DialogInterface, int) as
        // BUTTON_NEUTRAL.
        builder.setNeutralButton(AppStrings.getString(R.string.Default), this);
    }

    @Override
    protected void showDialog(Bundle state) {
        // super.showDialog builds the dialog and calls onBindDialogView, so the widget fields are
        // set before the lines below use them.
        super.showDialog(state);
        // LocalBroadcastManager only delivers broadcasts sent through it within this process.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(refreshReceiver, new IntentFilter("jp.selmelor.intent.action.ACTIVITY_CONFIGURATION_CHANGED"));
        // The map must hold both ORIENTATION_PORTRAIT (1) and ORIENTATION_LANDSCAPE (2), or the
        // lookups below throw NullPointerException. Because of the TypeToken, Gson reads the JSON
        // object's string keys, such as "1", back as Integer keys.
        Map<Integer, Layout> layouts = getPersistedString(null) == null ? loadLayouts() : new Gson().fromJson(getPersistedString(null), new TypeToken<HashMap<Integer, Layout>>() {
        }.getType());
        verticalCheck.setChecked(layouts.get(Configuration.ORIENTATION_PORTRAIT).isAdjust());
        horizontalCheck.setChecked(layouts.get(Configuration.ORIENTATION_LANDSCAPE).isAdjust());
        verticalXSeek.setProgress(layouts.get(Configuration.ORIENTATION_PORTRAIT).getX());
        verticalYSeek.setProgress(layouts.get(Configuration.ORIENTATION_PORTRAIT).getY());
        horizontalXSeek.setProgress(layouts.get(Configuration.ORIENTATION_LANDSCAPE).getX());
        horizontalYSeek.setProgress(layouts.get(Configuration.ORIENTATION_LANDSCAPE).getY());
        // setProgress and setChecked fire their listeners only when the value actually changes, so
        // the labels and onValuesChanged are refreshed here explicitly for the loaded values.
        updateLabels();
        onValuesChanged();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // Saves both orientations in the same map shape that showDialog reads. The
                // negative button saves nothing.
                persistString(new Gson().toJson(new HashMap<Integer, Layout>() {
                    {
                        put(Configuration.ORIENTATION_PORTRAIT, new Layout(verticalXSeek.getProgress(), verticalYSeek.getProgress(), verticalCheck.isChecked()));
                        put(Configuration.ORIENTATION_LANDSCAPE, new Layout(horizontalXSeek.getProgress(), horizontalYSeek.getProgress(), horizontalCheck.isChecked()));
                    }
                }, new TypeToken<HashMap<Integer, Layout>>() {
                }.getType()));
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                // commit writes synchronously, so the next showDialog finds no value and uses
                // loadLayouts.
                getSharedPreferences().edit().remove(getKey()).commit();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for programmatic setProgress calls as well as user drags, since fromUser is not
        // checked.
        updateLabels();
        onValuesChanged();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each adjust box disables the other box and its own two seek bars. Example: checking
        // vertical disables horizontalCheck and both vertical seek bars, while the horizontal seek
        // bars stay enabled.
        verticalCheck.setEnabled(!horizontalCheck.isChecked());
        verticalXSeek.setEnabled(!verticalCheck.isChecked());
        verticalYSeek.setEnabled(!verticalCheck.isChecked());
        horizontalCheck.setEnabled(!verticalCheck.isChecked());
        horizontalXSeek.setEnabled(!horizontalCheck.isChecked());
        horizontalYSeek.setEnabled(!horizontalCheck.isChecked());
        onValuesChanged();
    }

    private void updateLabels() {
        // The progress is passed as a string argument to the percent format, so progress 40
        // becomes "40".
        verticalXLabel.setText(getContext().getString(R.string.percent, Integer.toString(verticalXSeek.getProgress())));
        verticalYLabel.setText(getContext().getString(R.string.percent, Integer.toString(verticalYSeek.getProgress())));
        horizontalXLabel.setText(getContext().getString(R.string.percent, Integer.toString(horizontalXSeek.getProgress())));
        horizontalYLabel.setText(getContext().getString(R.string.percent, Integer.toString(horizontalYSeek.getProgress())));
    }

    /**
     * Defaults used when nothing is persisted. The map must contain both orientation keys.
     */
    protected abstract HashMap<Integer, Layout> loadLayouts();

    /**
     * Called on every widget change and refresh broadcast. Implementations read the current widget
     * state.
     */
    protected abstract void onValuesChanged();
}
