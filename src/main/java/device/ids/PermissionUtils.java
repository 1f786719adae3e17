/*
 * Copies bundled assets to disk and registers handlers with NativeRegistry under numeric method
 * ids. copyAssetDir walks an asset path recursively: a path with no children is copied as a file;
 * otherwise a directory is created and each child is copied. Child paths join the parent, a
 * decoded separator and the child name. registerAll also picks the monitor by probing whether
 * named classes load, publishes it as Monitor.current and registers it for both monitor methods.
 */
package device.ids;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class PermissionUtils {
    public static boolean copyAssetDir(Context context, String assetPath, String targetDir) {
        try {
            String[] names = context.getAssets().list(assetPath);
            // A file has no children, so an empty listing is treated as a file; if the path is
            // missing, open fails and the catch returns false.
            if (names.length <= 0) {
                String text = (String) StringDecoder.a(16777217, 0, 0, "", new byte[0]);
                // no entries: a file, copied; a missing or empty folder fails to open
                try (InputStream in = context.getAssets().open(assetPath); OutputStream out = new FileOutputStream(targetDir)) {
                    byte[] buffer = new byte[8192];
                    for (int read; (read = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, read);
                    }
                }
                return true;
            }
            // mkdirs returning false is ignored, so an existing directory is fine.
            new File(targetDir).mkdirs();
            int count = names.length;
            int index = 0;
            while (index < count) {
                // The recursive result is ignored, so one failed child does not stop its siblings
                // and the directory call still returns true.
                PermissionUtils.copyAssetDir(context, new StringBuilder().append(assetPath).append(((String) StringDecoder.a(16777217, 0, 0, "", new byte[0]))).append(names[index]).toString(), new StringBuilder().append(targetDir).append(((String) StringDecoder.a(16777217, 0, 0, "", new byte[0]))).append(names[index]).toString());
                ++index;
            }
            return true;
        } catch(Exception e) {
            String text = (String) StringDecoder.a(16777217, 0, 0, "", new byte[0]);
            return false;
        }
    }

    public static void registerAll() {
        NativeRegistry.register(65537, new ApkPathReader());
        NativeRegistry.register(65538, new EmptyResultHandler());
        NativeRegistry.register(65539, new NullResultHandler());
        NativeRegistry.register(65540, new DeviceIdHandler());

        NativeRegistry.register(65541, new AssetCopyHandler());

        NativeRegistry.register(65542, new ApkConfigLoader());

        NativeRegistry.register(65543, new ForegroundStateReader());

        FileProcessor fileProcessor = new FileProcessor();
        // One FileProcessor instance serves all three file ids; ProcessorBase.dispatch tells them
        // apart by method.
        NativeRegistry.register(196609, fileProcessor);
        NativeRegistry.register(196610, fileProcessor);
        NativeRegistry.register(196611, fileProcessor);

        // The monitor implementation depends on whether the looked-up classes can be loaded.
        String[] classNames = new String[] {(String) StringDecoder.a(16777217, 0, 0, "", new byte[0]),};
        boolean classesPresent;
        {
            classesPresent = true;
        }
        {
            // The loop stops at the first class that fails to load; if every class loads,
            // classesPresent stays true.
            int index = 0;
            for (; (index < classNames.length) && classesPresent; index++) {
                try {
                    Class.forName(classNames[index]);
                    classesPresent = true;
                } catch (Throwable t) {
                    classesPresent = false;
                }
            }
        }
        Monitor monitor;
        if (classesPresent) {
            monitor = new SdkMonitorAdapter();
        } else {
            monitor = new NoopMonitor();
        }

        // Published under the same lock that SlaTag reads under.
        synchronized (Monitor.class) {
            Monitor.current = monitor;
        }
        NativeRegistry.register(131073, monitor);
        NativeRegistry.register(131074, monitor);

        String text = (String) StringDecoder.a(16777217, 0, 0, "", new byte[0]);
        monitor.getClass().toString();
    }
}
