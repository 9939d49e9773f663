package com.privenex.document.viewer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/** Shows the image file named by the "key_filename" extra, fitted to the screen. */
public class ImageActivity extends ViewerActivity {

    @Override
    protected View createContentView(File file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null)
            return null;
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageBitmap(bitmap);
        return image;
    }
}
