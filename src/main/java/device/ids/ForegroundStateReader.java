package device.ids;

import com.evvolor.ads.AdReadyState;

/** Answers whether the app is in the foreground, as the library's lifecycle tracking sees it. */
public final class ForegroundStateReader extends NativeRegistry.Handler {
    @Override
    public Object invoke(int method, long timestamp, String key, Object arg) throws Throwable {
        return AdReadyState.getInstance().foreground;
    }
}
