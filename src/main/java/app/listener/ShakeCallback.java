/*
 * Declares one no-argument callback, onShakeSuccess, for listeners to implement.
 */
package app.listener;

public interface ShakeCallback {
    void onShakeSuccess();
}
