package device.ids;

/** Copies the asset folder or file named by key to the path given as arg; answers false when there is none. */
public final class AssetCopyHandler extends NativeRegistry.Handler {
    @Override
    public Object invoke(int method, long timestamp, String key, Object arg) throws Throwable {
        return PermissionUtils.copyAssetDir(ContextHolder.instance.context, key, (String) arg);
    }
}
