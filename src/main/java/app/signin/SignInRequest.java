package app.signin;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import android.os.Parcel;
import android.os.Parcelable;

import b1.m0_2;

public final class SignInRequest extends AbstractSafeParcelable {

  public static final Parcelable.Creator<SignInRequest> CREATOR = new SignInRequestCreator();
  final int versionCode;
  final m0_2 accountRequest;

  /**
   * @param versionCode Целое число для версии кода.
   * @param accountRequest Запрос учётной записи.
   */
  SignInRequest(int versionCode, m0_2 accountRequest) {

    this.versionCode = versionCode;
    this.accountRequest = accountRequest;
  }

  /**
   * Writes the contents of this SignInRequest to a parcel.
   *
   * @param out The parcel to write to.
   * @param flags Flags that control how the object is written. Values are: 0 or {@link
   *     #PARCELABLE_WRITE_RETURN_VALUE}
   */
  @Override
  public final void writeToParcel(Parcel out, int flags) {
    int begin = SafeParcelWriter.beginObjectHeader(out);

    SafeParcelWriter.writeInt(out, 1, versionCode);
    SafeParcelWriter.writeParcelable(out, 2, accountRequest, flags, false);

    SafeParcelWriter.finishObjectHeader(out, begin);
  }
}
