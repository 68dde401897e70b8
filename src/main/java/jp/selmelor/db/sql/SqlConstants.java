package jp.selmelor.db.sql;

/**
 * The SQLite fragments SqlStrings joins. Times are stored in milliseconds, so date and datetime
 * read them as time/1000 seconds since the epoch, in local time.
 */
public final class SqlConstants {
    public static final String OPEN = "SELECT ";
    public static final String SEP = ",";
    public static final String KEYWORD = "";
    public static final String CLAUSE_START = "COUNT(";
    public static final String CLAUSE_END = ")";
    public static final String DATE_START = "date(";
    public static final String TIME_START = "datetime(";
    public static final String NAMED_START = "strftime(";
    public static final String ADD_SUFFIX = "/";
    public static final String MID = "'unixepoch'";
    public static final String DATE_END = "'localtime'";
    public static final String PREFIX_RAW = " FROM ";
    public static final String PAIR_SEP = " AND ";
    public static final String BASE = " GROUP BY ";
    public static final String SECONDARY_PREFIX = " HAVING ";
    public static final String EQ_START = " ORDER BY ";
    public static final String TRUE_TEXT = " ASC";
    public static final String FALSE_TEXT = " DESC";
    public static final String EQUALS = "=";
    public static final String QUOTE = "'";
    public static final String DEFAULT_KEY_PREFIX = " LIMIT ";
    public static final String VERSION_SEP = " IS NOT ";
    public static final String VERSION_TAIL = "NULL";
}
