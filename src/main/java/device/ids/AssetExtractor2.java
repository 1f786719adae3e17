package device.ids;

/** Makes the folders of the asset folder named by key under the folder given as arg (no file is copied); answers whether it had entries. */
public final class AssetExtractor2 extends NativeRegistry.Handler {
    @Override
    public Object invoke(int method, long timestamp, String key, Object arg) throws Throwable {
        return PermissionUtils.copyAssetDir(ContextHolder.instance.context, key, (String) arg);
    }
}
