/*
 * Binder interface through which a sign-in result arrives as SignInData.
 */
package app.signin;

import android.os.IInterface;

public interface SignInCallbacks extends IInterface {
    void onResult(SignInData signInData);
}
