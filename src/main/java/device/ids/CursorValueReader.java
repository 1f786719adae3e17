/*
 * Reads a string from the first row of a query result for DeviceIdProvider, returning null for a
 * null or closed cursor.
 */
package device.ids;

import android.content.Context;
import android.database.Cursor;

public class CursorValueReader {
    public final Context context;

    public CursorValueReader(Context context) {
        this.context = context;
    }

    public final String readValue(Cursor cursor) {
        String value = null;
        if (cursor == null) {
            return null;
        }
        if (cursor.isClosed()) {
            return null;
        }
        // An empty cursor makes the getString call below throw; DeviceIdProvider catches that, and
        // its callback is then skipped.
        cursor.moveToFirst();
        int index = cursor.getColumnIndex((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
        if (index >= 0) {
            value = cursor.getString(index);
        }
        int index2 = cursor.getColumnIndex((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
        if (index2 > 0) {
            cursor.getInt(index2);
        }
        int index3 = cursor.getColumnIndex((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
        if (index3 > 0) {
            cursor.getLong(index3);
        }
        return value;
    }
}
