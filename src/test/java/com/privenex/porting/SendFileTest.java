package com.privenex.porting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.tallator.view.activity.PPTActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;

import testsupport.TestSupport;

/** A file sent to other apps goes through this app's FileProvider, which reads it for them. */
@RunWith(RobolectricTestRunner.class)
public class SendFileTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetTheProviderRoots() {
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear(); // storage is new in each test
    }

    @Test
    public void theFileAnEnterpriseContainerNamesIsSentAsAContentUri() throws Exception {
        B2BConfig.setSendFileInfo(file("memo.txt", "memo").getPath(), "id-1");
        B2BConfig.sendFile(app);
        assertSent("memo");
    }

    @Test
    public void aDocumentSentFromItsScreenIsSentAsAContentUri() throws Exception {
        File doc = file("talk.ppt", "first slide");
        PPTActivity2 screen = Robolectric.buildActivity(PPTActivity2.class, TestSupport.viewerIntent(PPTActivity2.class, doc)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screen.getMainFragment().onActionBarEvent(326);
        assertSent("first slide");
    }

    private File file(String name, String text) throws Exception {
        File file = new File(app.getFilesDir(), name);
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    private void assertSent(String text) throws Exception {
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertEquals(text, new String(in.readAllBytes()));
        }
    }
}
