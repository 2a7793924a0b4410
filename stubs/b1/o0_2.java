/* Stand-in for the Play services account response parcelable (no public class there): the account it names. */
package b1;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

public final class o0_2 extends AccountParcel {
    public static final Parcelable.Creator<o0_2> CREATOR = new Parcelable.Creator<o0_2>() {
        @Override
        public o0_2 createFromParcel(Parcel p) {
            return new o0_2(readAccount(p));
        }

        @Override
        public o0_2[] newArray(int size) {
            return new o0_2[size];
        }
    };

    public o0_2(Account account) {
        super(account);
    }
}
