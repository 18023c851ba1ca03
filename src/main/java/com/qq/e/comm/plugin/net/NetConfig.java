/*
 * Holds the settings DownloadTask reads for each attempt: whether an I/O failure gets one more
 * try, and the connect and read timeouts in milliseconds. Unset values stay false and 0, and
 * HttpURLConnection treats a 0 timeout as no timeout.
 */
package com.qq.e.comm.plugin.net;

/** How a request runs: whether a failed connection is tried once more, and its timeouts in ms. */
public class NetConfig {
    private boolean retryEnabled;
    private int connectTimeout;
    private int readTimeout;

    public boolean isRetryEnabled() {
        return retryEnabled;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public static class Builder {
        /**
         * build returns this same object, so later setter calls still change it.
         */
        private final NetConfig config = new NetConfig();

        public Builder setRetryEnabled(boolean retryEnabled) {
            config.retryEnabled = retryEnabled;
            return this;
        }

        public Builder setConnectTimeout(int connectTimeout) {
            config.connectTimeout = connectTimeout;
            return this;
        }

        public Builder setReadTimeout(int readTimeout) {
            config.readTimeout = readTimeout;
            return this;
        }

        public NetConfig build() {
            return config;
        }
    }
}
