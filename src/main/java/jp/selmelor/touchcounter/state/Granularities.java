/*
 * Defines the Granularity levels that CountDao.queryRecords switches on to choose its time bucket.
 */
package jp.selmelor.touchcounter.state;

public final class Granularities {
    public static enum Granularity {
        YEAR, MONTH, DAY, HOUR, MINUTE
    }
}
