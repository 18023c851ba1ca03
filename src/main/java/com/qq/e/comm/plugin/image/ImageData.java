/*
 * Holds one decoded image for the loader: a bitmap, a GIF movie, or neither when built empty;
 * isGif answers by whether a movie was set.
 */
package com.qq.e.comm.plugin.image;

import android.graphics.Bitmap;
import android.graphics.Movie;

/** A decoded image: empty, a bitmap or a GIF movie. */
final class ImageData {
    private Bitmap bitmap;
    private Movie movie;

    ImageData() {
    }

    ImageData(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    ImageData(Movie movie) {
        this.movie = movie;
    }

    boolean isGif() {
        return movie != null;
    }

    Movie getMovie() {
        return movie;
    }

    Bitmap getBitmap() {
        return bitmap;
    }
}
