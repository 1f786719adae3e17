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
        try {
            if (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(DeviceIdProvider.getManufacturer(owner).toUpperCase())) {
                BoundServiceReader boundServiceReader = new BoundServiceReader(context);
                boundServiceReader.read(owner.callback);
            } else if (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(DeviceIdProvider.getManufacturer(owner).toUpperCase())) {
                PackageBoundServiceReader packageBoundServiceReader = new PackageBoundServiceReader(context);
                packageBoundServiceReader.read(owner.callback);
            } else if ((((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(DeviceIdProvider.getManufacturer(owner).toUpperCase())) || (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(DeviceIdProvider.getManufacturer(owner).toUpperCase()))) {
                RemoteIdClient remoteIdClient = new RemoteIdClient(context);
                remoteIdClient.bindAndQuery(owner.callback);
            } else if ((((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(DeviceIdProvider.getManufacturer(owner).toUpperCase())) || (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(DeviceIdProvider.getManufacturer(owner).toUpperCase())) || owner.hasSystemPropertyMatch() || (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(DeviceIdProvider.getManufacturer(owner).toUpperCase()))) {
                // nothing to read here
            } else if (owner.hasSystemPropertyMismatch() || (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(DeviceIdProvider.getManufacturer(owner).toUpperCase()))) {
                // nothing to read here
            } else if (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(DeviceIdProvider.getManufacturer(owner).toUpperCase())) {
                ClassNameServiceReader classNameServiceReader = new ClassNameServiceReader(context);
                classNameServiceReader.read(owner.callback);
            } else if (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(DeviceIdProvider.getManufacturer(owner).toUpperCase())) {
                ClassNameServiceReader classNameServiceReader2 = new ClassNameServiceReader(context);
                classNameServiceReader2.read(owner.callback);
            }
        } catch (Throwable th) {
        }
    }
}
