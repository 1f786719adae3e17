package device.ids;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** Reads an id from a bound id service: its first call, under the binder's own interface, answers a string. */
public class BinderIdReader {
    public final IBinder binder;

    public BinderIdReader(IBinder binder) {
        this.binder = binder;
    }

    public String readString() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(binder.getInterfaceDescriptor());
            binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
