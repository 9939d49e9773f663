/*
 * Promotes an antivirus and phone cleaner app with a fixed name, a two-line description, a
 * drawable icon and a package name.
 */
package com.tallator.model.promote;

import com.privenex.polarisoffice6.R;

public class ScanVirus extends BasePromote {
    @Override
    public String getAppName() {
        return "Free Antivirus 2019";
    }

    @Override
    public String getDescription() {
        // The \n splits the text into two dash-prefixed lines.
        return "- Powerful virus cleaner, prevents data loss & leak \n- Cleans junk, optimizes and speeds up phone";
    }

    @Override
    public int getResIcon() {
        return R.drawable.i_antivirus;
    }

    @Override
    public String getPackageName() {
        return "freeantivirus.free.antivirus";
    }
}
