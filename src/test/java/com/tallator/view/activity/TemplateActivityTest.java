/*
 * Robolectric tests of the template screens against a local HTTP TemplateServer. setUp writes
 * three templates, each a .docx with a .png preview, into a temporary folder. It also points
 * Constants.FOLDER_TEMPLATE at a fresh download folder and publishes the server's URL as a system
 * property. Tests open TemplateActivity and wait for network results by turning the main looper
 * between short real sleeps. They then follow started intents through DownloadDocumentActivity and
 * OfficeLauncher to the viewer. The last test stops and restarts the server to cover a down
 * server, a 500 answer and a missing file.
 */
package com.tallator.view.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.privenex.polarisoffice6.OfficeLauncher;
import com.privenex.polarisoffice6.R;
import com.sun.net.httpserver.HttpServer;
import com.tallator.adapter.TemplatePagerAdapter;
import com.tallator.api.TemplateClient;
import com.tallator.model.Template;
import com.tallator.pdftool.utility.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;
import java.util.function.BooleanSupplier;

import okhttp3.ResponseBody;

import stubserver.TemplateServer;

/** The template server on a free port with the categories "Business" (Invoice, Report) and "Letters" (Cover). */
@RunWith(RobolectricTestRunner.class)
public class TemplateActivityTest {
    static {
        // The property is set in a static block, so it is in place before any test method of this
        // class runs.
        System.setProperty("java.vm.name", "Dalvik"); // Retrofit answers on the main thread only on "Android"
    }

    /**
     * 50,000 bytes from a Random seeded with 1, so every run serves the same Invoice content and
     * compares it byte for byte after downloads.
     */
    private final byte[] invoice = new byte[50_000];
    {
        new Random(1).nextBytes(invoice);
    }
    private HttpServer server;
    private File folder;

    @Before
    public void setUp() throws IOException {
        folder = Files.createTempDirectory("templates").toFile();
        for (String name : new String[] {"Business/Invoice", "Business/Report", "Letters/Cover"}) {
            new File(folder, name).getParentFile().mkdirs();
            // Only Invoice gets the random bytes; the others hold their own path as text, e.g.
            // Business/Report.docx contains the bytes of "Business/Report".
            Files.write(new File(folder, name + ".docx").toPath(), name.equals("Business/Invoice") ? invoice : name.getBytes());
            // Each preview is a copy of the app's ic_docx drawable, read from the source tree
            // relative to the working directory.
            Files.copy(new File("src/main/res/drawable/ic_docx.png").toPath(), new File(folder, name + ".png").toPath());
        }
        // Each test gets a new empty download folder, so nothing counts as already downloaded
        // unless the test writes it, as opensADownloadedTemplateAtOnce does.
        Constants.FOLDER_TEMPLATE = Files.createTempDirectory("downloaded") + "/Template/";
        server = serve(folder);
    }

    @After
    public void tearDown() {
        // The delay of 0 stops at once; since the last test reassigns server, this stops whichever
        // server is current.
        server.stop(0);
    }

    private static HttpServer serve(File folder) throws IOException {
        // Port 0 lets the system pick a free port, which is then read back from the bound address.
        HttpServer server = TemplateServer.start(0, folder);
        // Each call overwrites the property with the current port.
        System.setProperty("template.server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return server;
    }

    /**
     * Up to 300 rounds, each advancing the main looper by 20 ms of simulated time and sleeping 10
     * ms of real time so background threads can progress, about 3 s of real time in all.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more after the loop, so a condition that never held fails here instead of
        // the loop simply running out.
        assertTrue(condition.getAsBoolean());
    }

    /** Opens the template screen and returns the grid of its first tab once the server's templates are in it. */
    private RecyclerView businessGrid(TemplateActivity activity) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Two pages come from the two categories; the first page's fragment has a view only once
        // the pager has created it, so both are polled.
        waitFor(() -> pager.getAdapter().getCount() == 2 && ((TemplatePagerAdapter) pager.getAdapter()).getItem(0).getView() != null);
        RecyclerView grid = ((TemplatePagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.rc_view);
        // Business holds Invoice and Report, hence 2; waiting for the holder at position 0 ensures
        // rows exist before tests click them.
        waitFor(() -> grid.getAdapter().getItemCount() == 2 && grid.findViewHolderForAdapterPosition(0) != null);
        return grid;
    }

    private static Intent started() {
        // Peeking leaves the intent queued, so getNextStartedActivity then removes and returns the
        // same one.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void showsOneTabPerCategoryAndItsTemplatesInAGrid() {
        TemplateActivity activity = Robolectric.buildActivity(TemplateActivity.class).setup().get();
        RecyclerView grid = businessGrid(activity);
        TabLayout tabs = (TabLayout) ((ViewGroup) activity.findViewById(R.id.viewpager)).getChildAt(0);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Business", tabs.getTabAt(0).getText());
        assertEquals("Letters", tabs.getTabAt(1).getText());
        // The Business grid is expected to show two columns.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("Report", ((TextView) grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvTitle)).getText());
    }

    @Test
    public void downloadsATemplateWithProgressThenOpensIt() throws IOException {
        TemplateActivity templates = Robolectric.buildActivity(TemplateActivity.class).setup().get();
        // Position 0 is Invoice; with an empty download folder the click leads to
        // DownloadDocumentActivity, not straight to the launcher.
        businessGrid(templates).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent shown = started();
        assertEquals(DownloadDocumentActivity.class.getName(), shown.getComponent().getClassName());
        DownloadDocumentActivity activity = Robolectric.buildActivity(DownloadDocumentActivity.class, shown).setup().get();
        assertEquals("Invoice", activity.getTitle());
        activity.findViewById(R.id.btnDownload).performClick();
        // The dialog is captured right after the click, while the download is running, and its
        // final state is checked once the launcher intent has arrived.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        Intent opened = started();
        File file = new File(Constants.FOLDER_TEMPLATE, "Invoice.docx");
        assertEquals(OfficeLauncher.class.getName(), opened.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), opened.getStringExtra("key_filename"));
        assertArrayEquals(invoice, Files.readAllBytes(file.toPath()));
        // A finished download leaves the progress at 100 and the dialog dismissed.
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
        // These are the same permissions and free space that TestSupport.grantStorage sets up, in
        // place before OfficeLauncher is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000); // the launcher wants free space
        Robolectric.buildActivity(OfficeLauncher.class, opened).setup(); // it hands the file on to its viewer
        Intent viewer = started();
        assertEquals(WordActivity2.class.getName(), viewer.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), viewer.getStringExtra("key_filename"));
    }

    @Test
    public void theStreamingDownloadServesTheTemplateFile() throws IOException {
        // Calls the service directly, with no activity; try-with-resources closes the response
        // body after it is read.
        try (ResponseBody body = TemplateClient.getApiTemplateService().download("Business/Invoice.docx").execute().body()) {
            assertArrayEquals(invoice, body.bytes());
        }
    }

    @Test
    public void opensADownloadedTemplateAtOnce() throws IOException {
        // With the file already in the download folder, the grid click goes to OfficeLauncher
        // without DownloadDocumentActivity.
        File file = new File(Constants.FOLDER_TEMPLATE, "Invoice.docx");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), invoice);
        TemplateActivity activity = Robolectric.buildActivity(TemplateActivity.class).setup().get();
        businessGrid(activity).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = started();
        assertEquals(OfficeLauncher.class.getName(), opened.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), opened.getStringExtra("key_filename"));
    }

    @Test
    public void aServerDownOrAnsweringAnErrorGivesAMessage() throws IOException {
        String error = RuntimeEnvironment.getApplication().getString(R.string.error_occurred);
        server.stop(0); // down
        TemplateActivity down = Robolectric.buildActivity(TemplateActivity.class).setup().get();
        // With the server down, the categories request fails; the toast shows the error and the
        // pager gets no pages.
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ViewPager) down.findViewById(R.id.viewpager)).getAdapter().getCount());
        // Clearing the recorded toast keeps the next wait from passing on the previous error.
        ShadowToast.reset();
        server = serve(new File(folder, "missing")); // answers 500
        Robolectric.buildActivity(TemplateActivity.class).setup();
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        server.stop(0);
        server = serve(folder); // the template's file is gone: 404
        // The Template extra is built from JSON with Gson because the grid lists only templates
        // the server has, and this one names a file it lacks.
        Intent intent = new Intent().putExtra("document", new Gson().fromJson(
                "{\"id\":\"Business/Gone.docx\",\"title\":\"Gone\",\"documentType\":\".docx\"}", Template.class));
        DownloadDocumentActivity activity = Robolectric.buildActivity(DownloadDocumentActivity.class, intent).setup().get();
        activity.findViewById(R.id.btnDownload).performClick();
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        // After the 404, the progress dialog is dismissed, no file is left behind and no viewer is
        // started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(new File(Constants.FOLDER_TEMPLATE, "Gone.docx").exists());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
