// Replacement for the maker's stan library AsyncTask (com.solrorex.stan.async): call() in the background, its outcome and onFinally on the main looper.
package com.solrorex.stan.async;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AsyncTask<T> implements Callable<T> {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(@NonNull final Runnable runnable) {
            final Thread thread = new Thread(runnable, "stan-AsyncTask");
            thread.setDaemon(true);
            return thread;
        }
    });

    /** Set by whichever of the background run and cancelInterrupt() posts the final callbacks. */
    @NonNull private final AtomicBoolean mDelivered = new AtomicBoolean();

    private volatile boolean mCancelled;

    @Nullable private Handler mHandler;
    @Nullable private Future<?> mFuture;

    /**
     * Runs onPreExecute() on the calling thread, then call() on a background thread; onSuccess or onException
     * and then onFinally follow on the main thread.
     */
    @NonNull
    public AsyncTask<T> execute() {
        onPreExecute();

        mHandler = new Handler(Looper.getMainLooper());
        mFuture = EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                T result = null;
                Exception exception = null;
                try {
                    result = call();
                } catch (final Exception e) {
                    exception = e;
                }
                if (mDelivered.compareAndSet(false, true)) {
                    deliver(result, exception);
                }
            }
        });
        return this;
    }

    /**
     * Interrupts the background call. No onSuccess or onException is delivered any more; onFinally still is.
     */
    public boolean cancelInterrupt() {
        mCancelled = true;
        final boolean cancelled = mFuture.cancel(true);
        if (mDelivered.compareAndSet(false, true)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onFinally();
                }
            });
        }
        return cancelled;
    }

    @Override
    public abstract T call() throws Exception;

    protected void onPreExecute() {
    }

    protected void onSuccess(@Nullable final T t) {
    }

    protected void onException(@NonNull final Exception e) {
    }

    protected void onFinally() {
    }

    private void deliver(@Nullable final T result, @Nullable final Exception exception) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!mCancelled) {
                        if (exception == null) {
                            onSuccess(result);
                        } else {
                            onException(exception);
                        }
                    }
                } finally {
                    onFinally();
                }
            }
        });
    }
}
