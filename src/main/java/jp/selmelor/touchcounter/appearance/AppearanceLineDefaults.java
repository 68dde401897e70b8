/*
 * Builds the fallback information-line colors, one per theme style, keyed by style ordinal to
 * match the lookup in AppearanceColors.
 */
package jp.selmelor.touchcounter.appearance;

import android.support.v4.content.ContextCompat;

import java.util.HashMap;

import jp.selmelor.theme.Theme;
import jp.selmelor.touchcounter.R;
import jp.selmelor.touchcounter.app.App;

public final class AppearanceLineDefaults extends HashMap<Integer, Integer> {

    /**
     * The colors are read through the application context each time an instance is created.
     */
    public AppearanceLineDefaults() {
        put(Theme.Style.LIGHT.ordinal(), ContextCompat.getColor(App.getContext(), R.color.lightInformationLine));
        put(Theme.Style.DARK.ordinal(), ContextCompat.getColor(App.getContext(), R.color.darkInformationLine));
    }

}
