package jp.selmelor.db;

import static jp.selmelor.db.sql.SqlConstants.*;

public class SqlStrings {

    /**
     * Builds OPEN + arg1 + SEP + arg2 ... with no separator before the first arg. If the first arg
     * is empty, the next arg gets no SEP either. No args give OPEN alone.
     */
    public static String joinAll(CharSequence... args) {
        StringBuffer buffer = new StringBuffer(OPEN);
        for(CharSequence arg : args) {
            if(buffer.length()>OPEN.length()) buffer.append(SEP);
            buffer.append(arg);
        }
        return buffer.toString();
    }

    public static CharSequence wrapInQuotes(String str) {
        return CLAUSE_START + KEYWORD + str + CLAUSE_END;
    }

    /**
     * The date and time wrappers share one layout; wrapDateLong(5) gives DATE_START + KEYWORD +
     * "5" + ADD_SUFFIX + "1000" + SEP + MID + SEP + DATE_END + CLAUSE_END.
     */
    public static CharSequence wrapDateStr(String str) {
        return DATE_START + KEYWORD + suffixString(str) + SEP +MID+ SEP + DATE_END + CLAUSE_END;
    }

    public static CharSequence wrapDateLong(long ms) {
        return DATE_START + KEYWORD + suffixLong(ms) + SEP +MID+ SEP + DATE_END + CLAUSE_END;
    }

    public static CharSequence wrapTimeStr(String str) {
        return TIME_START + KEYWORD + suffixString(str) + SEP +MID+ SEP + DATE_END + CLAUSE_END;
    }

    public static CharSequence wrapTimeLong(long ms) {
        return TIME_START + KEYWORD + suffixLong(ms) + SEP +MID+ SEP + DATE_END + CLAUSE_END;
    }

    public static CharSequence wrapNamedValue(String a, CharSequence b) {
        return NAMED_START + KEYWORD + a +SEP+ b + CLAUSE_END;
    }

    public static String prefixRaw(String str) {
        return PREFIX_RAW + str;
    }

    /**
     * Uses exactly the first two args. Extra args are ignored, and fewer than two throw
     * ArrayIndexOutOfBoundsException.
     */
    public static String joinPair(CharSequence... pair) {
        StringBuffer buf = new StringBuffer();
        for(int i = 0 ; i < 2 ; i++) {
            CharSequence args = pair[i];
            if(buf.length()>0) buf.append(PAIR_SEP);
            buf.append(args);
        }
        return buf.toString();
    }

    /**
     * Same joining rule as joinAll, starting from BASE.
     */
    public static String joinWithBase(CharSequence... args) {
        StringBuffer buffer = new StringBuffer(BASE);
        for(CharSequence arg : args) {
            if(buffer.length()>BASE.length()) buffer.append(SEP);
            buffer.append(arg);
        }
        return buffer.toString();
    }

    public static String joinCompareGt(String str) {
        return SECONDARY_PREFIX + str;
    }

    /**
     * key follows EQ_START directly, then TRUE_TEXT or FALSE_TEXT.
     */
    public static String toBoolString(CharSequence key, boolean val) {
        return EQ_START+key+(val ? TRUE_TEXT : FALSE_TEXT);
    }
    
    public static String quoteEquals(String key, String val) {
        return key+EQUALS+QUOTE+val+QUOTE;
    }

    public static String joinEquals(CharSequence first, CharSequence second) {
        return first+EQUALS+second;
    }

    private static CharSequence suffixLong(long ms) {
        return ms + ADD_SUFFIX + "1000";
    }

    private static CharSequence suffixString(String str) {
        return str + ADD_SUFFIX + "1000";
    }

    /**
     * Gives DEFAULT_KEY_PREFIX followed by "1".
     */
    public static String defaultKey() {
        return DEFAULT_KEY_PREFIX + "1";
    }

    public static String appendVersionSuffix(String str) {
        return str+VERSION_SEP+VERSION_TAIL;
    }
}
