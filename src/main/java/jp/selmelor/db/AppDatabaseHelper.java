package jp.selmelor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import jp.selmelor.lib.database.Registry;
import jp.selmelor.log.Logger;

public class AppDatabaseHelper extends OrmLiteSqliteOpenHelper {

    public AppDatabaseHelper(Context context) {
        // Schema version 1. The file name "<package>.db" is the same one BackupAgent backs up.
        super(context, context.getPackageName()+".db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // Only version 1 is built. Tables come before the initial records so inserts have a table,
        // and each failing table or record is logged and skipped.
        for(int i = 1 ; i <= 1 ; i++) {
            for(Class<?> cls : Registry.getTableClasses().get(i)) {
                try {
                    TableUtils.createTable(connectionSource, cls);
                } catch (SQLException e) {
                    Logger.logException("SQLiteHelper",e);
                }
            }
            for(Object obj : Registry.getInitialRecords().get(i)) {
                try {
                    ((Dao) getDao(obj.getClass())).create(obj);
                } catch(SQLException e) {
                    Logger.logException("SQLiteHelper",e);
                }
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Replays each version step after oldVersion up to newVersion, in order: new tables, then
        // raw SQL, then initial records.
        for(int i = oldVersion+1 ; i <= newVersion ; i++) {
            for(Class<?> cls : Registry.getTableClasses().get(i)) {
                try {
                    TableUtils.createTable(connectionSource, cls);
                } catch (SQLException e) {
                    Logger.logException("SQLiteHelper",e);
                }
            }
            SparseArray<List<String>> rawQueries = new SparseArray<>();
            for(int j = 1 ;j <= 1 ; j++)
                rawQueries.put(j, new ArrayList<String>());
            //RawQueries
            for(String query : rawQueries.get(i)) {
                try {
                    database.execSQL(query);
                } catch (android.database.SQLException e) {
                    Logger.logException("SQLiteHelper",e);
                }
            }
            // Records are inserted after that step's tables exist.
            for(Object obj : Registry.getInitialRecords().get(i)) {
                try {
                    ((Dao) getDao(obj.getClass())).create(obj);
                } catch(SQLException e) {
                    Logger.logException("SQLiteHelper",e);
                }
            }
        }
    }

    /**
     * Left empty instead of using the default, which throws on downgrade, so an older build keeps
     * the existing schema and data.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
