package jp.selmelor.touchcounter.storage.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One touch: its time in milliseconds (the key, so each touch is its own row) and the package
 * in the foreground. Grouped queries put a count in time instead.
 */
@DatabaseTable(tableName = "times")
public class CountRecord {
    @DatabaseField(id = true)
    public long time;

    @DatabaseField
    public String name;
}
