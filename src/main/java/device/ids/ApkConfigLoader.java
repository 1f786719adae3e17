/*
 * Reads the installed APK's signing block, turns each entry except id 0x7109871a into a string
 * keyed by its integer id, and treats entry 0x71777777 as JSON config text. Two fields of that
 * config, joined by a decoded separator, form the result. When the entry is missing or the joined
 * text is empty, a decoded fallback string is returned. Failures while reading the block are
 * swallowed, so an unreadable APK falls through to the fallback, but malformed config text makes
 * new JSONObject throw out of invoke.
 */
package device.ids;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.evvolor.ads.StringBuilderFactory;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApkConfigLoader extends NativeRegistry.Handler {
    @Override
    public Object invoke(int method, long timestamp, String key, Object arg) throws Throwable {
        Object returned;
        Context context = ContextHolder.instance.context;
        ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        // sourceDir is preferred, and publicSourceDir is used only when sourceDir is null.
        String apkPath = appInfo.sourceDir != null ? appInfo.sourceDir : appInfo.publicSourceDir;
        // Stays null when no APK path is known, which later selects the fallback result.
        HashMap blockValues = null;
        if (!TextUtils.isEmpty(apkPath)) {
            HashMap values = new HashMap();
            RandomAccessFile apkFile = null;
            try {
                // The open mode comes from the decoder and is passed unchanged to
                // RandomAccessFile.
                String mode = (String) StringDecoder.a(16777217, 0, 0, "", new byte[0]);
                apkFile = new RandomAccessFile(apkPath, mode);
                // Collect the entries of the APK's signing block as strings, keyed by block id.
                Iterator entryIterator = SigningBlockReader.parseEntries(SigningBlockReader.readBlock(apkFile.getChannel()).buffer).entrySet().iterator();
                while (entryIterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) entryIterator.next();
                    // Null entries, null keys and id 0x7109871a are skipped, so they never reach
                    // the map.
                    if (entry != null && entry.getKey() != null && ((Integer) entry.getKey()).intValue() != 0x7109871a) {
                        try {
                            ByteBuffer buffer = (ByteBuffer) entry.getValue();
                            // Copies only the bytes from position to limit, shifted by
                            // arrayOffset, so a buffer sliced from a larger array yields just its
                            // own payload; bytes use the platform default charset. A failing entry
                            // is dropped without stopping the loop.
                            values.put(entry.getKey(), new String(Arrays.copyOfRange(buffer.array(), buffer.arrayOffset() + buffer.position(), buffer.arrayOffset() + buffer.limit())));
                        } catch (Throwable e) {
                        }
                    }
                }
            } catch (Throwable e) {
            }
            // Closing sits outside the try so the file is released after both success and failure;
            // values may then be only partly filled.
            if (apkFile != null) {
                try {
                    apkFile.close();
                } catch (Throwable e) {
                }
            }
            blockValues = values;
        }
        String result = "";
        String configText;
        // The int literal autoboxes to Integer, which matches the Integer keys stored above.
        if (blockValues == null || !blockValues.containsKey(0x71777777)) {
            configText = "";
        } else {
            configText = ((String) blockValues.get(0x71777777));
        }
        if (configText != null && configText.length() > 0) {
            JSONObject config = new JSONObject(configText);
            String firstKey = (String) StringDecoder.a(16777217, 0, 0, "", new byte[0]);
            String prefix;
            try {
                // getString throws JSONException for a missing key, which leaves the prefix empty.
                prefix = config.getString(firstKey);
            } catch (JSONException e) {
                prefix = "";
            }
            StringBuilder builder = StringBuilderFactory.create(prefix).append(((String) StringDecoder.a(16777217, 0, 0, "", new byte[0])));
            String secondKey = (String) StringDecoder.a(16777217, 0, 0, "", new byte[0]);
            try {
                result = config.getString(secondKey);
            } catch (JSONException e) {
            }
            // If the second field is missing, result is still empty here, so the builder keeps
            // only the prefix and separator.
            result = builder.append(result).toString();
        }
        if (result.length() == 0) {
            returned = ((String) StringDecoder.a(16777217, 0, 0, "", new byte[0]));
        } else {
            returned = result;
        }
        return returned;
    }
}
