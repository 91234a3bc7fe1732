// Stand-in for the AMap location SDK's AMapLocException (the error state of a fix; code 0 = success).
package com.amap.api.location.core;

public class AMapLocException extends Exception {
    private final int errorCode;

    public AMapLocException() {
        this(0, "success");
    }

    public AMapLocException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
