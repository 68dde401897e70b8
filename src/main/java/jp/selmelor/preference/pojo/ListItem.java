package jp.selmelor.preference.pojo;

/**
 * One entry of a reorderable list: the stored key and the shown title.
 */
public final class ListItem {
    public final String key;
    private final String title;

    public ListItem(String key, String title) {
        this.key = key;
        this.title = title;
    }

    /**
     * The NONE item: the items after it are not shown.
     */
    public static ListItem empty() {
        return new ListItem("NONE", "");
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ListItem && key.equals(((ListItem) o).key);
    }

    @Override
    public String toString() {
        return title;
    }
}
