/*
 * Holds SKU details keyed by their sku and purchases looked up by map key, both in HashMaps.
 * Adding details for an sku already present replaces the earlier entry.
 */
package jp.selmelor.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Inventory {
	public Map<String, SkuDetails> skuDetails = new HashMap<>();
	public Map<String, Purchase> purchases = new HashMap<>();

	Inventory() {}

	public final Purchase getPurchase(String s) {
		return purchases.get(s);
	}

	/**
	 * Returns the skus of purchases whose itemType equals t, in HashMap iteration order, which is
	 * unspecified. The result is an empty list when nothing matches.
	 */
	final List<String> getSkusOfType(String t) {
		List<String> sks = new ArrayList<>();
		for (Purchase p : purchases.values()) {
			if (p.itemType.equals(t)) {
				sks.add(p.sku);
			}
		}
		return sks;
	}

	final void addSkuDetails(SkuDetails skuDetails) {
		this.skuDetails.put(skuDetails.sku, skuDetails);
	}
}
