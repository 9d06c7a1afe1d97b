// Stand-in for Google Play services' PendingResult; no registry serves it as a jar.
// The local stand-ins have their result at once: await() returns it, a callback gets it when set.
package com.google.android.gms.common.api;

public class PendingResult<R> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R await() {
        return result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
