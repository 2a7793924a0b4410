package app.signin;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class AuthResponse extends AbstractSafeParcelable implements Result {

  public static final Parcelable.Creator<AuthResponse> CREATOR = new AuthResponseCreator();
  final int versionCode;
  private int resultCode;
  private Intent data;

  /**
   * @param versionCode Целое число для версии кода результата.
   * @param resultCode целочисленный результат.
   * @param data Объект результата.
   */
  AuthResponse(int versionCode, int resultCode, Intent data) {

    this.versionCode = versionCode;
    this.resultCode = resultCode;
    this.data = data;
  }

  public AuthResponse() {
    this(2, 0, null);
  }

  /**
   * Gets the status.
   *
   * @return The status code.
   */
  @Override
  public final Status getStatus() {
    if (resultCode == 0) {
      return Status.RESULT_SUCCESS;
    }
    return Status.RESULT_CANCELED;
  }

  /**
   * Writes the contents of this AuthResponse to a parcel.
   *
   * @param out The parcel to write to.
   * @param flags Flags that control how the object is written. Values are: 0 or {@link
   *     #PARCELABLE_WRITE_RETURN_VALUE}
   */
  @Override
  public final void writeToParcel(Parcel out, int flags) {
    int begin = SafeParcelWriter.beginObjectHeader(out);

    SafeParcelWriter.writeInt(out, 1, versionCode);
    SafeParcelWriter.writeInt(out, 2, resultCode);
    SafeParcelWriter.writeParcelable(out, 3, data, flags, false);

    SafeParcelWriter.finishObjectHeader(out, begin);
  }
}
