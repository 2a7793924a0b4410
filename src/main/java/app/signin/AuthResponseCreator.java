package app.signin;

import android.content.Intent;
import android.os.Parcel;

/** Helper класс для обработки Parcels. */
public final class AuthResponseCreator implements android.os.Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel p) {
    int header = c1.b_2.q(p);
    int versionCode = 0;
    int resultCode = 0;
    Intent data = null;
    while (p.dataPosition() < header) {
      int fieldHeader = c1.b_2.k(p);
      switch (c1.b_2.i(fieldHeader)) {
        case 1:
          versionCode = c1.b_2.m(p, fieldHeader);
          break;
        case 2:
          resultCode = c1.b_2.m(p, fieldHeader);
          break;
        case 3:
          data = c1.b_2.c(p, fieldHeader, Intent.CREATOR);
          break;
        default:
          c1.b_2.p(p, fieldHeader);
          break;
      }
    }
    c1.b_2.h(p, header);
    return new AuthResponse(versionCode, resultCode, data);
  }

  @Override
  public final Object[] newArray(int size) {
    return new AuthResponse[size];
  }
}
