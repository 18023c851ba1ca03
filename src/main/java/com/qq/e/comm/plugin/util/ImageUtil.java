package com.qq.e.comm.plugin.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Movie;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class ImageUtil {
    private ImageUtil() {
    }

    /** A movie for a GIF file, else null. */
    public static Movie decodeMovie(File file) {
        // Checks for the GIF8 signature before asking Movie, so only GIF files become movies.
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(file)) {
            // A file shorter than four bytes, or a short read, counts as not a GIF.
            if (in.read(head) < head.length || !"GIF8".equals(new String(head, StandardCharsets.US_ASCII))) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return Movie.decodeFile(file.getPath());
    }

    /** The image, sampled down by powers of two to about the view's size; null if the file is not an image. */
    public static Bitmap decodeBitmap(File file, View view) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the bounds. A file that is not an image leaves them
        // non-positive.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // With no measured view, the target is the image's own size, so the sample stays 1.
        Size size = getViewSize(view, options.outWidth, options.outHeight);
        int sample = 1;
        // The sample doubles while the next halving still covers the view on both sides. E.g. a
        // 1280x720 image for a 300x200 view gives 2 (640x360); 4 would give 320x180, which is
        // below 200.
        while (options.outWidth / (sample * 2) >= size.getWidth() && options.outHeight / (sample * 2) >= size.getHeight()) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    /** The view's measured size; a side that is not measured (or no view) takes the default. */
    public static Size getViewSize(View view, int defaultWidth, int defaultHeight) {
        int width = view != null ? view.getMeasuredWidth() : 0;
        int height = view != null ? view.getMeasuredHeight() : 0;
        return new Size(width > 0 ? width : defaultWidth, height > 0 ? height : defaultHeight);
    }

    public static class Size {
        private final int width;
        private final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
