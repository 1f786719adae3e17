/*
 * Reads one value through SdkReflector with its primaryMethod and the context given at
 * construction.
 */
package device.ids;

import android.content.Context;

import com.evvolor.ads.SdkReflector;

public final class ReflectiveInvoker {
    public final Context context;

    public ReflectiveInvoker(Context context) {
        this.context = context;
    }

    public String fetchValue() {
        return SdkReflector.readValue(context, SdkReflector.primaryMethod);
    }
}
