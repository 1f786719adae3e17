/*
 * Inherits BinderIdReader's one-call string read without adding behavior.
 */
package device.ids;

import android.os.IBinder;

public final class BinderStringReader extends BinderIdReader {
    public BinderStringReader(IBinder binder) {
        super(binder);
    }
}
