/*
 * Sorts CountRecords by their time field through KeyComparator's sort-key hook; any other object
 * fails the cast.
 */
package jp.selmelor.touchcounter.comparator;

import jp.selmelor.library.comparator.KeyComparator;
import jp.selmelor.touchcounter.storage.model.CountRecord;

final public class CountComparator extends KeyComparator {

    @Override
    public final Comparable getSortKey(Object o) {
        return ((CountRecord)o).time;
    }
}
