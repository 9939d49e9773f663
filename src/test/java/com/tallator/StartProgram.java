/*
 * Builds the inputs for a local start of the home screen: temp folders holding one template and
 * one wallpaper with its JSON index, and three HTTP servers on free ports. System properties and
 * remote config carry the servers' addresses to the app before MainActivity is built. The servers
 * are stopped in a finally block even if the screen fails to build, and the text dump walks the
 * view tree depth first, skipping hidden branches.
 */
package com.tallator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tallator.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.ConversionServer;
import stubserver.TemplateServer;
import stubserver.WallpaperServer;

/**
 * The program's start (not a test: Surefire's default patterns skip it). Starts the stand-in servers on this machine,
 * points the app's settings at them, starts the launcher activity MainActivity under Robolectric and prints what its
 * screen holds; the screen's picture goes to start-program.png in the build directory.
 * mvn -B -ntp test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram extends AppTestBase {

    @Test
    public void start() throws Exception {
        File templates = Files.createTempDirectory("templates").toFile();
        new File(templates, "Business").mkdirs();
        // Paths are relative to the working directory, so this runs only from the module root
        // where src/main sits.
        Files.copy(new File("src/main/assets/docx/eng/Basic.docx").toPath(), new File(templates, "Business/Letter.docx").toPath());
        Files.copy(new File("src/main/res/drawable/ic_docx.png").toPath(), new File(templates, "Business/Letter.png").toPath());
        File walls = Files.createTempDirectory("walls").toFile();
        Files.copy(new File("src/main/res/drawable/ic_docx.png").toPath(), new File(walls, "nature.png").toPath());
        // The index ties its one wall to category 1 through category_id and reuses nature.png for
        // image and video, so every file name it gives exists in the folder the server sends from.
        Files.write(new File(walls, "live.json").toPath(), ("{\"categories\": [{\"id\": 1, \"name\": \"Nature\", \"image\": \"nature.png\"}],"
                + " \"walls\": [{\"category_id\": 1, \"name\": \"Leaves\", \"image\": \"nature.png\", \"video\": \"nature.png\","
                + " \"numViews\": 1, \"numLikes\": 1, \"lock\": false}]}").getBytes());
        // Port 0 lets the system choose a free port; each server's real port is read back from
        // getAddress() below.
        HttpServer template = TemplateServer.start(0, templates), conversion = ConversionServer.start(0), wallpaper = WallpaperServer.start(0, walls);
        try {
            System.setProperty("template.server.url", "http://127.0.0.1:" + template.getAddress().getPort() + "/");
            System.setProperty("live.wallpaper.url", "http://127.0.0.1:" + wallpaper.getAddress().getPort() + "/");
            // Unlike the two URLs above, the conversion server's port reaches the app through the
            // base class's remote config helper, not a system property.
            remoteConfig(conversionConfig(conversion.getAddress().getPort()));
            System.out.println("servers: templates " + System.getProperty("template.server.url") + ", conversion http://127.0.0.1:" + conversion.getAddress().getPort()
                    + ", wallpapers " + System.getProperty("live.wallpaper.url"));

            // setup() runs create, start and resume; visible() attaches the window so the decor
            // view gets a size for the drawing below.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
            idle();
            View screen = main.getWindow().getDecorView();
            List<String> texts = new ArrayList<>();
            texts(screen, texts);
            System.out.println("=== " + main.getClass().getName() + ": what the screen shows ===");
            for (String text : texts) System.out.println(text);

            // createBitmap throws on a zero width or height, which is why the activity is made
            // visible first.
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            // The parent of java.io.tmpdir is taken as the build directory; getCanonicalFile
            // resolves the "..".
            File png = new File(System.getProperty("java.io.tmpdir"), "../start-program.png").getCanonicalFile();
            try (OutputStream out = new FileOutputStream(png)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("=== screenshot: " + png + " ===");
        } finally {
            template.stop(0);
            conversion.stop(0);
            wallpaper.stop(0);
        }
    }

    /** The texts of the views that show, top down. */
    private static void texts(View view, List<String> texts) {
        // isShown checks the view and all its ancestors, so a hidden group ends the walk for its
        // whole subtree.
        if (!view.isShown()) return;
        // Empty text views are skipped; TextView subclasses such as Button count too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), texts);
    }
}
