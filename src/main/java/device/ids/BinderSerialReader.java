package device.ids;

import android.os.IBinder;

/** Reads the id from another vendor's bound id service, in the same way as BinderIdReader. */
public final class BinderSerialReader extends BinderIdReader {
    public BinderSerialReader(IBinder binder) {
        super(binder);
    }
}
