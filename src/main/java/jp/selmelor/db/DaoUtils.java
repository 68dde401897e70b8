package jp.selmelor.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.field.DataType;

import java.util.ArrayList;
import java.util.List;

import jp.selmelor.log.Logger;

/**
 * Requires DatabaseManager.acquireHelper to have run. Every method logs failures and returns a
 * default instead of throwing, and nothing is done while the helper is closed.
 */
public final class DaoUtils {
    /**
     * An empty list means either no rows or a failure; callers cannot tell which.
     */
    public static <T> List<T> queryList(Class<T> cls,String query) {
        if(DatabaseManager.getHelper().isOpen()) {
            try {
                RawRowMapper<T> rowMapper = DatabaseManager.getHelper().getDao(cls).getRawRowMapper();
                return DatabaseManager.getHelper().getDao(cls).queryRaw(query,rowMapper).getResults();
            } catch(Exception e) {
                Logger.logException("SQLiteController",e);
            }
        }
        return new ArrayList<>();
    }

    /**
     * Each row is an Object[] with columns converted by dataTypes, in order.
     */
    public static <T> List<Object[]> queryListTyped(Class<T> cls,String query,DataType[] dataTypes) {
        if(DatabaseManager.getHelper().isOpen()) {
            try {
                return DatabaseManager.getHelper().getDao(cls).queryRaw(query,dataTypes).getResults();
            } catch(Exception e) {
                Logger.logException("SQLiteController",e);
            }
        }
        return new ArrayList<>();
    }

    /**
     * Gives 0 both for an empty table and on failure.
     */
    public static <T> long countAll(Class<T> cls) {
        long ret=0;
        if(DatabaseManager.getHelper().isOpen()) {
            try {
                ret = DatabaseManager.getHelper().getDao(cls).countOf();
            } catch(Exception e) {
                Logger.logException("SQLiteController",e);
            }
        }
        return ret;
    }

    /**
     * Takes the first column of the first result row as a long, or 0 on failure.
     */
    public static <T> long queryRawValue(Class<T> cls, String query) {
        long count = 0;
        if(DatabaseManager.getHelper().isOpen()) {
            try {
                count = DatabaseManager.getHelper().getDao(cls).queryRawValue(query);
            } catch(Exception e) {
                Logger.logException("SQLiteController",e);
            }
        }
        return count;
    }

    /**
     * Gives the number of rows created, or 0 on failure. A raw Dao is used because
     * getDao(getClass()) is not typed to T.
     */
    public static <T> int insert(T obj) {
        int ret=0;
        if(DatabaseManager.getHelper().isOpen()) {
            try {
                ret = ((Dao) DatabaseManager.getHelper().getDao(obj.getClass())).create(obj);
            } catch(Exception e) {
                Logger.logException("SQLiteController",e);
            }
        }
        return ret;
    }

    /**
     * Gives null when the helper is closed or the call fails.
     */
    public static <T> Dao.CreateOrUpdateStatus createOrUpdate(T obj) {
        Dao.CreateOrUpdateStatus ret = null;
        if(DatabaseManager.getHelper().isOpen()) {
            try {
                ret = ((Dao) DatabaseManager.getHelper().getDao(obj.getClass())).createOrUpdate(obj);
            } catch(Exception e) {
                Logger.logException("SQLiteController",e);
            }
        }
        return ret;
    }
}
