/*
 * Wraps a floating icon ad. loadAd replaces any earlier ad object, and showAd places it either at
 * the set offset or at the default position. Readiness is reported through callback.onLoad(true,
 * ""). Failures, clicks and close events are only logged; a click is also passed to OcpxReporter.
 */
package app.ads;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

import org.jetbrains.annotations.NotNull;

import app.log.Logger;
import app.aldavia.OcpxReporter;

public class FloatIconAd extends AdBase {
    private UnifiedVivoFloatIconAd iconAd;

    public void destroy() {
        if (iconAd != null) {
            iconAd.destroy();
            iconAd = null;
        }
    }
    private int offsetX=0, offsetY=0;

    public void setOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * No listener method calls onLoad(false, ...), so a failed load leaves the callback silent.
     */
    private UnifiedVivoFloatIconAdListener iconListener = new UnifiedVivoFloatIconAdListener() {
        @Override
        public void onAdReady() {
            Logger.logDebug("原生icon onAdReady");
            if (callback != null) {
                callback.onLoad(true, "");
            }
        }

        @Override
        public void onAdShow() {
            Logger.logDebug("原生icon onAdShow");
        }

        @Override
        public void onAdClick() {
            OcpxReporter.onNativeAdClick();
            Logger.logDebug("原生icon onAdClick");

        }

        @Override
        public void onAdClose() {
            Logger.logDebug("原生icon onAdClose");
        }

        @Override
        public void onAdFailed(@NonNull @NotNull VivoAdError vivoAdError) {
            Logger.logDebug("原生icon onAdFailed"+vivoAdError.toString());
        }
    };

    public FloatIconAd(String adId) {
        super(adId);
    }
    /**
     * Field initialisers run after super(adId) returns, so adId is already set when these params
     * are built.
     */
    private AdParams adParams = new AdParams.Builder(adId).build();

    public void loadAd(Activity context) {
        // Destroys the previous ad before creating a new one, so each instance holds at most one
        // ad object.
        if (iconAd != null){
            iconAd.destroy();
            iconAd = null;
        }
        iconAd = new UnifiedVivoFloatIconAd(context, adParams, iconListener);
        iconAd.loadAd();
    }

    public void showAd(Activity context) {
        // Showing before loadAd does nothing.
        if (iconAd != null) {
            // The offset is used only when offsetX is positive. With offsetX 0, offsetY is ignored
            // whatever its value.
            if (offsetX > 0) {
                iconAd.showAd(context, offsetX, offsetY);
            } else {
                iconAd.showAd(context);
            }
        }

    }

}
