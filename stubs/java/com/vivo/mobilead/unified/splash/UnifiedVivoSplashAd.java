// Stand-in for the vivo ad SDK's UnifiedVivoSplashAd: a placeholder view whose close mark skips and
// which times over 5 s after it is shown.
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdStubView;

public class UnifiedVivoSplashAd {
    private static final long SHOW_MILLIS = 5000;

    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams params;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeOver;
    private AdStubView view;
    private boolean destroyed;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
        timeOver = listener::onAdTimeOver;
    }

    public void loadAd() {
        AdStubView.answerLoad(params, () -> {
            view = new AdStubView(activity) {
                @Override
                protected void onShown() {
                    if (destroyed) {
                        return;
                    }
                    listener.onAdShow();
                    handler.postDelayed(timeOver, SHOW_MILLIS);
                }

                @Override
                protected void onAdViewClick() {
                    listener.onAdClick();
                }

                @Override
                protected void onCloseMark() {
                    handler.removeCallbacks(timeOver);
                    listener.onAdSkip();
                }
            };
            listener.onAdReady(view);
        }, listener::onAdFailed);
    }

    /**
     * Returns the one static price shared by every stub ad, where the real SDK gives this ad's own
     * bid price.
     */
    public int getPrice() {
        return AdStubView.price;
    }

    public void sendWinNotification(int price) {
        Log.d("vivoad", "splash win " + price);
    }

    public void sendLossNotification(int price, int reason) {
        Log.d("vivoad", "splash loss " + price + " " + reason);
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacks(timeOver);
        if (view != null) {
            view.removeSelf();
        }
    }
}
