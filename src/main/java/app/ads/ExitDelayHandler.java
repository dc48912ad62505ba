/*
 * A completion handler for the exit ad. Its complete(Object) waits 800 ms on a DelayedTask, then
 * opens the exit dialog on the UI thread. The other two callbacks do nothing.
 */
package app.ads;

import com.teldavel.jni.CompletionHandler;
import com.teldavel.jni.TeldaVelSdkManager;

import app.util.DelayedTask;

class ExitDelayHandler implements CompletionHandler {
    final ExitAdController owner;

    ExitDelayHandler(ExitAdController owner) {
        this.owner = owner;
    }

    @Override
    public void complete(Object ignored) {
        new DelayedTask(800L, () -> {
            ExitAdController controller = ExitDelayHandler.this.owner;
            if (controller == null) {
                throw null;
            }
            TeldaVelSdkManager.mActivity.runOnUiThread(() -> ExitAdController.exitGame(controller));
        }).start();
    }

    @Override
    public void complete() {
    }

    @Override
    public void setProgressData(Object value) {
    }
}
