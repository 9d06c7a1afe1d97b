// Stand-in for the Samsung In-App Purchase SDK (ErrorVo); no registry serves it as a jar.
package com.samsung.android.sdk.iap.lib.vo;

public class ErrorVo {

    private final int errorCode;
    private final String errorString;

    public ErrorVo(int errorCode, String errorString) {
        this.errorCode = errorCode;
        this.errorString = errorString;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorString() {
        return errorString;
    }
}
