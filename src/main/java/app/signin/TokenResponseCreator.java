package app.signin;

import android.os.Parcel;

import java.util.ArrayList;

/** Helper класс для обработки Parcels. */
public final class TokenResponseCreator implements android.os.Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel p) {
    int header = c1.b_2.q(p);
    ArrayList<String> scopes = null;
    String token = null;
    while (p.dataPosition() < header) {
      int fieldHeader = c1.b_2.k(p);
      switch (c1.b_2.i(fieldHeader)) {
        case 1:
          scopes = c1.b_2.e(p, fieldHeader);
          break;
        case 2:
          token = c1.b_2.d(p, fieldHeader);
          break;
        default:
          c1.b_2.p(p, fieldHeader);
          break;
      }
    }
    c1.b_2.h(p, header);
    return new TokenResponse(scopes, token);
  }

  @Override
  public final Object[] newArray(int size) {
    return new TokenResponse[size];
  }
}
