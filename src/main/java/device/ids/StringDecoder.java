/*
 * Holds a decoding entry point, where a returns the same constant for any arguments and decode
 * delegates to it, plus a static dispatcher that looks up the handler registered for a method id
 * in NativeRegistry and invokes it.
 */
package device.ids;

public class StringDecoder {
    public static Object a(int operation, int value, long timestamp, String key, Object obj) {
        return "";
    }

    public static Object decode(int operation, int value, long timestamp, String key, byte[] data) {
        return a(operation, value, timestamp, key, data);
    }


    public static Object dispatch(int method,
                                  int value,
                                  long timestamp,
                                  String key, Object obj) {
        NativeRegistry.Handler handler = NativeRegistry.handlers.get(method);
        if (handler == null) {
            // An unregistered id raises RuntimeException with a message formatted from a decoded
            // pattern and the id.
            throw new RuntimeException(String.format((String) a(16777217, 0, 0, "", new byte[0]), new Object[]{Integer.valueOf(method)}));
        } else {
            try {
                return handler.dispatch(method, value, timestamp, key, obj);
            } catch (Throwable e) {
                // Every Throwable from a handler, including unchecked ones, is wrapped, so callers
                // receive a RuntimeException.
                throw new RuntimeException(e);
            }
        }
    }
}
