/*
 * Switch whose availability depends on overlay permission. It calls onEnabled or onDisabled both
 * when the user toggles it and at each resync from storage.
 */
package jp.selmelor.switchpref;

import android.content.Context;
import android.util.AttributeSet;

import jp.selmelor.common.Preferences;
import jp.selmelor.system.PermissionChecks;

public abstract class StateSwitch extends EmphasisSwitch {
    public StateSwitch(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    protected final boolean isAvailable() {
        return PermissionChecks.canDrawOverlays();
    }

    @Override
    protected void setEnable(boolean enable) {
        super.setEnable(enable);

        if (enable) {
            onEnabled();
        } else {
            onDisabled();
        }
    }

    @Override
    public void run() {
        super.run();

        // A resync reports disabled when the stored flag is off or when overlay permission is
        // missing.
        if (!Preferences.getBoolean(getEnableKey(), false) || !PermissionChecks.canDrawOverlays()) {
            onDisabled();
        } else {
            onEnabled();
        }
    }

    protected abstract void onDisabled();

    protected abstract void onEnabled();
}
