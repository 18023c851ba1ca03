/*
 * Carries a finished load to ImageLoadListener.onLoaded: the decoded bitmap or movie, whether the
 * file came from the cache, and the cache file. Fields stay null or false unless the Builder sets
 * them.
 */
package com.qq.e.comm.plugin.image;

import android.graphics.Bitmap;
import android.graphics.Movie;

import java.io.File;

/** What a load hands to its listener: the bitmap or movie (none when decoding was skipped) and the cache file. */
public class ImageResult {
    private Bitmap bitmap;
    private Movie movie;
    private boolean fromCache;
    private File file;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Movie getMovie() {
        return movie;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public File getFile() {
        return file;
    }

    public static class Builder {
        /**
         * Every setter writes into this one object, and build returns the object itself, so
         * setters called after build still change the returned result.
         */
        private final ImageResult result = new ImageResult();

        public Builder setBitmap(Bitmap bitmap) {
            result.bitmap = bitmap;
            return this;
        }

        public Builder setMovie(Movie movie) {
            result.movie = movie;
            return this;
        }

        public Builder setFromCache(boolean fromCache) {
            result.fromCache = fromCache;
            return this;
        }

        public Builder setFile(File file) {
            result.file = file;
            return this;
        }

        public ImageResult build() {
            return result;
        }
    }
}
