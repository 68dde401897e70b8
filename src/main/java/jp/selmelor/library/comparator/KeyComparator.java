package jp.selmelor.library.comparator;

import java.util.Comparator;

/**
 * Orders objects by the key getSortKey gives them, largest first.
 */
public abstract class KeyComparator implements Comparator<Object> {

    public abstract Comparable getSortKey(Object o);

    @SuppressWarnings("unchecked")
    @Override
    public int compare(Object lhs, Object rhs) {
        return getSortKey(rhs).compareTo(getSortKey(lhs));
    }
}
