package com.tallator.video;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import stubserver.WallpaperServer;
import testsupport.TestSupport;

/**
 * The wallpaper server on a free port, serving "Nature" (12 walls, two pages) and "Trending" (T0-T2), a PNG and an "mp4".
 */
public abstract class LiveTestBase extends TestSupport {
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
        waitFor("the server's answer", 10, condition);
    }

    /** Gives the server threads and the main looper a moment. */
    static void idle() {
        int[] n = {0};
        waitFor(() -> ++n[0] > 20);
    }

    /** Scrolls the list to its last row, as a user's fling does. */
    static void scrollToEnd(RecyclerView list) {
        layout(list);
        list.scrollToPosition(count(list) - 1);
        layout(list);
    }
}
