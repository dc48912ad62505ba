/*
 * Callback a caller hands over to receive completion, an optional result, or progress data.
 */
package com.teldavel.jni;

public interface CompletionHandler<T> {
    void complete();
    void complete(T data);
    void setProgressData(T data);
}
