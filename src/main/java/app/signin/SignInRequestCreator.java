package app.signin;

import android.os.Parcel;

import b1.m0_2;

/** Helper класс для обработки Parcels. */
public final class SignInRequestCreator implements android.os.Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel p) {
    int header = c1.b_2.q(p);
    int versionCode = 0;
    m0_2 options = null;
    while (p.dataPosition() < header) {
      int fieldHeader = c1.b_2.k(p);
      switch (c1.b_2.i(fieldHeader)) {
        case 1:
          versionCode = c1.b_2.m(p, fieldHeader);
          break;
        case 2:
          options = c1.b_2.c(p, fieldHeader, m0_2.CREATOR);
          break;
        default:
          c1.b_2.p(p, fieldHeader);
          break;
      }
    }
    c1.b_2.h(p, header);
    return new SignInRequest(versionCode, options);
  }

  @Override
  public final Object[] newArray(int size) {
    return new SignInRequest[size];
  }
}
