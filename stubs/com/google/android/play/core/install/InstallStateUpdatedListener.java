/* Stand-in for Play Core 1.x (not served from a registry). */
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
