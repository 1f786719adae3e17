/*
 * Binds to a service named by a decoded package and class, waits on a latch until the connection
 * callback has wrapped the binder in a BinderStringReader, then reads one string and passes it to
 * the callback. The latch counts down only once, so each instance serves a single read.
 */
package device.ids;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ClassNameServiceReader {
    public final Context context;
    public BinderStringReader deviceProxy;
    /**
     * Counted down by onServiceConnected; await returns at that point or after two seconds,
     * whichever comes first.
     */
    public final CountDownLatch connected = new CountDownLatch(1);
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            deviceProxy = new BinderStringReader(iBinder);
            connected.countDown();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    public ClassNameServiceReader(Context context) {
        this.context = context;
    }

    public void read(DeviceIdProvider.DeviceIdCallback deviceIdCallback) {
        Intent intent = new Intent();
        intent.setClassName((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
        boolean bindService = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        if (!bindService) {
            return;
        }
        try {
            // The boolean from await is ignored; a timeout shows up as deviceProxy still being
            // null, which skips the read.
            connected.await(2, TimeUnit.SECONDS);
            if (deviceProxy != null) {
                String deviceId = deviceProxy.readString();
                if (deviceIdCallback != null) {
                    deviceIdCallback.onResult(deviceId);
                }
            }
        } catch (Throwable th) {
        }
        // Reached after success or failure, but not when bindService returned false.
        context.unbindService(serviceConnection);
    }
}
