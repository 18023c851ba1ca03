/*
 * An exception that carries a numeric error code beside its message, read back with getErrorCode.
 */
package com.qq.e.comm.plugin.net;

public class NetException extends Exception {
    private final int errorCode;

    public NetException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
