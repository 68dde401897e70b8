/*
 * Colours each date-part entry of a spinner when it equals the matching part of the current clock
 * time, using black or white by theme, and grey otherwise. getView and getDropDownView build the
 * same "current" string. For the year field it is always set. For month, day and hour it is only
 * set when DateChecks.isSameYear, DateChecks.isSameMonth or DateUtils.isToday accepts the
 * activity's selectedTime, so for any other period every entry is grey. The drop-down view also
 * gives the spinner's selected position a light grey background.
 */
package jp.selmelor.touchcounter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import org.joda.time.DateTime;

import jp.selmelor.theme.Theme;
import jp.selmelor.touchcounter.date.DateChecks;
import jp.selmelor.touchcounter.datefilter.DateFilterActivity;
import jp.selmelor.touchcounter.widget.DateSpinner.DateField;

/**
 * Adapter for providing custom text color to current value.
 * If value and current time are the same, colors it.
 * Otherwise, colors it grey.
 */
final public class DateSpinnerAdapter extends ArrayAdapter<String> {

    private final Spinner spinner;
    /**
     * Used only as a template: Joda DateTime is immutable, so withMillis returns a new instance
     * and this one never changes.
     */
    private DateTime dateHelper = new DateTime();
    /**
     * Picks which part of the current time the entries are compared against.
     */
    private final DateField dateType;
    private final int textColor;

    public DateSpinnerAdapter(Context context, Spinner spinner, DateField dateType) {
        super(context, android.R.layout.simple_spinner_item);
        this.spinner = spinner;
        this.dateType = dateType;
        // A style other than LIGHT or DARK falls to the default branch and gets black, like LIGHT.
        switch (Theme.getStyle()) {
            default:
            case LIGHT:
                textColor = Color.BLACK;
                break;
            case DARK:
                textColor = Color.WHITE;
                break;
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Stays null when the selected period is not the current one; equals(null) is false, so no
        // entry gets textColor. The comparison is an exact string match against getAsString, which
        // is unpadded. For example, at 09:30 with dateType h, an entry "9" is coloured but "09"
        // would not be.
        String current = null;
        switch (dateType) {
            case y:
                current = dateHelper
                        .withMillis(System.currentTimeMillis())
                        .year()
                        .getAsString();
                break;

            // The context must be a DateFilterActivity; any other context throws
            // ClassCastException here.
            case M:
                if (DateChecks.isSameYear(((DateFilterActivity) getContext()).selectedTime))
                    current = dateHelper
                            .withMillis(System.currentTimeMillis())
                            .monthOfYear()
                            .getAsString();
                break;

            case d:
                if (DateChecks.isSameMonth(((DateFilterActivity) getContext()).selectedTime))
                    current = dateHelper
                            .withMillis(System.currentTimeMillis())
                            .dayOfMonth()
                            .getAsString();
                break;

            case h:
                if (DateUtils.isToday(((DateFilterActivity) getContext()).selectedTime))
                    current = dateHelper
                            .withMillis(System.currentTimeMillis())
                            .hourOfDay()
                            .getAsString();
                break;
        }

        // ArrayAdapter's simple_spinner_item is a TextView, so this cast holds.
        TextView v = (TextView) super.getView(position, convertView, parent);
        v.setTextColor(getItem(position).equals(current) ? textColor : Color.GRAY);
        return v;
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Same computation as in getView; a change to one must be copied to the other.
        String current = null;
        switch (dateType) {
            case y:
                current = dateHelper
                        .withMillis(System.currentTimeMillis())
                        .year()
                        .getAsString();
                break;

            case M:
                if (DateChecks.isSameYear(((DateFilterActivity) getContext()).selectedTime))
                    current = dateHelper
                            .withMillis(System.currentTimeMillis())
                            .monthOfYear()
                            .getAsString();
                break;

            case d:
                if (DateChecks.isSameMonth(((DateFilterActivity) getContext()).selectedTime))
                    current = dateHelper
                            .withMillis(System.currentTimeMillis())
                            .dayOfMonth()
                            .getAsString();
                break;

            case h:
                if (DateUtils.isToday(((DateFilterActivity) getContext()).selectedTime))
                    current = dateHelper
                            .withMillis(System.currentTimeMillis())
                            .hourOfDay()
                            .getAsString();
                break;
        }

        TextView v = (TextView) super.getDropDownView(position, convertView, parent);
        v.setTextColor(getItem(position).equals(current) ? textColor : Color.GRAY);
        // Drop-down rows are recycled, so the background is reset to transparent on unselected
        // rows rather than left from an earlier binding.
        if (position == spinner.getSelectedItemPosition()) {
            v.setBackgroundColor(Color.LTGRAY);
        } else {
            v.setBackgroundColor(Color.TRANSPARENT);
        }
        return v;
    }
}
