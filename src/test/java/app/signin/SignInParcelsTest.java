/*
 * Robolectric tests of the sign-in parcelables and the callbacks stub. written() serialises a
 * value and rewinds it, so each creator reads back what the constructor stored. A second test
 * builds a Binder request by hand. That request must reach onResult, and a code the stub does not
 * handle must be refused.
 */
package app.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.content.Intent;
import android.os.Parcel;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import b1.o0_2;

@RunWith(RobolectricTestRunner.class)
public class SignInParcelsTest {
    private static Parcel written(android.os.Parcelable value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Without rewinding, reading would start after the written data.
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void parcelsReadBackThroughTheirCreators() {
        Account account = new Account("learner@example.com", "com.google");
        // The success result and the account both survive the round trip.
        SignInData data = SignInData.CREATOR.createFromParcel(written(new SignInData(1, new ConnectionResult(ConnectionResult.SUCCESS), new o0_2(account))));
        assertTrue(data.getConnectionResult().isSuccess());
        assertEquals(account, data.getAccountResponse().getAccount());

        // An AuthResponse read back from these values reports RESULT_CANCELED, while the
        // no-argument one reports RESULT_SUCCESS.
        AuthResponse auth = new AuthResponseCreator().createFromParcel(written(new AuthResponse(2, 1, new Intent("x"))));
        assertEquals(Status.RESULT_CANCELED, auth.getStatus());
        assertEquals(Status.RESULT_SUCCESS, new AuthResponse().getStatus());

        // A response with scopes and a token reports success; with both null it reports cancelled.
        TokenResponse token = new TokenResponseCreator().createFromParcel(written(new TokenResponse(Arrays.asList("email"), "t")));
        assertEquals(Status.RESULT_SUCCESS, token.getStatus());
        assertEquals(Status.RESULT_CANCELED, new TokenResponse(null, null).getStatus());
    }

    @Test
    public void callbacksDispatchTheSignInResultOnly() throws Exception {
        SignInData[] received = new SignInData[1];
        SignInCallbacksStub callbacks = new SignInCallbacksStub() {
            @Override
            public void onResult(SignInData signInData) {
                received[0] = signInData;
            }
        };
        Parcel request = Parcel.obtain(), reply = Parcel.obtain();
        request.writeInterfaceToken("com.google.android.gms.signin.internal.ISignInCallbacks");
        // The 1 is the AIDL marker that a non-null parcelable follows.
        request.writeInt(1);
        new SignInData(1, new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED), null).writeToParcel(request, 0);
        request.setDataPosition(0);
        // Transaction 8 is unmarshalled and passed to onResult, so the stored error code matches
        // the one written.
        assertTrue(callbacks.transact(8, request, reply, 0));
        assertEquals(ConnectionResult.SIGN_IN_REQUIRED, received[0].getConnectionResult().getErrorCode());
        Parcel unknown = Parcel.obtain();
        unknown.writeInterfaceToken("com.google.android.gms.signin.internal.ISignInCallbacks");
        unknown.setDataPosition(0);
        // A code the stub does not handle returns false.
        assertFalse(callbacks.transact(20, unknown, Parcel.obtain(), 0));
    }
}
