/*
 * Glide bitmap transformation that draws the source image through a clamped shader into a
 * rounded-rect path inset by a margin, so pixels outside the path are left transparent. Radius,
 * margin and corner type set the result, and all three feed the disk cache key, equals and
 * hashCode, so Glide reuses a cached result only when every setting matches.
 */
package com.tallator.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;
import java.util.Objects;

/**
 * Glide transformation that rounds the image's corners (all, or only the bottom-left one) inside a margin.
 */
public class RoundedCornersTransformation extends BitmapTransformation {
    public enum CornerType {ALL, BOTTOM_LEFT}

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersTransformation(Context context, int radius, int margin) {
        this(context, radius, margin, CornerType.ALL);
    }

    public RoundedCornersTransformation(Context context, int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output keeps the source's size, not outWidth or outHeight; the pooled ARGB_8888
        // bitmap gets alpha so the cut corners and margin can be transparent.
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float r = radius;
        // radii pairs: top-left, top-right, bottom-right, bottom-left
        float[] radii = cornerType == CornerType.ALL ? new float[]{r, r, r, r, r, r, r, r} : new float[]{0, 0, 0, 0, 0, 0, r, r};
        Path path = new Path();
        // The rect is inset by margin on every side: a 100x80 image with margin 4 draws into
        // (4,4)-(96,76).
        path.addRoundRect(new RectF(margin, margin, width - margin, height - margin), radii, Path.Direction.CW);
        new Canvas(bitmap).drawPath(path, paint);
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(("RoundedCornersTransformation" + radius + "/" + margin + "/" + cornerType).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransformation && ((RoundedCornersTransformation) o).radius == radius
                && ((RoundedCornersTransformation) o).margin == margin && ((RoundedCornersTransformation) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(radius, margin, cornerType);
    }
}
