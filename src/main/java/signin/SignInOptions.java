/*
 * Immutable options value for SignIn.signInApi with nine ID-token, account and time settings,
 * where equality and hashing cover every field. Because the constructor stores only defaults,
 * every instance, DEFAULT_OPTIONS included, compares equal.
 */
package signin;

import api.ClientApi;
import common.ObjectUtils;
import util.ConstructorMarker;

public final class SignInOptions implements ClientApi.Options {
    /**
     * The trailing null fills the ConstructorMarker slot, which the constructor never reads.
     */
    public static final SignInOptions DEFAULT_OPTIONS = new SignInOptions(false, false, null, false, null, null, false, null, null, null);

    // The arguments are ignored: every instance holds the default values.
    SignInOptions(boolean requestIdToken, boolean forceCodeForRefreshToken, String serverClientId, boolean requestEmail, String hostedDomain,
                  String accountName, boolean requestProfile, Long expiresInSeconds, Long acquiredAtSeconds, ConstructorMarker unused) {
        this.requestIdToken = false;
        this.forceCodeForRefreshToken = false;
        this.serverClientId = null;
        this.requestEmail = false;
        this.requestProfile = false;
        this.hostedDomain = null;
        this.accountName = null;
        this.expiryTime = null;
        this.startTime = null;
    }

    /**
     * Each field is assigned once in the constructor; equals and hashCode must list the same nine
     * fields to stay consistent.
     */
    private final boolean requestEmail;
    private final boolean requestProfile;
    private final String accountName;
    private final boolean requestIdToken;
    private final boolean forceCodeForRefreshToken;
    private final String serverClientId;
    private final String hostedDomain;
    private final Long expiryTime;
    private final Long startTime;

    @Override
    public boolean equals(Object other) {
        // The four flags compare by value and the five reference fields through ObjectUtils.equal,
        // which keeps null fields comparable.
        if (other == this) return true;
        if (!(other instanceof SignInOptions)) return false;
        SignInOptions that = (SignInOptions)other;
        return (requestIdToken == that.requestIdToken &&
                forceCodeForRefreshToken == that.forceCodeForRefreshToken &&
                requestEmail == that.requestEmail &&
                requestProfile == that.requestProfile &&
                ObjectUtils.equal(serverClientId, that.serverClientId) &&
                ObjectUtils.equal(hostedDomain, that.hostedDomain) &&
                ObjectUtils.equal(accountName, that.accountName) &&
                ObjectUtils.equal(expiryTime, that.expiryTime) &&
                ObjectUtils.equal(startTime, that.startTime));
    }

    /**
     * Hashes the same nine fields equals compares, so equal options give equal hashes.
     */
    public int hashCode() {
        return ObjectUtils.hash(
                this.requestIdToken,
                this.forceCodeForRefreshToken,
                this.serverClientId,
                this.requestEmail,
                this.requestProfile,
                this.hostedDomain,
                this.accountName,
                this.expiryTime,
                this.startTime);
    }
}
