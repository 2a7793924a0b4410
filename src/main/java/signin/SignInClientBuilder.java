/*
 * Builds the client for SignIn.signInApi: buildClient ignores its options argument and hands a new
 * SignInClientImpl the ClientConfig, the settings SignInClientImpl.getSettings derives from it,
 * and both listeners.
 */
package signin;

import android.content.Context;
import android.os.Looper;

import api.ApiClient;
import api.ClientApi;
import app.signin.SignInClientImpl;
import common.ClientConfig;

final class SignInClientBuilder extends ClientApi.Builder<SignInClientImpl, SignInOptions> {
    SignInClientBuilder() { }

    @Override
    public final ClientApi.Client buildClient(Context context, Looper looper, ClientConfig settings, Object options, ApiClient.ConnectionListener connectionListener, ApiClient.FailureListener failureListener) {
        return new SignInClientImpl(context, looper, true, settings, SignInClientImpl.getSettings(settings), connectionListener, failureListener);
    }
}
