/*
 * Runs the three office-to-PDF tools through the screens they chain: the tile's first row starts
 * the convert screen, which starts the download screen, whose open link hands the PDF to the
 * office launcher and then to the PDF viewer. Each job writes a source document, checks the saved
 * PDF for expected text and checks the path passed at each hop. A second test checks that PDF to
 * Excel fills an empty conversion URL from Remote Config during setup.
 */
package com.tallator.pdftool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.privenex.polarisoffice6.OfficeLauncher;
import com.tallator.pdfviewer.pdfeditor.R;
import com.tallator.pdftool.activity.Convert2Activity;
import com.tallator.pdftool.activity.DownloadActivity;
import com.tallator.pdftool.activity.PDFToExcelActivity;
import com.tallator.pdftool.utility.Constants;
import com.tallator.view.activity.MainActivity;
import com.tallator.view.activity.PdfActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ConvertToPdfTest extends PdfToolTestBase {
    /**
     * A flat ODF presentation with one page and one text frame, so the converted PDF can be
     * matched on "Launch plan slide".
     */
    private static final String SLIDES = "<?xml version=\"1.0\"?><office:document xmlns:office=\"urn:oasis:names:tc:opendocument:xmlns:office:1.0\""
            + " xmlns:draw=\"urn:oasis:names:tc:opendocument:xmlns:drawing:1.0\" xmlns:text=\"urn:oasis:names:tc:opendocument:xmlns:text:1.0\""
            + " xmlns:svg=\"urn:oasis:names:tc:opendocument:xmlns:svg-compatible:1.0\" office:version=\"1.2\""
            + " office:mimetype=\"application/vnd.oasis.opendocument.presentation\"><office:body><office:presentation><draw:page draw:name=\"p1\">"
            + "<draw:frame svg:x=\"2cm\" svg:y=\"2cm\" svg:width=\"20cm\" svg:height=\"3cm\"><draw:text-box><text:p>Launch plan slide</text:p>"
            + "</draw:text-box></draw:frame></draw:page></office:presentation></office:body></office:document>";

    @Test
    public void wordExcelAndPowerPointBecomePdfsInTheAppFolderThatOpenInThePdfViewer() throws Exception {
        // Premium skips the ad choice that GateTest shows, so a row tap starts the convert screen
        // directly.
        premium(true);
        // Each job is the source name, its content, the type passed to office(), and text the PDF
        // must contain; the order matches the tiles below.
        String[][] jobs = {{"report.txt", "Quarterly report text", "docx", "Quarterly report text"},
                {"budget.csv", "Item,Amount\nRent,1200\n", "xlsx", "Rent"},
                {"plan.fodp", SLIDES, "pptx", "Launch plan slide"}};
        int[] tiles = {R.id.wordToPDF, R.id.excelToPDF, R.id.pptToPDF};
        for (int t = 0; t < tiles.length; t++) {
            String[] job = jobs[t];
            File document = office(job[0], job[1], job[2]);
            clickRow(list(tiles[t]), 0);
            // Robolectric does not launch started activities by itself, so each hop is built from
            // the intent started() returns, waiting up to the given number of seconds.
            Robolectric.buildActivity(Convert2Activity.class, started(Convert2Activity.class, 5)).setup();
            DownloadActivity download = Robolectric.buildActivity(DownloadActivity.class, started(DownloadActivity.class, 120)).setup().get();
            View open = download.findViewById(R.id.txtOpenFile);
            // The open link turning visible is taken as the end of the download; waitFor polls for
            // it for up to 30 seconds.
            waitFor("the download", 30, () -> open.getVisibility() == View.VISIBLE);

            // The regex replaces only a trailing extension, so a name like x.y.docx becomes
            // x.y.pdf under DocumentManager.
            File pdf = new File(Environment.getExternalStorageDirectory(), "DocumentManager/" + document.getName().replaceAll("\\.\\w+$", ".pdf"));
            assertTrue(pdf + " holds the text", pdfText(pdf).contains(job[3]));
            click(open);
            Intent launcher = started(OfficeLauncher.class, 5);
            assertEquals(pdf.getPath(), launcher.getStringExtra("key_filename"));
            Robolectric.buildActivity(OfficeLauncher.class, launcher).setup();
            // The office launcher passes the same path on to the PDF viewer.
            assertEquals(pdf.getPath(), started(PdfActivity2.class, 5).getStringExtra("key_filename"));
        }
    }

    /** Started before the conversion URLs are loaded, PDF to Excel loads them from Remote Config before it uploads. */
    @Test
    public void pdfToExcelLoadsTheConversionUrlsWhenNoneAreSet() throws Exception {
        // An empty base URL is the case in which the activity has to load the values itself.
        Constants.baseUrlPDFtoExcel = "";
        MainActivity.mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        Robolectric.buildActivity(PDFToExcelActivity.class, new Intent().putExtra("fileInputPath", file("sheet.pdf", "%PDF").getPath())).setup();
        // Equality with Remote Config's own value shows that the activity copied it into Constants
        // during setup.
        assertEquals(MainActivity.mFirebaseRemoteConfig.getString("baseUrlPDFtoExcel"), Constants.baseUrlPDFtoExcel);
    }
}
