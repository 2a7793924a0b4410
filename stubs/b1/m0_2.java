/* Stand-in for the Play services account request parcelable (no public class there): the account it names. */
package b1;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

public final class m0_2 extends AccountParcel {
    public static final Parcelable.Creator<m0_2> CREATOR = new Parcelable.Creator<m0_2>() {
        @Override
        public m0_2 createFromParcel(Parcel p) {
            return new m0_2(readAccount(p));
        }

        @Override
        public m0_2[] newArray(int size) {
            return new m0_2[size];
        }
    };

    public m0_2(Account account) {
        super(account);
    }
}
