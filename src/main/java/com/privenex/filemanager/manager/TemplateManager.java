/*
 * Lists and checks the template documents bundled as app assets through one shared instance that
 * holds the application's AssetManager. getTemplateList names the entries of an asset folder, and
 * isTemplate confirms that one entry can be used.
 */
package com.privenex.filemanager.manager;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Finds the template documents shipped in the assets ("docx/eng/...", "pptx/eng/...", ...).
 */
public class TemplateManager {

    private static TemplateManager sInstance;
    private final AssetManager mAssets;

    private TemplateManager(Context context) {
        mAssets = context.getAssets();
    }

    /**
     * Synchronized so two first calls can't build two instances. The application context is kept
     * rather than the caller's, so the singleton holds no activity.
     */
    public static synchronized TemplateManager getInstance(Context context) {
        if (sInstance == null)
            sInstance = new TemplateManager(context.getApplicationContext());
        return sInstance;
    }

    public String[] getTemplateList(String path) {
        try {
            return mAssets.list(path);
        } catch (IOException e) {
            // A failed listing reads as no templates, so callers get an empty array instead of an
            // exception.
            return new String[0];
        }
    }

    /** "Blank" needs no asset; any other template must be a readable asset. */
    public boolean isTemplate(String assetPath) {
        // The suffix check comes first, so a path such as "docx/eng/Blank" passes without any
        // asset being opened.
        if (assetPath.endsWith("/Blank"))
            return true;
        try (InputStream in = mAssets.open(assetPath)) {
            // Reading one byte proves the asset opens and isn't empty; an empty asset returns -1
            // and counts as no template. The stream is closed either way.
            return in.read() != -1;
        } catch (IOException e) {
            return false;
        }
    }
}
