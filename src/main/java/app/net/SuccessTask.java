/*
 * Runnable that HttpClient posts to the main-thread handler to hand a successful request's result,
 * either raw text or a parsed object, to the callback's onSuccess.
 */
package app.net;

class SuccessTask implements Runnable {
    final Object result;
    final ResultCallback callback;
    SuccessTask(HttpClient client, ResultCallback callback, Object result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        this.callback.onSuccess(this.result);
        if(this.callback == null) {
            throw new NullPointerException();
        }
    }
}
