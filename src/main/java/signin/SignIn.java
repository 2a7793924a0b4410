/*
 * Static registry for the two sign-in APIs: each ClientApi joins a name, the builder that creates
 * its SignInClientImpl and its own key, with profile and email scopes alongside.
 */
package signin;

import com.google.android.gms.common.api.Scope;

import api.ClientApi;
import app.signin.SignInClientImpl;

public final class SignIn {
    public static final ClientApi.Key<SignInClientImpl> clientKey = new ClientApi.Key<>();
    public static final ClientApi.Key<SignInClientImpl> internalClientKey = new ClientApi.Key<>();
    public static final ClientApi.Builder<SignInClientImpl, SignInOptions> clientBuilder = new SignInClientBuilder();
    static final ClientApi.Builder<SignInClientImpl, InternalSignInOptions> internalClientBuilder = new InternalClientBuilder();
    public static final Scope profileScope = new Scope("profile");
    public static final Scope emailScope = new Scope("email");
    /**
     * Static fields initialize in textual order, so the keys and builders above must stay declared
     * first or they would be passed as null.
     */
    public static final ClientApi<SignInOptions> signInApi = new ClientApi<>("SignIn.API", clientBuilder, clientKey);
    public static final ClientApi<InternalSignInOptions> internalSignInApi = new ClientApi<>("SignIn.INTERNAL_API", internalClientBuilder, internalClientKey);
}
