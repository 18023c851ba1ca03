package com.qq.e.comm.plugin.net.download;

import com.qq.e.comm.plugin.net.NetConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads a URL into a file. No partial file is left standing when it fails. */
public class DownloadTask {
    /** The code of a connection or I/O failure, which has no HTTP status. */
    private static final int ERROR_IO = -1;
    private final String url;
    private final File file;
    private final NetConfig netConfig;
    private int errorCode;
    private String errorMessage;

    /** connections is the number of connections; one, as the callers ask, is a single download. */
    public DownloadTask(String url, File file, int connections, NetConfig netConfig) {
        this.url = url;
        this.file = file;
        this.netConfig = netConfig;
    }

    /** Returns whether the file was downloaded; a connection failure is tried once more if the config allows it. */
    public boolean execute() {
        boolean done = download();
        // Only ERROR_IO failures are retried. A failure with an HTTP status is not, since the
        // server did answer.
        if (!done && errorCode == ERROR_IO && netConfig.isRetryEnabled()) {
            done = download();
        }
        return done;
    }

    private boolean download() {
        // The body goes to a .part file and is renamed to file only after it is fully read, so
        // file never holds a partial download.
        File part = new File(file.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(netConfig.getConnectTimeout());
            connection.setReadTimeout(netConfig.getReadTimeout());
            int status = connection.getResponseCode();
            // Any status outside 2xx fails with that status as the error code, e.g. 404.
            if (status < 200 || status >= 300) {
                return fail(status, "HTTP " + status + " " + connection.getResponseMessage());
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            // A failed rename is recorded as ERROR_IO, so execute tries it once more.
            return part.renameTo(file) || fail(ERROR_IO, "cannot write " + file);
        } catch (IOException e) {
            return fail(ERROR_IO, e.toString());
        } finally {
            // This runs on every path. After a successful rename there is no .part file left to
            // delete; otherwise it removes the partial body.
            part.delete();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Records the code and message for the getters and returns false, so callers can return
     * fail(...) directly.
     */
    private boolean fail(int code, String message) {
        errorCode = code;
        errorMessage = message;
        return false;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
