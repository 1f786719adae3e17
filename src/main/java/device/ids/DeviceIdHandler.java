package device.ids;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Answers the device id that DeviceIdProvider's reader delivers, at once or from its thread; null when none comes in time. */
public final class DeviceIdHandler extends NativeRegistry.Handler {
    @Override
    public Object invoke(int method, long timestamp, String key, Object arg) throws Throwable {
        final LinkedBlockingQueue<String> deviceIds = new LinkedBlockingQueue<>();
        new DeviceIdProvider(new DeviceIdProvider.DeviceIdCallback() {
            @Override
            public void onResult(String deviceId) {
                if (deviceId != null) {
                    deviceIds.offer(deviceId);
                }
            }
        }).fetchDeviceId(ContextHolder.instance.context);
        return deviceIds.poll(2, TimeUnit.SECONDS);
    }
}
