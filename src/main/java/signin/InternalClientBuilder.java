/*
 * Client builder for the internal sign-in API, typed on SignInClientImpl and
 * InternalSignInOptions; SignIn creates its single instance and passes it to
 * SignIn.internalSignInApi.
 */
package signin;

import android.content.Context;
import android.os.Looper;

import api.ApiClient;
import api.ClientApi;
import app.signin.SignInClientImpl;
import common.ClientConfig;

final class InternalClientBuilder extends ClientApi.Builder<SignInClientImpl, InternalSignInOptions> {
    InternalClientBuilder() {
        super();
    }

    @Override
    public final ClientApi.Client buildClient(Context context, Looper looper, ClientConfig settings, Object options, ApiClient.ConnectionListener connectionListener, ApiClient.FailureListener failureListener) {
        int flags = SignInClientImpl.DEFAULT_FLAGS;
        throw null;
    }
}
