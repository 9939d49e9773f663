/*
 * Promotes an ebook reader app with a fixed name, a two-line description, a bundled drawable icon
 * and a package name.
 */
package com.tallator.model.promote;

import com.privenex.polarisoffice6.R;

public class EbookReader extends BasePromote {
    @Override
    public String getAppName() {
        return "EBook Reader";
    }

    @Override
    public String getDescription() {
        // Two dash-prefixed lines split by \n; the second lists the supported formats.
        return "- Easily manage, and open all the ebooks on your phone \n- Supports ebook formats: epub (non-DRM), fb2, doc, txt, rtf, html, chm, tcr, pdb, prc, mobi (non-DRM), pml";
    }

    @Override
    public int getResIcon() {
        return R.drawable.ic_ebook;
    }

    @Override
    public String getPackageName() {
        return "com.ebookreader.ebook.reader";
    }
}
