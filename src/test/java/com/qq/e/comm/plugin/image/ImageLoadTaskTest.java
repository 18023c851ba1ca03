/*
 * Checks ImageLoadTask against a local ImageServer under Robolectric: the download, the cache file
 * and later cache hits, failure codes, replacing a corrupt cached file, and skipping decode. Each
 * test starts from an empty image folder and runs the task on the test thread. It then drains the
 * main looper, so that work the task posted there, such as listener calls, has run before the
 * asserts.
 */
package com.qq.e.comm.plugin.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.qq.e.comm.plugin.util.StorageUtil;
import com.qq.e.comm.util.FileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ImageLoadTaskTest {
    private ImageServer server;
    private ImageView view;
    private ImageResult result;
    private int errorCode;
    /**
     * Keeps only the latest callback's data; run clears both fields first, so a null result or a
     * zero code means that callback did not come.
     */
    private final ImageLoadListener listener = new ImageLoadListener() {
        @Override
        public void onLoaded(String url, ImageView imageView, ImageResult imageResult) {
            result = imageResult;
        }

        @Override
        public void onFailed(String url, int code, Exception e) {
            errorCode = code;
        }
    };

    @Before
    public void setUp() throws Exception {
        // Empties the shared cache folder, since a file left by another test would turn a download
        // into a cache hit.
        for (File file : StorageUtil.getImageDir().listFiles()) {
            file.delete();
        }
        server = new ImageServer(64, 32);
        view = new ImageView(RuntimeEnvironment.getApplication());
        // As BitmapFactory on a device, return null for data that is not an image.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
    }

    @After
    public void tearDown() {
        server.close();
    }

    private Bitmap shown() {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private void run(ImageLoadTask task) {
        result = null;
        errorCode = 0;
        task.run();
        // Runs what the task posted to the main looper, so result and errorCode are set when run
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void run(String path, boolean skipDecode) {
        run(new ImageLoadTask(server.url(path), view, listener, skipDecode, null));
    }

    @Test
    public void downloadShowsTheBitmapAndTheNextTaskIsServedFromCache() {
        Bitmap placeholder = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ImageLoadTask task = new ImageLoadTask(server.url("/a.png"), view, listener, false, placeholder);
        // The constructor puts the placeholder on the view before the task runs.
        assertSame(placeholder, shown());

        run(task);
        assertEquals(64, result.getBitmap().getWidth());
        assertEquals(32, result.getBitmap().getHeight());
        assertFalse(result.isFromCache());
        assertTrue(result.getFile().isFile());
        assertSame(result.getBitmap(), shown());

        run("/a.png", false);
        assertTrue(result.isFromCache());
        // One request across both tasks shows that the second load read the cached file.
        assertEquals(1, server.requests.get());
    }

    @Test
    public void failedDownloadReportsItsStatusAndLeavesNoFile() {
        run("/missing", false);
        assertEquals(404, errorCode);
        assertNull(result);
        // Neither the target file nor its .part file is left in the folder after the 404.
        assertArrayEquals(new String[0], StorageUtil.getImageDir().list());
    }

    @Test
    public void bodyThatIsNotAnImageReportsDecodeFailure() {
        run("/b.txt", false);
        // The body came with status 200 but is not an image, so the listener gets 102.
        assertEquals(102, errorCode);
        assertNull(result);
    }

    @Test
    public void corruptCachedFileIsDeletedAndDownloadedAgain() throws Exception {
        // The cache name is the URL's MD5, so three bytes written there act as a corrupt cached
        // copy.
        File cached = new File(StorageUtil.getImageDir(), FileUtil.getFileName(server.url("/c.png")));
        Files.write(cached.toPath(), new byte[] {1, 2, 3});
        run("/c.png", false);
        assertEquals(64, result.getBitmap().getWidth());
        assertFalse(result.isFromCache());
        // The corrupt copy gave no result; the image was downloaded afresh in a single request.
        assertEquals(1, server.requests.get());
    }

    @Test
    public void skipDecodeHandsOnlyTheFile() {
        run("/d.png", true);
        assertNull(result.getBitmap());
        assertTrue(result.getFile().isFile());
        // With decoding skipped, nothing is put on the view.
        assertNull(shown());
    }
}
