package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import java.util.List;

public final class TokenResponse extends c1.a_2 implements z0.l_2 {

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
  public final Status b() {
    if (token != null) {
      return Status.j;
    }
    return Status.n;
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
    int begin = c1.c_2.a(out);

    c1.c_2.k(out, 1, scopes, false);
    c1.c_2.j(out, 2, token, false);

    c1.c_2.b(out, begin);
  }
}
