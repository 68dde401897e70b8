package jp.selmelor.lib.app;

import java.util.Collections;
import java.util.Set;

/**
 * The app's product configuration: the ad-removal product, the product list and the trusted signing
 * fingerprints. None is set, so every licence gate keeps the ads shown.
 */
public final class AppState {
    private static final AppState info = new AppState();

    public static AppState getInfo() {
        return info;
    }

    /**
     * The ad-removal product.
     */
    public String getKey() {
        return null;
    }

    /**
     * The products the store is asked about.
     */
    public Set<String> getKeys() {
        return Collections.emptySet();
    }

    /**
     * The trusted signing fingerprints.
     */
    public static Set<String> getEntries() {
        return Collections.emptySet();
    }
}
