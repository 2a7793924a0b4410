/*
 * Sign-in callback that ignores the SignInData result it receives.
 */
package app.signin;

public class DefaultSignInCallbacks extends SignInCallbacksStub {
    @Override
    public void onResult(SignInData signInData) {
    }
}
