package device.ids;

import android.os.IBinder;

/** Reads the id from another vendor's bound id service, in the same way as BinderIdReader. */
public final class BinderStringReader extends BinderIdReader {
    public BinderStringReader(IBinder binder) {
        super(binder);
    }
}
