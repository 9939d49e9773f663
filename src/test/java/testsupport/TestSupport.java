package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Helpers the test bases share (they extend it, so their tests call the helpers directly). */
public abstract class TestSupport {

    /** Storage permission granted and free space on external storage (the office launcher checks both). */
    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000);
    }

    /** The intent OfficeLauncher starts a viewer with: INTCMD 0, the file, no new file. */
    public static Intent viewerIntent(Class<?> viewer, File file) {
        return new Intent(RuntimeEnvironment.getApplication(), viewer).putExtra("INTCMD", 0)
                .putExtra("key_filename", file.getPath()).putExtra("key_new_file", (String) null);
    }

    /** Picks a command from the action bar menu of the document shown in root. */
    public static void menu(View root, int id) {
        root.findViewById(com.privenex.polarisoffice6.R.id.common_actionbar_image_button).performClick();
        View item = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
        if (item == null) throw new AssertionError("no menu item " + id);
        item.performClick();
    }

    /** Lays the list out on a phone-sized screen. */
    public static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** The list's row at the position (on screen), laid out. */
    public static View row(RecyclerView list, int position) {
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Runs the main looper until the condition holds (other threads work meanwhile); fails after the seconds. */
    public static void waitFor(String what, int seconds, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The Remote Config settings file with these lines (key=value). */
    public static void remoteConfig(String lines) throws IOException {
        File file = File.createTempFile("remote-config", ".properties");
        Files.write(file.toPath(), lines.getBytes());
        System.setProperty("remote.config.file", file.getPath());
    }

    /** The Remote Config lines that point the PDF tools at a conversion server on this port. */
    public static String conversionConfig(int port) {
        String host = "http://127.0.0.1:" + port;
        return "urlUpload2=" + host + "/v2/upload\nurlConvert2=" + host + "/v2/convert?file=\nurlGetTaskResult2=" + host
                + "/v2/task?id=\nurlGetFileDownload=" + host + "/v2/file?id=\nhost2=" + host + "\n";
    }
}
