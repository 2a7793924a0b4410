/*
 * Binder stub for the ISignInCallbacks descriptor that turns incoming transactions into
 * SignInCallbacks calls, so subclasses implement only onResult.
 */
package app.signin;

import com.google.android.gms.common.ConnectionResult;
import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.base.zab;
import com.google.android.gms.internal.base.zac;

public abstract class SignInCallbacksStub extends zab implements SignInCallbacks {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    /**
     * Returns false for an unrecognized code, leaving that transaction unhandled here. For each
     * listed code the values are taken from the parcel in the order shown.
     */
    @Override
    protected final boolean zaa(int code, Parcel parcel, Parcel reply, int flags) {
        // Only the sign-in result (code 8) is dispatched; other payloads are read and dropped.
        switch (code) {
            case 3:
                zac.zaa(parcel, ConnectionResult.CREATOR);
                zac.zaa(parcel, AuthResponse.CREATOR);
                break;
            case 4:
            case 6:
                zac.zaa(parcel, Status.CREATOR);
                break;
            case 7:
                zac.zaa(parcel, Status.CREATOR);
                zac.zaa(parcel, GoogleSignInAccount.CREATOR);
                break;
            case 8:
                onResult((SignInData) zac.zaa(parcel, SignInData.CREATOR));
                break;
            case 9:
                zac.zaa(parcel, TokenResponse.CREATOR);
                break;
            default:
                return false;
        }
        // Writes the no-exception marker that a Binder caller reads from the reply before true
        // signals that the code was handled.
        reply.writeNoException();
        return true;
    }
}
