package com.qq.e.comm.plugin.image;

import android.widget.ImageView;

public interface ImageLoadListener {
    /**
     * Called with the view the task was given. The result can hold no image when decoding was
     * skipped.
     */
    void onLoaded(String url, ImageView imageView, ImageResult result);

    /** errorCode: the download's code, 101 for out of memory or 102 for a failed decode. */
    void onFailed(String url, int errorCode, Exception e);
}
