// Stand-in for the billing helper's inventory (obfuscated as com.b.a.a.f).
package com.b.a.a;

import java.util.HashMap;
import java.util.Map;

public class f {
    final Map<String, g> purchases = new HashMap<String, g>();

    /** The item's SKU details, or null: the stand-in reaches no store, so it knows none. */
    public i a(String sku) {
        return null;
    }

    /** The item's purchase, or null. */
    public g b(String sku) {
        return purchases.get(sku);
    }
}
