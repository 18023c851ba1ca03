/*
 * Loads an image from a URL into an ImageView off the main thread. It tries a small in-memory
 * bitmap cache first, then a file cache, and only then downloads the file before decoding it.
 * run() is the entry point; the static loadLocks map lets tasks for the same URL wait on, or
 * serialize behind, a download that is already running. Decoding tries an animated Movie first and
 * falls back to a Bitmap. Results and errors are posted to the main thread, where the view's URL
 * tag decides whether the image is still wanted there.
 */
package com.qq.e.comm.plugin.image;

import android.graphics.Bitmap;
import android.graphics.Movie;
import android.util.LruCache;
import android.widget.ImageView;

import com.kwad.sdk.R;
import com.qq.e.comm.plugin.net.NetConfig;
import com.qq.e.comm.plugin.net.NetException;
import com.qq.e.comm.plugin.net.download.DownloadTask;
import com.qq.e.comm.plugin.stat.StatParams;
import com.qq.e.comm.plugin.stat.StatTracker;
import com.qq.e.comm.plugin.util.ImageUtil;
import com.qq.e.comm.plugin.util.MainThreadUtil;
import com.qq.e.comm.plugin.util.StorageUtil;
import com.qq.e.comm.plugin.widget.GifImageView;
import com.qq.e.comm.util.FileUtil;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

final class ImageLoadTask implements Runnable {
    /**
     * One lock object per URL. An entry exists while some task is downloading that URL, and run()
     * removes it in its finally block.
     */
    private static final ConcurrentHashMap<String, Object> loadLocks = new ConcurrentHashMap<>();
    /**
     * Every download uses these settings: no retries, and 10-second connect and read timeouts.
     */
    private static final NetConfig netConfig = new NetConfig.Builder().setRetryEnabled(false).setConnectTimeout(10000).setReadTimeout(10000).build();
    //  使用内存缓存
    private static final LruCache<String, SoftReference<Bitmap>> bitmapCache = new LruCache<>(5);
    private final String url;
    /**
     * Held weakly so the task does not keep the view alive; get() may return null by the time a
     * result is posted.
     */
    private final WeakReference<ImageView> imageViewRef;
    private final ImageLoadListener listener;
    /**
     * When true, neither the memory cache nor decoding is used, and the listener gets an empty
     * ImageData plus the cache file.
     */
    private final boolean skipDecode;
    private final File cacheFile;

    public ImageLoadTask(String url, ImageView imageView, ImageLoadListener listener,
                         boolean skipDecode, Bitmap placeHolder) {
        this.url = url;
        // Runs before imageViewRef is assigned, which is why the view is passed in directly.
        this.showPlaceholder(imageView, placeHolder);
        this.imageViewRef = new WeakReference<>(imageView);
        this.listener = listener;
        // The file name comes from the URL alone, so every task for one URL shares a single cache
        // file.
        cacheFile = new File(StorageUtil.getImageDir(), FileUtil.getFileName(url));
        this.skipDecode = skipDecode;
    }

    /**
     * Only bitmaps go into the memory cache, so a GIF is decoded from the file on every load.
     * Returns null when neither decoder produces a result. The cache key uses the view's size at
     * decode time.
     */
    private ImageData decodeImage() throws OutOfMemoryError {
        ImageData returnResult = null;
        Movie gif = ImageUtil.decodeMovie(cacheFile);
        if (gif != null) {
            returnResult = new ImageData(gif);
        } else {
            Bitmap bitmap = ImageUtil.decodeBitmap(cacheFile, imageViewRef.get());
            if (bitmap != null) {
                bitmapCache.put(buildCacheKey(), new SoftReference<>(bitmap));
                returnResult = new ImageData(bitmap);
            }
        }
        return returnResult;
    }

    /**
     * Listener callbacks always run on the main thread, and nothing is delivered when no listener
     * was given.
     */
    private void notifyError(final int errcode, final Exception e) {
        MainThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailed(url, errcode, e);
                }
            }
        });
    }

    /**
     * 使用URL来确保结果在相同的ImageView对象上显示
     */
    private void showPlaceholder(ImageView imageView, Bitmap placeholder) {
        if (imageView != null) {
            Object taggedUrl = imageView.getTag(R.xml.ksad_file_paths);
            // The placeholder is set only when the view is not already tagged with this URL, so a
            // repeat request does not cover an image that is already showing.
            if (taggedUrl == null || !taggedUrl.equals(url)) {
                imageView.setImageBitmap(placeholder);
                imageView.setTag(R.xml.ksad_file_paths, url);
            }
        }
    }

    private void showResult(ImageView imageView, ImageData result) {
        if (imageView != null) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Object taggedUrl = imageView.getTag(R.xml.ksad_file_paths);
            if (result.isGif() && imageView instanceof GifImageView) {
                // A view re-tagged for another URL after this task started is left alone; this
                // matters for reused views such as list rows.
                if (taggedUrl != null && taggedUrl.equals(url)) {
                    ((GifImageView) imageView).setMovie(result.getMovie());
                }
            } else if (result.getBitmap() != null) {
                if (taggedUrl != null && taggedUrl.equals(url)) {
                    imageView.setImageBitmap(result.getBitmap());
                }
            }
        }
    }

    /**
     * The listener is called even when the view is gone or tagged for another URL, and in that
     * case it receives a null or non-matching view.
     */
    private void postResult(final ImageData result, final boolean fromCache) {
        MainThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                ImageView imageView = imageViewRef.get();
                showResult(imageView, result);
                if (listener != null) {
                    ImageResult imgResult = new ImageResult.Builder().setMovie(result.getMovie()).setBitmap(result.getBitmap()).setFromCache(fromCache).setFile(cacheFile).build();
                    listener.onLoaded(url, imageView, imgResult);
                }
            }
        });
    }

    /**
     * fromCache is true when an already cached file is read, and false right after a download.
     * Returns false only when a cached file fails to decode; the file is then deleted so that run()
     * downloads it again.
     */
    private boolean loadLocal(boolean fromCache) {
        boolean success = true;
        if (skipDecode) {
            postResult(new ImageData(), fromCache);
        } else {
            try {
                ImageData result = decodeImage();
                if (result != null) {
                    postResult(result, fromCache);
                } else {
                    // A cached file that fails to decode is deleted so run() downloads it again. A
                    // fresh download that fails to decode reports error 102 instead.
                    if (fromCache) {
                        cacheFile.delete();
                        success = false;
                    } else {
                        notifyError(102, new Exception("DecodeFailed"));
                    }
                }
            } catch (OutOfMemoryError oom) {
                // Out-of-memory is reported as 101, and success stays true, so run() does not
                // download again.
                notifyError(101, new Exception(oom));
            } catch (Exception e) {
                notifyError(102, new Exception("DecodeFailed"));
            }
        }
        return success;
    }

    private void downloadFile() throws NetException {
        DownloadTask downloadTask = new DownloadTask(url, cacheFile, 1, netConfig);
        // A failed download reports its error code and the URL, then throws NetException, which
        // run() turns into an onFailed call.
        StatTracker.report(1402201, null);
        if (!downloadTask.execute()) {
            StatParams params = new StatParams();
            params.put("rs", url);
            StatTracker.reportWithCode(1402202, null, downloadTask.getErrorCode(), params);
            throw new NetException(downloadTask.getErrorCode(), downloadTask.getErrorMessage());
        }
    }

    /**
     * The key includes the view size, so one URL shown at different sizes gets separate entries.
     * For example, URL "u" in a 200x100 view gives the key "u_200_100".
     */
    private String buildCacheKey() {
        ImageUtil.Size size = ImageUtil.getViewSize(imageViewRef.get(), 0, 0);
        // 根据图片路径和View大小确认一个目标图片
        return url + "_" + size.getWidth() + "_" + size.getHeight();
    }

    private Bitmap getMemoryBitmap() {
        String key = buildCacheKey();
        SoftReference<Bitmap> softRef = bitmapCache.get(key);
        Bitmap bitmap = softRef != null ? softRef.get() : null;
        // A cleared reference and a recycled bitmap are treated the same way: the entry is removed
        // and the caller falls through to the file.
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = null;
            bitmapCache.remove(key);
        }
        return bitmap;
    }

    @Override
    public void run() {
        // Waiting first gives a download already running for this URL the chance to fill the file
        // cache before it is checked.
        waitForLock();
        if (!skipDecode) {
            Bitmap memoryBitmap = getMemoryBitmap();
            if (memoryBitmap != null) {
                postResult(new ImageData(memoryBitmap), true);
                return;
            }
        }
        // If the file exists but will not decode, loadLocal deletes it and returns false, so
        // execution continues to the download.
        if (cacheFile.exists() && loadLocal(true)) {
            return;
        }

        Object newLock = new Object();
        // putIfAbsent makes every task that races on one URL share a single lock object, so their
        // downloads run one after another inside the synchronized block.
        Object lock = loadLocks.putIfAbsent(url, newLock);
        if (lock == null) {
            lock = newLock;
        }
        synchronized (lock) {
            try {
                downloadFile();
                // The return value is not needed here; with fromCache false, a decode failure is
                // reported as an error and the file is kept.
                loadLocal(false);
            } catch (NetException e) {
                notifyError(e.getErrorCode(), e);
            } finally {
                // The entry is removed before notifyAll, so a woken waiter, or any later task,
                // sees no download in progress for this URL.
                loadLocks.remove(url);
                lock.notifyAll();
            }
        }

    }

    /**
     * Waits at most 5000 ms. The map is read again while holding the lock because the download may
     * have finished between the first get and entering the block. An interrupt ends the wait early
     * and is otherwise ignored, and run() carries on in every case.
     */
    private void waitForLock() {
        Object lock = loadLocks.get(url);
        if (lock != null) {
            synchronized (lock) {
                Object currentLock = loadLocks.get(url);
                if (currentLock != null) {
                    try {
                        currentLock.wait(5000);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }

}
