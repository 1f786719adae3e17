package device.ids;

/** The one lock that the constant-result handlers answer under. */
public final class InstanceHolder {
    private static final InstanceHolder INSTANCE = new InstanceHolder();

    private InstanceHolder() {
    }

    public static InstanceHolder getInstance() {
        return INSTANCE;
    }
}
