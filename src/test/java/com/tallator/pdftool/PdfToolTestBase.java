/*
 * Builds the Robolectric setting for the PDF tool tests. Before each test it registers the media
 * provider under the MediaStore authority, grants storage, starts the conversion server on a free
 * port and points the Remote Config settings at that port; after each test it stops the server and
 * clears the remote.config.file property. The helpers write files into external storage
 * (optionally converted by soffice), open the PDF tools tab and tap its tiles, tap list rows and
 * run the main looper. They also wait for a started activity of a given class and read text back
 * out of a PDF.
 */
package com.tallator.pdftool;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.providers.media.MediaProvider;
import com.sun.net.httpserver.HttpServer;
import com.tallator.pdftool.activity.ListPdfActivity;
import com.tallator.pdftool.utility.Constants;
import com.tallator.view.fragment.PdfToolFragment;
import com.tallator.pdfviewer.pdfeditor.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import stubserver.ConversionServer;
import testsupport.TestSupport;

/** The PDF tools' surroundings: the media provider, the conversion server on a free port named by the Remote Config settings. */
public abstract class PdfToolTestBase extends TestSupport {
    protected Application app;
    /**
     * Started fresh in setUpPdfTools and stopped in stopServer; the port it is bound to is the one
     * the Remote Config settings name.
     */
    protected HttpServer server;

    @Before
    public void setUpPdfTools() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // Registered before any activity starts, so the app's MediaStore queries reach a real
        // provider under Robolectric.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        grantStorage();
        // Port 0 lets the system pick a free port; the next line reads the actual port back
        // through getAddress().
        server = ConversionServer.start(0);
        remoteConfig(server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, and clearing the property keeps this test's
        // settings from reaching the next test.
        server.stop(0);
        System.clearProperty("remote.config.file");
    }

    /** Points the conversion settings at the port; the app reads them anew at its next fetch (Constants keep them until then). */
    protected void remoteConfig(int port) throws IOException {
        // The settings text that conversionConfig builds for the port goes to the inherited
        // remoteConfig(String).
        remoteConfig(conversionConfig(port));
        // Emptying Constants.host2 drops a host left over from an earlier test, so the next fetch
        // takes the new port.
        Constants.host2 = "";
    }

    protected void premium(boolean premium) {
        // The flag goes into the preferences file named by the app_name string; commit() writes
        // synchronously, so the flag is in place before the next screen reads it.
        app.getSharedPreferences(app.getString(R.string.app_name), 0).edit().putBoolean("premium", premium).commit();
    }

    /** A file under external storage (Documents/NAME) with the text. */
    protected static File file(String name, String text) throws IOException {
        // Missing parent folders are created on demand, and Files.write truncates, so an existing
        // file of that name is overwritten.
        File file = new File(Environment.getExternalStorageDirectory(), "Documents/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** The text file NAME converted by LibreOffice to the extension, in the same folder. */
    protected static File office(String name, String text, String extension) throws Exception {
        File source = file(name, text);
        // A fixed profile folder in the temp directory, passed as -env:UserInstallation, keeps
        // soffice away from the user's own profile; the same folder is reused on every call.
        File dir = source.getParentFile(), profile = new File(System.getProperty("java.io.tmpdir"), "pdftools-test-profile");
        // Output is discarded, so a failed conversion shows up only as the missing file asserted
        // below.
        Process p = new ProcessBuilder("soffice", "-env:UserInstallation=" + profile.toURI(), "--headless", "--convert-to", extension,
                "--outdir", dir.getPath(), source.getPath()).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // The result of waitFor is ignored: after two minutes the test goes on, and the assertion
        // below fails if nothing was written.
        p.waitFor(2, TimeUnit.MINUTES);
        source.delete();
        // Keeps everything up to and including the last dot, e.g. "a.txt" with "pdf" gives
        // "a.pdf"; a name with no dot gives an empty prefix and just "pdf".
        File made = new File(dir, name.substring(0, name.lastIndexOf('.') + 1) + extension);
        // Passing null when no file was made fails the assertion with the expected path in its
        // message.
        assertNotNull("soffice made " + made, made.isFile() ? made : null);
        return made;
    }

    /** Taps the tile of the PDF tools tab; returns the intent of the screen it starts. */
    protected Intent tile(int id) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its tile views can be found right
        // away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, PdfToolFragment.newInstance()).commitNow();
        click(host.findViewById(id));
        // Null if the tap started nothing; reading the intent removes it from the shadow's queue.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The file list a tile opens. */
    protected ListPdfActivity list(int tile) {
        // The tile's intent is handed straight to ListPdfActivity, so the host never really
        // launches it.
        return Robolectric.buildActivity(ListPdfActivity.class, tile(tile)).setup().get();
    }

    protected static void clickRow(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.listView);
        // performItemClick needs a row view, so getView builds one for the position; the position
        // doubles as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static void idle() {
        // Moves the main looper's clock ahead 100 ms, running the tasks posted for that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The next started activity of the class, waiting for it; others started before it are passed over. */
    protected Intent started(Class<? extends Activity> type, int seconds) {
        // A one-element array lets the lambda keep what it finds, because captured locals must be
        // effectively final.
        Intent[] found = new Intent[1];
        waitFor(type.getSimpleName(), seconds, () -> {
            // Each poll drains started intents until one whose class name matches is found; those
            // that do not match are consumed, and later ones stay queued.
            for (Intent i; found[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** A PDF's text as LibreOffice writes it: every font's ToUnicode map applied to all shown glyph codes (one reading per font). */
    protected static String pdfText(File pdf) throws IOException {
        // ISO-8859-1 maps each byte to one char, so the stream bodies turn back into their exact
        // bytes below; the lazy match ends each body at the first endstream.
        Matcher stream = Pattern.compile("stream\r?\n(.*?)endstream", Pattern.DOTALL)
                .matcher(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1));
        StringBuilder content = new StringBuilder(), text = new StringBuilder();
        List<Map<String, String>> maps = new ArrayList<>();
        while (stream.find()) {
            // Streams that are not Flate-compressed throw DataFormatException and are skipped.
            Inflater inflater = new Inflater();
            inflater.setInput(stream.group(1).getBytes(StandardCharsets.ISO_8859_1));
            // A single inflate call reads at most the first 1 MiB of each stream.
            byte[] buffer = new byte[1 << 20];
            String s;
            try {
                s = new String(buffer, 0, inflater.inflate(buffer), StandardCharsets.ISO_8859_1);
            } catch (DataFormatException notFlate) {
                continue;
            }
            // ToUnicode CMaps carry beginbfchar; other streams holding the BT text operator are
            // page content, joined in file order.
            if (s.contains("beginbfchar")) {
                Map<String, String> map = new HashMap<>();
                // Reads one-byte codes mapped to one UTF-16 unit, e.g. "<03> <0048>" maps key "03"
                // to "H"; keys are upper-cased so lookups ignore hex case.
                Matcher pair = Pattern.compile("<(\\p{XDigit}{2})> <(\\p{XDigit}{4})>").matcher(s);
                while (pair.find()) map.put(pair.group(1).toUpperCase(), String.valueOf((char) Integer.parseInt(pair.group(2), 16)));
                maps.add(map);
            } else if (s.contains("BT")) {
                content.append(s);
            }
        }
        // Every map reads all content, so two fonts give two lines; e.g. "<0304>" is looked up as
        // codes 03 and 04 in each map, with ? for a code that map lacks.
        for (Map<String, String> map : maps) {
            Matcher hex = Pattern.compile("<(\\p{XDigit}+)>").matcher(content);
            while (hex.find()) {
                // An odd trailing hex digit is dropped, since a pair must fit within the string.
                for (int i = 0; i + 2 <= hex.group(1).length(); i += 2) text.append(map.getOrDefault(hex.group(1).substring(i, i + 2).toUpperCase(), "?"));
            }
            text.append('\n');
        }
        return text.toString();
    }
}
