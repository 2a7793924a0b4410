/* Stand-in for the Play services account response parcelable (no public class there): the account it names. */
package b1;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class o0_2 extends AbstractSafeParcelable {
    public static final Parcelable.Creator<o0_2> CREATOR = new Parcelable.Creator<o0_2>() {
        @Override
        public o0_2 createFromParcel(Parcel p) {
            int header = SafeParcelReader.validateObjectHeader(p);
            Account account = null;
            while (p.dataPosition() < header) {
                int fieldHeader = SafeParcelReader.readHeader(p);
                if (SafeParcelReader.getFieldId(fieldHeader) == 1)
                    account = SafeParcelReader.createParcelable(p, fieldHeader, Account.CREATOR);
                else
                    SafeParcelReader.skipUnknownField(p, fieldHeader);
            }
            SafeParcelReader.ensureAtEnd(p, header);
            return new o0_2(account);
        }

        @Override
        public o0_2[] newArray(int size) {
            return new o0_2[size];
        }
    };

    private final Account account;

    public o0_2(Account account) {
        this.account = account;
    }

    public Account getAccount() {
        return account;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int begin = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeParcelable(out, 1, account, flags, false);
        SafeParcelWriter.finishObjectHeader(out, begin);
    }
}
