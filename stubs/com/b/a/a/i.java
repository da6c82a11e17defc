// Stand-in for the billing helper's SKU details (obfuscated as com.b.a.a.i).
package com.b.a.a;

public class i {
    private final String price;

    i(String price) {
        this.price = price;
    }

    /** The price as the store shows it. */
    public String b() {
        return price;
    }
}
