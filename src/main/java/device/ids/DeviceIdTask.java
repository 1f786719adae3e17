/*
 * Run via e from the deferred branches of DeviceIdProvider, it picks a bound-service reader by
 * comparing the provider's manufacturer with decoded names and passes along the provider's
 * callback. BoundServiceReader, PackageBoundServiceReader and ClassNameServiceReader each block
 * for up to two seconds while waiting for their service. A manufacturer that matches no branch
 * here, or that matches one of the two empty branches, ends without any callback.
 */
package device.ids;

import android.content.Context;

public class DeviceIdTask implements Runnable {
    public final Context context;
    public final DeviceIdProvider owner;

    public DeviceIdTask(DeviceIdProvider deviceIdProvider, Context context) {
        this.owner = deviceIdProvider;
        this.context = context;
    }

    @Override
    public void run() {
        // Any failure from a reader or from the property checks is swallowed, so the callback may
        // never be called on this path.
        try {
            // GetManufacturer already returns upper case, so the extra toUpperCase leaves the
            // value unchanged; the first matching branch wins.
            if (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(DeviceIdProvider.getManufacturer(owner).toUpperCase())) {
                new BoundServiceReader(context).read(owner.callback);
            } else if (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(DeviceIdProvider.getManufacturer(owner).toUpperCase())) {
                new PackageBoundServiceReader(context).read(owner.callback);
            } else if ((((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(DeviceIdProvider.getManufacturer(owner).toUpperCase())) || (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(DeviceIdProvider.getManufacturer(owner).toUpperCase()))) {
                new RemoteIdClient(context).bindAndQuery(owner.callback);
            } else if ((((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(DeviceIdProvider.getManufacturer(owner).toUpperCase())) || (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(DeviceIdProvider.getManufacturer(owner).toUpperCase())) || owner.hasSystemPropertyMatch() || (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(DeviceIdProvider.getManufacturer(owner).toUpperCase()))) {
                // nothing to read here
            } else if (owner.hasSystemPropertyMismatch() || (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(DeviceIdProvider.getManufacturer(owner).toUpperCase()))) {
                // nothing to read here
            } else if (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(DeviceIdProvider.getManufacturer(owner).toUpperCase())) {
                // Two separate branches, each with its own decoded name, lead to the same reader.
                new ClassNameServiceReader(context).read(owner.callback);
            } else if (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(DeviceIdProvider.getManufacturer(owner).toUpperCase())) {
                new ClassNameServiceReader(context).read(owner.callback);
            }
        } catch (Throwable th) {
        }
    }
}
