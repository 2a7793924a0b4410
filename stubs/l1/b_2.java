/* Stand-in for the Play services binder stub base (no public class there): checks the interface token and dispatches. */
package l1;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class b_2 extends Binder implements IInterface {
    protected b_2(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > LAST_CALL_TRANSACTION)
            return super.onTransact(code, data, reply, flags);
        data.enforceInterface(getInterfaceDescriptor());
        return z(code, data, reply, flags);
    }

    /** Handles one call; false for a code it does not know. */
    protected boolean z(int code, Parcel data, Parcel reply, int flags) {
        return false;
    }
}
