package device.ids;

import android.content.Context;

import com.evvolor.ads.SdkReflector;

/** Reads the device id from the identifier SDK that the host app may ship, by reflection. */
public final class ReflectiveInvoker {
    public final Context context;

    public ReflectiveInvoker(Context context) {
        this.context = context;
    }

    public String fetchValue() {
        return SdkReflector.readValue(context, SdkReflector.primaryMethod);
    }
}
