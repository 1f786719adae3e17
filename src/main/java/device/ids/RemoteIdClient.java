package device.ids;

import android.content.Context;

/** Binds the id service and hands the id that its binder answers to the callback. */
public final class RemoteIdClient extends BoundServiceReader {
    public RemoteIdClient(Context context) {
        super(context);
    }

    public void bindAndQuery(DeviceIdProvider.DeviceIdCallback callback) {
        read(callback);
    }
}
