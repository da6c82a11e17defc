// Stand-in for the billing helper's result (obfuscated as com.b.a.a.e).
package com.b.a.a;

public class e {
    static final int OK = 0;
    static final int ERROR = 6;

    private final int response;

    e(int response) {
        this.response = response;
    }

    /** Success. */
    public boolean b() {
        return response == OK;
    }

    /** Failure. */
    public boolean c() {
        return !b();
    }

    @Override
    public String toString() {
        return "response " + response;
    }
}
