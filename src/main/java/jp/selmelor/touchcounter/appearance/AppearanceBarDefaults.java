/*
 * Builds the fallback information-bar colors, one per theme style, keyed by the style's ordinal so
 * AppearanceColors can look them up with getStyle().ordinal().
 */
package jp.selmelor.touchcounter.appearance;

import android.support.v4.content.ContextCompat;

import java.util.HashMap;

import jp.selmelor.theme.Theme;
import jp.selmelor.touchcounter.R;
import jp.selmelor.touchcounter.app.App;

public final class AppearanceBarDefaults extends HashMap<Integer, Integer> {

    /**
     * Each color resource is resolved through the application context at construction, so every
     * new instance reads the current resource values.
     */
    public AppearanceBarDefaults() {
        put(Theme.Style.LIGHT.ordinal(), ContextCompat.getColor(App.getContext(), R.color.lightInformationBar));
        put(Theme.Style.DARK.ordinal(), ContextCompat.getColor(App.getContext(), R.color.darkInformationBar));
    }

}
