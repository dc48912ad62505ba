/*
 * Thread that, once started, sleeps for the given milliseconds and then calls the callback on that
 * same background thread.
 */
package app.util;

public class DelayedTask extends Thread {
    private long delay = 0;
    private DelayCallback callback = null;

    public DelayedTask(long millis, DelayCallback callback) {
        this.delay = millis;
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        try {
            Thread.sleep(this.delay);
            this.callback.onFinished();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
