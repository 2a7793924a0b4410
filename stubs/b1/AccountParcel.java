/* Stand-in base for the Play services account request and response parcelables (no public class there): the account they name. */
package b1;

import android.accounts.Account;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

abstract class AccountParcel extends AbstractSafeParcelable {
    private final Account account;

    AccountParcel(Account account) {
        this.account = account;
    }

    public Account getAccount() {
        return account;
    }

    static Account readAccount(Parcel p) {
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
        return account;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int begin = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeParcelable(out, 1, account, flags, false);
        SafeParcelWriter.finishObjectHeader(out, begin);
    }
}
