// Stand-in for the vivo ad SDK's UnifiedVivoRewardVideoAd: a show reports show, video start and
// completion, the reward, then close, in that order on the main looper.
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.util.Log;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdStubView;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoRewardVideoAd {
    private final AdParams params;
    private final UnifiedVivoRewardVideoAdListener listener;
    private MediaListener mediaListener;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
        AdStubView.answerLoad(params, listener::onAdReady, listener::onAdFailed);
    }

    /**
     * Nothing plays here, unlike the real SDK's full-screen video: the activity is ignored, every
     * event is only posted, and onAdClick is never called.
     */
    public void showAd(Activity activity) {
        AdStubView.runOnMain(listener::onAdShow);
        MediaListener media = mediaListener;
        if (media != null) {
            AdStubView.runOnMain(media::onVideoStart);
            AdStubView.runOnMain(media::onVideoCompletion);
        }
        AdStubView.runOnMain(listener::onRewardVerify);
        AdStubView.runOnMain(listener::onAdClose);
    }

    public int getPrice() {
        return AdStubView.price;
    }

    public void sendWinNotification(int price) {
        Log.d("vivoad", "reward win " + price);
    }

    public void sendLossNotification(int price, int reason) {
        Log.d("vivoad", "reward loss " + price + " " + reason);
    }
}
