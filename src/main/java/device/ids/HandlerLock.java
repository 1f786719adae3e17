package device.ids;

/** The one lock that the constant-result handlers answer under. */
public final class HandlerLock {
    private static final HandlerLock INSTANCE = new HandlerLock();

    private HandlerLock() {
    }

    public static HandlerLock getInstance() {
        return INSTANCE;
    }
}
