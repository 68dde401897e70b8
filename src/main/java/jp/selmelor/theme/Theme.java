package jp.selmelor.theme;

import jp.selmelor.R;
import jp.selmelor.common.Preferences;

/**
 * The style chosen for the screens, stored by its name under key_appearance_theme.
 */
public class Theme {

    public enum Style {
        LIGHT, DARK
    }

    public static Style getStyle() {
        return Style.valueOf(Preferences.getString(R.string.key_appearance_theme, Style.LIGHT.name()));
    }
}
