/*
 * Loads a typed setting at construction from the JSON string stored under key_overlay_layout. It
 * decodes with the subclass's type token, or uses getDefault when nothing is stored.
 */
package jp.selmelor.colorpref.setting;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import jp.selmelor.touchcounter.R;
import jp.selmelor.common.Preferences;

public abstract class JsonSetting<T> {

    public final int keyResId = R.string.key_overlay_layout;

    protected T value;

    public abstract TypeToken<T> getTypeToken();

    public abstract T getDefault();

    public JsonSetting() {
        final String json = Preferences.getString(keyResId, null);
        value = json == null ? getDefault() : new Gson().fromJson(json, getTypeToken().getType());
    }
}
