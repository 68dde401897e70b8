/*
 * Application entry that sets up the shared statics in a fixed order and starts the counter
 * service; onTerminate releases the database helper acquired here.
 */
package jp.selmelor.touchcounter.app;

import android.app.Application;
import android.content.Context;

import jp.selmelor.db.DatabaseManager;
import jp.selmelor.lib.app.AppContext;
import jp.selmelor.lib.database.Registry;
import jp.selmelor.touchcounter.control.CounterServiceControl;
import jp.selmelor.touchcounter.db.TableRegistrar;
import jp.selmelor.touchcounter.state.OverlayState;

public class App extends Application {
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Must come first: OverlayManager builds its static views from AppContext.getContext(),
        // and touches are posted to AppContext's handler.
        AppContext.init(this);
        // Registry.getTableClasses calls definition.registerTables, so definition has to be set
        // before anything asks for the tables.
        Registry.definition = new TableRegistrar();
        DatabaseManager.acquireHelper();
        OverlayState.loadOverlayItems();
        OverlayState.loadNotificationItems();
        CounterServiceControl.startCounterService();
    }

    @Override
    public void onTerminate() {
        DatabaseManager.releaseHelper();
        super.onTerminate();
    }
}
