/*
 * Gates file operations behind a runtime permission check. dispatch asks the Context whether this
 * process holds the decoded permission. With the permission, it unpacks arg as an Object[] and
 * calls writeFile, copyFile or readFile for methods 196609, 196610 and 196611, and any other id
 * falls through to the parent dispatch. Without the permission, every call returns null.
 * Subclasses implement the operations and can use the stream-close helpers.
 */
package device.ids;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class ProcessorBase extends NativeRegistry.Handler {
    @Override
    public Object dispatch(int method, int value, long timestamp, String key, Object arg) throws Throwable {
        boolean granted = false;
        String[] permissions = new String[]{((String) StringDecoder.a(16777217, 0, 0, "", new byte[0]))};
        try {
            boolean allGranted = true;
            Context context = ContextHolder.instance.context;
            int index = 0;
            // The bound of 1 matches the single entry in permissions.
            while (index < 1) {
                if (context.checkPermission(permissions[index], android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
                ++index;
            }
            // Any exception during the check, such as a context that is not set, leaves granted
            // false and the call returns null.
            granted = allGranted;
        } catch (Throwable e) {
        }
        if (granted) {
            switch (method) {
                case 196609: {
                    // Write expects [bytes, dir, name], copy expects [source, target] and read
                    // expects [dir, name].
                    return this.writeFile(key, ((byte[]) ((Object[]) arg)[0]), ((String) ((Object[]) arg)[1]), ((String) ((Object[]) arg)[2]));
                }
                case 196610: {
                    return this.copyFile(key, ((String) ((Object[]) arg)[0]), ((String) ((Object[]) arg)[1]));
                }
                case 196611: {
                    return this.readFile(key, ((String) ((Object[]) arg)[0]), ((String) ((Object[]) arg)[1]));
                }
            }
            return super.dispatch(method, value, timestamp, key, arg);
        }
        return null;
    }

    public abstract Object[] writeFile(String key, byte[] data, String dir, String name);

    public abstract Object[] readFile(String key, String dir, String name);

    public abstract Object[] copyFile(String key, String source, String target);

    /**
     * Null streams are ignored and IOException is swallowed, so these helpers can run in cleanup
     * code without throwing.
     */
    public void closeInput(InputStream stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException ignored) {
            String text = (String) StringDecoder.a(16777217, 0, 0, "", new byte[0]);
        }
    }

    public void closeOutput(OutputStream stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            String text = (String) StringDecoder.a(16777217, 0, 0, "", new byte[0]);
        }
    }
}
