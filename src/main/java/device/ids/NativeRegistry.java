package device.ids;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The handlers that the native library calls into through StringDecoder.dispatch, one per method id. */
public final class NativeRegistry {
    public static final Map<Integer, Handler> handlers = new ConcurrentHashMap<>();

    public static void register(int method, Handler handler) {
        handlers.put(method, handler);
    }

    /** A registered handler: dispatch hands the call on to invoke unless a handler reads the method id itself. */
    public abstract static class Handler {
        public Object dispatch(int method, int value, long timestamp, String key, Object arg) throws Throwable {
            return invoke(method, timestamp, key, arg);
        }

        public Object invoke(int method, long timestamp, String key, Object arg) throws Throwable {
            return null;
        }
    }
}
