/*
 * Rebuilds AuthResponse objects from a safe-parcel, reading fields by id until the end offset in
 * the header: field 1 is the version code, field 2 the result code and field 3 an Intent. Unknown
 * ids are skipped, and absent fields stay 0 or null.
 */
package app.signin;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import android.content.Intent;
import android.os.Parcel;

/** Helper класс для обработки Parcels. */
public final class AuthResponseCreator implements android.os.Parcelable.Creator<AuthResponse> {

  @Override
  public final AuthResponse createFromParcel(Parcel p) {
    int header = SafeParcelReader.validateObjectHeader(p);
    int versionCode = 0;
    int resultCode = 0;
    Intent data = null;
    while (p.dataPosition() < header) {
      int fieldHeader = SafeParcelReader.readHeader(p);
      switch (SafeParcelReader.getFieldId(fieldHeader)) {
        case 1:
          versionCode = SafeParcelReader.readInt(p, fieldHeader);
          break;
        case 2:
          resultCode = SafeParcelReader.readInt(p, fieldHeader);
          break;
        case 3:
          data = SafeParcelReader.createParcelable(p, fieldHeader, Intent.CREATOR);
          break;
        default:
          SafeParcelReader.skipUnknownField(p, fieldHeader);
          break;
      }
    }
    // Fails if reading did not stop exactly at the object's end offset.
    SafeParcelReader.ensureAtEnd(p, header);
    return new AuthResponse(versionCode, resultCode, data);
  }

  @Override
  public final AuthResponse[] newArray(int size) {
    return new AuthResponse[size];
  }
}
