/*
 * Handler that ignores its arguments and returns an empty string while holding the shared
 * HandlerLock.
 */
package device.ids;

public final class EmptyResultHandler extends NativeRegistry.Handler {

  @Override
  public Object invoke(int method, long timestamp, String key, Object arg) throws Throwable {
    synchronized (HandlerLock.getInstance()) {
      return "";
    }
  }
}
