/*
 * Binds to a service named by a decoded action and component, waits for its binder on a queue,
 * reads one string from it through BinderIdReader and passes that string to the callback. The
 * connection callback and read run on different threads, and the queue hands the binder from one
 * to the other. Read blocks for up to two seconds, so calling it on the thread that delivers
 * service callbacks would keep the binder from arriving.
 */
package device.ids;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class BoundServiceReader {
    public final Context context;
    /**
     * Each read takes at most one binder from this queue.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1024);
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Put blocks only when the queue is full; a failure drops the binder, and read then
            // times out.
            try {
                binderQueue.put(iBinder);
            } catch (Exception e) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    public BoundServiceReader(Context context) {
        this.context = context;
    }

    public void read(DeviceIdProvider.DeviceIdCallback deviceIdCallback) {
        try {
            // The result of this lookup and any failure it raises are ignored, and binding goes
            // ahead either way.
            context.getPackageManager().getPackageInfo((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), 0);
        } catch (Exception e) {

        }
        Intent intent = new Intent();
        intent.setAction((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
        intent.setComponent(new ComponentName((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})));
        // When binding is refused, read returns without calling the callback or unbinding.
        boolean bindService = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        if (!bindService) {
            return;
        }
        try {
            // Poll returns null after two seconds with no connection, and that null is passed on
            // to BinderIdReader; any exception it raises skips the callback.
            IBinder iBinder = binderQueue.poll(2, TimeUnit.SECONDS);
            String deviceId = new BinderIdReader(iBinder).readString();
            if (deviceIdCallback != null) {
                deviceIdCallback.onResult(deviceId);
            }
        } catch (Exception e) {
        } finally {
            // Runs whether or not a string was read, releasing the binding made above.
            context.unbindService(serviceConnection);
        }
    }
}
