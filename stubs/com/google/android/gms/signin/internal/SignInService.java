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

import app.signin.SignInRequest;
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
            SignInRequest request = l1.c_2.a(data, SignInRequest.CREATOR);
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
                SafeParcelWriter.writeParcelable(answer, 3, new o0_2(accountOf(request)), 0, false);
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

    // The request's account, read back from its parcel (field 2 of SignInRequest)
    private static Account accountOf(SignInRequest request) {
        Parcel parcel = Parcel.obtain();
        try {
            request.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            int header = SafeParcelReader.validateObjectHeader(parcel);
            while (parcel.dataPosition() < header) {
                int field = SafeParcelReader.readHeader(parcel);
                if (SafeParcelReader.getFieldId(field) == 2)
                    return SafeParcelReader.createParcelable(parcel, field, m0_2.CREATOR).getAccount();
                SafeParcelReader.skipUnknownField(parcel, field);
            }
            return null;
        } finally {
            parcel.recycle();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
