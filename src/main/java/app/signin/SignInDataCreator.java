/*
 * Decodes SignInData from a safe-parcel by looping over field headers until the end offset
 * returned by validateObjectHeader: id 1 is the version code, id 2 a ConnectionResult and id 3 an
 * o0_2 built with its own CREATOR. Any other id is skipped, and absent fields stay 0 or null, so
 * readers of the result must allow a null connection result or account response.
 */
package app.signin;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import android.os.Parcel;

import b1.o0_2;

/** Helper класс для обработки Parcels. */
public final class SignInDataCreator implements android.os.Parcelable.Creator<SignInData> {

  @Override
  public final SignInData createFromParcel(Parcel p) {
    int header = SafeParcelReader.validateObjectHeader(p);
    int versionCode = 0;
    ConnectionResult connectionResult = null;
    o0_2 accountResponse = null;
    while (p.dataPosition() < header) {
      int fieldHeader = SafeParcelReader.readHeader(p);
      switch (SafeParcelReader.getFieldId(fieldHeader)) {
        case 1:
          versionCode = SafeParcelReader.readInt(p, fieldHeader);
          break;
        case 2:
          connectionResult = SafeParcelReader.createParcelable(p, fieldHeader, ConnectionResult.CREATOR);
          break;
        case 3:
          accountResponse = SafeParcelReader.createParcelable(p, fieldHeader, o0_2.CREATOR);
          break;
        default:
          SafeParcelReader.skipUnknownField(p, fieldHeader);
          break;
      }
    }
    SafeParcelReader.ensureAtEnd(p, header);
    return new SignInData(versionCode, connectionResult, accountResponse);
  }

  @Override
  public final SignInData[] newArray(int size) {
    return new SignInData[size];
  }
}
