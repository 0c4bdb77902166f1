/* Stand-in for Play Core 1.x (not served from a registry). */
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT> {
    void onComplete(Task<ResultT> task);
}
