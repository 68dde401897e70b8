package jp.selmelor.db;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import jp.selmelor.lib.app.AppContext;

/**
 * Reference-counted access to the shared ORMLite helper; each acquireHelper needs a matching
 * releaseHelper.
 */
public final class DatabaseManager {
    private static AppDatabaseHelper helper = null;

    private static int refCount;

    public static synchronized AppDatabaseHelper getHelper() {
        return helper;
    }

    public static void acquireHelper() {
        helper = OpenHelperManager.getHelper(AppContext.getContext(), AppDatabaseHelper.class);
        refCount++;
    }

    /**
     * A release beyond the number of acquires is ignored.
     */
    public static void releaseHelper() {
        if(refCount>0) {
            OpenHelperManager.releaseHelper();
            refCount--;
        }
    }

    /**
     * Releases every held reference and then takes the same number back. Dropping the count to
     * zero lets OpenHelperManager close the helper and build a new one. With refCount 0 nothing
     * changes.
     */
    public static void reopenHelpers() {
        for(int i = 0;i<refCount;i++){
            OpenHelperManager.releaseHelper();
        }
        for(int i = 0;i<refCount;i++){
            helper = OpenHelperManager.getHelper(AppContext.getContext(), AppDatabaseHelper.class);
        }
    }
}
