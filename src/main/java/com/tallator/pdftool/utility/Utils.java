package com.tallator.pdftool.utility;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Utils {
    /** Extensions (with their dot) of the documents the office viewer opens. */
    public static final List<String> listExtension = new ArrayList<>();

    static {
        for (String extension : MimeUtils.documentMineTypesSet) listExtension.add("." + extension);
    }

    /** For example 512 gives "512 B" and 1536 gives "1.5 KB". */
    public static String buildTextFileSize(long size) {
        if (size < 1024) return size + " B";
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    /** seconds: a MediaStore date (seconds since the epoch). */
    public static String longToDateString(long seconds) {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(new Date(seconds * 1000));
    }

    public static String getNameNoExtensionFromPath(String path) {
        return Utility.getFileName(new File(path));
    }
}
