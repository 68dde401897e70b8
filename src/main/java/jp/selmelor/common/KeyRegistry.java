package jp.selmelor.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What BillingChecker found owned: the time each product was recorded, the product recorded at each
 * time, and the products the store answered for. The keywords of ad requests are kept here too; none
 * are set.
 */
public final class KeyRegistry {
    public static final Map<String, Long> timesByKey = new HashMap<>();
    public static final Map<Long, String> keysByTime = new HashMap<>();
    public static final Set<String> keys = new HashSet<>();
    public static final List<String> keywords = new ArrayList<>();
}
