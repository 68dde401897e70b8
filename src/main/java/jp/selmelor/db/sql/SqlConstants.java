package jp.selmelor.db.sql;

/**
 * The SQLite fragments SqlStrings joins. Times are stored in milliseconds, so date and datetime
 * read them as time/1000 seconds since the epoch, in local time.
 */
public final class SqlConstants {
    public static final String SELECT = "SELECT ";
    public static final String COMMA = ",";
    public static final String COUNT_START = "COUNT(";
    public static final String CLOSE = ")";
    public static final String DATE_START = "date(";
    public static final String DATETIME_START = "datetime(";
    public static final String STRFTIME_START = "strftime(";
    public static final String DIVIDED_BY = "/";
    public static final String UNIXEPOCH = "'unixepoch'";
    public static final String LOCALTIME = "'localtime'";
    public static final String FROM = " FROM ";
    public static final String AND = " AND ";
    public static final String GROUP_BY = " GROUP BY ";
    public static final String HAVING = " HAVING ";
    public static final String ORDER_BY = " ORDER BY ";
    public static final String ASC = " ASC";
    public static final String DESC = " DESC";
    public static final String EQUALS = "=";
    public static final String QUOTE = "'";
    public static final String LIMIT = " LIMIT ";
    public static final String IS_NOT = " IS NOT ";
    public static final String NULL = "NULL";
}
