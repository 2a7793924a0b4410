/*
 * Sign-in client that also takes SignInCallbacks and can sign out.
 */
package signin;

import api.ClientApi;
import app.signin.SignInCallbacks;

public interface SignInClient extends ClientApi.Client {
    void receiveResult(SignInCallbacks callbacks);

    void signOut();
}
