/*
 * Stand-in for the device's sign-in service (part of the host, not rebuilt here): the service side
 * of the sign-in binder. It answers a SignInRequest (code 12) with a successful SignInData for the
 * requested account, sent back through the callbacks binder (code 8). A run registers it for the
 * service's intent, as the device would provide it.
 */
package com.google.android.gms.signin.internal;

import android.accounts.Account;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import b1.m0_2;
import b1.o0_2;

public class SignInService extends Service {
    private static final String SERVICE = "com.google.android.gms.signin.internal.ISignInService";
    private static final String CALLBACKS = "com.google.android.gms.signin.internal.ISignInCallbacks";

    private final Binder binder = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 12)
                return super.onTransact(code, data, reply, flags);
            data.enforceInterface(SERVICE);
            Account account = data.readInt() == 0 ? null : accountOf(data);
            IBinder callbacks = data.readStrongBinder();
            Parcel answer = Parcel.obtain();
            Parcel answerReply = Parcel.obtain();
            try {
                answer.writeInterfaceToken(CALLBACKS);
                answer.writeInt(1);
                // SignInData: version, connection result, account response
                int begin = SafeParcelWriter.beginObjectHeader(answer);
                SafeParcelWriter.writeInt(answer, 1, 1);
                SafeParcelWriter.writeParcelable(answer, 2, new ConnectionResult(ConnectionResult.SUCCESS), 0, false);
                SafeParcelWriter.writeParcelable(answer, 3, new o0_2(account), 0, false);
                SafeParcelWriter.finishObjectHeader(answer, begin);
                callbacks.transact(8, answer, answerReply, 0);
            } finally {
                answer.recycle();
                answerReply.recycle();
            }
            reply.writeNoException();
            return true;
        }
    };

    // The account of the SignInRequest at the parcel's position (its field 2)
    private static Account accountOf(Parcel data) {
        Account account = null;
        int header = SafeParcelReader.validateObjectHeader(data);
        while (data.dataPosition() < header) {
            int field = SafeParcelReader.readHeader(data);
            if (SafeParcelReader.getFieldId(field) == 2)
                account = SafeParcelReader.createParcelable(data, field, m0_2.CREATOR).getAccount();
            else
                SafeParcelReader.skipUnknownField(data, field);
        }
        return account;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
