/*
 * List preference offering the sizes 5 through 50, 46 choices in all. Each entry shows the number
 * followed by the subclass's suffix, while the stored value is the bare number.
 */
package jp.selmelor.colorpref;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import jp.selmelor.preference.ListPreference;

public abstract class SizeListPreference extends ListPreference {

    protected abstract String getSuffix();

    public SizeListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        List<String> entries = new ArrayList<>();
        List<String> entryValues = new ArrayList<>();

        // getSuffix runs inside this constructor, before the subclass's fields are initialised.
        // With a suffix "px", i = 12 yields the entry "12px" and the value "12".
        String s = getSuffix();
        for (int i = 5; i <= 50; i++) {
            entries.add(Integer.toString(i) + s);
            entryValues.add(Integer.toString(i));
        }

        this.setEntries(entries.toArray(new String[0]));
        this.setEntryValues(entryValues.toArray(new String[0]));
    }
}
