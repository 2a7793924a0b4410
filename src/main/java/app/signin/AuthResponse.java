package app.signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class AuthResponse extends c1.a_2 implements z0.l_2 {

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
  public final Status b() {
    if (resultCode == 0) {
      return Status.j;
    }
    return Status.n;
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
    int begin = c1.c_2.a(out);

    c1.c_2.f(out, 1, versionCode);
    c1.c_2.f(out, 2, resultCode);
    c1.c_2.i(out, 3, data, flags, false);

    c1.c_2.b(out, begin);
  }
}
