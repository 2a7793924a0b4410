/*
 * Decodes SignInRequest from a safe-parcel, reading field 1 as the version code and field 2 as an
 * m0_2 through its CREATOR until the end offset in the header. Unknown ids are skipped and missing
 * ones leave 0 or null; ensureAtEnd then checks that reading stopped exactly at that offset.
 */
package app.signin;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import android.os.Parcel;

import b1.m0_2;

/** Helper класс для обработки Parcels. */
public final class SignInRequestCreator implements android.os.Parcelable.Creator<SignInRequest> {

  @Override
  public final SignInRequest createFromParcel(Parcel p) {
    int header = SafeParcelReader.validateObjectHeader(p);
    int versionCode = 0;
    m0_2 accountRequest = null;
    while (p.dataPosition() < header) {
      int fieldHeader = SafeParcelReader.readHeader(p);
      switch (SafeParcelReader.getFieldId(fieldHeader)) {
        case 1:
          versionCode = SafeParcelReader.readInt(p, fieldHeader);
          break;
        case 2:
          accountRequest = SafeParcelReader.createParcelable(p, fieldHeader, m0_2.CREATOR);
          break;
        default:
          SafeParcelReader.skipUnknownField(p, fieldHeader);
          break;
      }
    }
    SafeParcelReader.ensureAtEnd(p, header);
    return new SignInRequest(versionCode, accountRequest);
  }

  @Override
  public final SignInRequest[] newArray(int size) {
    return new SignInRequest[size];
  }
}
