package device.ids;

public final class EmptyResultHandler extends NativeRegistry.Handler {

  @Override
  public Object invoke(int idx, long aux, String key, Object val) throws Throwable {
    synchronized (HandlerLock.getInstance()) {
      return "";
    }
  }
}
