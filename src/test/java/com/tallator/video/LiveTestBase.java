package com.tallator.video;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import stubserver.WallpaperServer;

/**
 * The wallpaper server on a free port, serving "Nature" (12 walls, two pages) and "Trending" (T0-T2), a PNG and an "mp4".
 */
public abstract class LiveTestBase {
    static final byte[] MP4 = "not really an mp4, only its bytes".getBytes();
    protected HttpServer server;

    static {
        // Retrofit answers on the main thread only on Android, which it tells by this property (the JVM's under Robolectric)
        System.setProperty("java.vm.name", "Dalvik");
    }

    @Before
    public void startServer() throws IOException {
        File folder = Files.createTempDirectory("live").toFile();
        new File(folder, "files").mkdir();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", new File(folder, "files/p.png"));
        Files.write(new File(folder, "files/w.mp4").toPath(), MP4);
        StringBuilder walls = new StringBuilder();
        for (int i = 0; i < 12; i++) walls.append(wall(1, "Wall " + i, i, 0, false)).append(',');
        walls.append(wall(2, "T0", 5, 1, false)).append(',').append(wall(2, "T1", 1, 9, false)).append(',').append(wall(2, "T2", 3, 4, false));
        Files.write(new File(folder, "live.json").toPath(), ("{\"categories\": [{\"id\": 1, \"name\": \"Nature\", \"image\": \"files/p.png\"},"
                + " {\"id\": 2, \"name\": \"Trending\", \"image\": \"files/p.png\"}], \"walls\": [" + walls + "]}").getBytes());
        server = WallpaperServer.start(0, folder);
        System.setProperty("live.wallpaper.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("live.wallpaper.url");
    }

    static String wall(int category, String name, int views, int likes, boolean lock) {
        return String.format("{\"category_id\": %d, \"name\": \"%s\", \"image\": \"files/p.png\", \"video\": \"files/w.mp4\","
                + " \"numViews\": %d, \"numLikes\": %d, \"lock\": %b}", category, name, views, likes, lock);
    }

    static <T> T fromJson(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("waited 4 s in vain", i < 200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Gives the server threads and the main looper a moment. */
    static void idle() {
        int[] n = {0};
        waitFor(() -> ++n[0] > 20);
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Lays the list out on a phone-sized screen. */
    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** The list's row at the position (on screen), laid out. */
    static View row(RecyclerView list, int position) {
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls the list to its last row, as a user's fling does. */
    static void scrollToEnd(RecyclerView list) {
        layout(list);
        list.scrollToPosition(count(list) - 1);
        layout(list);
    }
}
