package app.signin;

import com.google.android.gms.common.ConnectionResult;
import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public abstract class SignInCallbacksStub extends l1.b_2 implements SignInCallbacks {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    protected final boolean z(int code, Parcel parcel, Parcel reply, int flags) {
        // Only the sign-in result (code 8) is dispatched; other payloads are read and dropped.
        switch (code) {
            case 3:
                l1.c_2.a(parcel, ConnectionResult.CREATOR);
                l1.c_2.a(parcel, AuthResponse.CREATOR);
                break;
            case 4:
            case 6:
                l1.c_2.a(parcel, Status.CREATOR);
                break;
            case 7:
                l1.c_2.a(parcel, Status.CREATOR);
                l1.c_2.a(parcel, GoogleSignInAccount.CREATOR);
                break;
            case 8:
                onResult(l1.c_2.a(parcel, SignInData.CREATOR));
                break;
            case 9:
                l1.c_2.a(parcel, TokenResponse.CREATOR);
                break;
            default:
                return false;
        }
        reply.writeNoException();
        return true;
    }
}
