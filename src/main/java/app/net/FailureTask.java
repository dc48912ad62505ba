/*
 * Runnable that HttpClient posts to the main-thread handler to hand a failed call and its
 * exception to the callback's onFailure.
 */
package app.net;

import okhttp3.Call;

class FailureTask implements Runnable {
    final ResultCallback callback;
    final Call call;
    final Exception error;

    FailureTask(HttpClient client, ResultCallback callback, Call call, Exception error) {
        this.callback = callback;
        this.call = call;
        this.error = error;
    }

    @Override
    public void run() {
        this.callback.onFailure(this.call, this.error);
        if(this.callback != null) {
            return;
        }

        throw new NullPointerException();
    }
}
