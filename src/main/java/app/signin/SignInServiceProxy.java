/*
 * Client-side binder proxy for the ISignInService descriptor; signIn packs the request and then
 * the callbacks object into one parcel and sends it as transaction 12.
 */
package app.signin;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.base.zaa;
import com.google.android.gms.internal.base.zac;

public final class SignInServiceProxy extends zaa {
    SignInServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.signin.internal.ISignInService");
    }

    public final void signIn(SignInRequest signInRequest, SignInCallbacks callbacks) throws RemoteException {
        Parcel data = zaa();
        zac.zab(data, signInRequest);
        zac.zac(data, callbacks);
        zac(12, data);
    }
}
