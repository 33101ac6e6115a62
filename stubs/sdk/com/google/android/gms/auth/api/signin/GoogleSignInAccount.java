/* Stand-in for Google Sign-In's account: the stand-in account of this install. */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String serverAuthCode;
    private final String displayName;

    GoogleSignInAccount(String serverAuthCode, String displayName) {
        this.serverAuthCode = serverAuthCode;
        this.displayName = displayName;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }

    public String getDisplayName() {
        return displayName;
    }
}
