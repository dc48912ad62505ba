/*
 * Single callback, onFinished, run when a delayed wait has ended.
 */
package app.util;

public interface DelayCallback {
    void onFinished();
}
