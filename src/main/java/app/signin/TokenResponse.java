package app.signin;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import java.util.List;

public final class TokenResponse extends AbstractSafeParcelable implements Result {

  public static final Parcelable.Creator<TokenResponse> CREATOR = new TokenResponseCreator();

  private final List<String> scopes;
  private final String token;

  /**
   * @param scopes Список полей scope.
   * @param token Токен, полученный в результате запроса.
   */
  public TokenResponse(List<String> scopes, String token) {

    this.scopes = scopes;
    this.token = token;
  }

  /**
   * Gets the status.
   *
   * @return The status code.
   */
  @Override
  public final Status getStatus() {
    if (token != null) {
      return Status.RESULT_SUCCESS;
    }
    return Status.RESULT_CANCELED;
  }

  /**
   * Writes the contents of this TokenResponse to a parcel.
   *
   * @param out The parcel to write to.
   * @param flags Flags that control how the object is written. Values are: 0 or {@link
   *     #PARCELABLE_WRITE_RETURN_VALUE}
   */
  @Override
  public final void writeToParcel(Parcel out, int flags) {
    int begin = SafeParcelWriter.beginObjectHeader(out);

    SafeParcelWriter.writeStringList(out, 1, scopes, false);
    SafeParcelWriter.writeString(out, 2, token, false);

    SafeParcelWriter.finishObjectHeader(out, begin);
  }
}
