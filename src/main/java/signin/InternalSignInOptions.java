/*
 * Options type for the internal sign-in API, the options type parameter of
 * SignIn.internalSignInApi.
 */
package signin;

import api.ClientApi;

public final class InternalSignInOptions implements ClientApi.Options {
    @Override
    public final boolean equals(Object other) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }

}
