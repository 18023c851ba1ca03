package com.qq.e.comm.plugin.util;

import java.io.File;

public final class StorageUtil {
    private StorageUtil() {
    }

    /** The image cache folder, made if missing, under the app's cache dir (java.io.tmpdir on Android). */
    public static File getImageDir() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "image");
        // A folder that already exists is left as it is.
        dir.mkdirs();
        return dir;
    }
}
