/*
 * A switch that starts the counter service when turned on, once the overlay permission call
 * succeeds, and stops it when turned off. It always reports itself as emphasized.
 */
package jp.selmelor.touchcounter.widget;

import android.content.Context;
import android.util.AttributeSet;

import jp.selmelor.intent.PermissionHelper;
import jp.selmelor.switchpref.StateSwitch;
import jp.selmelor.touchcounter.control.CounterServiceControl;

public class ServiceSwitch extends StateSwitch {

    public ServiceSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onEnabled() {
        // If the permission call returns false, the method returns without starting the service.
        if (!PermissionHelper.requestOverlayPermission()) {
            return;
        }
        CounterServiceControl.startCounterService();
    }

    @Override
    public final boolean isEmphasized() {
        return true;
    }

    @Override
    public final void onDisabled() {
        CounterServiceControl.stopCounterService();
    }

}
