// Stand-in for the in-app billing helper (obfuscated as com.b.a.a.d); no store is reached. Setup
// succeeds, the inventory holds only the items that a test marked bought, and a purchase flow
// ends in a failure unless a test marked the item bought first: it answers unpaid.
package com.b.a.a;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class d {
    private static final Set<String> boughtSkus = new HashSet<String>();

    /** For tests only: marks an item as bought (or not) in this stand-in's store. */
    public static void setBought(String sku, boolean bought) {
        if (bought)
            boughtSkus.add(sku);
        else
            boughtSkus.remove(sku);
    }

    public interface a {
        void a(e result, g purchase);
    }

    public interface b {
        void a(e result);
    }

    public interface c {
        void a(e result, f inventory);
    }

    public d(Context context, String publicKey) {
    }

    /** Debug logging on or off; the stand-in logs nothing. */
    public void a(boolean debugLogging) {
    }

    /** Starts the setup. */
    public void a(b listener) {
        listener.a(new e(e.OK));
    }

    /** Queries the inventory of the given items. */
    public void a(boolean querySkuDetails, List<String> skus, c listener) {
        f inventory = new f();
        for (String sku : skus) {
            if (boughtSkus.contains(sku))
                inventory.purchases.put(sku, new g(sku, ""));
        }
        listener.a(new e(e.OK), inventory);
    }

    /** Runs the purchase flow of one item. */
    public void a(Activity activity, String sku, int requestCode, a listener, String payload) {
        if (boughtSkus.contains(sku))
            listener.a(new e(e.OK), new g(sku, payload));
        else
            listener.a(new e(e.ERROR), null);
    }
}
