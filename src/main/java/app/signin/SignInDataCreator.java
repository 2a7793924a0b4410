package app.signin;

import android.os.Parcel;

import b1.o0_2;

/** Helper класс для обработки Parcels. */
public final class SignInDataCreator implements android.os.Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel p) {
    int header = c1.b_2.q(p);
    int versionCode = 0;
    y0.a_2 connectionResult = null;
    o0_2 options = null;
    while (p.dataPosition() < header) {
      int fieldHeader = c1.b_2.k(p);
      switch (c1.b_2.i(fieldHeader)) {
        case 1:
          versionCode = c1.b_2.m(p, fieldHeader);
          break;
        case 2:
          connectionResult = c1.b_2.c(p, fieldHeader, y0.a_2.CREATOR);
          break;
        case 3:
          options = c1.b_2.c(p, fieldHeader, o0_2.CREATOR);
          break;
        default:
          c1.b_2.p(p, fieldHeader);
          break;
      }
    }
    c1.b_2.h(p, header);
    return new SignInData(versionCode, connectionResult, options);
  }

  @Override
  public final Object[] newArray(int size) {
    return new SignInData[size];
  }
}
