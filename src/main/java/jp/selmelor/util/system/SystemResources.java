package jp.selmelor.util.system;

import android.content.res.Resources;

/**
 * IDs of the platform's own views, looked up by name.
 */
public final class SystemResources {

    public enum DialogIds {
        title_template, alertTitle
    }

    public static int getId(DialogIds id) {
        return Resources.getSystem().getIdentifier(id.name(), "id", "android");
    }
}
