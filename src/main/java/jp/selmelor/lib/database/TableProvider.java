package jp.selmelor.lib.database;

import android.util.SparseArray;

import java.util.List;

/**
 * Adds the table classes of each schema version to the list under that version.
 */
public abstract class TableProvider {
    public abstract void registerTables(SparseArray<List<Class<?>>> map);
}
