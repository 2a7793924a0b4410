package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import b1.o0_2;

public final class SignInData extends c1.a_2 {

  public static final Parcelable.Creator<SignInData> CREATOR = new SignInDataCreator();
  final int versionCode;
  private final y0.a_2 connectionResult;
  private final o0_2 options;

  /**
   * @param versionCode Целое число для версии кода.
   * @param connectionResult The connection result.
   * @param options The options.
   */
  SignInData(int versionCode, y0.a_2 connectionResult, o0_2 options) {

    this.versionCode = versionCode;
    this.connectionResult = connectionResult;
    this.options = options;
  }

  public final y0.a_2 getConnectionResult() {
    return this.connectionResult;
  }

  public final o0_2 getOptions() {
    return this.options;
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
    int begin = c1.c_2.a(out);

    c1.c_2.f(out, 1, versionCode);
    c1.c_2.i(out, 2, connectionResult, flags, false);
    c1.c_2.i(out, 3, options, flags, false);

    c1.c_2.b(out, begin);
  }
}
