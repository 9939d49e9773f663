package com.privenex.document.text;

import java.util.HashSet;
import java.util.Set;

/** The text files open in an editor of this process, so a file is not opened twice. */
public class TextOpenFileList {

    private static final Set<String> sOpenPaths = new HashSet<>();

    /** Adds the path; false when it is already open. */
    public static synchronized boolean addTextOpenPath(String path) {
        return sOpenPaths.add(path);
    }

    public static synchronized void removeTextOpenPathList(String path) {
        sOpenPaths.remove(path);
    }
}
