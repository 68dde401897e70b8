/*
 * Resolves the information bar and line colors for the current theme style. Each method reads a
 * JSON map from preferences, keyed by style ordinal. When nothing is stored, it falls back to a
 * freshly built default map.
 */
package jp.selmelor.touchcounter.appearance;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import jp.selmelor.common.Preferences;
import jp.selmelor.theme.Theme;
import jp.selmelor.touchcounter.R;

public final class AppearanceColors extends Theme {

    public static Integer informationBarColor() {
        final String json = Preferences.getString(R.string.key_appearance_informationbar, null);
        if (json == null) {
            // With no stored preference, the default map supplies the color for the current style,
            // and the JSON parsing is skipped.
            return new AppearanceBarDefaults().get(getStyle().ordinal());
        }
        Gson gson = new Gson();
        // Gson parses the stored JSON object into an Integer-to-Integer map. A stored map with no
        // entry for the current style's ordinal yields null, because HashMap.get returns null for
        // missing keys.
        return gson.<HashMap<Integer, Integer>>fromJson(json, new TypeToken<HashMap<Integer, Integer>>(){}.getType())
                .get(getStyle().ordinal());
    }

    public static Integer informationLineColor() {
        final String json = Preferences.getString(R.string.key_appearance_informationline, null);
        if (json == null) {
            return new AppearanceLineDefaults().get(getStyle().ordinal());
        }
        Gson gson = new Gson();
        return gson.<HashMap<Integer, Integer>>fromJson(json, new TypeToken<HashMap<Integer, Integer>>(){}.getType())
                .get(getStyle().ordinal());
    }

}
