/*
 * Exposes BoundServiceReader's read as bindAndQuery, passing the device id callback straight
 * through.
 */
package device.ids;

import android.content.Context;

public final class RemoteIdClient extends BoundServiceReader {
    public RemoteIdClient(Context context) {
        super(context);
    }

    public void bindAndQuery(DeviceIdProvider.DeviceIdCallback callback) {
        read(callback);
    }
}
