// Stand-in for Google Play services' client settings (internal.jg, as plus/c.java names it):
// the account name (hm) and the scopes asked for (hp).
package com.google.android.gms.internal;

public final class jg {
    private final String accountName;
    private final String[] scopes;

    public jg(String accountName, String[] scopes) {
        this.accountName = accountName;
        this.scopes = scopes;
    }

    public String hm() {
        return accountName;
    }

    public String[] hp() {
        return scopes;
    }
}
