package jp.selmelor.billing;

/**
 * One purchase the store reports. A purchaseState of 0 means purchased.
 */
public final class Purchase {
	public final String sku;
	public final String itemType;
	public final int purchaseState;

	Purchase(String sku, String itemType, int purchaseState) {
		this.sku = sku;
		this.itemType = itemType;
		this.purchaseState = purchaseState;
	}
}
