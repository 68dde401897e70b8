package jp.selmelor.db;

import static jp.selmelor.db.sql.SqlConstants.*;

public class SqlStrings {

    /**
     * Builds SELECT + arg1 + COMMA + arg2 ... with no separator before the first arg. If the first arg
     * is empty, the next arg gets no COMMA either. No args give SELECT alone.
     */
    public static String select(CharSequence... args) {
        StringBuffer buffer = new StringBuffer(SELECT);
        for(CharSequence arg : args) {
            if(buffer.length()>SELECT.length()) buffer.append(COMMA);
            buffer.append(arg);
        }
        return buffer.toString();
    }

    public static CharSequence count(String str) {
        return COUNT_START + str + CLOSE;
    }

    /**
     * The date and time wrappers share one layout; date(5) gives DATE_START +
     * "5" + DIVIDED_BY + "1000" + COMMA + UNIXEPOCH + COMMA + LOCALTIME + CLOSE.
     */
    public static CharSequence date(String str) {
        return DATE_START + seconds(str) + COMMA +UNIXEPOCH+ COMMA + LOCALTIME + CLOSE;
    }

    public static CharSequence date(long ms) {
        return DATE_START + seconds(ms) + COMMA +UNIXEPOCH+ COMMA + LOCALTIME + CLOSE;
    }

    public static CharSequence datetime(String str) {
        return DATETIME_START + seconds(str) + COMMA +UNIXEPOCH+ COMMA + LOCALTIME + CLOSE;
    }

    public static CharSequence datetime(long ms) {
        return DATETIME_START + seconds(ms) + COMMA +UNIXEPOCH+ COMMA + LOCALTIME + CLOSE;
    }

    public static CharSequence strftime(String format, CharSequence time) {
        return STRFTIME_START + format +COMMA+ time + CLOSE;
    }

    public static String from(String str) {
        return FROM + str;
    }

    /**
     * Uses exactly the first two args. Extra args are ignored, and fewer than two throw
     * ArrayIndexOutOfBoundsException.
     */
    public static String and(CharSequence... pair) {
        StringBuffer buf = new StringBuffer();
        for(int i = 0 ; i < 2 ; i++) {
            CharSequence args = pair[i];
            if(buf.length()>0) buf.append(AND);
            buf.append(args);
        }
        return buf.toString();
    }

    /**
     * Same joining rule as select, starting from GROUP_BY.
     */
    public static String groupBy(CharSequence... args) {
        StringBuffer buffer = new StringBuffer(GROUP_BY);
        for(CharSequence arg : args) {
            if(buffer.length()>GROUP_BY.length()) buffer.append(COMMA);
            buffer.append(arg);
        }
        return buffer.toString();
    }

    public static String having(String str) {
        return HAVING + str;
    }

    /**
     * key follows ORDER_BY directly, then ASC or DESC.
     */
    public static String orderBy(CharSequence key, boolean ascending) {
        return ORDER_BY+key+(ascending ? ASC : DESC);
    }
    
    public static String equalsString(String key, String val) {
        return key+EQUALS+QUOTE+val+QUOTE;
    }

    public static String equal(CharSequence first, CharSequence second) {
        return first+EQUALS+second;
    }

    private static CharSequence seconds(long ms) {
        return ms + DIVIDED_BY + "1000";
    }

    private static CharSequence seconds(String str) {
        return str + DIVIDED_BY + "1000";
    }

    /**
     * Gives LIMIT followed by "1".
     */
    public static String limitOne() {
        return LIMIT + "1";
    }

    public static String isNotNull(String str) {
        return str+IS_NOT+NULL;
    }
}
