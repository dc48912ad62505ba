/*
 * Wraps an SDK interstitial that is either a plain or a video ad, fixed at construction. loadAd
 * creates a fresh SDK ad on each call. The listener answers through callback: a ready ad first
 * sends a price notification and then gives onLoad(true), failure gives onLoad(false, "1004") and
 * closing gives status 3. showAd plays the loaded ad, or before any load reports status 1 and
 * starts a load instead.
 */
package app.ads;

import android.app.Activity;

import app.log.Logger;
import app.aldavia.OcpxReporter;

import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

public class InterstitialAd extends AdBase {
    private UnifiedVivoInterstitialAd interstitialAd;
    private AdParams adParams;

    /**
     * Chooses between the video and plain load and show calls for every load of this instance.
     */
    private boolean videoMode = false;

    public InterstitialAd(String posId, boolean videoMode) {
        super(posId);

        this.videoMode = videoMode;

        AdParams.Builder builder = new AdParams.Builder(adId);
        builder.setBackUrlInfo(new BackUrlInfo("vivobrowser://browser.vivo.com", "testabcdteststststststtsst"));
        adParams = builder.build();
    }

    public void loadAd(Activity activity) {
        // Each call builds a new SDK object tied to the given activity.
        interstitialAd = new UnifiedVivoInterstitialAd(activity, adParams, adListener);

        if (videoMode) {
            // The media listener is attached before loading, so a video error reaches callback as
            // status 1.
            interstitialAd.setMediaListener(mediaListener);
            interstitialAd.loadVideoAd();
        } else {
            interstitialAd.loadAd();
        }
    }

    public void showAd(Activity activity) {
        // interstitialAd is null only before the first loadAd, so this branch reports status 1 and
        // starts a load; the ad is not shown by this call.
        if (interstitialAd != null) {
            if (videoMode) {
                interstitialAd.showVideoAd(activity);
            } else {
                interstitialAd.showAd();
            }
        } else {
            if (callback != null) {
                callback.onStatus(1);
            }
            loadAd(activity);
        }
    }

    private UnifiedVivoInterstitialAdListener adListener = new UnifiedVivoInterstitialAdListener() {
        @Override
        public void onAdReady() {
            Logger.logDebug("inter onAdReady");
            // The price notification goes out before the owner hears of the load.
            sendPriceNotification(InterstitialAd.this);
            if (callback != null) {
                callback.onLoad(true, "");
            }
        }

        @Override
        public void onAdShow() {
            if (callback != null) {
                callback.onShow(true, "");
            }
        }

        @Override
        public void onAdClose() {
            Logger.logDebug("inter onAdClose");
            if (callback != null) {
                callback.onStatus(3);
            }
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            Logger.logDebug("inter onAdFailed: " + vivoAdError.toString());
            if (callback != null) {
                callback.onLoad(false, "1004");
            }
        }

        @Override
        public void onAdClick() {
            OcpxReporter.onNativeAdClick();
            Logger.logDebug("inter onAdClick");
        }
    };

    private MediaListener mediaListener = new MediaListener() {
        @Override
        public void onVideoStart() {

        }

        @Override
        public void onVideoPause() {

        }

        @Override
        public void onVideoPlay() {

        }

        @Override
        public void onVideoCompletion() {

        }

        @Override
        public void onVideoError(VivoAdError vivoAdError) {
            Logger.logDebug("onVideoError: " + vivoAdError.toString());
            if (callback != null) {
                callback.onStatus(1);
            }
        }

        @Override
        public void onVideoCached() {

        }
    };


    /**
     * Reports a win at the smaller of 1 and the ad's price when the price is zero or more, and a
     * loss otherwise. For example, a price of 0 sends a win of 0, a price of 250 sends 1, and -1
     * sends a loss.
     */
    static void sendPriceNotification(InterstitialAd ad) {
        if (ad.interstitialAd == null) {
            return;
        }

        if (ad.interstitialAd.getPrice() >= 0) {
            int winPrice = 1;
            if (winPrice > ad.interstitialAd.getPrice()) {
                winPrice = ad.interstitialAd.getPrice();
            }
            ad.interstitialAd.sendWinNotification(winPrice);
        } else {
            ad.interstitialAd.sendLossNotification(1, 0);
        }
    }
}
