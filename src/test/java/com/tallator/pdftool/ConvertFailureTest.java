/*
 * Checks that Word to PDF conversion ends with the same toast both when the server answers an
 * empty document with nothing and when the conversion address points at a closed port, each run
 * waiting up to 30 seconds for the convert screen to finish.
 */
package com.tallator.pdftool;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.tallator.pdftool.activity.Convert2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class ConvertFailureTest extends PdfToolTestBase {
    @Test
    public void anEmptyUploadAnswerOrAnUnreachableServerSaysItCanNotConvert() throws Exception {
        convert(file("empty.docx", ""));   // the server answers an empty upload with nothing
        int closedPort;
        // Binding port 0 and closing the socket at once leaves a local port that is most likely
        // unused, so a connection to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        remoteConfig(closedPort);
        convert(file("memo.docx", "memo"));
        // Two toasts in all, one per failure.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    private void convert(File document) {
        Convert2Activity convert = Robolectric.buildActivity(Convert2Activity.class, new Intent()
                .putExtra("type-to-type", "word-to-pdf").putExtra("fileInputPath", document.getPath())).setup().get();
        waitFor("the answer", 30, convert::isFinishing);
        assertEquals("Can not convert this file. Please try again", ShadowToast.getTextOfLatestToast());
    }
}
