/* Stand-in for Play Core 1.x (not served from a registry). */
package com.google.android.play.core.tasks;

public interface OnSuccessListener<ResultT> {
    void onSuccess(ResultT result);
}
