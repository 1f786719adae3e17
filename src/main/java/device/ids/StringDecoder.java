package device.ids;

public class StringDecoder {
    // Implemented in native code.
    public static native Object a(int operation, int value, long timestamp, String key, Object obj);

    /** Stands for the native decoder where Java code names it: decodes nothing and answers "". */
    public static Object decode(int operation, int value, long timestamp, String key, byte[] data) {
        return "";
    }


    public static Object dispatch(int method,
                                  int value,
                                  long timestamp,
                                  String key, Object obj) {
        NativeRegistry.Handler handler = NativeRegistry.handlers.get(method);
        if (handler == null) {
            throw new RuntimeException(String.format((String) a(16777217, 0, 0, "", new byte[0]), new Object[]{Integer.valueOf(method)}));
        } else {
            try {
                return handler.dispatch(method, value, timestamp, key, obj);
            } catch (Throwable e) {
                throw new RuntimeException(e);
            }
        }
    }
}
