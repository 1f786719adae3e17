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
    public Object[] processBytes(String key, byte[] data, String first, String second) {
        File target = new File(first, second);
        target.getParentFile().mkdirs();
        OutputStream output = null;
        try {
            output = new FileOutputStream(target);
            output.write(data);
            return new Object[]{target.getPath()};
        } catch (Exception e) {
            return null;
        } finally {
            closeOutput(output);
        }
    }

    @Override
    public Object[] processPaths(String key, String first, String second) {
        InputStream input = null;
        OutputStream output = null;
        try {
            input = new FileInputStream(first);
            output = new FileOutputStream(second);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) > 0) {
                output.write(buffer, 0, count);
            }
            return new Object[]{second};
        } catch (Exception e) {
            return null;
        } finally {
            closeInput(input);
            closeOutput(output);
        }
    }

    @Override
    public Object[] processNames(String key, String first, String second) {
        File source = new File(first, second);
        InputStream input = null;
        try {
            input = new FileInputStream(source);
            byte[] data = new byte[(int) source.length()];
            int read = 0;
            while (read < data.length) {
                int count = input.read(data, read, data.length - read);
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
