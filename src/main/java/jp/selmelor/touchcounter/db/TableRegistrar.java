/*
 * Adds CountRecord to the table list under key 1 of the registry map, and that list must already
 * be present.
 */
package jp.selmelor.touchcounter.db;

import android.util.SparseArray;

import java.util.List;

import jp.selmelor.lib.database.TableProvider;
import jp.selmelor.touchcounter.storage.model.CountRecord;

public final class TableRegistrar extends TableProvider {
    @Override
    public final void registerTables(SparseArray<List<Class<?>>> map) {
        map.get(1).add(CountRecord.class);
    }
}
