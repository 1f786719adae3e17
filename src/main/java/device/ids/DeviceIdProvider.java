/*
 * Chooses how to obtain a device identifier by comparing the upper-cased build manufacturer with
 * decoded names, then delivers the result, possibly null, through DeviceIdCallback. Manufacturers
 * served by content providers or by ReflectiveInvoker are read on the calling thread, and any
 * callback is made before fetchDeviceId returns. Manufacturers served by bound services hand a
 * DeviceIdTask to e and return at once, which leaves the callback to the service readers. Two
 * system-property checks built on readProperty recognise devices beyond the manufacturer string.
 * When no branch matches, the callback still fires once with null.
 */
package device.ids;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Objects;

public class DeviceIdProvider {
    /**
     * May be null, and it is checked before each call in this class; DeviceIdTask passes it on to
     * the service readers.
     */
    public final DeviceIdCallback callback;

    public DeviceIdProvider(DeviceIdCallback deviceIdCallback) {
        this.callback = deviceIdCallback;
    }

    /**
     * Throws NullPointerException when given null; otherwise the result depends only on
     * Build.MANUFACTURER.
     */
    public static String getManufacturer(DeviceIdProvider deviceIdProvider) {
        Objects.requireNonNull(deviceIdProvider);
        return Build.MANUFACTURER.toUpperCase();
    }

    public void fetchDeviceId(Context context) {
        String deviceId = null;
        // The branches are tested in order and the first match wins, so a manufacturer that
        // appears in more than one condition takes the earliest branch.
        if ((((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) || (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) || (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) || (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase()))) {
            // service-based sources are read on a background thread, whose reader calls back
            new com.bytedance.sdk.component.o.ut.e(new DeviceIdTask(this, context), "").start();
            // Returning here skips the callback at the end of the method; the reader that
            // DeviceIdTask picks reports instead, if it reports at all.
            return;
        } else if (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
            // Here CursorValueReader supplies only its context and readValue, and this method
            // makes the query itself.
            CursorValueReader cursorValueReader = new CursorValueReader(context);
            try {
                // The outcome of this lookup does not affect the query below.
                context.getPackageManager().getPackageInfo((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), 0);
            } catch (Exception e) {
            }
            Uri uri = Uri.parse((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            ContentResolver contentResolver = cursorValueReader.context.getContentResolver();
            Cursor cursor = null;
            try {
                // The decoded string is passed as the only selection argument, with no selection
                // clause.
                cursor = contentResolver.query(uri, null, null, new String[]{(String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})}, null);
                String value = cursorValueReader.readValue(cursor);
                if (callback != null) {
                    callback.onResult(value);
                }
            } catch (Throwable th) {
            }
            // The cursor is closed whether or not reading succeeded, because the catch above
            // swallows failures.
            if (cursor != null) {
                cursor.close();
            }
            return;
        } else if (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
            Uri uri = Uri.parse((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            try {
                // Any failure in this block, including a null client, is caught below and leaves
                // deviceId null, and the final callback then reports that null.
                ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(uri);
                Bundle bundle;
                try {
                    bundle = client.call((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), null, null);
                } finally {
                    // The finally block closes the client even when call throws.
                    client.close();
                }
                if (bundle != null) {
                    // The status defaults to -1 when the key is absent, so only an explicit 0
                    // selects the identifier; for example, a status of 1 leaves deviceId null.
                    int status = bundle.getInt((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), -1);
                    if (status == 0) {
                        deviceId = bundle.getString((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
                    } else {
                        bundle.getString((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
                    }

                }
            } catch (Exception e) {
            }
        } else if ((((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) || (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase()))) {
            // This deferred group is tested only after the content-provider branches.
            new com.bytedance.sdk.component.o.ut.e(new DeviceIdTask(this, context), "").start();
            return;
        } else if (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
            Uri uri = Uri.parse((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            // Unlike the earlier query, this call is outside a try, so an exception from query
            // propagates out of fetchDeviceId.
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                try {
                    // Only the first row is read, and an empty cursor leaves deviceId null.
                    if (cursor.moveToNext()) {
                        int index = cursor.getColumnIndex((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
                        // If this read throws, the catch below resets deviceId to null before the
                        // final callback.
                        deviceId = cursor.getString(index);
                    }
                } catch (Throwable th) {
                    StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
                    deviceId = null;
                } finally {
                    try {
                        cursor.close();
                    } catch (Throwable th) {
                    }
                }
            }
        } else if (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
            // The result from ReflectiveInvoker, null included, reaches the final callback.
            deviceId = new ReflectiveInvoker(context).fetchValue();
        } else if (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
            deviceId = new ReflectiveInvoker(context).fetchValue();
        } else if ((((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) || (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) || (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) || hasSystemPropertyMatch() || (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) || hasSystemPropertyMismatch()) {
            new com.bytedance.sdk.component.o.ut.e(new DeviceIdTask(this, context), "").start();
            return;
        }
        // Reached by the synchronous branches that did not return early, and by a manufacturer
        // that matches no branch, which yields null.
        if (callback != null) {
            callback.onResult(deviceId);
        }
    }

    /**
     * True only for a non-empty property equal, ignoring case, to a decoded value; an unset
     * property or a failed lookup gives false.
     */
    public boolean hasSystemPropertyMatch() {
        String property = readProperty((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
        return !TextUtils.isEmpty(property) && property.equalsIgnoreCase((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
    }

    /**
     * Also false for an empty or missing property, so the result is true only when a non-empty
     * value differs, ignoring case, from the decoded string.
     */
    public boolean hasSystemPropertyMismatch() {
        String property = readProperty((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
        return !TextUtils.isEmpty(property) && !property.equalsIgnoreCase((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
    }

    /**
     * Loads a class by reflection and invokes a method that takes two strings, passing the key and
     * a decoded default; a null key returns null before any reflection.
     */
    public final String readProperty(String key) {
        String result;
        if (key == null) {
            return null;
        }
        try {
            Class<?> cls = Class.forName((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            result = (String) cls.getMethod((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), new Class[]{String.class, String.class}).invoke(cls, new Object[]{key, (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})});
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    /**
     * Receives the identifier, which may be null; it runs on the caller's thread for the
     * synchronous branches and from the service readers for the deferred ones.
     */
    public interface DeviceIdCallback {
        void onResult(String deviceId);
    }

}
