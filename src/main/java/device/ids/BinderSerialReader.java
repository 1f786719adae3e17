/*
 * Reads its id string through BinderIdReader's single transaction, unchanged.
 */
package device.ids;

import android.os.IBinder;

public final class BinderSerialReader extends BinderIdReader {
    public BinderSerialReader(IBinder binder) {
        super(binder);
    }
}
