/*
 * Keeps downloaded files on disk, one per URI. The file name comes from a CacheFileNameGenerator,
 * and files go in cacheDir or, when that cannot be made, in reserveDir. save writes through a
 * ".tmp" sibling and renames it into place.
 */
package com.evvolor.ads;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BasicDiskCache implements DiskCache {
    protected final File cacheDir;
    private final File reserveDir;
    private final CacheFileNameGenerator nameGenerator;

    public BasicDiskCache(File cacheDir, File reserveDir, CacheFileNameGenerator nameGenerator) {
        this.cacheDir = cacheDir;
        this.reserveDir = reserveDir;
        this.nameGenerator = nameGenerator;
    }

    protected File getFile(String uri) {
        File dir = cacheDir;
        // Falls back to reserveDir only when cacheDir is missing, cannot be created, and
        // reserveDir exists or can be created. In every other case the path stays under cacheDir.
        if (!cacheDir.exists() && !cacheDir.mkdirs() && reserveDir != null
                && (reserveDir.exists() || reserveDir.mkdirs())) {
            dir = reserveDir;
        }
        return new File(dir, nameGenerator.generate(uri));
    }

    @Override
    public File get(String uri) {
        File file = getFile(uri);
        return file.exists() ? file : null;
    }

    /** Copies the stream into the URI's file, through a temporary file so a broken copy leaves none. */
    @Override
    public boolean save(String uri, InputStream in) throws IOException {
        File file = getFile(uri);
        File tmp = new File(file.getPath() + ".tmp");
        boolean saved = false;
        try (OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[32 * 1024];
            int count;
            // The loop reads the input to its end in 32 KiB chunks, and the caller still owns and
            // closes the input stream.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            saved = true;
        } finally {
            // Runs on an exception too: the temp file is deleted, the exception still propagates,
            // and a failed rename also gives false.
            if (!saved || !tmp.renameTo(file)) {
                saved = false;
                tmp.delete();
            }
        }
        return saved;
    }
}
