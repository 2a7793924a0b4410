package app.signin;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class SignInServiceProxy extends l1.a_2 {
    SignInServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.signin.internal.ISignInService");
    }

    public final void signIn(SignInRequest signInRequest, SignInCallbacks callbacks) throws RemoteException {
        Parcel data = c();
        l1.c_2.b(data, signInRequest);
        l1.c_2.c(data, callbacks);
        e(12, data);
    }
}
