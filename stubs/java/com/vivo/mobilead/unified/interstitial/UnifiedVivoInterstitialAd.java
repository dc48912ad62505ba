// Stand-in for the vivo ad SDK's UnifiedVivoInterstitialAd: a show reports show, (video) start and
// completion, then close, in that order on the main looper.
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.util.Log;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdStubView;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoInterstitialAd {
    private final AdParams params;
    private final UnifiedVivoInterstitialAdListener listener;
    private MediaListener mediaListener;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
        AdStubView.answerLoad(params, listener::onAdReady, listener::onAdFailed);
    }

    public void loadVideoAd() {
        loadAd();
    }

    public void showAd() {
        play(false);
    }

    public void showVideoAd(Activity activity) {
        // The activity is ignored.
        play(true);
    }

    /**
     * Nothing is displayed: unlike the real SDK, where close waits for the user, close follows at
     * once and no click is ever reported.
     */
    private void play(boolean video) {
        AdStubView.runOnMain(listener::onAdShow);
        MediaListener media = mediaListener;
        if (video && media != null) {
            AdStubView.runOnMain(media::onVideoStart);
            AdStubView.runOnMain(media::onVideoCompletion);
        }
        AdStubView.runOnMain(listener::onAdClose);
    }

    public int getPrice() {
        return AdStubView.price;
    }

    public void sendWinNotification(int price) {
        Log.d("vivoad", "interstitial win " + price);
    }

    public void sendLossNotification(int price, int reason) {
        Log.d("vivoad", "interstitial loss " + price + " " + reason);
    }
}
