package jp.selmelor.lib.database;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The tables and initial records of each schema version (only version 1), as the provider set in
 * definition registers them.
 */
public final class Registry {
    public static TableProvider definition;

    public static SparseArray<List<Class<?>>> getTableClasses() {
        SparseArray<List<Class<?>>> map = new SparseArray<>();
        map.put(1, new ArrayList<Class<?>>());
        definition.registerTables(map);
        return map;
    }

    public static SparseArray<List<Object>> getInitialRecords() {
        SparseArray<List<Object>> map = new SparseArray<>();
        map.put(1, new ArrayList<>());
        return map;
    }
}
