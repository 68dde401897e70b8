// Stands in for the Play Store app's in-app billing service: it answers for whatever products are
// asked about and owns nothing but the purchases a caller adds here.
package com.android.vending.billing;

import java.util.LinkedHashSet;
import java.util.Set;

public final class InAppBillingService {
    /**
     * The SKUs of the products bought.
     */
    public static final Set<String> purchases = new LinkedHashSet<>();
}
