/*
 * Decodes TokenResponse from a safe-parcel: field 1 becomes the scope list, field 2 becomes the
 * token, and any other id is skipped. Fields missing from the parcel stay null, and a null token
 * makes TokenResponse report a canceled status.
 */
package app.signin;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import android.os.Parcel;

import java.util.ArrayList;

/** Helper класс для обработки Parcels. */
public final class TokenResponseCreator implements android.os.Parcelable.Creator<TokenResponse> {

  @Override
  public final TokenResponse createFromParcel(Parcel p) {
    int header = SafeParcelReader.validateObjectHeader(p);
    ArrayList<String> scopes = null;
    String token = null;
    while (p.dataPosition() < header) {
      int fieldHeader = SafeParcelReader.readHeader(p);
      switch (SafeParcelReader.getFieldId(fieldHeader)) {
        case 1:
          scopes = SafeParcelReader.createStringList(p, fieldHeader);
          break;
        case 2:
          token = SafeParcelReader.createString(p, fieldHeader);
          break;
        default:
          SafeParcelReader.skipUnknownField(p, fieldHeader);
          break;
      }
    }
    // Fails when reading did not end exactly at the end offset in the header.
    SafeParcelReader.ensureAtEnd(p, header);
    return new TokenResponse(scopes, token);
  }

  @Override
  public final TokenResponse[] newArray(int size) {
    return new TokenResponse[size];
  }
}
