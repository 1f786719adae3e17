package device.ids;

/** Copies the asset folder named by key into the folder given as arg; answers whether it was copied. */
public final class AssetExtractor2 extends NativeRegistry.Handler {
    @Override
    public Object invoke(int method, long timestamp, String key, Object arg) throws Throwable {
        return PermissionUtils.copyAssetDir(ContextHolder.instance.context, key, (String) arg);
    }
}
