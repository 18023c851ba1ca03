package com.qq.e.comm.plugin.image;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An example, not a test: it plays the caller's part for ImageLoadTask. A local HTTP server on 127.0.0.1
 * serves a small PNG; a task runs on a worker thread, then the same URL again, then a missing URL, and the
 * listener's answers are printed. Run: mvn test -Dtest=ImageLoadExample
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoadExample {
    @Test
    public void load() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ImageLoadListener listener = new ImageLoadListener() {
            @Override
            public void onLoaded(String url, ImageView imageView, ImageResult result) {
                // getBitmap is read without a null check, because this example never skips
                // decoding.
                System.out.println("onLoaded " + url + ": bitmap " + result.getBitmap().getWidth() + "x"
                        + result.getBitmap().getHeight() + ", fromCache " + result.isFromCache() + ", file " + result.getFile());
            }

            @Override
            public void onFailed(String url, int errorCode, Exception e) {
                System.out.println("onFailed " + url + ": code " + errorCode + " (" + e.getMessage() + ")");
            }
        };
        try (ImageServer server = new ImageServer(64, 32)) {
            // The second /logo.png run finds the file the first one cached, and /missing answers
            // 404 to onFailed.
            for (String path : new String[] {"/logo.png", "/logo.png", "/missing"}) {
                // Decoding is not skipped and no placeholder is given.
                Thread worker = new Thread(new ImageLoadTask(server.url(path), view, listener, false, null));
                worker.start();
                // Joining before idling means anything the task queued on the main looper is there
                // when the looper runs.
                worker.join();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }
}
