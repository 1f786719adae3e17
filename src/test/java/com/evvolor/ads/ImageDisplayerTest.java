package com.evvolor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageDisplayerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer server;
    private String url;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // the loader is a singleton: start each test with a fresh one for this test's application
        ImageDisplayer.instance = null;
        ImageLoader.getInstance().configuration = null;
        context = RuntimeEnvironment.getApplication();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "png", png);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ad.png", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                png.writeTo(out);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ad.png";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private ImageView newView() {
        ImageView view = new ImageView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(100, 50));
        return view;
    }

    private static Bitmap awaitBitmap(ImageView view) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (view.getDrawable() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void displayDownloadsDecodesToViewSizeAndCachesOnDisk() throws Exception {
        ImageView view = newView();
        ImageDisplayer.getInstance(context).display(view, url);

        Bitmap bitmap = awaitBitmap(view);
        // 400x200 subsampled by 4 is the smallest that still covers 100x50
        assertEquals(100, bitmap.getWidth());
        assertEquals(50, bitmap.getHeight());
        assertEquals(Bitmap.Config.RGB_565, bitmap.getConfig());
        assertEquals(1, requests.get());
        File[] cached = new File(AdUtils.getCacheDirectory(context, true), "uil-images").listFiles();
        assertEquals(1, cached.length);
    }

    @Test
    public void secondDisplayOfSameUrlComesFromMemoryAndEmptyUrlClearsView() throws Exception {
        ImageView first = newView();
        ImageDisplayer.getInstance(context).display(first, url);
        Bitmap bitmap = awaitBitmap(first);

        ImageView second = newView();
        ImageDisplayer.getInstance(context).display(second, url);
        // shown at once, without the main looper running or a second request
        assertSame(bitmap, ((BitmapDrawable) second.getDrawable()).getBitmap());
        assertEquals(1, requests.get());

        ImageDisplayer.getInstance(context).display(second, "");
        assertNull(second.getDrawable());
    }

    @Test
    public void limitedDiskCacheDropsLeastRecentlyUsedPastItsSize() throws Exception {
        File dir = folder.newFolder();
        LimitedDiskCache cache = new LimitedDiskCache(dir, null, new ImageHandler(1), 250, 0);
        byte[] data = new byte[100];
        cache.save("a", new ByteArrayInputStream(data));
        cache.save("b", new ByteArrayInputStream(data));
        assertTrue(cache.get("a") != null);
        cache.save("c", new ByteArrayInputStream(data));

        assertTrue(cache.get("a") != null);
        assertNull(cache.get("b"));
        assertTrue(cache.get("c") != null);
        assertEquals(2, dir.listFiles().length);
    }
}
