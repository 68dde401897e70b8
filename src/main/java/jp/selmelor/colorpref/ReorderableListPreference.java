/*
 * Keeps a fixed set of items in a user-chosen order, saved as a JSON array of item keys in this
 * preference's persisted string. Clicking opens a drag-sort dialog that is fed by
 * buildOrderedItems. The dialog answers through persistOrder, which saves the keys and rebuilds
 * the summary. The summary is first built when the preference is attached to its manager.
 */
package jp.selmelor.colorpref;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.selmelor.common.AppStrings;
import jp.selmelor.common.res.ArrayResources;
import jp.selmelor.dialog.DialogShower;
import jp.selmelor.dialog.DragSortListeners;
import jp.selmelor.preference.BaseListPreference;
import jp.selmelor.preference.pojo.ListItem;

public abstract class ReorderableListPreference extends BaseListPreference implements DragSortListeners.OrderListener {
    /**
     * Each ordered item is compared with this in updateSummary, and the summary stops at the first
     * match.
     */
    protected final ListItem defaultItem = ListItem.empty();
    /**
     * Keyed by each value's toString, in value order, which is the order used while nothing is
     * stored. A duplicate key keeps its first position but takes the later title.
     */
    protected final Map<String, ListItem> itemsByKey = new LinkedHashMap<>();
    /**
     * Starts with every key. buildOrderedItems removes each key it finds in the stored order and
     * never adds keys back, so this set only shrinks.
     */
    protected final Set<String> unusedKeys = new HashSet<>();

    public ReorderableListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Titles are paired with values by index, so the resource array needs at least as many
        // entries as getItemValues returns.
        int[] titleIds = ArrayResources.getResourceIds(getContext(), getItemsResId());
        Object[] itemValues = getItemValues();
        for (int i = 0; i < itemValues.length; i++) {
            itemsByKey.put(itemValues[i].toString(), new ListItem(itemValues[i].toString(), AppStrings.getString(titleIds[i])));
            unusedKeys.add(itemValues[i].toString());
        }
    }

    @Override
    protected void onAttachedToHierarchy(PreferenceManager preferenceManager) {
        super.onAttachedToHierarchy(preferenceManager);
        updateSummary();
    }

    /**
     * Example: keys a, b, c with stored ["c","x","a"] give c, a, then b, and the unknown key x is
     * skipped. Keys appended from unusedKeys follow HashSet order, not value order.
     */
    private List<ListItem> buildOrderedItems() {
        List<ListItem> allItems = new ArrayList<>();
        if (getPersistedString("").equals("")) {
            for (ListItem item : itemsByKey.values()) {
                allItems.add(item);
            }
        } else {
            // Stored keys come first, keys missing from the stored order follow
            List<String> orderedKeys = new Gson().fromJson(getPersistedString(null), List.class);
            for (String key : orderedKeys) {
                if (itemsByKey.containsKey(key)) {
                    unusedKeys.remove(key);
                    allItems.add(itemsByKey.get(key));
                }
            }
            for (String key : unusedKeys) {
                allItems.add(itemsByKey.get(key));
            }
        }
        return allItems;
    }

    private void updateSummary() {
        StringBuffer summary = new StringBuffer();
        for (ListItem item : buildOrderedItems()) {
            // Items after the first one equal to defaultItem are left out, so A, B, that item, C
            // gives "A, B".
            if (item.equals(defaultItem)) break;
            if (summary.length() > 0) summary.append(", ");
            summary.append(item);
        }
        setSummary(summary.toString());
    }

    @Override
    protected void onClick() {
        DialogShower.show(DragSortListeners.createOrderDialog(getContext(), getTitle().toString(), buildOrderedItems(), this));
    }

    @Override
    public final void persistOrder(List<?> items) {
        if (items == null) {
            persistString(null);
        } else {
            List<String> orderedKeys = new ArrayList<>();
            // The unchecked cast means every element must be a ListItem, or iteration throws
            // ClassCastException.
            for (ListItem item : (List<ListItem>) items) {
                orderedKeys.add(item.key);
            }

            // Stores a JSON array of key strings, such as ["c","a","b"], which buildOrderedItems
            // parses back.
            persistString(new Gson().toJson(orderedKeys, orderedKeys.getClass()));
        }
        updateSummary();
    }

    protected abstract Object[] getItemValues();

    protected abstract int getItemsResId();
}
