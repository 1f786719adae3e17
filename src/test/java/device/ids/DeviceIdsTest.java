/*
 * Exercises, under Robolectric, the device-id lookup and the numeric-id dispatch that reaches the
 * handlers installed by PermissionUtils.registerAll, along with the helpers behind them: the
 * cursor reader, asset-folder copying, the file processor, the monitor's own dispatch and the APK
 * signing-block reader. Each test starts after AdLoader has been initialised again with the test
 * application. Tests that need the id service bind a fake Binder to the component ("", "") first.
 * Reader threads are waited on by idling the main looper in a loop, since Robolectric delivers
 * service connections there.
 */
package device.ids;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.database.MatrixCursor;
import android.os.Binder;
import android.os.Build;
import android.os.Looper;
import android.os.Parcel;

import com.evvolor.ads.AdLoader;
import com.evvolor.ads.AdReadyState;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The device id and the registry of handlers that the native library calls into. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdsTest {
    /**
     * Each test gets its own folder, deleted afterwards; it holds the asset copies, the file
     * processor's files and the fake APKs.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;

    @Before
    public void startTheLibrary() {
        app = RuntimeEnvironment.getApplication();
        // The flag is static and outlives a test, so it is cleared before initialize is called
        // with this test's application.
        AdLoader.initialized = false;
        AdLoader.initialize(app, null);
    }

    @Test
    public void fetchDeviceIdCallsBackOnceWithNoIdWhenNoManufacturerMatches() {
        List<String> results = new ArrayList<>();
        // The assertion right after the call shows that, when no manufacturer matches, the
        // callback has already run by the time fetchDeviceId returns.
        new DeviceIdProvider(results::add).fetchDeviceId(app);
        // The manufacturers' names are hidden strings, so no reader applies here.
        assertEquals(1, results.size());
        assertNull(results.get(0));
    }

    @Test
    public void registeredHandlersAnswerThroughDispatch() throws Exception {
        PermissionUtils.registerAll();
        // The monitor's class names are hidden strings, so no class loads and the no-op monitor is registered.
        assertTrue(Monitor.current instanceof NoopMonitor);
        // The ids 131073 and 131074 go to the monitor, as in monitorDispatchesItsTwoIds; with the
        // no-op monitor both answer null.
        assertNull(StringDecoder.dispatch(131073, 0, 0L, "{}", null));
        assertNull(StringDecoder.dispatch(131074, 0, 0L, "load", new String[]{"{}", "{}", "{}"}));
        // The expected value is sourceDir, or publicSourceDir when sourceDir is null, and id 65537
        // must answer that same path.
        String apkPath = app.getApplicationInfo().sourceDir != null ? app.getApplicationInfo().sourceDir
                : app.getApplicationInfo().publicSourceDir;
        assertEquals(apkPath, StringDecoder.dispatch(65537, 0, 0L, null, null));
        assertEquals("", StringDecoder.dispatch(65538, 0, 0L, null, null));
        assertNull(StringDecoder.dispatch(65539, 0, 0L, null, null));
        // Id 65541 takes an asset folder name and a target path; a folder absent from the assets
        // gives FALSE and creates no target, as the next line checks.
        assertEquals(Boolean.FALSE, StringDecoder.dispatch(65541, 0, 0L, "no-such-folder",
                new File(folder.getRoot(), "assets-copy").getPath()));
        assertFalse(new File(folder.getRoot(), "assets-copy").exists());
        // The file mode of the APK is a hidden string: no block is read and the config answers "".
        assertEquals("", StringDecoder.dispatch(65542, 0, 0L, null, null));
        // The foreground flag lives in a shared singleton, so it is saved here and restored below
        // to leave later tests unaffected; id 65543 answers the flag as a Boolean.
        boolean foreground = AdReadyState.getInstance().foreground;
        AdReadyState.getInstance().foreground = false;
        assertEquals(Boolean.FALSE, StringDecoder.dispatch(65543, 0, 0L, null, null));
        AdReadyState.getInstance().foreground = true;
        assertEquals(Boolean.TRUE, StringDecoder.dispatch(65543, 0, 0L, null, null));
        AdReadyState.getInstance().foreground = foreground;
        // The permission that guards the file calls is a hidden string, so it is not granted.
        assertNull(StringDecoder.dispatch(196609, 0, 0L, "k", new Object[]{new byte[0], "a", "b"}));
        // An id with no registered handler throws; the catch accepts any RuntimeException
        // subclass.
        try {
            StringDecoder.dispatch(12345, 0, 0L, null, null);
            fail("an unknown id is refused");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void deviceIdHandlerAnswersTheIdThatTheReaderThreadDelivers() throws Exception {
        // The makers' names are hidden strings (""): a maker named "" takes the bound-service reader's thread.
        String manufacturer = Build.MANUFACTURER;
        // MANUFACTURER is a static final field, so it is set by reflection and restored in the
        // finally block to keep other tests on the real value.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "");
        // The fake service must be registered before the dispatch, so that the bind finds it.
        serveIdService();
        PermissionUtils.registerAll();
        // The dispatch runs on its own thread while this thread keeps idling the main looper,
        // where Robolectric delivers the connection that the reader waits for.
        FutureTask<Object> call = new FutureTask<>(() -> StringDecoder.dispatch(65540, 0, 0L, null, null));
        new Thread(call).start();
        try {
            while (!call.isDone()) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("device-7", call.get());
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
        }
        // With the maker restored, the same id answers null.
        assertNull(StringDecoder.dispatch(65540, 0, 0L, null, null));
    }

    @Test
    public void readersDeliverTheIdOnceTheServiceConnects() throws Exception {
        serveIdService();
        // The callback runs on the reader thread while this thread reads the list, so a
        // thread-safe list is used.
        List<String> results = new CopyOnWriteArrayList<>();
        Thread reader = new Thread(() -> new ClassNameServiceReader(app).read(results::add));
        reader.start();
        while (reader.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("device-7"), results);

        // A maker named "" takes the reader thread, which alone calls back.
        results.clear();
        String manufacturer = Build.MANUFACTURER;
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "");
        try {
            new DeviceIdProvider(results::add).fetchDeviceId(app);
            // fetchDeviceId returns before the reader thread calls back, so the loop idles until a
            // result arrives, for at most five seconds; after that the assertion fails instead of
            // the test hanging.
            for (long end = System.currentTimeMillis() + 5000; results.isEmpty() && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
        }
        assertEquals(List.of("device-7"), results);
    }

    @Test
    public void cursorValueReaderReadsTheFirstColumn() {
        // The column's name is ""; the reader takes the value from the first column.
        try (MatrixCursor cursor = new MatrixCursor(new String[]{""})) {
            cursor.addRow(new Object[]{"device-7"});
            assertEquals("device-7", new CursorValueReader(app).readValue(cursor));
        }
    }

    @Test
    public void copyAssetDirCopiesTheFilesOfAnAssetFolder() throws Exception {
        File apk = folder.newFile("assets.apk");
        // One entry under assets/ids/, so once the zip is added as an asset path the assets list
        // ids/a.txt.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
            out.putNextEntry(new ZipEntry("assets/ids/a.txt"));
            out.write("hello".getBytes("UTF-8"));
        }
        // A fresh AssetManager, reached through reflection because addAssetPath is hidden, sees
        // only this zip's assets.
        AssetManager assets = ReflectionHelpers.callConstructor(AssetManager.class);
        ReflectionHelpers.callInstanceMethod(assets, "addAssetPath", ClassParameter.from(String.class, apk.getPath()));
        // Only getAssets is overridden; everything else comes from the application.
        Context context = new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        // The path separator is a hidden string (""), so both paths end in one.
        File target = new File(folder.getRoot(), "copy");
        // The target folder does not exist yet; reading a.txt from it afterwards shows that
        // copyAssetDir created it and copied the bytes.
        assertTrue(PermissionUtils.copyAssetDir(context, "ids/", target.getPath() + "/"));
        assertArrayEquals("hello".getBytes("UTF-8"), Files.readAllBytes(new File(target, "a.txt").toPath()));
    }

    /** Serves, for the component ("", ""), an id service whose first call answers "device-7". */
    private void serveIdService() {
        // The reply is laid out as a generated AIDL stub returning a String lays it out: the
        // interface token is checked, then no exception, then the string.
        Binder idService = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("id.service");
                reply.writeNoException();
                reply.writeString("device-7");
                return true;
            }
        };
        // With a null owner, queryLocalInterface returns null, so the client has to go through
        // transact and therefore onTransact.
        idService.attachInterface(null, "id.service");
        // Any bindService for this component then receives the binder through onServiceConnected.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("", ""), idService);
    }

    @Test
    public void fileProcessorWritesCopiesAndReadsPastThePermissionGate() throws Exception {
        // Each call returns an array whose first element is the result (the path written or
        // copied, or the bytes read); a missing source gives null instead of an exception.
        FileProcessor processor = new FileProcessor();
        String dir = folder.getRoot().getPath();
        byte[] data = {1, 2, 3, 4};
        // The sub folder does not exist beforehand, so writeFile creates the parent folders of the
        // target.
        assertEquals(new File(dir, "sub/a.bin").getPath(), processor.writeFile("k", data, dir, "sub/a.bin")[0]);
        assertEquals(new File(dir, "b.bin").getPath(),
                processor.copyFile("k", new File(dir, "sub/a.bin").getPath(), new File(dir, "b.bin").getPath())[0]);
        assertArrayEquals(data, (byte[]) processor.readFile("k", dir, "b.bin")[0]);
        assertNull(processor.readFile("k", dir, "missing.bin"));
        assertNull(processor.copyFile("k", new File(dir, "missing.bin").getPath(), new File(dir, "c.bin").getPath()));
    }

    @Test
    public void monitorDispatchesItsTwoIds() throws Throwable {
        final List<String> events = new ArrayList<>();
        Monitor monitor = new Monitor() {
            @Override
            public boolean initMonitor(String config) {
                events.add("init " + config);
                return false;
            }

            @Override
            public void reportApiError(long d, long s, String n, String i, String l, int c, JSONObject e) {
            }

            @Override
            public void reportEvent(String name, JSONObject extra, JSONObject categories, JSONObject metrics) {
                events.add(name + " " + extra.optInt("x") + " " + categories.optString("c") + " " + metrics.optInt("m"));
            }

            @Override
            public void reportSla(long d, long s, String n, String i, String l, int c, JSONObject e) {
            }
        };
        // With a null config, initMonitor is not reached: the event list ends up holding only
        // "init {}".
        assertNull(monitor.dispatch(131073, 0, 0L, null, null));
        assertNull(monitor.dispatch(131073, 0, 0L, "{}", null));
        String[] texts = {"{\"x\":1}", "{\"c\":\"d\"}", "{\"m\":2}"};
        // The three texts are parsed as extra, categories and metrics; a null name and an empty
        // array, on the next two lines, reach no reportEvent, as the final list shows.
        assertNull(monitor.dispatch(131074, 0, 0L, "load", texts));
        monitor.dispatch(131074, 0, 0L, null, texts);
        monitor.dispatch(131074, 0, 0L, "load", new String[0]);
        assertEquals(List.of("init {}", "load 1 d 2"), events);
        try {
            // A text that is not JSON makes dispatch throw the JSONException rather than swallow
            // it.
            monitor.dispatch(131074, 0, 0L, "load", new String[]{"not json", "{}", "{}"});
            fail();
        } catch (JSONException expected) {
        }
    }

    @Test
    public void signingBlockReaderParsesTheBlockBeforeTheCentralDirectory() throws Exception {
        // Insertion order is kept, so the order of the ids can be compared with the order
        // parseEntries returns.
        LinkedHashMap<Integer, byte[]> pairs = new LinkedHashMap<>();
        pairs.put(0x7109871a, new byte[]{9, 9, 9, 9});
        pairs.put(0x71777777, "{\"channel\":\"c1\"}".getBytes("UTF-8"));
        File apk = writeApk(pairs, "APK Sig Block 42");
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            // readBlock finds the block through the central directory offset in the end record.
            ByteBuffer block = SigningBlockReader.readBlock(file.getChannel()).buffer;
            LinkedHashMap<Integer, ByteBuffer> entries = SigningBlockReader.parseEntries(block);
            assertEquals(new ArrayList<>(pairs.keySet()), new ArrayList<>(entries.keySet()));
            // The values are views into the block, so the string is read from the backing array at
            // arrayOffset plus position.
            ByteBuffer value = entries.get(0x71777777);
            assertEquals("{\"channel\":\"c1\"}", new String(value.array(), value.arrayOffset() + value.position(),
                    value.remaining(), "UTF-8"));
        }

        // The same bytes with the last character of the magic changed.
        File plainZip = writeApk(pairs, "APK Sig Block 41");
        try (RandomAccessFile file = new RandomAccessFile(plainZip, "r")) {
            SigningBlockReader.readBlock(file.getChannel());
            fail("a zip without the magic has no signing block");
        } catch (IOException expected) {
        }

        // After an 8-byte field holding 36, a pair header declares 100 bytes with id 1, far more
        // than the 44-byte buffer holds.
        ByteBuffer badPair = ByteBuffer.allocate(8 + 12 + 24).order(ByteOrder.LITTLE_ENDIAN);
        badPair.putLong(36).putLong(100).putInt(1);
        // clear sets the position back to 0 and the limit to the capacity, leaving the bytes in
        // place, so parseEntries reads from the start.
        badPair.clear();
        try {
            SigningBlockReader.parseEntries(badPair);
            fail("a pair longer than the block");
        } catch (IOException expected) {
        }
    }

    /** Some entry data, the signing block with the given magic, an empty central directory and its end record. */
    private File writeApk(LinkedHashMap<Integer, byte[]> pairs, String magic) throws IOException {
        ByteArrayOutputStream pairBytes = new ByteArrayOutputStream();
        for (Integer id : pairs.keySet()) {
            byte[] value = pairs.get(id);
            // Each pair is an 8-byte length that counts the 4-byte id plus the value, then the id,
            // then the value; for example, 4 value bytes give a length of 8 and 16 bytes in all.
            pairBytes.write(ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN)
                    .putLong(value.length + 4).putInt(id).array());
            pairBytes.write(value);
        }
        // The block size counts the pairs, the trailing 8-byte size and the 16-byte magic, but not
        // the leading size field: pairs of 16 and 28 bytes give 44 + 24 = 68.
        long size = pairBytes.size() + 24;
        byte[] entryData = "PK\3\4 entry data".getBytes("UTF-8");
        // The buffer holds the entry data, the 68-byte sized part, the leading 8-byte size and the
        // 22-byte end record with no comment.
        ByteBuffer file = ByteBuffer.allocate(entryData.length + (int) size + 8 + 22).order(ByteOrder.LITTLE_ENDIAN);
        file.put(entryData).putLong(size).put(pairBytes.toByteArray()).putLong(size).put(magic.getBytes("UTF-8"));
        int centralDir = file.position();
        // End record: the signature, four zero shorts for the disk numbers and entry counts, a
        // central directory size of 0, its offset just past the magic, and a comment length of 0.
        file.putInt(0x06054b50).putShort((short) 0).putShort((short) 0).putShort((short) 0).putShort((short) 0)
                .putInt(0).putInt(centralDir).putShort((short) 0);
        File apk = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(file.array());
        }
        return apk;
    }
}
