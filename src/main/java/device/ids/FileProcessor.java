/*
 * Each method opens its streams inside try and turns any exception into a null answer. It closes
 * the streams in finally through ProcessorBase's helpers, so a failed open leaves them null for
 * those helpers. No method reads the key argument.
 */
package device.ids;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The file calls of the native library: write bytes into a folder's file, copy one path to another, read a folder's
 * file. Each answers {result} on success and null when the file work fails.
 */
public final class FileProcessor extends ProcessorBase {
    @Override
    public Object[] writeFile(String key, byte[] data, String dir, String name) {
        File target = new File(dir, name);
        // Creates missing parent folders first; the mkdirs result is unchecked, so a failure shows
        // up as the stream's exception and a null answer.
        target.getParentFile().mkdirs();
        OutputStream output = null;
        try {
            output = new FileOutputStream(target);
            output.write(data);
            // Answers the path built from dir and name, not the written bytes.
            return new Object[]{target.getPath()};
        } catch (Exception e) {
            return null;
        } finally {
            closeOutput(output);
        }
    }

    @Override
    public Object[] copyFile(String key, String source, String target) {
        InputStream input = null;
        OutputStream output = null;
        try {
            input = new FileInputStream(source);
            output = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int count;
            // Copies in 8 KiB chunks until read reports the end of the stream.
            while ((count = input.read(buffer)) > 0) {
                output.write(buffer, 0, count);
            }
            // Answers the target path exactly as passed in.
            return new Object[]{target};
        } catch (Exception e) {
            return null;
        } finally {
            closeInput(input);
            closeOutput(output);
        }
    }

    @Override
    public Object[] readFile(String key, String dir, String name) {
        File source = new File(dir, name);
        InputStream input = null;
        try {
            input = new FileInputStream(source);
            // Sized from the file's length when opened, so bytes appended later are left out.
            byte[] data = new byte[(int) source.length()];
            int read = 0;
            while (read < data.length) {
                int count = input.read(data, read, data.length - read);
                // The stream ended before the buffer filled, for example because the file shrank,
                // so no partial data is answered.
                if (count < 0) {
                    return null;
                }
                read += count;
            }
            return new Object[]{data};
        } catch (Exception e) {
            return null;
        } finally {
            closeInput(input);
        }
    }
}
