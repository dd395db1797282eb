// Stand-in for com.google.android.gms.common.api.PendingResult (play-services-base): the stand-in's
// results are ready at once, so await() returns it.
package com.google.android.gms.common.api;

public class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R await() {
        return result;
    }
}
