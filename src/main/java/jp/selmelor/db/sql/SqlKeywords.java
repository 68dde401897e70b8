package jp.selmelor.db.sql;

public final class SqlKeywords {
    public static final String WHERE = " WHERE ";
}
