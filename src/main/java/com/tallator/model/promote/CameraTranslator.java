/*
 * Promotes a camera translation app with a fixed name, a two-line description, a bundled drawable
 * icon and a package name.
 */
package com.tallator.model.promote;

import com.privenex.polarisoffice6.R;

public class CameraTranslator extends BasePromote {
    @Override
    public String getAppName() {
        return "Camera Translator";
    }

    @Override
    public String getDescription() {
        // The \n splits the text into two dash-prefixed lines.
        return "- Translate text from photos and documents \n- Support all language";
    }

    @Override
    public int getResIcon() {
        return R.drawable.ic_cam_translate;
    }

    @Override
    public String getPackageName() {
        return "com.camera.translator.orc";
    }
}
