/*
 * Dialog preference that edits one ARGB colour in a map of colours keyed by integer, stored as a
 * single JSON string. On attach, any persisted JSON replaces the defaults, and the summary shows
 * this key's colour in hex. Opening the dialog binds four seek bars to the colour's channels and
 * adds a preview swatch to the title bar, and moving any bar recolours the swatch. OK stores the
 * bars' colour under getColorKey(), Default restores that key's default, and both persist the
 * whole map and refresh the summary.
 */
package jp.selmelor.colorpref;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jp.selmelor.touchcounter.R;
import jp.selmelor.preference.BaseDialogPreference;
import jp.selmelor.common.AppStrings;
import jp.selmelor.util.system.SystemResources;

public abstract class ColorPreference extends BaseDialogPreference implements SeekBar.OnSeekBarChangeListener {

    /**
     * Only the entry at getColorKey() is edited here; every other entry is carried along unchanged
     * when the map is saved.
     */
    private Map<Integer, Integer> colors = getDefaultColors();

    private SeekBar alphaSeekBar, redSeekBar, greenSeekBar, blueSeekBar;
    private TextView alphaText, redText, greenText, blueText;

    private View preview;

    /**
     * The map must contain getColorKey(), because colors.get(getColorKey()) is unboxed to int in
     * several places.
     */
    protected abstract Map<Integer, Integer> getDefaultColors();

    protected abstract int getColorKey();

    /**
     * The indicator widget's background view shows the colour in the preference row.
     */
    public ColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setDialogLayoutResource(R.layout.base_dialog_argb);
        this.setWidgetLayoutResource(R.layout.base_pref_indicator);
    }

    @Override
    protected void onAttachedToHierarchy(PreferenceManager pm) {
        super.onAttachedToHierarchy(pm);

        // With no persisted string, the defaults from construction stay. With one, the decoded map
        // replaces them wholesale, so keys absent from the JSON are dropped.
        if(getPersistedString(null) != null) {
            Type type = new TypeToken<HashMap<Integer, Integer>>(){}.getType();
            colors = new Gson().fromJson(getPersistedString(null), type);
        }

        // %08x pads to eight hex digits with alpha first, so a negative int prints unsigned:
        // opaque red 0xFFFF0000 gives #FFFF0000, and 0x000000FF gives #000000FF.
        this.setSummary(
                "#" + String.format("%08x", colors.get(getColorKey())).toUpperCase(Locale.getDefault()));
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);

        view.findViewById(android.R.id.background).setBackgroundColor(colors.get(getColorKey()));
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);

        // Because this preference is passed as the listener, pressing Default reaches onClick with
        // BUTTON_NEUTRAL.
        builder.setNeutralButton(AppStrings.getString(R.string.Default), this);
    }

    @Override
    protected void showDialog(Bundle state) {
        super.showDialog(state);

        // Puts a colour preview into the dialog's title bar
        ViewGroup root = (ViewGroup) getDialog().findViewById(SystemResources.getId(SystemResources.DialogIds.title_template));
        TextView title = (TextView) getDialog().findViewById(SystemResources.getId(SystemResources.DialogIds.alertTitle));
        // Inflating with root as parent but without attaching gives the swatch root's kind of
        // layout params, which the checks below inspect.
        View preview = LayoutInflater.from(getContext()).inflate(R.layout.base_pref_indicator, root, false);
        // The field keeps the inner background view that updatePreview recolours, while the
        // inflated outer view is what root receives.
        this.preview = preview.findViewById(android.R.id.background);
        root.addView(preview);

        // In a LinearLayout, weight 1 lets the title take the spare width and pushes the swatch to
        // the end. In a RelativeLayout, the swatch is pinned to the right edge instead.
        if(title != null && title.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) title.getLayoutParams()).weight = 1;
        } else if(preview.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) preview.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }

        // preview was just assigned, so this call sets the labels and paints the swatch with the
        // current bar values.
        updatePreview();
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);

        // Listeners are attached before the setProgress calls below, so those calls already reach
        // onProgressChanged.
        alphaSeekBar = (SeekBar) view.findViewById(R.id.baseSeekBarAlpha);
        alphaSeekBar.setOnSeekBarChangeListener(this);
        redSeekBar = (SeekBar) view.findViewById(R.id.baseSeekBarRed);
        redSeekBar.setOnSeekBarChangeListener(this);
        greenSeekBar = (SeekBar) view.findViewById(R.id.baseSeekBarGreen);
        greenSeekBar.setOnSeekBarChangeListener(this);
        blueSeekBar = (SeekBar) view.findViewById(R.id.baseSeekBarBlue);
        blueSeekBar.setOnSeekBarChangeListener(this);

        alphaText = (TextView) view.findViewById(R.id.baseTextViewAlpha);
        redText = (TextView) view.findViewById(R.id.baseTextViewRed);
        greenText = (TextView) view.findViewById(R.id.baseTextViewGreen);
        blueText = (TextView) view.findViewById(R.id.baseTextViewBlue);

        // Splits the stored colour into channels: for example, 0x80FF0000 gives alpha 128, red
        // 255, green 0 and blue 0.
        int color = colors.get(getColorKey());
        alphaSeekBar.setProgress(Color.alpha(color));
        redSeekBar.setProgress(Color.red(color));
        greenSeekBar.setProgress(Color.green(color));
        blueSeekBar.setProgress(Color.blue(color));
        // Labels are set directly here because updatePreview skips them while preview is still
        // null, as on the dialog's first opening.
        updateLabels();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        // Re-reads the stored map, so that a colour saved meanwhile under the same key stays.
        onAttachedToHierarchy(getPreferenceManager());

        // Any other button, such as cancel, persists nothing and leaves the freshly reloaded map
        // as it is.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // Packs the four bar values back into one int, reversing the split done in
                // onBindDialogView.
                colors.put(getColorKey(), Color.argb(
                        alphaSeekBar.getProgress(),
                        redSeekBar.getProgress(),
                        greenSeekBar.getProgress(),
                        blueSeekBar.getProgress()
                ));
                // The whole map is written, so entries for other keys go back exactly as they were
                // read.
                persistString(new Gson().toJson(
                        colors, new TypeToken<HashMap<Integer, Integer>>(){}.getType()));
                // Reloads from the string just saved and refreshes the summary's hex text.
                onAttachedToHierarchy(getPreferenceManager());
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                // Resets this key to its default colour
                colors.put(getColorKey(), getDefaultColors().get(getColorKey()));
                persistString(new Gson().toJson(
                        colors, new TypeToken<HashMap<Integer, Integer>>(){}.getType()));
                onAttachedToHierarchy(getPreferenceManager());
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        updatePreview();
    }

    private void updatePreview() {
        // Returns before touching the bars or labels when no swatch exists yet.
        if (preview == null) return;
        updateLabels();
        preview.setBackgroundColor(Color.argb(
                alphaSeekBar.getProgress(),
                redSeekBar.getProgress(),
                greenSeekBar.getProgress(),
                blueSeekBar.getProgress()
        ));
        preview.invalidate();
    }

    private void updateLabels() {
        // Shows each channel's raw progress value in decimal.
        alphaText.setText(Integer.toString(alphaSeekBar.getProgress()));
        redText.setText(Integer.toString(redSeekBar.getProgress()));
        greenText.setText(Integer.toString(greenSeekBar.getProgress()));
        blueText.setText(Integer.toString(blueSeekBar.getProgress()));
    }
}
