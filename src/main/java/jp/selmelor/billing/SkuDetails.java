package jp.selmelor.billing;

/**
 * The store's answer for one product.
 */
public final class SkuDetails {
	public final String sku;
	public final String productId;

	SkuDetails(String sku, String productId) {
		this.sku = sku;
		this.productId = productId;
	}
}
