/*
 * Retry policy for retryWhen: each upstream error is paired with an attempt number and is either
 * turned into a delay timer, which triggers a resubscription, or re-emitted to end the stream.
 * Only connection, socket timeout and timeout errors are retried, at most maxRetries times, with
 * the delay growing by retryDelayMs on each attempt.
 */
package com.ixriza.sdk.http;

import com.ixriza.sdk.http.options.RetryConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RetryFunction implements Function<Observable<? extends Throwable>, Observable<?>> {
    private int maxRetries = 2;
    private long retryDelayMs = 3000;

    /**
     * The config's timeout value becomes the delay between retries, and both field defaults are
     * replaced.
     */
    public RetryFunction(RetryConfig retryConfig) {
        this.maxRetries = retryConfig.getRetryCount();
        this.retryDelayMs = retryConfig.getTimeout();
    }

    @Override
    public Observable<?> apply(Observable<? extends Throwable> observable)
            throws Exception {
        return buildRetryPipeline(observable);
    }

    public Observable<?> buildRetryPipeline(Observable<? extends Throwable> observable)
            throws Exception {
        return observable
                .zipWith(Observable.range(1, maxRetries + 1), new BiFunction<Throwable, Integer, RetryAttempt>() {
                    @Override
                    public RetryAttempt apply(Throwable throwable, Integer attemptNumber)
                            throws Exception {
                        return new RetryAttempt(throwable, attemptNumber);
                    }
                })
                .flatMap(new Function<RetryAttempt, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(RetryAttempt retryAttempt) throws Exception {
                        // only connection and timeout errors are retried, with a linearly growing delay
                        if (retryAttempt.error instanceof ConnectException
                                || retryAttempt.error instanceof SocketTimeoutException
                                || retryAttempt.error instanceof TimeoutException) {
                            // With maxRetries 2 and retryDelayMs 3000, attempt 1 waits 3000 ms,
                            // attempt 2 waits 6000 ms, and attempt 3 fails with the original
                            // error.
                            if (retryAttempt.attemptNumber < maxRetries + 1) {
                                return Observable.timer(retryDelayMs + (retryAttempt.attemptNumber - 1) * retryDelayMs,
                                        TimeUnit.MILLISECONDS);
                            }
                        }
                        // Any other error type is re-emitted at once, so retryWhen ends the
                        // request with it.
                        return Observable.error(retryAttempt.error);
                    }
            });
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public void setRetryDelayMs(long retryDelayMs) {
        this.retryDelayMs = retryDelayMs;
    }

    private class RetryAttempt {
        private Throwable error;
        private int attemptNumber;

        public RetryAttempt(Throwable throwable, int i) {
            attemptNumber = i;
            this.error = throwable;
        }
    }
}
