/*
 * Maps file extensions to document kinds and MIME types. The per-kind sets hold lower-case
 * extensions, and the combined document set is filled from them in a static block. Both lookups
 * lower-case their input before matching, so matching ignores case.
 */
package com.tallator.pdftool.utility;

import android.webkit.MimeTypeMap;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The document kinds the app lists, each as a set of file extensions (without the dot), and their MIME types.
 */
public class MimeUtils {
    public static final Set<String> wordMineTypesSet = new LinkedHashSet<>(Arrays.asList("doc", "docx", "dot", "dotx"));
    public static final Set<String> excelMimeTypesSet = new LinkedHashSet<>(Arrays.asList("xls", "xlsx", "xlt", "xltx", "csv"));
    public static final Set<String> powerPointMineTypesSet = new LinkedHashSet<>(Arrays.asList("ppt", "pptx", "pps", "ppsx", "pot", "potx"));
    public static final Set<String> pdfMineTypesSet = new LinkedHashSet<>(Arrays.asList("pdf"));
    /**
     * Filled below from the four kind sets plus txt, rtf and hwp, in that order, which the
     * LinkedHashSet keeps.
     */
    public static final Set<String> documentMineTypesSet = new LinkedHashSet<>();

    static {
        documentMineTypesSet.addAll(wordMineTypesSet);
        documentMineTypesSet.addAll(excelMimeTypesSet);
        documentMineTypesSet.addAll(powerPointMineTypesSet);
        documentMineTypesSet.addAll(pdfMineTypesSet);
        documentMineTypesSet.addAll(Arrays.asList("txt", "rtf", "hwp"));
    }

    /**
     * Flat pairs: each even index holds an extension and the next index its MIME type, scanned two
     * at a time below.
     */
    private static final String[] MIME_TYPES = {
            "doc", "application/msword", "dot", "application/msword",
            "docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "dotx", "application/vnd.openxmlformats-officedocument.wordprocessingml.template",
            "xls", "application/vnd.ms-excel", "xlt", "application/vnd.ms-excel",
            "xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "xltx", "application/vnd.openxmlformats-officedocument.spreadsheetml.template",
            "ppt", "application/vnd.ms-powerpoint", "pps", "application/vnd.ms-powerpoint", "pot", "application/vnd.ms-powerpoint",
            "pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "ppsx", "application/vnd.openxmlformats-officedocument.presentationml.slideshow",
            "potx", "application/vnd.openxmlformats-officedocument.presentationml.template",
            "pdf", "application/pdf", "txt", "text/plain", "csv", "text/csv", "rtf", "application/rtf", "hwp", "application/x-hwp"};

    /** Whether the name's extension, in any case, is one of the given extensions. */
    public static boolean isFileWithMineType(String fileName, Set<String> extensions) {
        int dot = fileName.lastIndexOf('.');
        // Uses the text after the last dot: "Report.PDF" gives "pdf" and matches; a name with no
        // dot never matches.
        return dot >= 0 && extensions.contains(fileName.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    /** The MIME type for an extension given with or without its dot; application/octet-stream when unknown. */
    public static String guessMimeTypeFromExtension(String extension) {
        String ext = extension.startsWith(".") ? extension.substring(1) : extension;
        // Locale.ROOT keeps lower-casing independent of the device language.
        ext = ext.toLowerCase(Locale.ROOT);
        for (int i = 0; i < MIME_TYPES.length; i += 2) {
            // E.g. ".DOCX" becomes "docx" and returns the wordprocessingml document type from the
            // table.
            if (MIME_TYPES[i].equals(ext)) return MIME_TYPES[i + 1];
        }
        // Extensions outside the table fall back to the platform's map, then to
        // application/octet-stream.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return type != null ? type : "application/octet-stream";
    }
}
