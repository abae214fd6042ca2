// Stand-in for Google Play services' GamesActivityResultCodes: the sign-in result codes the menu tells apart.
package com.google.android.gms.games;

public final class GamesActivityResultCodes {
    public static final int RESULT_SIGN_IN_FAILED = 10002;
    public static final int RESULT_LICENSE_FAILED = 10003;
    public static final int RESULT_APP_MISCONFIGURED = 10004;

    private GamesActivityResultCodes() {
    }
}
