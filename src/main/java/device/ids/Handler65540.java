package device.ids;

/** Answers the device id that DeviceIdProvider reads for this device (null where no reader applies). */
public final class Handler65540 extends NativeRegistry.Handler {
    @Override
    public Object invoke(int method, long timestamp, String key, Object arg) throws Throwable {
        final String[] deviceId = new String[1];
        new DeviceIdProvider(new DeviceIdProvider.DeviceIdCallback() {
            @Override
            public void onResult(String str) {
                deviceId[0] = str;
            }
        }).fetchDeviceId(ContextHolder.instance.context);
        return deviceId[0];
    }
}
