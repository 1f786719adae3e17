package device.ids;

import android.content.Context;

/** The application context that the registry's handlers read; SdkSetup sets it at the library's start. */
public final class ContextHolder {
    public static volatile ContextHolder instance;
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
