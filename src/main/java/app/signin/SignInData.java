package app.signin;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import android.os.Parcel;
import android.os.Parcelable;

import b1.o0_2;

public final class SignInData extends AbstractSafeParcelable {

  public static final Parcelable.Creator<SignInData> CREATOR = new SignInDataCreator();
  final int versionCode;
  private final ConnectionResult connectionResult;
  private final o0_2 accountResponse;

  /**
   * @param versionCode Целое число для версии кода.
   * @param connectionResult The connection result.
   * @param accountResponse The account response.
   */
  SignInData(int versionCode, ConnectionResult connectionResult, o0_2 accountResponse) {

    this.versionCode = versionCode;
    this.connectionResult = connectionResult;
    this.accountResponse = accountResponse;
  }

  public final ConnectionResult getConnectionResult() {
    return this.connectionResult;
  }

  public final o0_2 getAccountResponse() {
    return this.accountResponse;
  }

  /**
   * Writes the contents of this SignInData to a parcel.
   *
   * @param out The parcel to write to.
   * @param flags Flags that control how the object is written. Values are: 0 or {@link
   *     #PARCELABLE_WRITE_RETURN_VALUE}
   */
  @Override
  public final void writeToParcel(Parcel out, int flags) {
    int begin = SafeParcelWriter.beginObjectHeader(out);

    SafeParcelWriter.writeInt(out, 1, versionCode);
    SafeParcelWriter.writeParcelable(out, 2, connectionResult, flags, false);
    SafeParcelWriter.writeParcelable(out, 3, accountResponse, flags, false);

    SafeParcelWriter.finishObjectHeader(out, begin);
  }
}
