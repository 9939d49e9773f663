/*
 * Builds PDF files for the PDF tools. rewritePages renders each page of an existing PDF at twice
 * its size, turns it and stores it as a JPEG Page for the hand-written writer. writePdf(String,
 * List) draws Pages through PdfDocument and falls back to the same writer. That writer numbers
 * objects in a fixed order, optionally adds an encryption dictionary and emits a byte-offset
 * cross-reference table.
 */
package com.tallator.pdftool.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfRenderer;
import android.graphics.pdf.LoadParams;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * PDF helpers for the tools: the encryption check, writing pages (text lines or pictures) as a PDF, and re-writing
 * a PDF's pages as pictures (compressed, turned, or with a password added or removed).
 */
public class PDFUtils {
    /**
     * Fixed 32 bytes that padded() uses to fill a password out to 32 bytes, and that are hashed
     * with the file id to build the /U entry.
     */
    private static final byte[] PAD = {(byte) 0x28, (byte) 0xBF, (byte) 0x4E, (byte) 0x5E, (byte) 0x4E, (byte) 0x75, (byte) 0x8A, (byte) 0x41,
            (byte) 0x64, (byte) 0x00, (byte) 0x4E, (byte) 0x56, (byte) 0xFF, (byte) 0xFA, (byte) 0x01, (byte) 0x08, (byte) 0x2E, (byte) 0x2E,
            (byte) 0x00, (byte) 0xB6, (byte) 0xD0, (byte) 0x68, (byte) 0x3E, (byte) 0x80, (byte) 0x2F, (byte) 0x0C, (byte) 0xA9, (byte) 0xFE,
            (byte) 0x64, (byte) 0x53, (byte) 0x69, (byte) 0x7A};

    /** One page (size in points): lines of text in Helvetica 12, or a picture stretched over the whole page. */
    public static class Page {
        /**
         * Sizes are in PDF points; quality is used only when a picture is compressed.
         */
        final int width, height, quality;
        final String[] lines;
        final Bitmap image;
        /**
         * Set by rewritePages for pictures already compressed to JPEG, with their pixel size;
         * writePdf uses image first when both are present.
         */
        byte[] jpeg;
        int imageWidth, imageHeight;

        public Page(int width, int height, String[] lines) {
            this(width, height, lines, null, 0);
        }

        /** quality: JPEG quality (0-100) where the picture is stored as a JPEG. */
        public Page(int width, int height, Bitmap image, int quality) {
            this(width, height, null, image, quality);
        }

        private Page(int width, int height, String[] lines, Bitmap image, int quality) {
            this.width = width;
            this.height = height;
            this.lines = lines;
            this.image = image;
            this.quality = quality;
        }
    }

    /** Whether the file carries an /Encrypt dictionary, i.e. opens only with a password. */
    public static boolean isPDFEncrypted(String path, Context context) {
        try {
            // ISO-8859-1 maps each byte to one char, so the search sees the raw bytes; any
            // occurrence counts, and a read failure returns false.
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.ISO_8859_1).contains("/Encrypt");
        } catch (IOException e) {
            return false;
        }
    }

    /** Writes the pages with android.graphics.pdf.PdfDocument; where the platform has no PDF backend (the JVM host), by hand. */
    public static void writePdf(String path, List<Page> pages) throws IOException {
        // Creates missing parent folders so FileOutputStream can open the path.
        new File(path).getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(path)) {
            PdfDocument pdf = new PdfDocument();
            try {
                for (int i = 0; i < pages.size(); i++) {
                    Page page = pages.get(i);
                    PdfDocument.Page p = pdf.startPage(new PdfDocument.PageInfo.Builder(page.width, page.height, i + 1).create());
                    draw(p.getCanvas(), page);
                    pdf.finishPage(p);
                }
                pdf.writeTo(out);
            } catch (IllegalStateException noBackend) {
                writePdf(out, pages, null);
            } finally {
                pdf.close();
            }
        }
    }

    private static void draw(Canvas canvas, Page page) {
        if (page.image != null) {
            // A null source rect takes the whole bitmap, stretched to fill the page.
            canvas.drawBitmap(page.image, null, new Rect(0, 0, page.width, page.height), null);
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(12);
        // Baselines start 72 units from the top and step by 16; lines are not wrapped or paged.
        for (int i = 0; i < page.lines.length; i++) canvas.drawText(page.lines[i], 72, 72 + 16 * i, paint);
    }

    /**
     * A plain PDF 1.4 written by hand: Helvetica text pages and JPEG picture pages. With a password it is encrypted
     * with the standard security handler (RC4, 128 bits), the password opening it for reading and as owner.
     */
    public static void writePdf(OutputStream out, List<Page> pages, String password) throws IOException {
        // dicts and streams stay parallel: index i is object i + 1, and a null stream marks a
        // plain dictionary object.
        List<String> dicts = new ArrayList<>();
        List<byte[]> streams = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        add(dicts, streams, "<< /Type /Catalog /Pages 2 0 R >>", null);
        // Object 2, the page tree, stays null until every page number is known; it must be set
        // before the writing loop below.
        add(dicts, streams, null, null);
        add(dicts, streams, "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>", null);
        for (Page page : pages) {
            // Each page takes object n, its content stream n + 1 and, for a picture, its image n +
            // 2; the first page is 4, 5, 6, and after a text page the next page starts two objects
            // later.
            int n = dicts.size() + 1;
            kids.append(n).append(" 0 R ");
            StringBuilder c = new StringBuilder();
            String resources;
            if (page.image != null || page.jpeg != null) {
                // Scales the unit square of the image to the whole page, so the picture fills the
                // MediaBox.
                c.append("q ").append(page.width).append(" 0 0 ").append(page.height).append(" 0 0 cm /Im1 Do Q");
                resources = "/XObject << /Im1 " + (n + 2) + " 0 R >>";
            } else {
                // Starts 72 units from the left and top with 16-unit leading; each ' operator
                // moves to the next line before showing, so on a 792-high page the first baseline
                // is at 704.
                c.append("BT /F1 12 Tf 72 ").append(page.height - 72).append(" Td 16 TL\n");
                // Backslashes are escaped before parentheses, else the escapes added for
                // parentheses would themselves be doubled.
                for (String l : page.lines) c.append('(').append(l.replace('\t', ' ').replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '\n");
                c.append("ET");
                resources = "/Font << /F1 3 0 R >>";
            }
            add(dicts, streams, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + page.width + " " + page.height + "] /Resources << "
                    + resources + " >> /Contents " + (n + 1) + " 0 R >>", null);
            add(dicts, streams, "", latin(c.toString()));
            if (page.image != null) {
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                page.image.compress(Bitmap.CompressFormat.JPEG, page.quality, jpeg);
                add(dicts, streams, "/Type /XObject /Subtype /Image /Width " + page.image.getWidth() + " /Height " + page.image.getHeight()
                        + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode", jpeg.toByteArray());
            } else if (page.jpeg != null) {
                add(dicts, streams, "/Type /XObject /Subtype /Image /Width " + page.imageWidth + " /Height " + page.imageHeight
                        + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode", page.jpeg);
            }
        }
        // One reference per page, e.g. "4 0 R 7 0 R " for two picture pages.
        dicts.set(1, "<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");

        byte[] key = null;
        String trailer = "";
        if (password != null) {
            // The file id is the MD5 of the clock and page count, and it is repeated for both /ID
            // entries.
            byte[] id = md5(latin(System.nanoTime() + "/" + pages.size()));
            // /O is the padded password put through 20 RC4 passes under a key from 51 MD5 hashes
            // of the same padded password.
            byte[] o = rc4Rounds(md5Rounds(md5(padded(password))), padded(password));
            // The file key hashes the padded password, /O, the fixed four bytes and the id, then
            // re-hashes 50 times.
            key = md5Rounds(md5(padded(password), o, new byte[]{(byte) 0xFC, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF}, id));
            // /U is 32 bytes: the 16-byte RC4 result followed by 16 zero bytes.
            add(dicts, streams, "<< /Filter /Standard /V 2 /R 3 /Length 128 /O <" + hex(o) + "> /U <" + hex(rc4Rounds(key, md5(PAD, id))) + hex(new byte[16]) + "> /P -4 >>", null);
            // Numbered dicts.size() because the encryption dictionary was just added as the last
            // object.
            trailer = " /Encrypt " + dicts.size() + " 0 R /ID [<" + hex(id) + "> <" + hex(id) + ">]";
        }

        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        pdf.write(latin("%PDF-1.4\n"));
        // One entry per object plus the free entry for object 0, each exactly 20 bytes as the
        // format requires.
        StringBuilder xref = new StringBuilder("xref\n0 " + (dicts.size() + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < dicts.size(); i++) {
            // Each offset is taken just before the object's header, which is where the xref must
            // point.
            xref.append(String.format(Locale.US, "%010d 00000 n \n", pdf.size()));
            pdf.write(latin((i + 1) + " 0 obj\n"));
            byte[] stream = streams.get(i);
            if (stream == null) {
                pdf.write(latin(dicts.get(i)));
            } else {
                // Only stream data is encrypted, with a per-object key: MD5 of the file key, the
                // object number as three low-first bytes and a zero generation, e.g. object 5
                // appends 05 00 00 00 00.
                if (key != null) stream = rc4(sub(md5(key, new byte[]{(byte) (i + 1), (byte) ((i + 1) >> 8), (byte) ((i + 1) >> 16), 0, 0}), 16), stream);
                // The length is taken after encryption, which RC4 leaves unchanged in size.
                pdf.write(latin("<< " + dicts.get(i) + " /Length " + stream.length + " >>\nstream\n"));
                pdf.write(stream);
                pdf.write(latin("\nendstream"));
            }
            pdf.write(latin("\nendobj\n"));
        }
        // startxref points at the first byte of the xref table.
        int xrefAt = pdf.size();
        pdf.write(latin(xref + "trailer\n<< /Size " + (dicts.size() + 1) + " /Root 1 0 R" + trailer + " >>\nstartxref\n" + xrefAt + "\n%%EOF\n"));
        pdf.writeTo(out);
    }

    /**
     * Renders every page of src (opened with password, if given; that needs Android 15) and writes them to dst as JPEG
     * pictures of the given quality, turned clockwise by degrees, encrypted with newPassword if given.
     */
    public static void rewritePages(String src, String password, String dst, int quality, int degrees, String newPassword) throws IOException {
        List<Page> pages = new ArrayList<>();
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(new File(src), ParcelFileDescriptor.MODE_READ_ONLY)) {
            PdfRenderer renderer;
            // Opening with a password needs the LoadParams constructor of API 35; older systems
            // get an IOException instead.
            if (password == null) renderer = new PdfRenderer(fd);
            else if (Build.VERSION.SDK_INT >= 35) renderer = new PdfRenderer(fd, new LoadParams.Builder().setPassword(password).build());
            else throw new IOException("password-protected PDFs open from Android 15 on");
            try {
                for (int i = 0; i < renderer.getPageCount(); i++) {
                    try (PdfRenderer.Page page = renderer.openPage(i)) {
                        // Renders at twice the page's point size onto white: a 612 x 792 page
                        // becomes a 1224 x 1584 bitmap.
                        Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * 2, page.getHeight() * 2, Bitmap.Config.ARGB_8888);
                        bitmap.eraseColor(Color.WHITE);
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        Matrix turn = new Matrix();
                        turn.postRotate(degrees);
                        // The turned copy swaps sides for 90 or 270 degrees: the 1224 x 1584
                        // bitmap becomes 1584 x 1224.
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), turn, true);
                        // Halving back to points gives the new page 792 x 612, while the JPEG
                        // keeps its full pixel size.
                        Page jpegPage = new Page(bitmap.getWidth() / 2, bitmap.getHeight() / 2, null, null, quality);
                        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, jpeg);
                        jpegPage.jpeg = jpeg.toByteArray();
                        jpegPage.imageWidth = bitmap.getWidth();
                        jpegPage.imageHeight = bitmap.getHeight();
                        bitmap.recycle();
                        pages.add(jpegPage);
                    }
                }
            } finally {
                renderer.close();
            }
        }
        new File(dst).getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(dst)) {
            writePdf(out, pages, newPassword);
        }
    }

    private static void add(List<String> dicts, List<byte[]> streams, String dict, byte[] stream) {
        dicts.add(dict);
        streams.add(stream);
    }

    private static byte[] latin(String s) {
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }

    /**
     * Takes at most 32 password bytes and fills the rest from the start of PAD: a 5-byte password
     * gets the first 27 bytes of PAD.
     */
    private static byte[] padded(String password) {
        byte[] p = new byte[32], pw = password.getBytes(StandardCharsets.ISO_8859_1);
        int n = Math.min(32, pw.length);
        System.arraycopy(pw, 0, p, 0, n);
        System.arraycopy(PAD, 0, p, n, 32 - n);
        return p;
    }

    private static byte[] md5(byte[]... parts) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            for (byte[] part : parts) md.update(part);
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] sub(byte[] b, int n) {
        byte[] r = new byte[n];
        System.arraycopy(b, 0, r, 0, n);
        return r;
    }

    /**
     * RC4: the key schedule, then the keystream XORed over data; the same call both encrypts and
     * decrypts.
     */
    private static byte[] rc4(byte[] key, byte[] data) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) s[i] = i;
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (key[i % key.length] & 255)) & 255;
            int t = s[i]; s[i] = s[j]; s[j] = t;
        }
        byte[] out = new byte[data.length];
        for (int k = 0, i = 0, j = 0; k < data.length; k++) {
            i = (i + 1) & 255;
            j = (j + s[i]) & 255;
            int t = s[i]; s[i] = s[j]; s[j] = t;
            out[k] = (byte) (data[k] ^ s[(s[i] + s[j]) & 255]);
        }
        return out;
    }

    /**
     * Twenty RC4 passes, pass i keyed by every key byte XOR i, so pass 0 uses the key as is.
     */
    private static byte[] rc4Rounds(byte[] key, byte[] data) {
        for (int i = 0; i < 20; i++) {
            byte[] k = new byte[key.length];
            for (int j = 0; j < k.length; j++) k[j] = (byte) (key[j] ^ i);
            data = rc4(k, data);
        }
        return data;
    }

    /**
     * Fifty further MD5 hashes, each of the previous result.
     */
    private static byte[] md5Rounds(byte[] hash) {
        for (int i = 0; i < 50; i++) hash = md5(hash);
        return hash;
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format(Locale.US, "%02x", x & 255));
        return sb.toString();
    }
}
