// Stand-in for the billing helper's purchase (obfuscated as com.b.a.a.g).
package com.b.a.a;

import java.util.UUID;

public class g {
    private final String sku;
    private final String payload;
    private final String token = UUID.randomUUID().toString();

    g(String sku, String payload) {
        this.sku = sku;
        this.payload = payload;
    }

    /** The item's SKU. */
    public String b() {
        return sku;
    }

    /** The developer payload. */
    public String c() {
        return payload;
    }

    /** The purchase token. */
    public String e() {
        return token;
    }
}
