/*
 * readBlock finds the zip's end of central directory record in the file's last 65,557 bytes and
 * takes the central directory offset from it. It then checks the 24-byte footer just before that
 * offset and reads the whole block. parseEntries walks the block's pairs into a map kept in file
 * order. Every read goes through read, which loops until its buffer is full, and every failed
 * check throws IOException.
 */
package device.ids;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;

/**
 * Reads the APK Signing Block: the block that sits right before a zip's central directory, ends with its size and
 * the magic "APK Sig Block 42", and holds size-prefixed (id, value) pairs.
 */
public final class SigningBlockReader {
    private static final int EOCD_SIZE = 22;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final long MAGIC_LOW = 0x20676953204b5041L; // "APK Sig "
    private static final long MAGIC_HIGH = 0x3234206b636f6c42L; // "Block 42"

    public static final class Block {
        public final ByteBuffer buffer;

        Block(ByteBuffer buffer) {
            this.buffer = buffer;
        }
    }

    public static Block readBlock(FileChannel channel) throws IOException {
        long centralDirOffset = readCentralDirOffset(channel);
        // Requires 32 bytes before the central directory: the 8-byte leading size plus the 24-byte
        // footer.
        if (centralDirOffset < 32) {
            throw new IOException("no room for an APK Signing Block");
        }
        // Footer layout: the size at 0, then the two little-endian magic halves at 8 and 16.
        ByteBuffer footer = read(channel, centralDirOffset - 24, 24);
        if (footer.getLong(8) != MAGIC_LOW || footer.getLong(16) != MAGIC_HIGH) {
            throw new IOException("no APK Signing Block before the central directory");
        }
        long size = footer.getLong(0);
        // The size counts every byte after the leading size field; for example, offset 4096 and
        // size 1000 give start 3088 and a read of 1008 bytes.
        long start = centralDirOffset - size - 8;
        // A size above Integer.MAX_VALUE - 8 would overflow the int length passed to read below.
        if (size < 24 || size > Integer.MAX_VALUE - 8 || start < 0) {
            throw new IOException("APK Signing Block size out of range: " + size);
        }
        ByteBuffer block = read(channel, start, (int) (size + 8));
        // The size is stored both at the start and in the footer, and both copies must agree.
        if (block.getLong(0) != size) {
            throw new IOException("APK Signing Block sizes differ");
        }
        return new Block(block);
    }

    public static LinkedHashMap<Integer, ByteBuffer> parseEntries(ByteBuffer block) throws IOException {
        // Works on a duplicate so the caller's position and limit stay as they were; the window
        // skips the 8-byte leading size and the 24-byte footer.
        ByteBuffer pairs = block.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        pairs.position(block.position() + 8).limit(block.limit() - 24);
        LinkedHashMap<Integer, ByteBuffer> entries = new LinkedHashMap<>();
        while (pairs.hasRemaining()) {
            if (pairs.remaining() < 8) {
                throw new IOException("truncated pair length");
            }
            long length = pairs.getLong();
            // The length covers the 4-byte id plus the value, so under 4 is invalid, and anything
            // past the remaining bytes would run beyond the pairs.
            if (length < 4 || length > pairs.remaining()) {
                throw new IOException("pair length out of range: " + length);
            }
            int id = pairs.getInt();
            // Where the value ends; for example, length 12 after the id leaves an 8-byte value.
            int end = pairs.position() + (int) length - 4;
            ByteBuffer value = pairs.duplicate();
            value.limit(end);
            // The slice shares the block's bytes; a repeated id keeps its first map position but
            // takes the later value.
            entries.put(id, value.slice());
            pairs.position(end);
        }
        return entries;
    }

    private static long readCentralDirOffset(FileChannel channel) throws IOException {
        long fileSize = channel.size();
        if (fileSize < EOCD_SIZE) {
            throw new IOException("not a zip file");
        }
        // A zip comment is at most 0xffff bytes, so the record must start within the last 22 +
        // 65535 bytes.
        int tailSize = (int) Math.min(fileSize, EOCD_SIZE + 0xffff);
        ByteBuffer tail = read(channel, fileSize - tailSize, tailSize);
        // Scans backward from the last possible start; a match needs the signature and a comment
        // length equal to the bytes after the record, which rejects signature bytes inside a
        // comment.
        for (int at = tailSize - EOCD_SIZE; at >= 0; at--) {
            if (tail.getInt(at) == EOCD_SIGNATURE && (tail.getShort(at + 20) & 0xffff) == tailSize - EOCD_SIZE - at) {
                // The offset at +16 is an unsigned 32-bit field, so it is masked into a long.
                return tail.getInt(at + 16) & 0xffffffffL;
            }
        }
        throw new IOException("no end of central directory");
    }

    private static ByteBuffer read(FileChannel channel, long position, int size) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.hasRemaining()) {
            // Reads at absolute positions, leaving the channel's own position untouched; -1 before
            // the buffer fills means the file is shorter than asked.
            if (channel.read(buffer, position + buffer.position()) < 0) {
                throw new IOException("unexpected end of file");
            }
        }
        // Flips so callers read the filled bytes from index 0.
        buffer.flip();
        return buffer;
    }
}
