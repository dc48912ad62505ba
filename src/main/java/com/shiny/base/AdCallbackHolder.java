/*
 * Relays the reward video's complete, result and progress events to the ad host's callback. It
 * looks the host up through the manager singleton on every event instead of holding a reference,
 * so each event goes to whatever callback the host holds when it arrives, even one swapped in
 * after the video started.
 */
package com.shiny.base;

import com.teldavel.jni.CompletionHandler;
import com.teldavel.jni.TeldaVelSdkManager;

/**
 * The reward video's results go to the ad host's current callback: 0 when rewarded, 1 when not.
 * While that callback is null nobody is told.
 */
public class AdCallbackHolder {
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final CompletionHandler videoHandler = new CompletionHandler() {
        @Override
        public void complete() {
            CompletionHandler h = current();
            if (h != null) {
                h.complete();
            }
        }

        @Override
        public void complete(Object data) {
            CompletionHandler h = current();
            if (h != null) {
                h.complete(data);
            }
        }

        @Override
        public void setProgressData(Object data) {
            CompletionHandler h = current();
            if (h != null) {
                h.setProgressData(data);
            }
        }
    };

    @SuppressWarnings("rawtypes")
    private static CompletionHandler current() {
        // GameAdSdk returns the manager's AdHost; reading the protected callback compiles because
        // this class is in BaseAd's package.
        BaseAd host = TeldaVelSdkManager.getInstance().GameAdSdk();
        return host.callback;
    }
}
