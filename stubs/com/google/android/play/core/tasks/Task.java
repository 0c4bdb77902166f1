/* Stand-in for Play Core 1.x (not served from a registry): a task that is already complete. */
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * Complete from the start; listeners run on the main thread, as the listener-only overloads of
 * the real library do.
 */
public class Task<ResultT> {
    private final ResultT result;
    private final Exception exception;
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    Task(ResultT result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public ResultT getResult() {
        if (exception != null) {
            throw new IllegalStateException(exception);
        }
        return result;
    }

    public Task<ResultT> addOnCompleteListener(final OnCompleteListener<ResultT> listener) {
        mainThread.post(() -> listener.onComplete(this));
        return this;
    }

    public Task<ResultT> addOnSuccessListener(final OnSuccessListener<? super ResultT> listener) {
        if (exception == null) {
            mainThread.post(() -> listener.onSuccess(result));
        }
        return this;
    }

    public Task<ResultT> addOnFailureListener(final OnFailureListener listener) {
        if (exception != null) {
            mainThread.post(() -> listener.onFailure(exception));
        }
        return this;
    }
}
